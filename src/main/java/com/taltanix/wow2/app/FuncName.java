/*
 * String names for calls between native code and a JavaScript layer: n2j values are sent from
 * native to JS, j2n values are received from JS. Only the string values are fixed here, so a
 * change must match the JS side exactly.
 */
package com.taltanix.wow2.app;

//Native => JS
public class FuncName {
    /**
     * Each n2j constant is the constant's name with "n2j" replaced by "send".
     */
    public final static String n2jLogin = "sendLogin";
    public final static String n2jLogout = "sendLogout";
    public final static String n2jPay = "sendPay";

    public final static String n2jAppInfo = "sendAppInfo";
    public final static String n2jAppNotNewVersion = "sendAppNotNewVersion";
    public final static String n2jAppUpdateStart = "sendAppUpdateStart";
    public final static String n2jAppUpdateProgress = "sendAppUpdateProgress";
    public final static String n2jAppUpdateComplete = "sendAppUpdateComplete";
    public final static String n2jCopyToClipboard = "sendCopyToClipboard";
    public final static String n2jAuthor = "sendAuthor";
    public final static String n2jShowAd = "sendShowAd";
    public final static String n2jKeyDownBack = "sendKeyDownBack";
    public final static String n2jShare = "sendShare";
    public final static String n2jVibrate = "sendVibrate";

    //JS => Native
    public final static String j2nLogin = "getLogin";
    public final static String j2nLogout = "getLogout";
    public final static String j2nPay = "getPay";

    public final static String j2nGameQuit = "getGameQuit";
    public final static String j2nUpdateGameInfo = "getUpdateGameInfo";
    public final static String j2nAppInfo = "getAppInfo";
    public final static String j2nCheckAppUpdate = "getCheckAppUpdate";
    public final static String j2nInstallAppUpdate = "getInstallAppUpdate";
    public final static String j2nOpenDownloadApkPage = "getOpenDownloadApkPage";
    public final static String j2nCopyToClipboard = "getCopyToClipboard";
    public final static String j2nAuthor = "getAuthor";
    /**
     * Breaks the "get" pattern: the value is "openUrl".
     */
    public final static String j2nOpenURL = "openUrl";
    public final static String j2nResetApp = "getResetApp";
    public final static String j2nShowAd = "getShowAd";
    public final static String j2nShare = "getShare";
    public final static String j2nVibrate = "getVibrate";



    /**
     * These two values are their own constant names.
     */
    public final static String j2nReportKeyValue = "j2nReportKeyValue";
    public final static String j2nRemoveReportKey = "j2nRemoveReportKey";

    /**
     * Splash values end in "View" and use no prefix.
     */
    public final static String j2nShowSplash = "showSplashView";
    public final static String j2nHideSplash = "hideSplashView";
}
