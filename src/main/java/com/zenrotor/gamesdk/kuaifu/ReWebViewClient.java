package com.zenrotor.gamesdk.kuaifu;

import android.webkit.WebViewClient;

/**
 * KuaiFu's WebViewClient: the page's links load inside the WebView.
 */
public class ReWebViewClient extends WebViewClient {
}
