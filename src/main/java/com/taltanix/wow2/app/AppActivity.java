/*
 * Connects the game's native requests, received through the BaseActivity hooks, to the YLSDK
 * instance for login, logout, payment and the exit dialog, and reports results back with
 * sendLogin, sendPay and sendShowAd. The SDK is created on the first getLogin call, on the UI
 * thread. From there control is driven by callbacks: initSuccess opens login, the login listener
 * fills loginParams and calls sendLogin, and a successful logout opens login again. The shared sdk
 * field stays null until that first getLogin, so every other entry point and lifecycle forward
 * does nothing before then.
 */
package com.taltanix.wow2.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnGMAdRewardListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.GROMore.GroMoreADManager;
import com.taltanix.wow2.app.structure.AdJs2NativeParams;
import com.taltanix.wow2.app.structure.AdStateType;
import com.taltanix.wow2.app.structure.J2nGameInfoParams;
import com.taltanix.wow2.app.structure.PayJs2NativeParams;
import com.taltanix.wow2.app.utils.JsonUtil;
import com.taltanix.wow2.bugly.BuglyReport;

public class AppActivity extends BaseActivity implements OnInitSdkListener, OnGMAdRewardListener {

    private static final String TAG = "AppActivity";

    /**
     * Null until the first getLogin call and after a failed initialization; every other use
     * checks for null, so logout, pay, the exit dialog and lifecycle forwarding are skipped until
     * login has been requested once.
     */
    private YLSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The SDK calls this after initSDK because this activity is passed as the init listener, so
     * the login window opens without a second getLogin call.
     */
    @Override
    public void initSuccess(String code, String msg) {
        //初始化sdk成功之后，打开登录
        sdk.openLogin();
        Log.w(TAG, "SDK 初始化成功 > " + msg);
        Log.w(TAG, "初始化广告SDK");
    }

    /**
     * Logs the failure and clears sdk, so a later getLogin runs initialization again instead of
     * opening login on an uninitialized SDK.
     */
    @Override
    public void initError(String code, String msg) {
        Log.w(TAG, "SDK 初始化失败 code>" + code + "  msg>" + msg);
        sdk = null;
    }

    /**
     * Called from getLogin before initSDK, so both listeners are in place when initSuccess opens
     * login and a result comes back.
     */
    private void addSdkListener() {
        /*****************************************************************************
         登录结果监听
         ******************************************************************************/
        sdk.addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                Log.w(TAG, "SDK 账号登录成功 > ");
                // The three identity fields are reset to empty strings first, so when authInfo is
                // null they do not keep values from an earlier login.
                loginParams.token = logincallBack.user_token;
                loginParams.uuid = logincallBack.uuid;
                loginParams.birthday = "";
                loginParams.realname = "";
                loginParams.idNumber = "";
                if (logincallBack.authInfo != null) {
                    loginParams.birthday = logincallBack.authInfo.birthday;
                    loginParams.realname = logincallBack.authInfo.realname;
                    loginParams.idNumber = logincallBack.authInfo.idNumber;
                }
                // Hands the filled loginParams to the game; a login error sends nothing back and
                // only logs.
                sendLogin();
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                Log.e(TAG, "SDK 账号登录失败 > code=" + loginErrorMsg.code + "  msg=" + loginErrorMsg.msg);
            }
        });
        sdk.addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int code, String msg, String data) {
                //登出后重新打开登录
                sdk.openLogin();

            }

            @Override
            public void logoutError(int errorCode, String errorMsg, String yleSdkOrderId) {
                Log.e(TAG, "SDK 账号登出失败 > ");
            }
        });
    }

    @Override
    protected void getLogin(String params) {
        // All SDK setup and login calls are posted to the UI thread, since getLogin may be called
        // from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk == null) {
                    Log.w(TAG, "首次登录-开始初始化SDK");
                    sdk = YLSDK.getInstance();
                    addSdkListener();
                    // Orientation is set before initSDK so it is already in effect when
                    // initialization runs.
                    sdk.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    sdk.initSDK(AppActivity.this, AppActivity.this);
                    sdk.initTapTapSDK(AppActivity.this, "YOUR_TAPTAP_CLIENT_ID", "YOUR_TAPTAP_CLIENT_TOKEN");
                } else {
                    // Later calls only reopen the login window; the singleton and its listeners
                    // are not registered again.
                    sdk.openLogin();
                }
            }
        });
    }

    @Override
    protected void getLogout(String params) {
        // The logout result arrives through the listener registered in addSdkListener, not here.
        if (sdk != null) {
            sdk.logout();
        }
    }

    @Override
    protected void getPay(String params) {
        // Maps the JSON order from the game onto the SDK's payment and role objects; the product
        // name is used as both name and description, and the currency is always CNY.
        PayJs2NativeParams p = JsonUtil.fromJson(params, PayJs2NativeParams.class);
        CustomPayParam payParams = new CustomPayParam();
        payParams.setCp_order_id(p.orderID);
        payParams.setProduct_price(p.price);
        payParams.setProduct_id(p.productId);
        payParams.setProduct_name(p.productName);
        payParams.setProduct_desc(p.productName);
        payParams.setCurrency("CNY");
        payParams.setExt(p.extension);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(p.roleId);
        roleInfo.setRole_level(p.roleLevel);
        roleInfo.setRole_name(p.roleName);
        roleInfo.setRole_vip(0);
        roleInfo.setServer_id(p.serverId);
        roleInfo.setServer_name(p.serverName);
        roleInfo.setEvent(5);

        payParams.setRole(roleInfo);

        // If login was never requested, the payment objects are built but no payment is opened and
        // nothing is reported to the game.
        if (sdk != null) {
            sdk.openPay(payParams, new OnPaymentListener() {
                @Override
                public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                    // Only success reaches the game, through sendPay; a payment error produces no
                    // callback.
                    sendPay();
                }

                @Override
                public void paymentError(PaymentErrorMsg paymentErrorMsg) {

                }
            });
        }
    }

    @Override
    protected void getShowAd(AdJs2NativeParams params) {

    }

    @Override
    protected void onUpdateGameInfo(J2nGameInfoParams params) {
        onPreloadAd();
    }

    @Override
    public void onBackPressed() {
        if (sdk == null) {
            super.onBackPressed();
        } else {
            // Once the SDK exists, back shows the exit dialog instead; confirming finishes this
            // activity, and cancelling leaves it running.
            sdk.showExitDialog(this, "确定要退出游戏吗？", new OnDialogListener() {
                @Override
                public void onConfirm() {
                    AppActivity.this.finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdk != null) {
            // Resume, pause and destroy are forwarded to the SDK only after it has been created,
            // matching the null checks elsewhere.
            sdk.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sdk != null) {
            sdk.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sdk != null) {
            sdk.onDestroy();
        }
    }

    private void onPreloadAd() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void initAppInfoComplete() {
        // appVersionCode is turned into a string by concatenation. jsVersion and appVersionCode
        // come from BaseActivity, so crash reporting starts only once this hook runs.
        BuglyReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", jsVersion, appVersionCode + "");
    }

    /**************************************************************************
     * 以下部分是激励视频广告相关字段
     **************************************************************************/

    private GroMoreADManager adManager;
    private final String adAppId = "";
    private final String adUnitId = "";
    private final String headlineAppId = "";
    private final boolean isOpenAd = false;

    /***************************************************************************
     * 以下部分是激励视频广告回调
     **************************************************************************/

    @Override
    public void onVideoError() {
        // Reports result code 100 to the game for a video error, while a valid reward reports 1.
        // The game tells failure from reward by these two codes.
        sendShowAd(AdStateType.unDone);
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "广告=======onAdShow广告展示");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d(TAG, "广告=======onAdVideoBarClick广告的下载bar点击回调");
    }

    @Override
    public void onAdClose() {
        Log.d(TAG, "广告=======onAdClose广告关闭的回调");
    }

    @Override
    public void onVideoComplete() {
        onPreloadAd();
        Log.d(TAG, "广告=======onVideoComplete视频播放完毕的回调");
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        Log.d(TAG, "广告=======onRewardArrived激励视频播放完毕，验证是否有效发放奖励的回调");
        // Reports 1 to the game when the reward is valid, else the failure code 100.
        sendShowAd(isRewardValid ? AdStateType.Complete : AdStateType.unDone);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Only logs; the game is told about the reward from onRewardArrived, not from here.
        Log.d(TAG, "广告=======onRewardVerify验证是否有效发放奖励的回调");
    }

    @Override
    public void onSkippedVideo() {
        Log.d(TAG, "广告=======onSkippedVideo视频跳过的回调");
    }
}
