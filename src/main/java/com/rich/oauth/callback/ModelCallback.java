/*
 * Receives the results of AuthManager's pre-login, authorization page and access code calls: a
 * JSON text (or the token) and the operator type.
 */
package com.rich.oauth.callback;

public interface ModelCallback {
    void onPreLoginSuccessResult(String result, int type);

    void onPreLoginFailuresResult(String result, int type);

    void onSuccessResult(String result, int type);

    void onFailureResult(String result, int type);

    void onGetAccessCodeSuccessResult(String token, int type);

    void onGetAccessCodeFailureResult(String result, int type);
}
