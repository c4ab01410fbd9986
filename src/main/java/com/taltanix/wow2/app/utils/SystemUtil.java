/*
 * Static device-inspection helpers: they read the version code, total RAM and build properties,
 * match the manufacturer, produce a persisted random device id, and decide whether the app runs on
 * an emulator. isSimulator and cpuIsInterOrAmd each cache their verdict in a static int where 0
 * means not yet computed, so later calls only read the cached value. isSimulator falls back to
 * cpuIsInterOrAmd when its other checks point to a real device, and getUUID uses getUniqueId only
 * for the first value.
 */
package com.taltanix.wow2.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Random;

public class SystemUtil {

    /**
     * The first call runs every check and later calls read only this value.
     */
    private static int typeSimulator = 0;//1、真机，2、模拟器

    /**
     * Reads /proc/cpuinfo through a cat subprocess, joins the lines and lowercases them; an arm or
     * aarch match wins over intel or amd, so only text with no ARM words can yield true.
     */
    public static boolean cpuIsInterOrAmd() {
        if (typeCpuIsInterOrAmd == 0) {
            try {
                // Set to 2 before probing, so an IOException, or output naming neither family,
                // caches false and the probe is never retried.
                typeCpuIsInterOrAmd = 2;
                String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
                ProcessBuilder cmd = new ProcessBuilder(args);
                Process process = cmd.start();
                StringBuffer sb = new StringBuffer();
                String readLine;
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
                while ((readLine = responseReader.readLine()) != null) {
                    sb.append(readLine);
                }
                responseReader.close();
                readLine = sb.toString().toLowerCase();
                if (readLine.contains("arm") || readLine.contains("aarch")) {
                    typeCpuIsInterOrAmd = 2;
                } else if (readLine.contains("intel") || readLine.contains("amd")) {
                    typeCpuIsInterOrAmd = 1;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (typeCpuIsInterOrAmd == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取版本号
     */
    public static int getAppBuildVersionCode(Context context) {
        String pkName = context.getPackageName();
        // Stays -1 when the package lookup throws NameNotFoundException, so callers must treat -1
        // as unknown.
        int vCode = -1;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(pkName, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode returns a long; the int cast keeps only its low 32 bits.
                vCode = (int) packageInfo.getLongVersionCode();
            } else {
                vCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vCode;
    }


    /**
     * 0 means unknown, 1 means Intel or AMD, and 2 means ARM or undetermined.
     */
    private static int typeCpuIsInterOrAmd = 0;


    /**
     * Takes MemTotal in kB from the first /proc/meminfo line and rounds it up to whole GiB; for
     * example, 3912345 kB / 1048576 ≈ 3.73 gives 4. Returns 0 if reading or parsing fails.
     */
    public static int getTotalRam() {
        String path = "/proc/meminfo";
        String memTotalKb = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            memTotalKb = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (memTotalKb != null) {
            float total = Float.valueOf(memTotalKb) / (1024 * 1024);
            totalRam = (int) Math.ceil(total);
        }
        return totalRam;
    }

    /**
     * A new id is generated and saved only when the stored value is null or empty, so later calls
     * return the same id while it stays stored.
     */
    public static String getUUID() {
        String key = "device_uuid_____abc";
        String uuid = LocalStorage.getString(key);
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUniqueId();
            LocalStorage.putString(key, uuid);
        }
        return uuid;
    }

    /**
     * Draws 11 characters uniformly from the 62-character set of digits, lowercase and uppercase
     * letters, and prefixes them with the current epoch millis and a hyphen, giving '<millis>-'
     * plus 11 random characters.
     */
    public static String getUniqueId() {
        StringBuilder alphabet = new StringBuilder();
        for (char i = '0'; i <= '9'; i++) {
            alphabet.append(i);
        }
        for (char i = 'a'; i <= 'z'; i++) {
            alphabet.append(i);
        }

        for (char i = 'A'; i <= 'Z'; i++) {
            alphabet.append(i);
        }

        char[] alphabetChars = alphabet.toString().toCharArray();

        StringBuilder randomPart = new StringBuilder();

        Random random = new Random();

        for (int i = 0; i < 11; i++) {
            randomPart.append(alphabetChars[random.nextInt(alphabetChars.length)]);
        }

        return System.currentTimeMillis() + "-" + randomPart.toString();
    }

    public static boolean isHtc() {
        return isMobileByType("htc");
    }

    public static boolean isHuawei() {
        return isMobileByType("HUAWEI") || isMobileByType("HONOR");
    }

    public static boolean isLenovo() {
        return isMobileByType("lenovo");
    }

    public static boolean isMeizu() {
        return isMobileByType("Meizu");
    }

    public static boolean isNova() {
        return isMobileByType("nova");
    }


    public static boolean isOppo() {
        return isMobileByType("oppo");
    }

    public static boolean isSamsung() {
        return isMobileByType("samsung");
    }

    /**
     * The order of checks matters: if no activity handles a dial intent, the device is an emulator
     * outright. Otherwise the code tests fingerprint, model, serial, manufacturer, brand/device
     * and product patterns, then the operator name, and a still-negative result defers to the CPU
     * check.
     */
    public static boolean isSimulator(Context context) {
        if (typeSimulator == 0) {
            boolean simulator = false;
            //根据电话特性判断
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:" + "123456"));
            intent.setAction(Intent.ACTION_DIAL);
            boolean canResolveIntent = intent.resolveActivity(context.getPackageManager()) != null;
            if (canResolveIntent) {
                //根据硬件名称判断
                if (Build.FINGERPRINT.startsWith("generic")
                        || Build.FINGERPRINT.toLowerCase().contains("vbox")
                        || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                        || Build.MODEL.contains("google_sdk")
                        || Build.MODEL.contains("Emulator")
                        || Build.MODEL.contains("MuMu")
                        || Build.MODEL.contains("Android SDK built for x86")
                        || Build.MODEL.contains("virtual")
                        || Build.SERIAL.equalsIgnoreCase("android")
                        || Build.MANUFACTURER.contains("Genymotion")) {
                    simulator = true;
                } else if ((Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                        || "google_sdk".equals(Build.PRODUCT)) {
                    simulator = true;
                } else {
                    simulator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkOperatorName()
                            .toLowerCase()
                            .equals("android");
                }
            } else {
                simulator = true;
            }

            if (!simulator) {
                simulator = cpuIsInterOrAmd();
            }

            // After this, the Context passed to later calls is never used.
            typeSimulator = simulator ? 2 : 1;
        }

        return typeSimulator == 2;
    }

    public static boolean isVivo() {
        return isMobileByType("vivo");
    }

    public static boolean isXiaomi() {
        return isMobileByType("xiaomi");
    }

    /**
     * Uses exact case-insensitive equality, not a substring test, so 'huawei' matches 'HUAWEI' but
     * 'HUAWEI Inc' would not.
     */
    public static boolean isMobileByType(String manufacturer) {
        return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }


    /**
     * 获得手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机语言
     */
    public static String getSystemLanguage() {
        // Returns only the language code, for example 'zh' for a zh_CN default.
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


}
