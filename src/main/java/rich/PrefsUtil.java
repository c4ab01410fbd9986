/*
 * The SDK's shared preferences ("rich_auth"); init(Context) is called by AuthHelper's constructor.
 */
package rich;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    public static final String NAME = "rich_auth";
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
