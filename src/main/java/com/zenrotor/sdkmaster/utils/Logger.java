package com.zenrotor.sdkmaster.utils;

import android.app.Application;

/**
 * Sets up the SDK's logging: its log lines carry a tag made from the app's package name.
 */
public class Logger {
    private static String tag = "sdk";

    public static void init(Application application) {
        tag = "sdk-" + application.getPackageName();
    }

    public static String getTag() {
        return tag;
    }
}
