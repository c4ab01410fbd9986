/*
 * Robolectric tests of the game screen. Each test resets static singletons, records script
 * replies, launches AppActivity from the package's launch intent and dispatches script tags. The
 * tests then check the splash dialog, hot-update cleanup, device info, links, ads, clipboard,
 * vibration, keys, network toasts and lifecycle forwarding. Outgoing messages reach the sent list
 * as "tag payload" through JsbBridge's listener. Idling the main looper after each dispatch lets
 * posted work finish first. freshProcess must run before every launch, including a second launch
 * inside one test, or the singletons carry state over.
 */
package com.taltanix.wow2.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.cocos.lib.JsbBridge;
import com.cocos.service.SDKWrapper;
import com.taltanix.wow2.app.network.NetWorkMonitorManager;
import com.taltanix.wow2.app.utils.LocalStorage;
import com.taltanix.wow2.bugly.BuglyReport;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The game screen driven by script messages as the engine hands them in. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Granted to the application before launch in networkChangesToastAfterFirstReport;
     * package-private, so other tests in this package can reach it.
     */
    static final String[] PERMISSIONS = {"android.permission.VIBRATE", "android.permission.INTERNET",
            "android.permission.WAKE_LOCK", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final List<String> sent = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** Clears what one run of the app leaves in static fields, so each test starts as a fresh process. */
    static void freshProcess() {
        // Sets the named private static fields by reflection, so the field names here must match
        // the classes' field names.
        ReflectionHelpers.setStaticField(LocalStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(NetWorkMonitorManager.class, "ourInstance", null);
        // An empty map rather than null, so FileProvider rebuilds its path entries for this test's
        // application.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        CrashReport.setServerUrl("http://127.0.0.1:9/rqd/async"); // Bugly's uploads stay on this machine
    }

    @Before
    public void setUp() {
        freshProcess();
        // Set before any launch, so anything sent while the activity starts also lands in sent.
        JsbBridge.setScriptListener((tag, payload) -> sent.add(tag + " " + payload));
    }

    private void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, as a real launch from the
        // home screen would.
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
    }

    private void script(String tag, String payload) {
        JsbBridge.dispatch(tag, payload);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores the version code as the cached one only when it is positive, so 0 leaves no entry, as
     * on a first install. It then creates an empty remote-asset/assets/main.js and returns it; the
     * assertion fails if the file already exists.
     */
    private File hotUpdateFile(int storedVersionCode) throws Exception {
        if (storedVersionCode > 0) {
            app.getSharedPreferences("default_preference_name", 0).edit().putInt("VERSION_CODE_CACHE", storedVersionCode).commit();
        }
        File file = new File(app.getFilesDir(), "remote-asset/assets/main.js");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void startShowsSplashKeepsScreenOnAndClearsHotUpdateOfOldVersion() throws Exception {
        // A cached 12 differs from the app's version code 1, so launch must delete the assets
        // folder holding main.js. remote-asset must exist afterwards, and 1 must be stored as the
        // cache.
        File cached = hotUpdateFile(12);
        start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A set bit shows the window keeps the screen on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(1, activity.appVersionCode);
        assertFalse(cached.getParentFile().exists());
        assertTrue(new File(app.getFilesDir(), "remote-asset").isDirectory());
        assertEquals(1, LocalStorage.getInt("VERSION_CODE_CACHE", 0));
    }

    @Test
    public void hotUpdateKeptOnFirstInstallAndSameVersion() throws Exception {
        // With no stored code the file survives. The second launch, now with 1 stored and the same
        // code 1, keeps it too.
        File cached = hotUpdateFile(0);
        start();
        assertTrue(cached.exists());
        freshProcess();
        start(); // second launch, same version code
        assertTrue(cached.exists());
    }

    @Test
    public void getAppInfoSendsDeviceInfoThenStartsCrashReport() throws Exception {
        // Cleared first, so the later true shows that getAppInfo is what started crash reporting.
        BuglyReport.isInitBugly = false;
        start();
        script("getAppInfo", "1.0.3");
        // Removes and parses the reply, dropping the "sendAppInfo " prefix.
        JSONObject info = new JSONObject(sent.remove(0).substring("sendAppInfo ".length()));
        assertEquals(LocalStorage.getString("device_unique_identification"), info.getString("deviceId"));
        assertEquals("com.taltanix.wow2", info.getString("packageName"));
        assertEquals(1, info.getInt("appVersionCode"));
        assertTrue(info.getString("remoteAssetPath").endsWith("/remote-asset"));
        assertTrue(info.getBoolean("isFirstLaunch"));
        assertTrue(BuglyReport.isInitBugly);
        assertEquals("1.0.3", activity.jsVersion);

        script("getAppInfo", ""); // an empty version is kept as 0.0.1
        assertEquals("0.0.1", activity.jsVersion);
        JSONObject again = new JSONObject(sent.remove(0).substring("sendAppInfo ".length()));
        // The second call is no longer a first launch and keeps the same device id.
        assertFalse(again.getBoolean("isFirstLaunch"));
        assertEquals(info.getString("deviceId"), again.getString("deviceId"));
    }

    @Test
    public void splashHidesAndShowsAgain() {
        start();
        Dialog first = ShadowDialog.getLatestDialog();
        script("hideSplashView", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the fade-out ends
        assertFalse(first.isShowing());
        script("showSplashView", "");
        // Showing again builds a new dialog object rather than reusing the hidden one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openUrlStartsView() {
        start();
        script("openUrl", "https://example.com/news");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void adResultsReachScript() {
        start();
        script("getShowAd", ""); // ads are off in this build: no reply
        activity.onRewardArrived(true, 1, null);
        activity.onVideoError();
        // A reward arriving with true sends 1 and a video error sends 100, in call order, with no
        // reply from getShowAd itself.
        assertEquals(Arrays.asList("sendShowAd 1", "sendShowAd 100"), sent);
    }

    @Test
    public void getAuthorAnswers() {
        start();
        script("getAuthor", "");
        // The payload is empty, so the message is the tag plus a trailing space.
        assertEquals(Arrays.asList("sendAuthor "), sent);
    }

    @Test
    public void copyToClipboardEchoesTextAndIgnoresEmpty() {
        start();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        script("getCopyToClipboard", "hello");
        script("getCopyToClipboard", "");
        // The empty text sends nothing and leaves "hello" on the clipboard.
        assertEquals(Arrays.asList("sendCopyToClipboard hello"), sent);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vibratesOnlyForPositiveDuration() {
        start();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // A duration of 0 does not vibrate; 30 vibrates for exactly 30 ms.
        script("getVibrate", "0");
        assertFalse(shadowOf(vibrator).isVibrating());
        script("getVibrate", "30");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void reportKeyValueWithoutValueIsIgnored() {
        start();
        // An empty value after the comma and no comma at all both send nothing.
        script("j2nReportKeyValue", "level,");
        script("j2nReportKeyValue", "level");
        assertTrue(sent.isEmpty());
    }

    @Test
    public void getGameQuitFinishes() {
        start();
        script("getGameQuit", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameInfoIsKept() {
        start();
        assertNull(activity.j2nGameInfoParams);
        script("getUpdateGameInfo", "{\"roleName\":\"a\",\"roleId\":7,\"roleLevel\":3,\"serverId\":1,\"serverName\":\"s1\"}");
        script("getUpdateGameInfo", "{\"roleName\":\"a\",\"roleId\":7,\"roleLevel\":4,\"serverId\":1,\"serverName\":\"s1\"}");
        assertEquals("a", activity.j2nGameInfoParams.roleName);
        // The second message replaces the first, so roleLevel is 4, not 3.
        assertEquals(7, activity.j2nGameInfoParams.roleId);
        assertEquals(4, activity.j2nGameInfoParams.roleLevel);
        assertEquals("s1", activity.j2nGameInfoParams.serverName);
    }

    @Test
    public void resetAppRestartsLauncherWithClearTop() {
        start();
        script("getResetApp", "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        // The restart targets AppActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backKeyGoesToScript() {
        start();
        // Back is consumed and forwarded to the script, and the activity keeps running.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("sendKeyDownBack "), sent);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkChangesToastAfterFirstReport() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        start();
        script("getLogin", ""); // starts the network monitor
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first registered network callback, the one the monitor added on login.
        ConnectivityManager.NetworkCallback monitor = shadowOf(cm).getNetworkCallbacks().iterator().next();
        int toasts = ShadowToast.shownToastCount();
        monitor.onLost(null); // first report: disconnected, no toast
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.hasNetworkConnected);
        assertEquals(toasts, ShadowToast.shownToastCount());
        monitor.onAvailable(cm.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("network connected", ShadowToast.getTextOfLatestToast());
        monitor.onLost(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("network disconnected", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts follow the first report: connected, then disconnected.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(activity.hasNetworkConnected);

        List<String> told = new ArrayList<>(); // listeners that unregister themselves when told
        for (String id : new String[]{"a", "b"}) {
            // Each listener unregisters itself from inside its own callback, so the monitor must
            // allow removal during notification.
            NetWorkMonitorManager.getInstance().register(id, state -> {
                told.add(id);
                NetWorkMonitorManager.getInstance().unregister(id);
            });
        }
        monitor.onAvailable(cm.getActiveNetwork());
        monitor.onAvailable(cm.getActiveNetwork());
        // a and b are each told once on the first onAvailable and then removed, so the second call
        // adds nothing: 2 in total.
        assertEquals(2, told.size());
    }

    @Test
    public void lifecycleReachesEngineServices() {
        start();
        List<String> events = new ArrayList<>();
        // The plugin records each lifecycle event name the engine wrapper forwards.
        SDKWrapper.shared().addPlugin((event, args) -> events.add(event));
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // restart yields onRestart, then onStart, before onResume; start's events from the launch
        // come before the plugin was added.
        assertArrayEquals(new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onPause",
                "onStop", "onDestroy"}, events.toArray());
    }
}
