/*
 * The SDK's log lines, written to the Android log.
 */
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    @JvmStatic
    fun logi(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun logd(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun loge(tag: String, msg: String? = null, e: Throwable? = null) {
        Log.e(tag, msg ?: e?.message ?: "", e)
    }
}
