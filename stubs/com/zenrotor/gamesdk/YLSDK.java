/*
 * Stand-in for the YL game SDK's entry point and the services behind it: its sign-in (each
 * openLogin signs in a new account with a new token, no real-name record), its billing (openPay
 * asks HuoPayApi, the billing stand-in, through InnerSdkManager.queryOrder) and its exit dialog.
 * The signed-in member and the last payment listener live in InnerSdkManager, which the SDK's
 * pages use.
 */
package com.zenrotor.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.taptap.sdk.initializer.api.option.TapTapSdkOptions;
import com.taptap.sdk.login.api.LoginService;
import com.taptap.sdk.login.internal.LoginServiceImpl;
import com.taptap.sdk.servicemanager.ServiceManager;
import com.taptap.sdk.update.internal.UpdateInitializeTask;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import java.util.UUID;

public class YLSDK {
    private static YLSDK instance;
    private Activity activity;
    /** One listener of each kind: adding one replaces the last. */
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static synchronized YLSDK getInstance() {
        if (instance == null) {
            instance = new YLSDK();
        }
        return instance;
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    /** 1 portrait, 2 landscape. */
    public void setScreenOrientation(int orientation) {
        InnerSdkManager.getInstance().setScreenOrientation(orientation);
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        this.activity = activity;
        listener.initSuccess("0", "init success");
    }

    public void initTapTapSDK(Activity activity, String clientId, String clientToken) {
        ServiceManager.registerService(LoginService.class, new LoginServiceImpl());
        new UpdateInitializeTask().execute(activity, new TapTapSdkOptions(clientId, clientToken, 0));
    }

    /** Signs in a new account: a new id and token each time. */
    public void openLogin() {
        LogincallBack callBack = new LogincallBack();
        callBack.uuid = UUID.randomUUID().toString();
        callBack.user_token = UUID.randomUUID().toString();
        InnerSdkManager.getInstance().user.mem_id = callBack.uuid;
        if (loginListener != null) {
            loginListener.loginSuccess(callBack);
        }
    }

    public void logout() {
        InnerSdkManager.User user = InnerSdkManager.getInstance().user;
        if (user.mem_id == null) {
            if (logoutListener != null) {
                logoutListener.logoutError(-1, "not signed in", "");
            }
            return;
        }
        String memId = user.mem_id;
        user.mem_id = null;
        if (logoutListener != null) {
            logoutListener.logoutSuccess(0, "logout success", memId);
        }
    }

    /** The listener becomes the one every later result of this payment goes to. */
    public void openPay(CustomPayParam payParam, OnPaymentListener listener) {
        InnerSdkManager manager = InnerSdkManager.getInstance();
        manager.setPaymentListener(listener);
        manager.queryOrder(activity, payParam.getCp_order_id(), payParam.getProduct_price(), "payment failed");
    }

    public void showExitDialog(Activity activity, String message, OnDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }
}
