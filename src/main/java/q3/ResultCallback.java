/*
 * Receives the gateway's answer to one request: a request code and the result JSON (null when the
 * gateway gave no JSON).
 */
package q3;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(int requestCode, JSONObject json);
}
