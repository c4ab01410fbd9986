package com.zenrotor.sdkmaster.model;

import android.app.Activity;

/**
 * The user side of a page's JavaScript interface (JSCommonApi), bound to the page's activity.
 */
public class UserHandler {
    private final Activity activity;

    public UserHandler(Activity activity) {
        this.activity = activity;
    }
}
