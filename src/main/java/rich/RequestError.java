/*
 * A reply that came back but could not be read (bad charset or not JSON).
 */
package rich;

public class RequestError extends VolleyError {
    public RequestError(Exception cause) {
        super(cause);
    }
}
