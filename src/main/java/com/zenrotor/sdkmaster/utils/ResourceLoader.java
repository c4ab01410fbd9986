package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images shipped in the app's assets.
 */
public class ResourceLoader {

    /**
     * The image at that assets path, or null when it cannot be read.
     */
    public static BitmapDrawable getBitmapDrawableFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
