/*
 * Checks a remote JSON file for a newer app version, then either downloads and installs the APK or
 * opens a browser. check builds the JSON URL, then on a background thread reads the entry under
 * "taptap" or the package name into instance fields, and startCheckUpdate compares version codes
 * and reports through IAppUpdateCallback. startDownloadApk reads those same fields, so check must
 * have finished first; abort stops a download in progress. The download thread writes to
 * installFile and posts messages to a main-looper Handler, which forwards progress and, on
 * success, calls onComplete and installAPK. The static isReadyCheck flag, shared by all instances,
 * gates startCheckUpdate and is set back once a path ends.
 */
package com.taltanix.wow2.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.taltanix.wow2.app.utils.PathUtil;
import com.taltanix.wow2.app.utils.StringUtil;
import com.taltanix.wow2.app.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewAppUpdate {
    private String TAG = "MainActivity_Update_Mgr" ;
    private Context mContext;
    private boolean intercept = false;
    /**
     * Static, so one flag covers every instance; it is set back to true after a fetch, on a JSON
     * error, after openBrowser, after a download attempt and in installAPK.
     */
    private static boolean isReadyCheck = true;//检测前必须设为true才可以重新检测更新
    //---上下文变量---------------
    private IAppUpdateCallback callbackFunction;
    //-----版本相关变量------
    private String saveFileName = "UpdateRelease.apk";
    /**
     * Built in check as the app files root plus "/files/" plus saveFileName; both the download and
     * installAPK use this path.
     */
    private String installFile = "";
    private String apkDownloadUrl;//APK下载地址
    private boolean isValidForDownloadURL = false;//APK下载地址是否有效

    private String versionDownloadUrl = "android_version.json";//版本号下载地址
    private int curVersionCode = 1;//当前版本号
    public int lastVersionCode = 1;//远程版本号
    private boolean forceUpdate = false;//是否强制更新
    private boolean forceBrowser = false;//强制使用浏览器更新

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int NEW_VERSION = 3;
    private int progress;
    /**
     * Size from the JSON, used only as the progress denominator when the server reports no content
     * length.
     */
    private int fileTotalSize = 0;//目标文件大小

    /**
     * 外部初始化，开始检测更新
     * @param appContext 上下文
     * @param appUrl     版本更新文件地址或其所在目录
     * @param callback   更新回调
     */
    public final void check(Context appContext,final String appUrl/*js传过来的URL*/, IAppUpdateCallback callback){
        mContext = appContext;
        callbackFunction = callback;
        // Example: appUrl "cdn/dir" becomes "cdn/dir/android_version.json", and "cdn/dir/" gets
        // just the file name appended, so only one slash is added.
        if (!appUrl.endsWith(".json")) {//js不按格式传递，这里做下兼容
            versionDownloadUrl = appUrl + (appUrl.endsWith("/") ? "android_version.json" : "/android_version.json");
        }else{
            versionDownloadUrl = appUrl;
        }
        // Appends "?v" plus the current time to the minute, so the request URL differs from minute
        // to minute and an HTTP cache is unlikely to return an older copy.
        versionDownloadUrl +="?v"+new SimpleDateFormat("yyyy-MM-dd-hh-mm").format(new Date());
        Log.e(TAG, "check--- update:" + versionDownloadUrl);
        new Thread(new Runnable(){
            @Override
            public void run(){
                try{
                    //----------获取更新信息----
                    String sJson = Utils.getText(versionDownloadUrl);
                    // An empty response ends the check here without running startCheckUpdate and
                    // without resetting isReadyCheck.
                    if (StringUtil.isEmpty(sJson)) {
                        Log.e(TAG,"未获取到版本号信息, 本次不做更新");
                        callbackFunction.onNotNewVersion();
                        return;
                    }
                    isReadyCheck = true;
                    JSONObject jsonObject = new JSONObject(sJson);
                    Log.e(TAG,sJson);
                    //------分析信息-----
                    String packageName = mContext.getPackageName();
                    JSONObject object=null;
                    // A "taptap" entry wins over an entry keyed by the package name; with neither,
                    // no version fields are read.
                    if (jsonObject.has("taptap")) {//解析taptap格式版本更新配置
                        object = jsonObject.getJSONObject("taptap");
                    }else if (jsonObject.has(packageName)){//解析以包名为键的版本更新配置
                        object = jsonObject.getJSONObject(packageName);
                    }
                    if(object==null){//JSON无更新配置
                        callbackFunction.onNotNewVersion();
                        return;
                    }
                    curVersionCode = Utils.getVersionCode(mContext);//当前版本号
                    fileTotalSize = object.has("fileTotalSize")? object.getInt("fileTotalSize"):0;//目标文件大小
                    apkDownloadUrl = object.has("downloadUrl")? object.optString("downloadUrl"):"";//包下载地址
                    isValidForDownloadURL = !TextUtils.isEmpty(apkDownloadUrl);
                    int newForceVersion = object.has("forceVersion")? object.getInt("forceVersion"):0;//强制更版本号
                    // Defaults to true when the key is absent, so a config without it always
                    // updates through the browser.
                    forceBrowser = object.has("forceBrowser")? object.getBoolean("forceBrowser"):true;//强制使用浏览器更新
                    // Example: forceVersion 5 with installed version 4 gives true; a missing
                    // forceVersion gives 0, which never forces.
                    forceUpdate = newForceVersion>curVersionCode;//是否强制更新
                    lastVersionCode = object.has("newVersion")? object.getInt("newVersion"):0;//远程版本号
                    String fileName = object.has("fileName")? object.getString("fileName"):null;//目标文件名，比如：GameName.apk

                    if (!StringUtil.isEmpty(fileName)) {
                        // Only the last path component is kept, so "dir/../Game.apk" saves as
                        // "Game.apk"; an empty name, "." or ".." leaves the previous saveFileName.
                        String name = new File(fileName).getName();
                        if (!name.isEmpty() && !".".equals(name) && !"..".equals(name)) saveFileName = name;
                    }
                    installFile = PathUtil.rootFilesPath(mContext) + "/files/" + saveFileName;
                    Log.e(TAG,"fileTotalSize："+fileTotalSize);
                    Log.e(TAG,"downloadUrl："+apkDownloadUrl);
                    Log.e(TAG,"isValidForDownloadURL："+isValidForDownloadURL);
                    Log.e(TAG,"lastVersionCode："+lastVersionCode);
                    Log.e(TAG,"fileName："+fileName);
                    Log.e(TAG,"installFile："+installFile);
                }catch (JSONException e){
                    e.printStackTrace();
                    isReadyCheck = true;
                }
                startCheckUpdate();
            }
        }).start();


    }

    private void startCheckUpdate(){
        // Rejects a second comparison while an earlier update has not reset the flag.
        if(!isReadyCheck) {
            Log.d(TAG, "已经在检查更新中了！！！！！！");
            return;
        }
        isReadyCheck = false;
        //-----检测更新内容-------
        if(curVersionCode<lastVersionCode){
            Log.d(TAG, "有新版本，请更新 => " + lastVersionCode);
            isReadyCheck = false;//后续更新完成后再设true
            // Without a download URL no callback fires at all, and the flag is reset so a later
            // check can run.
            if(isValidForDownloadURL) {//提示更新
                // The second argument uses the same test as startDownloadApk, so it tells the
                // callback which path a later startDownloadApk call will take; for example, a URL
                // ending in ".html" gives true even when forceBrowser is false.
                callbackFunction.onStartUpdate(forceUpdate,forceBrowser||!apkDownloadUrl.endsWith(".apk"),"");
            }else{
                isReadyCheck = true;
            }
        }else{
            Log.d(TAG, "当前已是最新版本");
            callbackFunction.onNotNewVersion();
        }
    }

    /**
     * 点击同意更新：开始下载
     */
    public final void startDownloadApk() {
        if (forceBrowser || !apkDownloadUrl.endsWith(".apk")) {//非apk地址或强制浏览器时打开浏览器更新
            openBrowser();
        } else {
            downloadApk();//下载安装包
        }
    }

    /**
     * 点击不更新
     */
    public final void abort() {
        intercept = true;//中断更新
    }

    /**
     * 打开浏览器下载更新
     */
    private void openBrowser(){
        isReadyCheck = true;//重新恢复检测功能
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(apkDownloadUrl);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * 下载apk
     */
    private void downloadApk() {//下载apk
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;//下载出错时不通知安装
                try {
                    URL url = new URL(apkDownloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts are 1.5 seconds each; a timeout throws, which
                    // marks the download as failed.
                    conn.setConnectTimeout(1500);
                    conn.setReadTimeout(1500);
                    conn.connect();
                    int length = conn.getContentLength();
                    // getContentLength returns -1 when the server sends no length, and then the
                    // JSON size is used instead.
                    if (length <= 0 && fileTotalSize > 0) {
                        length = fileTotalSize;
                    }

                    InputStream is = conn.getInputStream();
                    File file = new File(installFile);
                    FileOutputStream fos = new FileOutputStream(file);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    do {
                        // Checked before every read, so abort takes effect within one 1024-byte
                        // chunk.
                        if(intercept) break;

                        int numRead = is.read(buf);
                        count += Math.max(numRead, 0); // the end-of-stream -1 is no byte
                        // Example: 512 bytes read of 2048 gives 25; with no known length progress
                        // stays 0.
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // Sent before the end-of-stream check, so the final update after the last
                        // read reports the complete count.
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        if (numRead <= 0) {
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (true);
                    // The connection is only disconnected explicitly on abort; the streams are
                    // closed in both cases.
                    if(intercept) conn.disconnect();//断开连接
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                // Install is only triggered when the loop finished without abort or exception; a
                // partial file is left on disk either way.
                if (!intercept && !failed) {
                    Log.d(TAG, "下载完成通知安装");
                    mHandler.sendEmptyMessage(DOWN_OVER);
                }
                isReadyCheck = true;
            }
        }).start();
    }

    /**
     * Bound to the main looper, so callbacks and installAPK run on the UI thread; progress is read
     * when the message is handled, so queued updates may all report the latest value.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DOWN_UPDATE:
                if (callbackFunction != null) {
                    callbackFunction.onProgress(progress, 100);
                }
                break;
            case DOWN_OVER:
                if (callbackFunction != null) callbackFunction.onComplete();
                installAPK();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 安装文件
     */
    public void installAPK() {
        File file = new File(installFile);
        isReadyCheck = true;//apk安装文件可以重新检测更新了
        if (!file.exists()){
            return;
        }
        try{
            Thread.sleep(1000);
        }catch(InterruptedException ignored){}

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // From Android N on, a file Uri cannot be passed to another app, so a FileProvider content
        // Uri with authority "<package>.provider" and read/write grants is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG,mContext.getPackageName());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(mContext,mContext.getApplicationContext()
                    .getPackageName() + ".provider",file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public interface IAppUpdateCallback{
        /**
         * 没有新版本
         */
        void onNotNewVersion();

        /**
         * 开始更新
         * @param isForceUpgrade     是否强制更新版本
         * @param openBrowser        是否强制使用浏览器打开
         * @param updateDescribe     版本更新描述
         */
        void onStartUpdate(boolean isForceUpgrade,boolean openBrowser,String updateDescribe);

        /**
         * 更新进度回调
         * @param progress
         * @param total
         */
        void onProgress(int progress,int total);

        /**
         * 安装完成
         */
        void onComplete();
    }
}
