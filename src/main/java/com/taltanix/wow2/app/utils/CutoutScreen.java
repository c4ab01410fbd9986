/*
 * Works out, in pixels, how much of the screen's top edge a notch or rounded corners take. Notch
 * detection prefers the platform cutout API and falls back to vendor probes through reflection,
 * system properties, settings and system features, each chosen by a SystemUtil vendor check.
 * getNotchHeight chains hasNotchInScreen, the platform inset, the vendor lookups and isHideNotch,
 * while getCornerRadiusTop picks a vendor-specific radius. Failures are caught and read as no
 * notch or zero height.
 */
package com.taltanix.wow2.app.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class CutoutScreen {
    /**
     * 获取刘海屏幕top到底部的高度
     *
     * @param activity
     * @return
     */
    public static int getNotchHeight(Activity activity) {
        if (SystemUtil.isSimulator(activity)) {
            return 0;
        }
        int top = 0;

        if (hasNotchInScreen(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = getDisplayCutout(activity);
                if (cutout != null) {
                    top = cutout.getSafeInsetTop();
                }
            }
            // Zero here means either below API 28 or no inset reported, so vendor lookups are
            // tried; the first matching SystemUtil vendor check decides which one.
            if (top == 0) {
                Resources resources;
                int id;
                try {
                    if (SystemUtil.isXiaomi()) {
                        resources = activity.getResources();
                        id = resources.getIdentifier("notch_height", "dimen", "android");
                        if (id > 0) {
                            top = resources.getDimensionPixelSize(id);
                        }
                    } else if (SystemUtil.isOppo()) {
                        // This vendor branch uses a fixed pixel height and queries nothing on the
                        // device.
                        top = 80;
                    } else if (SystemUtil.isHuawei()) {
                        Class HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                        Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                        if (get != null) {
                            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
                            // The reflected method returns an int array whose first element is
                            // taken as the height; a missing class or method lands in the catch
                            // and yields 0.
                            top = ret[0];
                        }
                    } else if (SystemUtil.isVivo()) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // Height comes from screen density; for example, density 3.0 gives
                        // floor(81.0) = 81 px.
                        top = (int) Math.floor(displayMetrics.density * 27);
                    }
                } catch (Exception exception) {
                    top = 0;
                    exception.printStackTrace();
                }
            }
            // A notch the user has hidden leaves no usable inset, so the height becomes 0.
            if (top > 0 && isHideNotch(activity)) {
                top = 0;
            }
        }
        return top;
    }

    /**
     * 是否有刘海屏
     *
     * @param activity
     * @return
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (SystemUtil.isSimulator(activity)) {
            return false;
        }
        if (getDisplayCutout(activity) != null) {
            return true;
        }
        if (SystemUtil.isHuawei()) {
            return hasNotchHw(activity);
        }
        if (SystemUtil.isXiaomi()) {
            return hasNotchXiaoMi(activity);
        }
        if (SystemUtil.isOppo()) {
            return hasNotchOPPO(activity);
        }
        if (SystemUtil.isVivo()) {
            return hasNotchVIVO(activity);
        }
        return false;
    }



    /**
     * Returns null below API 28 or when the decor view has no root insets, as before it is
     * attached, so calling too early reads as no cutout.
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        DisplayCutout displayCutout = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View rootView = activity.getWindow().getDecorView();
            if (rootView != null) {
                WindowInsets windowInsets = rootView.getRootWindowInsets();
                if (windowInsets != null) {
                    displayCutout = windowInsets.getDisplayCutout();
                }
            }

        }
        return displayCutout;
    }

    /**
     * 华为是否有刘海屏
     *
     * @param activity
     * @return
     */
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (HwNotchSizeUtil != null) {
                Method get = HwNotchSizeUtil.getDeclaredMethod("hasNotchInScreen");
                if (get != null) {
                    ret = (boolean) get.invoke(HwNotchSizeUtil);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 小米是否有刘海
     * @param activity
     * @return
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class[] typeParameters = new Class[]{String.class, int.class};
            //参数
            Object[] parameters = new Object[]{"ro.miui.notch", 0};

            //获取方法
            Method getInt = SystemProperties.getMethod("getInt", typeParameters);

            //调用
            int hasNotch = (int) getInt.invoke(SystemProperties, parameters);
            ret = hasNotch == 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 刘海屏是否做了隐藏
     *
     * @param activity
     * @return
     */
    public static boolean isHideNotch(Activity activity) {
        if (SystemUtil.isSimulator(activity)) {
            return true;
        }
        boolean hide = true;
        ContentResolver contentResolver = activity.getContentResolver();
        if (SystemUtil.isHuawei()) {
            int huaWeiHide = Settings.Secure.getInt(contentResolver, "display_notch_status", 0);
            hide = huaWeiHide == 1;
        }
        if (SystemUtil.isXiaomi()) {
            int xiaomi = Settings.Global.getInt(contentResolver, "force_black", 0);
            hide = xiaomi == 1;
        }
        if (SystemUtil.isMeizu()) {
            int meizu = Settings.Global.getInt(contentResolver, "mz_fringe_hide", 0);
            hide = meizu == 1;
        }
        if (!hide) {
            return false;
        }
        Point point = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Display.Mode mode = display.getMode();
        point.x = mode.getPhysicalWidth();
        point.y = mode.getPhysicalHeight();
        Point appPoint = new Point();
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // A null cache leaves appPoint at 0,0, so the difference is nearly the full screen length
        // and the result is false.
        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap != null) {
            appPoint.set(bitmap.getWidth(), bitmap.getHeight());
        }
        decorView.setDrawingCacheEnabled(false); // also frees the cached bitmap
        final Resources resources = activity.getResources();
        // 状态栏高度
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        // The tolerance of 1 pixel absorbs rounding between the measured sizes.
        boolean sizesDiffer = Math.abs(Math.max(point.x, point.y) - Math.max(appPoint.x, appPoint.y) - statusBarHeight) > 1;
        return !sizesDiffer;
    }

    private static boolean hasNotchOPPO(Activity activity) {
        // A single system feature flag decides the notch; no measurement is made.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks the platform feature class about the flag passed here; any failure falls
            // through to false.
            return (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            // 抛出异常 统一返回没有刘海屏
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取四个角弧线半径的top
     * @param activity
     * @return
     */
    public static int getCornerRadiusTop(Activity activity) {
        int radiusTop = 0;
        if (SystemUtil.isXiaomi()) {
            radiusTop = getCornerRadiusTopXiaomi(activity);
        } else if (SystemUtil.isVivo()) {
            radiusTop = getCornerRadiusTopVivo(activity);
        }
        return radiusTop;
    }


    public static int getCornerRadiusTopVivo(Activity activity) {
        int radiusTop = 0;
        boolean isFtRounded = false;
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            isFtRounded = (boolean) method.invoke(ftFeature, 0x00000008);
        } catch (Exception e) {
// 抛出异常 统一按没有圆角处理
            e.printStackTrace();
        }
        // The radius comes from density; for example, density 2.75 gives floor(66.0) = 66 px.
        if (isFtRounded) {
            float density = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);
            density = displayMetrics.density;
            radiusTop = (int) Math.floor(24 * density);
        }
        return radiusTop;
    }


    public static int getCornerRadiusTopXiaomi(Activity activity) {
        int radiusTop = 0;
        // Looks up a framework dimension by name; id 0 means the resource is absent and the radius
        // stays 0.
        int id = activity.getResources().getIdentifier("rounded_corner_radius_top", "dimen", "android");
        if (id > 0) {
            radiusTop = activity.getResources().getDimensionPixelSize(id);
        }
        return radiusTop;
    }
}
