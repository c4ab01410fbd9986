/*
 * Screen measures: the size in pixels and dp turned into pixels.
 */
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.content.res.Resources

object DeviceUtils {
    /** Width then height of the screen, in pixels. */
    @JvmStatic
    fun getDeviceSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}

/** dp in pixels at the screen's density, rounded. */
fun getDip(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
