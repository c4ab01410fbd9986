/*
 * Listener slot for the privacy text of the authorization page; the page config holds it, no method is called on it.
 */
package q3;

public interface OnPrivacyListener {
}
