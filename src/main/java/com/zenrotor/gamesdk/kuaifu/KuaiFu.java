/*
 * Routes a WebView page's file-upload requests to the device gallery or camera. setWebView
 * installs a chrome client whose chooser callback stores the page's ValueCallback and shows a
 * gallery/camera dialog. The chosen branch checks runtime permissions, requests any that are
 * missing, and starts an activity for result. The host Activity must forward
 * onRequestPermissionsResult and onActivityResult here: the first relaunches the picker or handles
 * a denial, and the second hands the resulting file URI back to the page. Cancel, denial and error
 * paths call restoreUploadMsg, which passes null to the stored callback.
 */
package com.zenrotor.gamesdk.kuaifu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KuaiFu {
    /**
     * Null until setWebView is called, so loadUrl does nothing before then.
     */
    private WebView mWebview;
    /**
     * Must be an Activity, because launches, permission requests and rationale checks cast it.
     * After clean() any method that touches it throws a NullPointerException.
     */
    private Context context;
    /**
     * Pending result for the legacy openFileChooser path; mUploadMsgForAndroid5 holds the one for
     * the Android 5+ path.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;
    /**
     * Passed to startActivityForResult and matched in onActivityResult; both codes take the same
     * handling path there.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 0;
    public static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Matched in onRequestPermissionsResult to decide whether to relaunch the gallery or the
     * camera.
     */
    private static final int REQUEST_CODE_GALLERY_PERMISSION = 1001;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 1002;
    public static final int P_CODE_PERMISSIONS = 101;

    /**
     * Handed to ReWebChomeClient in setWebView. Each variant stores the page's callback and then
     * shows the choice dialog. The Android 5 variant returns true to claim the request, so the
     * stored callback must later receive a value or null.
     */
    private ReWebChomeClient.OpenFileChooserCallBack openFileChooserCallBack = new ReWebChomeClient.OpenFileChooserCallBack() {
        @Override
        public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMsg = uploadMsg;
            showOptions();
        }

        @Override
        public boolean openFileChooserCallBackAndroid5(WebView webview, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadMsgForAndroid5 = filePathCallback;
            showOptions();
            return true;
        }
    };
    /**
     * Passed to ImageUtil.retrievePath together with the result data; clean() resets it.
     */
    private Intent mSourceIntent;

    public KuaiFu(Context context) {
        this.context = context;
    }

    /**
     * Drops references without notifying any pending callback, so call it only once no upload is
     * waiting.
     */
    public void clean() {
        context = null;
        mSourceIntent = null;
        mUploadMsgForAndroid5 = null;
        mUploadMsg = null;
    }

    public void loadUrl(String url) {
        if (mWebview != null && !TextUtils.isEmpty(url)) {
            mWebview.loadUrl(url);
        }
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private boolean checkPermissions(String[] permissions) {
        // Stops at the first permission that is not granted. An empty array yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 创建存储图片的文件
     */
    private File createImageFile() throws IOException {
        // File.createTempFile adds generated characters after the timestamped prefix, so two
        // photos taken in the same second still get distinct names. If getExternalFilesDir returns
        // null, createTempFile falls back to the default temp directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * 初始化目录
     */
    private void fixDirPath() {
        // Creates ImageUtil's directory up front so later file operations find it. The boolean
        // result of mkdirs is ignored.
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 获取相机操作需要的权限列表
     */
    private String[] getCameraPermissions() {
        // CAMERA is always included. For example, on API 28 the array is {CAMERA,
        // WRITE_EXTERNAL_STORAGE}, while on API 29 it is {CAMERA} alone.
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        // Android 9 (SDK 28) 及以下需要存储权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * 根据Android版本返回需要的权限
     */
    private String[] getGalleryPermissions() {
        // Always returns exactly one permission, chosen by SDK level.
        List<String> permissions = new ArrayList<>();

        // Android 13+ (SDK 33+) 使用细粒度权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * 处理相机选择
     */
    private void handleCameraSelection() {
        String[] cameraPermissions = getCameraPermissions();
        // When anything is missing this returns without launching. launchCamera then runs from
        // onRequestPermissionsResult once the grant arrives.
        if (!checkPermissions(cameraPermissions)) {
            requestPermissions(cameraPermissions, REQUEST_CODE_CAMERA_PERMISSION);
            return;
        }
        launchCamera();
    }

    /**
     * 处理相册选择
     */
    private void handleGallerySelection() {
        String[] galleryPermissions = getGalleryPermissions();
        if (!checkPermissions(galleryPermissions)) {
            requestPermissions(galleryPermissions, REQUEST_CODE_GALLERY_PERMISSION);
            return;
        }
        launchGallery();
    }

    /**
     * 处理未知异常
     */
    private void handleGenericError() {
        // Shows a toast, releases the page's callback, and then sends the user to this app's
        // settings screen.
        Toast.makeText(context, "发生未知错误，请检查权限设置", Toast.LENGTH_SHORT).show();
        restoreUploadMsg();
        openAppSettings();
    }

    /**
     * 处理相册或相机应用未找到的情况
     */
    private void handleMediaAppNotFound(String name) {
        Toast.makeText(context, "未找到可用的" + name + "应用", Toast.LENGTH_SHORT).show();
        restoreUploadMsg();
        // Opens a store listing through the market: scheme. When no app handles that scheme, the
        // exception is only printed, and the callback is already released.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.android.gallery3d")));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理权限被拒绝的情况
     */
    private void handlePermissionDenied(String name) {
        Toast.makeText(context, name + "权限被拒绝，功能无法使用", Toast.LENGTH_SHORT).show();
        restoreUploadMsg();
        // 为OPPO厂商增加提示
        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            showOPPOHelpDialog();
        } else {
            openAppSettings();
        }
    }

    /**
     * 启动相机拍照
     */
    private void launchCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is launched only when some activity resolves ACTION_IMAGE_CAPTURE;
            // otherwise it is handled as a missing camera app.
            if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
                File photoFile = createImageFile();
                // The authority is the package name plus ".provider", so the manifest must declare
                // a FileProvider with that authority whose paths cover the Pictures folder.
                // Otherwise getUriForFile throws, and the generic catch routes to
                // handleGenericError.
                Uri photoUri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".provider",
                        photoFile
                );
                // With EXTRA_OUTPUT the camera writes the full image into photoFile rather than
                // returning it in the result Intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                mSourceIntent = takePictureIntent;
                ((Activity) context).startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE);
            } else {
                handleMediaAppNotFound("相机");
            }
        } catch (ActivityNotFoundException e) {
            handleMediaAppNotFound("相机");
        } catch (Exception e) {
            handleGenericError();
        }
    }

    /**
     * 启动相册选择图片
     */
    private void launchGallery() {
        try {
            // The picker's result comes back to onActivityResult under REQUEST_CODE_PICK_IMAGE.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(pickIntent, REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            handleMediaAppNotFound("图库");
        } catch (Exception e) {
            handleGenericError();
        }
    }

    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI for this app so the details screen opens on its own entry.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result for any request code, such as backing out of the camera, sends null to
        // whichever callbacks are set.
        if (resultCode != Activity.RESULT_OK) {
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
            }
            if (null != mUploadMsgForAndroid5) {
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    // Only the Android 5+ callback receives a picked URI; with only the legacy
                    // callback pending, this returns without sending a value.
                    if (null == mUploadMsgForAndroid5) {
                        return;
                    }
                    // The path comes from ImageUtil.retrievePath. A value is delivered only when
                    // that path is non-empty and the file exists; otherwise null is sent.
                    String srcPath = ImageUtil.retrievePath(context, mSourceIntent, data);
                    if (!TextUtils.isEmpty(srcPath) && new File(srcPath).exists()) {
                        // 直接使用原始文件的URI
                        File srcFile = new File(srcPath);
                        Uri resultUri = Uri.fromFile(srcFile);
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{resultUri});
                    } else {
                        mUploadMsgForAndroid5.onReceiveValue(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions(String[] permissions, int requestCode) {
        boolean shouldShowRationale = false;
        // A single permission needing a rationale is enough to show the explanation dialog first.
        // That dialog issues the real request when the user confirms.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                shouldShowRationale = true;
                break;
            }
        }

        if (shouldShowRationale) {
            showPermissionExplanation(requestCode, permissions);
        } else {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /**
     * android 6.0以后的权限管理
     */
    private void requestPermissionsAndroidM() {
        /**判断是否已经赋予权限**/
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10010010);
            Log.d("Test", "未获取权限，执行相关操作");
        } else {
            //已经获取了权限，进行相关操作
            Log.d("Test", "已经获取权限，执行相关操作");
        }

        //检测是否有写的权限
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 读写文件
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 拍照
        permissions.add(Manifest.permission.CAMERA);
        PermissionUtil.requestPermissions((Activity) context, P_CODE_PERMISSIONS, permissions);
    }

    /**
     * Results under other request codes are ignored, so the host can forward every permission
     * result here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_GALLERY_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                launchGallery();
            } else {
                handlePermissionDenied("图片访问");
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                launchCamera();
            } else {
                handlePermissionDenied("相机和存储");
            }
        }
    }

    /**
     * 提示用户允许被拒绝的权限
     *
     * @param permissions 请求的权限
     * @param grantResults 返回授权结果
     */
    private void requestResult(String[] permissions, int[] grantResults){
        boolean isOverMarshmallow = PermissionUtil.isOverMarshmallow();
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED && isOverMarshmallow){
                deniedPermissionList.add(permissions[i]);
            }
        }
        if(deniedPermissionList.size()>0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < deniedPermissionList.size(); i++) {
                String permission = deniedPermissionList.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                    sb.append(",文件写入");
                }else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)){
                    sb.append(",文件读取");
                }else if (Manifest.permission.CAMERA.equals(permission)){
                    sb.append(",相机");
                }
            }
            String message = "请允许使用\"" + sb.substring(1) + "\"权限, 以正常使用APP的所有功能.";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 恢复上传消息
     * 取消上传
     */
    private void restoreUploadMsg() {
        // Releases at most one callback, checking the legacy one first. It nulls the field so a
        // repeat call does not invoke the same callback twice.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    /**
     * 显示OPPO权限帮助对话框
     */
    private void showOPPOHelpDialog() {
        // The callback was already released in handlePermissionDenied, so "cancel" here only
        // closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("OPPO 设备提示")
                .setMessage("请前往「手机管家」->「权限隐私」->「权限管理」中开启权限")
                .setPositiveButton("前往设置", (dialog, which) -> openAppSettings())
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 显示选项对话框
     */
    private void showOptions() {
        // Dismissing with back or a tap outside fires the cancel listener, which releases the
        // page's callback. Item 0 is the gallery and any other index is the camera.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnCancelListener(new DialogOnCancelListener());
        builder.setTitle("请选择操作");
        builder.setItems(new String[]{"相册", "拍照"}, (dialog, which) -> {
            if (which == 0) {
                handleGallerySelection();
            } else {
                handleCameraSelection();
            }
        }).show();
    }

    /**
     * 显示权限说明对话框
     */
    private void showPermissionExplanation(int requestCode, String[] permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("需要权限");

        // Any request code other than the gallery one gets the camera text.
        String message = requestCode == REQUEST_CODE_GALLERY_PERMISSION ?
                "需要访问媒体权限以选择图片" :
                "需要相机权限和存储权限来拍照";

        // Confirming re-issues the system request, whose answer arrives in
        // onRequestPermissionsResult; "cancel" releases the page's callback.
        builder.setMessage(message)
                .setPositiveButton("确定", (dialog, which) ->
                        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode))
                .setNegativeButton("取消", (dialog, which) -> restoreUploadMsg())
                .show();
    }

    /**
     * 检查所有权限是否都已授予
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array yields true.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void setWebView(WebView webview) {
        // Must be called before loadUrl. It creates the image directory first, then installs the
        // clients.
        mWebview = webview;
        fixDirPath();
        ReWebViewClient client = new ReWebViewClient();

        webview.setWebViewClient(client);
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webview.getSettings().setJavaScriptEnabled(true);
        // The chrome client is what sends the page's file inputs to openFileChooserCallBack.
        webview.setWebChromeClient(new ReWebChomeClient(this.openFileChooserCallBack));
    }

    /**
     * Non-static, so it can reach the enclosing instance's restoreUploadMsg.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            restoreUploadMsg();
        }
    }

    /**
     * Null until setWebView has been called.
     */
    public WebView getWebview() {
        return mWebview;
    }


}
