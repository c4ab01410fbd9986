/*
 * Stand-in for the Cocos engine's JsbBridge, the native <-> script message channel. The native side
 * sets its callback with setCallback and talks to the script with sendToScript. The script side
 * (ScriptConsole, or a test) hands its messages in with dispatch and hears the native ones through
 * setScriptListener. As the engine queues native messages onto its script thread, a message sent
 * from another thread reaches the listener on the main looper.
 */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static ICallback scriptListener;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String tag, String params) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(tag, params);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(tag, params));
        }
    }

    private static void deliver(String tag, String params) {
        ICallback listener = scriptListener;
        if (listener != null) {
            listener.onScript(tag, params);
        }
    }

    /** Script side: hands one script message to the callback the app set. */
    public static void dispatch(String tag, String payload) {
        if (callback != null) {
            callback.onScript(tag, payload);
        }
    }

    /** Script side: receives every sendToScript(tag, params) as listener.onScript(tag, params). */
    public static void setScriptListener(ICallback listener) {
        scriptListener = listener;
    }
}
