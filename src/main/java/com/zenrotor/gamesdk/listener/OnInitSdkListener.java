/*
 * Both outcomes carry a string code and a message.
 */
package com.zenrotor.gamesdk.listener;

/**
 * Result of YLSDK.initSDK.
 */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
