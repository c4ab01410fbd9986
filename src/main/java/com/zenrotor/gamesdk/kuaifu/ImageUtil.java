package com.zenrotor.gamesdk.kuaifu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images handed to pages: a picked or photographed image is copied into getDirPath() and the
 * page gets that copy's path.
 */
public class ImageUtil {

    /**
     * The folder for images handed to pages: "kuaifu" in the temporary folder, which Android sets
     * to the app's cache folder, so no storage permission is needed.
     */
    public static String getDirPath() {
        return new File(System.getProperty("java.io.tmpdir"), "kuaifu").getPath() + File.separator;
    }

    /**
     * The path of a copy of the image: the one the result data names (a pick), else the one the
     * source intent told the camera to write (EXTRA_OUTPUT). Null when there is none or it cannot
     * be read.
     */
    public static String retrievePath(Context context, Intent source, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null && source != null) {
            uri = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        if (uri == null) {
            return null;
        }
        File copy = new File(getDirPath(), "img_" + System.currentTimeMillis() + ".jpg");
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
