/*
 * Told when the login button is pressed while the agreement checkbox is unticked.
 */
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface CheckboxCheckedListener {
    void onCheckboxChecked(Context context, JSONObject json);
}
