/*
 * Base for requests that send a JSON string as their body. The body is encoded as UTF-8 on every
 * getBody call, getPostBody delegates to getBody, and the content type always reports JSON with a
 * utf-8 charset.
 */
package rich;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public abstract class JsonBodyRequest extends VolleyRequest {
    public ParsedResponse.SuccessListener listener;
    public static final String CONTENT_TYPE = String.format("application/json; charset=%s","utf-8");
    public final String requestBody ;

    public JsonBodyRequest(int method, String url, String requestBody, ParsedResponse.SuccessListener listener, ParsedResponse.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null requestBody yields a null body, and so does the encoding exception after it
            // is logged.
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("Volley", LogFormatter.buildMessage("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody , "utf-8"));
            return null;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // The listener is cleared after the base cancel, so a cancelled request no longer holds a
        // reference to the success receiver.
        this.listener = null;
    }

}
