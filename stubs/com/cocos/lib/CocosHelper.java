/*
 * Stand-in for the Cocos engine's CocosHelper: only the writable folder the engine gives scripts
 * (the app's files folder, ending in a separator). CocosActivity sets the context on start.
 */
package com.cocos.lib;

import android.content.Context;

import java.io.File;

public class CocosHelper {

    private static Context context;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getWritablePath() {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
