package com.zenrotor.sdkmaster.utils;

import android.app.Application;
import android.util.Log;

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

    /**
     * The SDK's debug log: a message, or a key with a value, written under the tag.
     */
    public static void log(String msg) {
        Log.d(Logger.getTag(), msg);
    }

    public static void log(String key, Object value) {
        Log.d(Logger.getTag(), key + "=" + value);
    }
}
