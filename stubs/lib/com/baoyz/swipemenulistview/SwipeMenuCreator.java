package com.baoyz.swipemenulistview;

/**
 * Stand-in for the swipe menu list view library, which no registry serves. The app only declares
 * a field of this type, so it has no members.
 */
public interface SwipeMenuCreator {
}
