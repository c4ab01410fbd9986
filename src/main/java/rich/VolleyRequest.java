/*
 * A request for RichAuth's request queue: method (0 GET, 1 POST), address, body and content type,
 * and the error listener. Subclasses turn the reply into a ParsedResponse and deliver a success.
 */
package rich;

public abstract class VolleyRequest extends Request {
    public final int method;
    public final String url;
    public ParsedResponse.ErrorListener errorListener;
    private volatile boolean canceled;

    public VolleyRequest(int method, String url, ParsedResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public byte[] getBody() {
        return null;
    }

    public byte[] getPostBody() {
        return getBody();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** A cancelled request gets no more deliveries. */
    public void cancel() {
        canceled = true;
        errorListener = null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public abstract ParsedResponse parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(Object response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }
}
