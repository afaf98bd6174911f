/*
 * Declares a single-method callback that passes the integer position to be removed.
 */
package recyclerview.stickyheaders.listeners;

public interface OnRemoveListener{
    void onRemove(int position);
}
