package com.amulyakhare.textdrawable.util;

/**
 * Stand-in for the text drawable library, which no registry serves. The app only keeps a
 * reference to MATERIAL and calls nothing on it.
 */
public class ColorGenerator {
	public static final ColorGenerator MATERIAL = new ColorGenerator();
}
