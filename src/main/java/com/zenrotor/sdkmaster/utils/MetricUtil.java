package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen measures for the SDK's pages.
 */
public class MetricUtil {

    /**
     * dp to px, rounded.
     */
    public static int getDip(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * That share of the screen height, in px.
     */
    public static int getHeightPercent(Activity activity, float percent) {
        return (int) (activity.getResources().getDisplayMetrics().heightPixels * percent);
    }

    /**
     * Shows the activity as a centred window widthDp wide (at most maxWidthShare of the screen
     * width), as high as its content, with that alpha, moved offset px down.
     */
    public static void setWindowDisplayMode(Activity activity, int widthDp, float maxWidthShare, float alpha, int offset) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.width = Math.min(getDip(activity, widthDp), (int) (dm.widthPixels * maxWidthShare));
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = alpha;
        lp.y = offset;
        activity.getWindow().setAttributes(lp);
    }
}
