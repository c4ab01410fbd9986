/*
 * File helpers for the hot-update cache: an existence check and a cleanup that empties a folder
 * but keeps the folder itself.
 */
package com.taltanix.wow2.app.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes everything inside dirPath, folders included; the folder itself stays. Returns false
     * when dirPath is not a folder or something could not be deleted.
     */
    public static boolean deleteFilesInDir(String dirPath) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory() && !deleteFilesInDir(file.getPath())) {
                ok = false;
            }
            if (!file.delete()) {
                ok = false;
            }
        }
        return ok;
    }
}
