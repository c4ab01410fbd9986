/*
 * The callback handed to UnCheckDialogAuthLoginListener when the login button is pressed with the
 * agreement unticked; no method of it is called here.
 */
package g1;

public interface UncheckedAuthLoginCallback {
}
