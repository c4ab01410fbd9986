/*
 * TokenRequester's name for a queued request: the base of VolleyRequest, holding only its retry
 * policy. Every Request is a VolleyRequest (the constructor is open to this package only).
 */
package rich;

import support.RetryPolicy;

public abstract class Request {
    public RetryPolicy retryPolicy = new RetryPolicy(2500, 1, 1.0F);

    Request() {
    }
}
