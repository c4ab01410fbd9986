/*
 * Receives the outcome of TokenRequester.requestToken: the token, or a failure JSON text.
 */
package com.rich.oauth.callback;

public interface TokenResultCallback {
    void getTokenSuccess(String token);

    void getTokenFailure(String result);
}
