/*
 * Stand-in for the Cocos engine's SDKWrapper, which forwards the activity's lifecycle to the
 * engine's service plug-ins. This build bundles no service plug-ins, so each forward reaches none.
 */
package com.cocos.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SDKWrapper {

    /** An engine service plug-in; this build has none (a test may add one to watch the forwards). */
    public interface ServicePlugin {
        void onLifecycle(String event, Object... args);
    }

    private static final SDKWrapper instance = new SDKWrapper();
    private final List<ServicePlugin> plugins = new ArrayList<>();

    public static SDKWrapper shared() {
        return instance;
    }

    public void init(Activity activity) {
    }

    public void addPlugin(ServicePlugin plugin) {
        plugins.add(plugin);
    }

    private void forward(String event, Object... args) {
        for (ServicePlugin plugin : plugins) {
            plugin.onLifecycle(event, args);
        }
    }

    public void onBackPressed() { forward("onBackPressed"); }

    public void onResume() { forward("onResume"); }

    public void onPause() { forward("onPause"); }

    public void onStart() { forward("onStart"); }

    public void onStop() { forward("onStop"); }

    public void onRestart() { forward("onRestart"); }

    public void onDestroy() { forward("onDestroy"); }

    public void onLowMemory() { forward("onLowMemory"); }

    public void onNewIntent(Intent intent) { forward("onNewIntent", intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forward("onActivityResult", requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) { forward("onConfigurationChanged", newConfig); }

    public void onSaveInstanceState(Bundle outState) { forward("onSaveInstanceState", outState); }

    public void onRestoreInstanceState(Bundle savedInstanceState) { forward("onRestoreInstanceState", savedInstanceState); }
}
