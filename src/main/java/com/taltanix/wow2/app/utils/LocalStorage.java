/*
 * Static wrapper around Android SharedPreferences that reads and writes typed values by key. init
 * must run first: it creates the single instance and stores the Context, and every other call goes
 * through that instance, so an earlier call throws NullPointerException. Every get and put passes
 * through preference(), which turns the optional directory name into a cached SharedPreferences
 * file. Overloads without a directory argument all use the same default file. Writes use apply(),
 * so a later read through the same object sees the new value at once while the disk write finishes
 * in the background.
 */
package com.taltanix.wow2.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class LocalStorage {

    /**
     * Set once by init and never replaced, so every static method shares this one object and its
     * Context.
     */
    private static LocalStorage instance;
    private Context context;
    /**
     * Cache from preference-file name to its SharedPreferences object, so each file is opened
     * through the Context only once; it is created on first use.
     */
    private HashMap<String, SharedPreferences> dictionary;

    /**
     * Returns false when the key is absent; getBoolean(key, defValue) lets the caller choose the default.
     */
    public static boolean getBoolean(String key) {
        SharedPreferences sp = instance.preference(null);
        return sp.getBoolean(key, false);
    }

    /**
     * An absent key yields 1.0f, not 0, so a caller testing for "unset" must compare against 1.0f
     * or use the overload with a default.
     */
    public static float getFloat(String key) {
        SharedPreferences sp = instance.preference(null);
        return sp.getFloat(key, 1.0f);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences sp = instance.preference(null);
        return sp.getInt(key, defValue);
    }

    /**
     * An absent key yields 1L, not 0, in the same way as getFloat.
     */
    public static long getLong(String key) {
        SharedPreferences sp = instance.preference(null);
        return sp.getLong(key, 1L);
    }

    /**
     * An absent key yields an empty string rather than null.
     */
    public static String getString(String key) {
        SharedPreferences sp = instance.preference(null);
        return sp.getString(key, "");
    }

    /**
     * Only the first call has any effect: a later call with another Context leaves the stored one
     * in place.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LocalStorage();
            instance.context = context;
        }
    }

    /**
     * A null name maps to the fixed default file, so getInt("a", 0) and getInt("a", 0, null) read
     * the same entry. On the first request for a name the file is opened in MODE_PRIVATE and
     * cached; later requests return the cached object.
     */
    private SharedPreferences preference(String directory) {
        directory = directory == null ? "default_preference_name" : directory;
        SharedPreferences preferences;
        if (dictionary == null) {
            dictionary = new HashMap<>();
        }

        preferences = dictionary.get(directory);
        if (preferences == null) {
            preferences = context.getSharedPreferences(directory, Context.MODE_PRIVATE);
            dictionary.put(directory, preferences);
        }
        return preferences;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = instance.preference(null);
        // apply() updates the in-memory copy at once and writes to disk later; it reports no
        // failure to the caller.
        sp.edit().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences sp = instance.preference(null);
        sp.edit().putFloat(key, value).apply();
    }

    /**
     * Passing null as directory is the same as calling putInt(key, value) without one.
     */
    public static void putInt(String key, int value, String directory) {
        SharedPreferences sp = instance.preference(directory);
        sp.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = instance.preference(null);
        sp.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = instance.preference(null);
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sp = instance.preference(null);
        return sp.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        SharedPreferences sp = instance.preference(null);
        return sp.getFloat(key, defValue);
    }

    /**
     * Reads from the named file, so a value written with a different directory, or with none, is
     * not found here and defValue is returned.
     */
    public static int getInt(String key, int defValue, String directory) {
        SharedPreferences sp = instance.preference(directory);
        return sp.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences sp = instance.preference(null);
        return sp.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sp = instance.preference(null);
        return sp.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value, String directory) {
        SharedPreferences sp = instance.preference(directory);
        sp.edit().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value, String directory) {
        SharedPreferences sp = instance.preference(directory);
        sp.edit().putFloat(key, value).apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = instance.preference(null);
        sp.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value, String directory) {
        SharedPreferences sp = instance.preference(directory);
        sp.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value, String directory) {
        SharedPreferences sp = instance.preference(directory);
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, String directory) {
        SharedPreferences sp = instance.preference(directory);
        return sp.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue, String directory) {
        SharedPreferences sp = instance.preference(directory);
        return sp.getFloat(key, defValue);
    }

    public static long getLong(String key, long defValue, String directory) {
        SharedPreferences sp = instance.preference(directory);
        return sp.getLong(key, defValue);
    }

    public static String getString(String key, String defValue, String directory) {
        SharedPreferences sp = instance.preference(directory);
        return sp.getString(key, defValue);
    }

}
