/*
 * Told when the authorization page has come up (or failed to), with the page's result code as text
 * and its JSON.
 */
package q3;

import org.json.JSONObject;

public interface OnAuthPageInListener {
    void onAuthPageIn(String result, JSONObject json);
}
