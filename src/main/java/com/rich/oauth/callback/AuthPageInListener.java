/*
 * Told whether the authorization page came up, with the page's JSON.
 */
package com.rich.oauth.callback;

import org.json.JSONObject;

public interface AuthPageInListener {
    void onAuthPageInSuccess(JSONObject json);

    void onAuthPageInFailure(JSONObject json);
}
