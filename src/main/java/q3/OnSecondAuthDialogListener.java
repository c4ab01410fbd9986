/*
 * Listener slot for the second authorization dialog shown when the agreement is unticked; the page config holds it, no method is called on it.
 */
package q3;

public interface OnSecondAuthDialogListener {
}
