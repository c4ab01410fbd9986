package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so SDK code needs no R class.
 */
public class RUtils {

    /**
     * The drawable's id, or 0 when the app has none of that name.
     */
    public static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
