/*
 * Declares a single-method callback that passes the integer position to be edited.
 */
package recyclerview.stickyheaders.listeners;

public interface OnEditListener{
    void onEdit(int position);
}
