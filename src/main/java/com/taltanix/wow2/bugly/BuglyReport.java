/*
 * Bridges app events to the Bugly crash-reporting SDK through a singleton that also receives
 * script exceptions registered via HandleJSException. Attributes set before the SDK starts are
 * held in static fields. initCrashReport, given a non-empty app id, starts CrashReport, sets
 * isInitBugly and replays those fields; setters called after that go straight to CrashReport.
 * Exceptions are posted only after initialization and are merely logged before it.
 */
package com.taltanix.wow2.bugly;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltanix.wow2.app.utils.HandleJSException;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyReport implements HandleJSException.IHandleJSException {

    public static boolean isInitBugly;
    private static BuglyReport buglyReport;
    private String appVersion;
    private String jsVersion;
    private static final String TAG = "BuglyReport";

    private static String roleId;
    private static String deviceModel;
    private static String deviceRam;
    private static boolean isSimulator;
    private static String appChannel;

    /**
     * Safe to call repeatedly: the singleton's version strings are refreshed on every call, but
     * CrashReport starts only once and only with a non-empty app id.
     */
    public static void initCrashReport(Context context, String buglyAppId, String jsVersion, String appVersion) {
        if (buglyReport == null) {
            buglyReport = new BuglyReport();
            HandleJSException.initException(buglyReport);
        }

        buglyReport.jsVersion = jsVersion;
        buglyReport.appVersion = appVersion;

        if (isInitBugly) return;

        if (TextUtils.isEmpty(buglyAppId)) return;

        CrashReport.initCrashReport(context, buglyAppId, false);
        isInitBugly = true;

        // Replays values buffered before initialization; each setter skips empty ones, but
        // setSimulator always posts and sends 否 if it was never set.
        setRoleId(context, roleId);
        setDeviceModel(context, deviceModel);
        setDeviceRam(context, deviceRam);
        setSimulator(context, isSimulator);
        setAppChannel(context, appChannel);
    }

    public static void putUserData(Context context, String key, String value) {
        Log.w(TAG, "putUserData====" + key + ": " + value);
        // Empty values are dropped, so clearing a key needs removeUserData.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        CrashReport.putUserData(context, key, value);
    }

    public static void removeUserData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) return;
        CrashReport.removeUserData(context, key);
    }

    public static void setAppChannel(Context context, String appChannel) {
        if (TextUtils.isEmpty(appChannel)) return;

        if (isInitBugly) {
            CrashReport.setAppChannel(context, appChannel);
            putUserData(context, "渠道", appChannel);
        } else {
            BuglyReport.appChannel = appChannel;
        }
    }

    public static void setDeviceModel(Context context, String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) return;
        if (isInitBugly) {
            CrashReport.setDeviceModel(context, deviceModel);
            putUserData(context, "设备型号", deviceModel);
        } else {
            BuglyReport.deviceModel = deviceModel;
        }
    }

    public static void setDeviceRam(Context context, String deviceRam) {
        if (TextUtils.isEmpty(deviceRam)) return;
        if (isInitBugly) {
            putUserData(context, "内存", deviceRam);
        } else {
            BuglyReport.deviceRam = deviceRam;
        }
    }

    public static void setRoleId(Context context, String roleId) {
        if (TextUtils.isEmpty(roleId)) return;

        if (isInitBugly) {
            CrashReport.setUserId(context, roleId);
        } else {
            BuglyReport.roleId = roleId;
        }
    }

    /**
     * Unlike the other setters there is no emptiness guard, because a boolean always has a value.
     */
    public static void setSimulator(Context context, boolean simulator) {
        if (isInitBugly) {
            putUserData(context, "模拟器", simulator ? "是" : "否");
        } else {
            BuglyReport.isSimulator = simulator;
        }
    }

    @Override
    public void crashReportToBuglyByThrowable(Throwable e) {
        e.printStackTrace();
        if (!isInitBugly) return;
        CrashReport.postCatchedException(e);
    }

    @Override
    public void handleException(String localPath, String remoteActive, String message) {
        // Adds a version prefix; for example, appVersion 2.0 and jsVersion 15 give
        // '[2.0-15]message', and unset versions appear as null.
        String versionedMessage = "[" + appVersion + "-" + jsVersion + "]" + message;
        Log.e(TAG, versionedMessage);
        if (!isInitBugly) {
            if (!TextUtils.isEmpty(versionedMessage)) {
                Log.e(TAG, versionedMessage);
            }

            return;
        }

        try {
            CrashReport.postCatchedException(new Error(versionedMessage));
        } catch (Throwable throwable) {
            crashReportToBuglyByThrowable(throwable);
        }
    }
}
