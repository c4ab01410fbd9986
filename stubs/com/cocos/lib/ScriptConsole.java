/*
 * Stand-in for the Cocos engine's script side, and the program's start. It starts the app under
 * Robolectric as Android would (the manifest's application, then the activity of the manifest's
 * launcher intent), then reads standard input one script message per line, "tag payload" (payload =
 * the rest of the line, may be empty), hands each to JsbBridge.dispatch and lets the main looper run.
 * It prints each native-to-script message as "tag payload", each toast as "toast <text>", each
 * dialog as "dialog <text>", each started activity as "intent <action> <data or component>", and
 * "finish <activity>" when the game screen closes. A runtime-permission request is answered as a
 * user who grants it. It stops at the end of input.
 *
 *   printf 'getAppInfo 1.0.3\ngetCopyToClipboard hello\n' | mvn -q test-compile exec:java
 *
 * Not matched by surefire's default includes; JUnit and Robolectric are provided dependencies.
 */
package com.cocos.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptConsole.AndroidExternalFiles.class)
public class ScriptConsole {

    /**
     * Stands in for Android's app-specific external folder, <external>/Android/data/<package>/files
     * (Robolectric leaves out the last "files" level, which the update download relies on).
     * Tests that download use it too: @Config(shadows = ScriptConsole.AndroidExternalFiles.class).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class AndroidExternalFiles extends ShadowContextImpl {
        @Implementation
        @Override
        protected File getExternalFilesDir(String type) {
            File dir = new File(super.getExternalFilesDir(null), type == null ? "files" : "files/" + type);
            dir.mkdirs();
            return dir;
        }

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type)};
        }
    }

    /** How long the main looper must stay quiet before the next line is read, and the cap. */
    private static final long QUIET_MS = 500, MAX_WAIT_MS = 20000, STEP_MS = 25;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(ScriptConsole.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1); // exec:java otherwise waits for Robolectric's main thread
    }

    private Application app;
    private ActivityController<? extends Activity> controller;
    private ShadowActivity.PermissionsRequest answered;
    private int toasts, dialogs;
    private boolean finished, printed;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CrashReport.setServerUrl("http://127.0.0.1:9/rqd/async"); // Bugly's uploads stay on this machine
        JsbBridge.setScriptListener((tag, params) -> print(params == null || params.isEmpty() ? tag : tag + " " + params));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(cls, launch).setup();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            int sp = line.indexOf(' ');
            try {
                JsbBridge.dispatch(sp < 0 ? line : line.substring(0, sp), sp < 0 ? "" : line.substring(sp + 1));
            } catch (RuntimeException e) {
                print("exception " + e);
            }
            settle();
        }
    }

    private void print(String s) {
        System.out.println(s);
        printed = true;
    }

    /** Runs the main looper, its clock following real time, until nothing shows for QUIET_MS. */
    private void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = System.currentTimeMillis(), last = start, tick = start;
        while (true) {
            printed = false;
            long now = System.currentTimeMillis();
            try {
                looper.idleFor(Duration.ofMillis(now - tick));
            } catch (RuntimeException e) {
                print("exception " + e);
            }
            tick = now;
            report();
            now = System.currentTimeMillis();
            if (printed) last = now;
            if (now - last >= QUIET_MS || now - start >= MAX_WAIT_MS) return;
            Thread.sleep(STEP_MS);
        }
    }

    private void report() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            print("toast " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (; dialogs < ds.size(); dialogs++) {
            List<String> texts = new ArrayList<>();
            collectTexts(ds.get(dialogs).getWindow().getDecorView(), texts);
            if (!texts.isEmpty()) print("dialog " + String.join(" | ", texts));
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) continue; // answered below
            Object target = i.getData() != null ? i.getData() : i.getComponent() != null ? i.getComponent().flattenToShortString() : "";
            print("intent " + i.getAction() + " " + target);
        }
        Activity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            print("permissions granted " + String.join(",", request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        if (activity.isFinishing() && !finished) {
            finished = true;
            controller.pause().stop().destroy();
            print("finish " + activity.getClass().getSimpleName());
        }
    }

    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
