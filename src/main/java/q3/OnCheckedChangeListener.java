/*
 * Told when the agreement checkbox of the authorization page is ticked or unticked.
 */
package q3;

public interface OnCheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
