/*
 * The moment page's web view; its JavaScript bridge answers each page request through a
 * response callback.
 */
package com.taptap.sdk.moment.legacy.widget

import android.content.Context
import android.webkit.WebView

open class JavaScriptBridgeWebView(context: Context) : WebView(context) {

    fun interface WebViewJavascriptBridgeResponseCallback {
        fun onResult(data: String)
    }
}
