/*
 * Works out the app's storage root once and derives two subfolders from it, images and
 * local_storage_data, keeping all three in static fields. init must run before any code reads
 * these fields, because until then they are empty strings. The root prefers the app's external
 * files area and falls back to internal storage, then cache, and finally a fixed path under the
 * package name.
 */
package com.taltanix.wow2.app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;

public class PathUtil {

    /**
     * Filled by init; PayUtils builds its order file path from localDataRoot.
     */
    public static String filesRoot = "";
    public static String imagesRoot = "";
    public static String localDataRoot = "";

    // 检查文件夹是否存在并且校验
    public static boolean checkAndCreatePath(String path) {
        // The result is true if the path already exists, even as a regular file, or if mkdirs
        // creates it. It is false if creation fails or throws.
        boolean ok;
        try {
            File file = new File(path);
            ok = file.exists();
            if (!ok) {
                ok = file.mkdirs();
                if (!ok) {
                    Log.e("PathUtils=====", "files create failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    // 系统初始化的时候就创建这三个path对象的地址
    public static void init(Activity activity) {
        // The root must be set first, because both subpaths are built from it and then created on
        // disk.
        filesRoot = rootFilesPath(activity);
        imagesRoot = filesRoot + File.separator + "images";
        localDataRoot = filesRoot + File.separator + "local_storage_data";
        checkAndCreatePath(imagesRoot);
        checkAndCreatePath(localDataRoot);
    }

    /**
     * 获取root目录, 跟随android的设计优先, 可以使用外部SD卡.
     *
     * @param context context
     * @return String
     */
    public static String rootFilesPath(Context context) {
        // 这个root目录是 /sdcard/Android/data/{包名}
        // 也可以是外部的SD卡, 只是为了ui和内存不够的时候便于使用外部存储. 符合android的设计哲学
        if (context != null) {
            // If getExternalFilesDir returns null, the code falls back to internal files, internal
            // cache and external cache in that order, taking the first that is not null.
            File externalFilesDir = context.getExternalFilesDir("");
            if (externalFilesDir == null) {
                // 如果获取不到, 将按照此规则一次使用
                // 内部存储 -> 内部缓存 -> 外部缓存
                File root = context.getFilesDir();// data/data
                if (root == null) {
                    root = context.getCacheDir();
                }
                if (root == null) {
                    root = context.getExternalCacheDir();
                }
                if (root != null) {
                    return root.getAbsolutePath();
                }
                // 都获取不到时使用固定路径, 不存在就创建
                String path = "/sdcard/Android/data/" + context.getPackageName() + "/files/";
                File file = new File(path);
                if (!file.exists()) {
                    // mkdir creates only the last folder level and its result is ignored, so the
                    // path is returned whether or not the folder now exists.
                    file.mkdir();
                }
                return path;
            }
            // Returns the parent of the external files folder, so the root sits one level above
            // it.
            return externalFilesDir.getParent();
        }
        return "";
    }

}
