/*
 * A failed request: an error reply (networkResponse set), or no reply at all (networkResponse null,
 * the cause says why).
 */
package rich;

public class VolleyError extends ErrorResponse {
    public VolleyError() {
        super(null, null, null);
    }

    public VolleyError(NetworkResponse response) {
        super(null, null, response);
    }

    public VolleyError(String message) {
        super(message, null, null);
    }

    public VolleyError(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause, null);
    }
}
