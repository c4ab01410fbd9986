/*
 * Helpers that look up the TapTap client for the current region and check a downloaded APK. The
 * installed check and the version query derive the package name from the same region test.
 * checkApkFile reports its result as a status code instead of throwing.
 */
package com.taptap.sdk.update.extension

import android.content.Context
import android.content.pm.PackageManager
import com.taptap.sdk.update.internal.TapUpdateInternal
import java.io.File

const val PACKAGE_NAME_CN = "com.taptap"

const val PACKAGE_NAME_GLOBAL = "com.taptap.global"

fun Context.isTapInstalled(): Boolean {
    // region type 1 selects the global package
    val packageName = if (TapUpdateInternal.getRegionType() == 1) {
        PACKAGE_NAME_GLOBAL
    } else {
        PACKAGE_NAME_CN
    }
    return try {
        // When the package is absent, getPackageInfo throws NameNotFoundException, which the catch
        // turns into false.
        packageManager.getPackageInfo(packageName, 0) != null
    } catch (throwable: Throwable) {
        false
    }
}

fun Context.getTapVersionCode(): Int {
    // Returning -1 here means the result is the same whether the client is missing or its version
    // cannot be read.
    if (!isTapInstalled()) return -1
    val packageName = if (TapUpdateInternal.getRegionType() == 1) {
        PACKAGE_NAME_GLOBAL
    } else {
        PACKAGE_NAME_CN
    }
    return try {
        packageManager.getPackageInfo(packageName, 0)?.versionCode ?: -1
    } catch (throwable: Throwable) {
        -1
    }
}

fun checkApkFile(context: Context, file: File?): Int {
    if (file == null || !file.exists()) {
        return -1
    }
    return try {
        val apkName = file.name
        // With no dot, lastIndexOf gives -1, so the whole name is compared; the match is
        // case-sensitive, so "game.APK" returns -1.
        val extension = apkName.substring(apkName.lastIndexOf(".") + 1)
        if (extension != "apk") {
            return -1
        }
        context.packageManager.getPackageArchiveInfo(file.path, PackageManager.GET_ACTIVITIES)
            ?: return -2
        return 0
    } catch (throwable: Exception) {
        throwable.printStackTrace()
        -2
    }
}
