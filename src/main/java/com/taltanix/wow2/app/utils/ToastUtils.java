/*
 * Shows short toasts from any thread by posting the text to a main-looper Handler, which creates
 * the Toast there. The Activity is kept in a static field and read when the message is handled, so
 * the most recent caller's Activity is the one used.
 */
package com.taltanix.wow2.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class ToastUtils {
    private static final int OK = 1;
    private static Activity mActivity;
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //在Android里，更新UI必须在UI线程里，否则，会引发异常
            if (msg.what == OK) {
                Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static void showToast(Activity activity, String text) {
        ToastUtils.mActivity = activity;

        Message msg = new Message();
        msg.what = OK;
        msg.obj = text;
        mHandler.sendMessage(msg);

    }

}
