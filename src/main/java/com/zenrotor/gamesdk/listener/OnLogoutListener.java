/*
 * Success and error each report an int code with a message string.
 */
package com.zenrotor.gamesdk.listener;

/**
 * Result of YLSDK.logout.
 */
public interface OnLogoutListener {
    void logoutSuccess(int code, String msg, String data);

    void logoutError(int errorCode, String errorMsg, String yleSdkOrderId);
}
