package com.taltanix.wow2.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.cocos.service.SDKWrapper;
import com.taltanix.wow2.app.callback.ICallback;
import com.taltanix.wow2.app.network.INetworkCallback;
import com.taltanix.wow2.app.network.NetWorkEnumType;
import com.taltanix.wow2.app.network.NetWorkMonitorManager;
import com.taltanix.wow2.app.structure.AdJs2NativeParams;
import com.taltanix.wow2.app.structure.AdStateType;
import com.taltanix.wow2.app.structure.AppInfoParams;
import com.taltanix.wow2.app.structure.J2nGameInfoParams;
import com.taltanix.wow2.app.structure.LoginParams;
import com.taltanix.wow2.app.utils.FileUtils;
import com.taltanix.wow2.app.utils.JsonUtil;
import com.taltanix.wow2.app.utils.LocalStorage;
import com.taltanix.wow2.app.utils.StringUtil;
import com.taltanix.wow2.app.utils.SystemUtil;
import com.taltanix.wow2.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏基础Activity类
 * 用于与js进行交互通讯
 */

public class BaseActivity extends CocosActivity {

    private CheckNewAppUpdate appUpdate;
    /**
     * Set in checkCleanNativeFilesCache to the writable path plus "remote-asset", and passed to
     * the script in sendAppInfo.
     */
    protected String remoteAssetPath = "";
    /**
     * Replaced by getAppInfo with the version the script reports, or "0.0.1" when the script sends
     * an empty one.
     */
    protected String jsVersion = "1.0.0";
    /**
     * Overwritten in onCreate from the package info before the cache check reads it.
     */
    protected int appVersionCode = 1;

    private NetWorkMonitorManager network;
    /**
     * LocalStorage key that holds the version code of the last launch, so the next launch can tell
     * that a new package was installed.
     */
    private final String APP_BUILD_VERSION_CODE_CACHE = "VERSION_CODE_CACHE";
    protected final String TAG = "Mainactivity=======";

    /**
     * Starts true, so checkNetworkConnected passes until the monitor reports NONE.
     */
    protected boolean hasNetworkConnected = true;
    /**
     * Stays false until the first network callback has run, so that first report of a disconnected
     * state shows no toast.
     */
    protected boolean hasNeedTipNetworkState = false;

    /**
     * Guard for callers that need the network: shows a toast when offline and returns the flag
     * kept up to date by the network callback.
     */
    protected boolean checkNetworkConnected() {
        if (!hasNetworkConnected) {
            makeToast("network disconnected");
        }
        return hasNetworkConnected;
    }

    /**
     * 项目更新保存上一个版本号
     * 如果版本有变化清除已经下载的热更新缓存
     */
    private void checkCleanNativeFilesCache() {
        // Must run after LocalStorage.init in onCreate, because the version lookup below reads
        // LocalStorage.
        remoteAssetPath = CocosHelper.getWritablePath() + "remote-asset";
        Log.w(TAG, "remoteAssetPath ===> " + remoteAssetPath);
        int preVersion;
        int curVersion = appVersionCode;
        // The stored value is read before the new one is written, so preVersion always holds the
        // previous launch's code; it is 0 on a first install.
        preVersion = LocalStorage.getInt(APP_BUILD_VERSION_CODE_CACHE, 0);
        LocalStorage.putInt(APP_BUILD_VERSION_CODE_CACHE, curVersion);
        Log.w(TAG, "cacheVersion=" + preVersion + " ___________  curVersion" + curVersion);
        // Together these two tests mean only a previous code above zero counts, so a first install
        // never deletes anything. For example, a stored 12 and a current 13 clear the folder,
        // while a stored 0 skips the cleanup.
        if (preVersion != 0 && preVersion >= 0) {
            if (preVersion != curVersion) {
                Log.w(TAG, "新包覆盖安装后，清除历史热更新缓存文件");
                if (FileUtils.isFileExists(remoteAssetPath)) {
                    if (FileUtils.deleteFilesInDir(remoteAssetPath)) {
                        Log.w(TAG, "新包覆盖安装后，清除历史热更新缓存文件【删除成功】");
                    }
                }
            }
        }
    }

    /**
     * Runs only once, because network stays non-null after the first call. Both branches of
     * defaultPermissionsRequest call it, so every script login reaches it.
     */
    private void initNetworkState() {
        if (null == network) {
            network = NetWorkMonitorManager.getInstance();
            network.init(getApplication());
            network.register("changedNetwork", new INetworkCallback.ICallback() {
                @Override
                public void callback(NetWorkEnumType type) {
                    // Any connection type other than NONE counts as connected.
                    final boolean connected = type != NetWorkEnumType.NONE;
                    Log.e(TAG, "changedNetwork++++=====>>>" + connected);
                    // Before the first callback only a change to connected can raise a toast.
                    // Since hasNetworkConnected starts true, an initial connected report shows
                    // nothing and an initial disconnected report is hidden as well. After that,
                    // every change in state shows a toast.
                    if (hasNeedTipNetworkState || connected) {
                        if (hasNetworkConnected != connected) {
                            String tip = connected ? "network connected" : "network disconnected";
                            makeToast(tip);
                        }
                    }
                    hasNetworkConnected = connected;
                    onNetWorkStateChange(type);
                    // Set after the first report, so every later change is shown even when it is a
                    // disconnect.
                    hasNeedTipNetworkState = true;
                }
            });
        }
    }

    /**
     * Subclass hook, called on every network callback after hasNetworkConnected has been updated.
     */
    protected void onNetWorkStateChange(NetWorkEnumType type) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and not passed to super; the script receives
        // sendKeyDownBack and decides whether to quit, for example by sending getGameQuit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void copyToClipboard(String string) {
        // Empty or null text leaves the clipboard as it was.
        if (!TextUtils.isEmpty(string)) {
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("clipLabel", string);
            clip.setPrimaryClip(clipData);
        }
    }

    /**
     * Returns the fixed permission list minus any permission for which
     * shouldShowRequestPermissionRationale is true. If none are removed, all eight entries are
     * returned.
     */
    protected String[] defaultPermissions() {
        String[] permissionsDef = new String[]{
                Manifest.permission.VIBRATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : permissionsDef) {
            if (!this.shouldShowRequestPermissionRationale(permission)) {
                permissions.add(permission);
            }
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * Holds the argument of the last script login request. The permission callback below uses the
     * captured parameter rather than this field.
     */
    private String loginParamFromJs;

    /**
     * Requests the permissions only when the list is non-empty and at least one of them fails
     * getCheckPermission. Both paths then run initNetworkState and getLogin in that order; the
     * grant result is not checked, so login continues even when permissions are denied.
     */
    protected final void defaultPermissionsRequest(String loginParam) {
        loginParamFromJs = loginParam;
        String[] requestPermissions = defaultPermissions();
        if (requestPermissions.length > 0 && getCheckPermission(requestPermissions) == false) {
            getPermissionsRequest(new ICallback.IPermission() {
                @Override
                public void callback(Boolean isOk, String... resultArgs) {
                    initNetworkState();
                    getLogin(loginParam);
                }
            }, requestPermissions);
        } else {
            initNetworkState();
            getLogin(loginParam);
        }
    }

    /**
     * 获取用户信息
     **/
    protected void sendLogin() {
        // Sends an empty payload while loginParams is null. The getLogin bridge case sets a fresh
        // LoginParams before this runs.
        sendToScript("sendLogin", loginParams != null ? JsonUtil.toJson(loginParams) : "");
    }


    /**
     * Empty hook that subclasses override to send a share result.
     */
    protected void sendShare() {
    }

    /**
     * sdk 退出
     **/
    protected void sendLogout() {
        sendToScript("sendLogout", "");
    }


    /**
     * 支付成功返回
     **/
    protected void sendPay() {
        sendToScript("sendPay", "");
    }

    /**
     * 作者信息
     **/
    protected void sendAuthor() {
        sendToScript("sendAuthor", "");
    }

    /**
     * 设备信息
     **/
    protected AppInfoParams appInfoParams;

    /**
     * Builds the device and app snapshot, stores it in appInfoParams and sends it as JSON.
     * initAppInfoComplete runs after the send and before isFirstLaunch is cleared, so an override
     * still sees true during the first call.
     */
    protected final void sendAppInfo() {

        AppInfoParams params = new AppInfoParams();
        params.remoteAssetPath = this.remoteAssetPath;
        params.deviceName = SystemUtil.getDeviceBrand();
        params.deviceModel = SystemUtil.getSystemModel();
        params.sysVersion = SystemUtil.getSystemVersion();
        params.sysLanguage = SystemUtil.getSystemLanguage();
        params.deviceRam = SystemUtil.getTotalRam();
        // Comes from the id stored in LocalStorage, so it stays the same across launches.
        params.deviceId = getIMEI(mActivity);
        params.channelName = "taptap";
        params.packageName = getPackageName();

        // isPhone is true unless SystemUtil detects an emulator.
        params.isPhone = !SystemUtil.isSimulator(mActivity);
        params.appVersionCode = appVersionCode;

        params.hasSplashView = true;
        params.isFirstLaunch = isFirstLaunch;
        appInfoParams = params;
        sendToScript("sendAppInfo", JsonUtil.toJson(params));
        initAppInfoComplete();
        isFirstLaunch = false;
    }

    @SuppressLint("HardwareIds")
    protected final String getIMEI(Activity activity) {
        // Returns the id persisted under "device_unique_identification". Only when that entry is
        // empty is a new UUID from SystemUtil generated and written back, so later calls return
        // the same value.
        String deviceUniqueId = LocalStorage.getString("device_unique_identification");
        if (TextUtils.isEmpty(deviceUniqueId)) {
            String deviceId = deviceUniqueId;
            try {
                if (deviceId != null && deviceId.length() < 15) {
                    deviceId = "";
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 没有已保存的标识时生成新的 UUID
            if (TextUtils.isEmpty(deviceId))
                deviceId = SystemUtil.getUUID();
            deviceUniqueId = deviceId;
            LocalStorage.putString("device_unique_identification", deviceUniqueId);
        }
        // Logs the id on every call.
        Log.e(TAG, "deviceId -> " + deviceUniqueId);
        return deviceUniqueId;
    }

    //sendAppInfo 完成后的回调加在这里
    protected void initAppInfoComplete() {
    }

    /**
     * The text is put on the clipboard and echoed to the script only when it is not empty, so an
     * empty request gets no reply.
     */
    protected void sendCopyToClipboard(String value) {
        if (!TextUtils.isEmpty(value)) {
            copyToClipboard(value);
            sendToScript("sendCopyToClipboard", value);
        }
    }

    /**
     * The Vibrator is looked up once and cached in the vibrator field. A duration of zero or less
     * is ignored.
     */
    protected void sendVibrate(long value) {
        if (vibrator == null) {
            vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null && value > 0) {
            vibrator.vibrate(value);
        }
    }

    /**
     * 广告
     **/
    protected void sendShowAd(int type) {
        // Sends the ad type as a decimal string; the base getShowAd always passes 1.
        sendToScript("sendShowAd", "" + type);
    }

    /**
     * A null or empty list counts as granted. Permissions for which a rationale should be shown
     * are skipped and not tested. Otherwise the check returns false at the first permission that
     * is not granted, so one missing entry fails the whole check.
     */
    protected final boolean getCheckPermission(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (!this.shouldShowRequestPermissionRationale(permission)) {
                if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "权限申请失败(或未申请)：" + permission);
                    // 缺少 READ_PHONE_STATE 时忽略
                    if (!Manifest.permission.READ_PHONE_STATE.equals(permission))
                        return false;
                }
            }
        }
        return true;
    }

    protected void notifyQuit() {
        // The payload is empty, because the one-argument overload sends "".
        sendToScript("sendKeyDownBack");
    }

    protected void openUrl(String url) {
        // Any URI Android can parse is opened with ACTION_VIEW. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private Vibrator vibrator = null;
    //第一次调用 sendAppInfo 之前为true
    protected boolean isFirstLaunch = true;
    /**
     * Latest game info sent by the script, replaced on every getUpdateGameInfo call.
     */
    protected J2nGameInfoParams j2nGameInfoParams;

    /**
     * 游戏启动后，游戏信息传递
     */
    protected void onUpdateGameInfo(J2nGameInfoParams j2nGameInfoParams) {

    }

    /**
     * Maps each request code to the callback waiting for its result, and is filled by
     * getPermissionsRequest.
     */
    private Map<Integer, ICallback.IPermission> permissionsCallbackMap;

    /**
     * Next request code to hand out, increased after each request, so codes run 1, 2, 3 and so on.
     */
    private int PERMISSIONS_REQUEST_CODE = 1;
    private int PERMISSIONS_REQUEST_CODE_DEFAULT = 1;

    protected LoginParams loginParams;

    /**
     * 登录
     */
    protected void getLogin(String data) {
        // The base version ignores the data and sends loginParams back to the script at once.
        this.sendLogin();
    }

    protected void getLogout(String value) {
        this.sendLogout();
    }

    protected void getPay(String value) {
        this.sendPay();
    }

    protected void getAuthor(String value) {
        this.sendAuthor();
    }

    protected void getCopyToClipboard(String value) {
        sendCopyToClipboard(value);
    }

    protected void getVibrate(String value) {
        // The script sends the duration in milliseconds as a decimal string, such as "30". A value
        // that is not a number makes Long.parseLong throw NumberFormatException.
        sendVibrate(Long.parseLong(value));
    }

    protected void getShare(String value) {
        sendShare();
    }

    protected void getOpenDownloadApkPage() {
        // Does nothing until getCheckAppUpdate has created appUpdate.
        if (appUpdate != null) appUpdate.startDownloadApk();
    }

    protected void getShowAd(AdJs2NativeParams adParams) {
        sendShowAd(AdStateType.Complete);
    }

    protected void getUpdateGameInfo(String paramJson) {
        // The field is set to the new value first, and the hook gets the old value, which is null
        // on the first call. Overrides read the new data from j2nGameInfoParams and can compare it
        // with the argument.
        J2nGameInfoParams oldj2nGameInfoParams = this.j2nGameInfoParams;
        this.j2nGameInfoParams = JsonUtil.fromJson(paramJson, J2nGameInfoParams.class);
        this.onUpdateGameInfo(oldj2nGameInfoParams);
    }

    protected final void getAppInfo(String jsVersion) {
        // A null or empty version from the script is stored as "0.0.1".
        this.jsVersion = TextUtils.isEmpty(jsVersion) ? "0.0.1" : jsVersion;
        this.sendAppInfo();
    }

    protected void getCheckAppUpdate(String urlJsGiveCfg) {
        //  默认的版本配置文件地址
        if (TextUtils.isEmpty(urlJsGiveCfg)) {
            urlJsGiveCfg = "https://cdn.example/android/config/android_version.json";
        }
        Log.e(TAG, urlJsGiveCfg);

        // One CheckNewAppUpdate is created and reused, so getOpenDownloadApkPage and
        // getInstallAppUpdate act on the instance of the last check.
        if (null == appUpdate) {
            appUpdate = new CheckNewAppUpdate();
        }

        // Passes each update stage on to the script: start as a JSON object with two flags,
        // progress as a two-element JSON array, then completion or the no-new-version case.
        CheckNewAppUpdate.IAppUpdateCallback callback = new CheckNewAppUpdate.IAppUpdateCallback() {
            @Override
            public void onStartUpdate(boolean isForceUpdate, boolean isBrowser, String updateDescribe) {
                // App 升级开始
                String statusJson = "{\"isForceUpdate\":" + isForceUpdate + ",\"isBrowser\":" + isBrowser + "}";
                BaseActivity.this.sendToScript("sendAppUpdateStart", statusJson);
            }

            @Override
            public void onProgress(int progress, int total) {
                // The progress and total are sent in order as a JSON array; for example 25 and 100 become
                // "[25,100]".
                String progressJson = "[" + progress + "," + total + "]";
                BaseActivity.this.sendToScript("sendAppUpdateProgress", progressJson);
            }

            @Override
            public void onComplete() {
                // App 升级资源下载完成准备安装的调用
                BaseActivity.this.sendToScript("sendAppUpdateComplete");
            }

            @Override
            public void onNotNewVersion() {
                // App 未进行升级的调用
                BaseActivity.this.sendToScript("sendAppNotNewVersion");
            }
        };

        appUpdate.check(mActivity, urlJsGiveCfg, callback);
    }

    protected void getInstallAppUpdate() {
        if (appUpdate != null) {
            appUpdate.installAPK();
        }
    }

    /**
     * Each request gets a new code and its callback is stored under that code. The map is only
     * created once a non-null callback arrives, so a request without a callback gets no entry.
     */
    protected final void getPermissionsRequest(ICallback.IPermission callback, String... permissions) {
        int requestCode = PERMISSIONS_REQUEST_CODE++;
        if (callback != null && permissionsCallbackMap == null) {
            permissionsCallbackMap = new HashMap<>();
        }
        if (permissionsCallbackMap != null) {
            permissionsCallbackMap.put(requestCode, callback);
        }
        this.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for codes with no stored callback are ignored.
        if (permissionsCallbackMap != null && permissionsCallbackMap.get(requestCode) != null) {
            // Rechecks the current grant state through getCheckPermission rather than reading
            // grantResults.
            boolean requestResult = getCheckPermission(permissions);
            permissionsCallbackMap.get(requestCode).callback(requestResult, permissions);
        }
    }


    protected void getResetApp(String name) {
        // Launches the app again from its launcher intent; CLEAR_TOP removes the activities above
        // the target in the task.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    //埋点
    protected void setReportKeyValue(String key, String value) {
    }

    protected void removeReportKeyValue(String key) {
    }

    protected final void makeToast(String toastMsg) {
        // All toasts use mActivity, which onCreate sets before any bridge message can arrive.
        ToastUtils.showToast(mActivity, toastMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity has to be set before showSplashView below, because the splash is built from
        // mActivity.
        if (null == mActivity) {
            mActivity = this;
        }
        SDKWrapper.shared().init(this);

        // 目的让app界面常亮，不息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.showSplashView();

        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // From API 28 the long version code is read and cast to int; older releases use the
            // deprecated versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = (int) packInfo.getLongVersionCode();
            } else {
                appVersionCode = packInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version code used when the package info cannot be read.
            appVersionCode = 10036;
        }
        // LocalStorage must be ready before checkCleanNativeFilesCache and getIMEI, which both
        // read and write it.
        LocalStorage.init(this.getApplicationContext());
        // 版本变化后删除热更新缓存文件
        checkCleanNativeFilesCache();
        // Every script message arrives here as a tag in arg0 and a string payload in arg1; unknown
        // tags are ignored.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String arg0, String arg1) {
                switch (arg0) {
                    case "showSplashView": //splash 加载阶段调用
                        showSplashView();
                        break;
                    case "openUrl":
                        openUrl(arg1);
                        break;
                    case "getAppInfo": //获取app信息
                        getAppInfo(arg1);
                        break;
                    case "hideSplashView"://隐藏 app splash
                        hideSplashView();
                        break;
                    case "getLogin":
                        // A new LoginParams is created for each request, so sendLogin replies with
                        // JSON and not an empty string.
                        loginParams = new LoginParams();
                        defaultPermissionsRequest(arg1);
                        break;
                    case "getLogout":
                        getLogout(arg1);
                        break;
                    case "getPay":
                        getPay(arg1);
                        break;
                    case "getShowAd":
                        // An empty payload gives default ad params instead of parsing JSON.
                        AdJs2NativeParams adjs2native = StringUtil.isEmpty(arg1) ? new AdJs2NativeParams() : JsonUtil.fromJson(arg1, AdJs2NativeParams.class);
                        getShowAd(adjs2native);
                        break;
                    case "getAuthor":
                        getAuthor(arg1);
                        break;
                    case "getShare":
                        getShare(arg1);
                        break;
                    case "j2nReportKeyValue":
                        // The payload has the form "key,value"; for example "level,5" gives the
                        // key "level" and the value "5", and "level," the empty value. Only the
                        // first two comma-separated parts are used; without a comma nothing is set.
                        String[] reportKeyValue = arg1.split(",", -1);
                        if (reportKeyValue.length > 1) {
                            setReportKeyValue(reportKeyValue[0], reportKeyValue[1]);
                        }
                        break;
                    case "j2nRemoveReportKey":
                        removeReportKeyValue(arg1);
                        break;
                    case "getCopyToClipboard":
                        getCopyToClipboard(arg1);
                        break;
                    case "getGameQuit":
                        exitApp();
                        break;
                    case "getUpdateGameInfo":
                        getUpdateGameInfo(arg1);
                        break;
                    case "getResetApp": //重启app
                        getResetApp(arg1);
                        break;
                    case "getOpenDownloadApkPage":
                        getOpenDownloadApkPage();
                        break;
                    case "getCheckAppUpdate": //检查app更新
                        getCheckAppUpdate(arg1);
                        break;
                    case "getInstallAppUpdate":
                        getInstallAppUpdate();
                        break;
                    case "getVibrate":
                        getVibrate(arg1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lifecycle callbacks from here down are forwarded to SDKWrapper, some before and some
        // after the framework call.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SDKWrapper.onDestroy runs only when this activity is the root of its task.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    /**
     * Set once in onCreate and used as the Context for toasts, vibration, the splash and the
     * update checker.
     */
    private Activity mActivity = null;
    private SplashActivity splashActivity = null;

    /**
     * 发送消息到cocos
     */
    protected void sendToScript(String tag, String params) {
        // Every native-to-script reply goes through this method, so subclasses can override it to
        // intercept or log all outgoing messages.
        JsbBridge.sendToScript(tag, params);
    }

    /**
     * 发送消息到cocos
     */
    protected void sendToScript(String tag) {
        sendToScript(tag, "");
    }

    /**
     * 显示spalash页面
     */
    protected final void showSplashView() {
        // Returns at once when a splash is already visible; otherwise the splash is created if
        // needed and faded in on the UI thread.
        if (splashActivity != null && splashActivity.isShowing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashActivity == null) {
                    splashActivity = new SplashActivity(mActivity);
                    // The splash copies the activity's window attributes once, when it is created.
                    splashActivity.onInitParams(getWindow().getAttributes());
                }
                splashActivity.fadeIn();
            }
        });
    }

    /**
     * 隐藏spalash页面
     */
    protected final void hideSplashView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashActivity != null) {
                    splashActivity.fadeout();
                    // Dropping the reference means the next showSplashView builds a new splash
                    // rather than reusing the faded one.
                    splashActivity = null;
                }
            }
        });
    }

    /**
     * app退出
     */
    protected void exitApp() {
        // Only finishes this activity; it does not stop the process.
        this.finish();
    }
}
