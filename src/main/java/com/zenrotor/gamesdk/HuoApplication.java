/*
 * Application subclass that keeps process-wide device-identifier state in static fields and runs
 * two startup hooks. Other code records whether an OAID and a device ID are supported, an error
 * code and the OAID itself through the static setters, and reads them back through the getters. No
 * synchronization guards these fields.
 */
package com.zenrotor.gamesdk;

import android.app.Application;
import android.content.Context;

import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.utils.InstallOpenBugFix;
import com.zenrotor.sdkmaster.utils.Logger;

public class HuoApplication extends Application {

    private static int errorCode;
    private static boolean isSupportDeviceID;
    /**
     * Starts true, so isSupportOaid() reports support until a setter says otherwise; errorCode
     * reads as "0" and oaid as null until they are set.
     */
    private static boolean isSupportOaid = true;
    private static String oaid;

    public static void setIsSupportOaid(boolean isSupportOaid) {
        HuoApplication.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        HuoApplication.isSupportOaid = isSupportOaid;

        HuoApplication.errorCode = errorCode;
    }

    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    @NotProguard
    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportDeviceID() {
        return isSupportDeviceID;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportDeviceID(boolean isSupportDeviceID) {
        HuoApplication.isSupportDeviceID = isSupportDeviceID;
    }

    public static void setOaid(String oaid) {
        HuoApplication.oaid = oaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process start, before Logger.init, and both receive the application
        // instance.
        InstallOpenBugFix.bugFix(this);
        Logger.init(this);
    }

}
