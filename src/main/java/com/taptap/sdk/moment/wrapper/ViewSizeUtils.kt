/*
 * Sizes a view to a fixed share of the screen's shorter side along one axis, chosen by
 * orientation, while the other axis fills its parent.
 */
package com.taptap.sdk.moment.wrapper

import android.view.View
import android.view.ViewGroup
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.getDip
import com.taptap.sdk.moment.model.Orientation
import kotlin.math.min

object ViewSizeUtils {

    @JvmStatic
    fun update(view: View?, orientation: Orientation) {
        if (view == null) return
        val size = DeviceUtils.getDeviceSize(view.context)
        // Using the shorter side gives the same size whichever way the device is held. For
        // example, 1080x2340 gives unit 1080, so the sized axis gets 648 px plus getDip(84.0f).
        val unit = min(size[0], size[1])
        // A non-positive size leaves the view's layout untouched.
        if (unit <= 0) return

        when (orientation) {
            Orientation.PORTRAIT -> {
                val layoutParams = view.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ((unit.toDouble() * 0.6).toInt() + getDip(84.0f))
                // Assigning layoutParams back makes the view request a new layout, which changing
                // the fields alone would not do.
                view.layoutParams = layoutParams
            }

            Orientation.LANDSCAPE -> {
                val layoutParams = view.layoutParams
                layoutParams.width = ((unit.toDouble() * 0.6).toInt() + getDip(84.0f))
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = layoutParams
            }
        }
    }
}
