/*
 * Listener slot for the login button of the authorization page; the page config holds it, no method is called on it.
 */
package q3;

public interface OnUiListener {
}
