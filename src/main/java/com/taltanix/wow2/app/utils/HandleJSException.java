/*
 * Receives the script errors the engine reports and hands them to the handler set by
 * initException (BuglyReport). Errors reported before a handler is set are only logged.
 */
package com.taltanix.wow2.app.utils;

import android.util.Log;

public class HandleJSException {

    public interface IHandleJSException {
        void crashReportToBuglyByThrowable(Throwable e);

        void handleException(String localPath, String remoteActive, String message);
    }

    private static IHandleJSException handler;

    public static void initException(IHandleJSException exceptionHandler) {
        handler = exceptionHandler;
    }

    /**
     * Called by the engine for each script error: where the script was loaded from, the active
     * remote (hot-update) location and the error text.
     */
    public static void handleException(String localPath, String remoteActive, String message) {
        if (handler == null) {
            Log.e("HandleJSException", message);
            return;
        }
        handler.handleException(localPath, remoteActive, message);
    }
}
