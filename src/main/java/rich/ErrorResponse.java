/*
 * TokenRequester's name for a failed request: the base of VolleyError, holding the reply that came
 * back (null when none did).
 */
package rich;

public abstract class ErrorResponse extends Exception {
    public final NetworkResponse networkResponse;

    ErrorResponse(String message, Throwable cause, NetworkResponse networkResponse) {
        super(message, cause);
        this.networkResponse = networkResponse;
    }
}
