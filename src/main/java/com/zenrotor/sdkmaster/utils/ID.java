package com.zenrotor.sdkmaster.utils;

import android.view.View;

/**
 * Ids for views built in code.
 */
public class ID {

    /**
     * A view id not used by any other view of the app.
     */
    public static int next() {
        return View.generateViewId();
    }
}
