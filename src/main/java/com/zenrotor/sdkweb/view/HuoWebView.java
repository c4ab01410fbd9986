package com.zenrotor.sdkweb.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of the SDK's pages: scripts and DOM storage on (the pages call the SDK through a
 * JavaScript interface), and links open inside it.
 */
public class HuoWebView extends WebView {

    public HuoWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
