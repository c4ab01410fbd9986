/*
 * TokenRequester's name for a JSON request: a JsonRequest (POST when a body is given) whose
 * success goes to the success listener.
 */
package rich;

import org.json.JSONObject;

public class JsonPostRequest extends JsonRequest {
    public JsonPostRequest(String url, JSONObject jsonRequest, Response.SuccessListener listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    @Override
    public void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
