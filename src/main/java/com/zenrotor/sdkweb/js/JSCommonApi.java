package com.zenrotor.sdkweb.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.IPayHandler;

/**
 * The object a page's script calls (added to the WebView as a JavaScript interface). The WebView
 * calls these methods on its own thread; each hands the call on to the IPayHandler on the UI
 * thread.
 */
public class JSCommonApi {
    private final Activity activity;
    private final HuoWebView webView;
    private final String name;
    private UserHandler userHandler;
    private IPayHandler payHandler;

    public JSCommonApi(Activity activity, HuoWebView webView, String name) {
        this.activity = activity;
        this.webView = webView;
        this.name = name;
    }

    public void setIUserHandler(UserHandler userHandler) {
        this.userHandler = userHandler;
    }

    public void setIPayHandler(IPayHandler payHandler) {
        this.payHandler = payHandler;
    }

    private void toPayHandler(Runnable call) {
        if (payHandler != null) {
            activity.runOnUiThread(call);
        }
    }

    @JavascriptInterface
    public void huoGood(String data) {
        toPayHandler(() -> payHandler.huoGood(data));
    }

    @JavascriptInterface
    public void huoPay(String data) {
        toPayHandler(() -> payHandler.huoPay(data));
    }

    @JavascriptInterface
    public void payResult(String orderId, String s, String s1, String s2) {
        toPayHandler(() -> payHandler.payResult(orderId, s, s1, s2));
    }

    @JavascriptInterface
    public void payNotify(String orderNo) {
        toPayHandler(() -> payHandler.payNotify(orderNo));
    }

    @JavascriptInterface
    public void callGood(String orderNo) {
        toPayHandler(() -> payHandler.callGood(orderNo));
    }
}
