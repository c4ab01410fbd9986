/*
 * Helpers for the update check: fetching the version file as text and reading the installed
 * version code.
 */
package com.taltanix.wow2.app.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * HTTP GET of url; returns the body as UTF-8 text, or "" on any failure (bad address, no
     * connection, an error status).
     */
    public static String getText(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream is = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The installed package's version code (SystemUtil.getAppBuildVersionCode; -1 when unknown).
     */
    public static int getVersionCode(Context context) {
        return SystemUtil.getAppBuildVersionCode(context);
    }
}
