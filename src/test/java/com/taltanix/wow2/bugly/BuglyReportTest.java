/*
 * Checks two things: device values set before crash reporting starts are sent once it does, and
 * script errors pass through HandleJSException into a log tagged BuglyReport with a
 * "[code-version]" prefix. The static state of both classes is reset by hand first, because it
 * outlives earlier tests in the same process.
 */
package com.taltanix.wow2.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taltanix.wow2.app.utils.HandleJSException;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Crash reporting keeps early values and receives the engine's script errors. */
@RunWith(RobolectricTestRunner.class)
public class BuglyReportTest {

    private static boolean logged(String message) {
        // Exact match against the message of any BuglyReport log entry.
        return ShadowLog.getLogsForTag("BuglyReport").stream().anyMatch(l -> message.equals(l.msg));
    }

    @Test
    public void earlyValuesSentAtInitAndScriptErrorsReported() {
        Application app = RuntimeEnvironment.getApplication();
        BuglyReport.isInitBugly = false;
        ReflectionHelpers.setStaticField(BuglyReport.class, "buglyReport", null);
        ReflectionHelpers.setStaticField(HandleJSException.class, "handler", null);
        CrashReport.setServerUrl("http://127.0.0.1:9/rqd/async"); // Bugly's uploads stay on this machine

        HandleJSException.handleException("main.js", "", "lost"); // no handler yet
        BuglyReport.setDeviceModel(app, "m1");
        BuglyReport.setDeviceRam(app, "4");
        // With version "1.0.3" and code "7", the prefix becomes "[7-1.0.3]".
        BuglyReport.initCrashReport(app, "", "1.0.3", "7"); // no app id: handler set, reporting not started
        assertFalse(BuglyReport.isInitBugly);
        HandleJSException.handleException("main.js", "", "early");
        assertTrue(logged("[7-1.0.3]early"));

        // The second init, which has an app id, starts reporting, and its version replaces the
        // prefix, giving "[7-1.0.4]".
        BuglyReport.initCrashReport(app, "app-id", "1.0.4", "7");
        assertTrue(BuglyReport.isInitBugly);
        // The model and the RAM set before init now appear as user data under their keys.
        assertEquals("m1", CrashReport.getUserData(app, "设备型号"));
        assertEquals("4", CrashReport.getUserData(app, "内存"));
        assertEquals("否", CrashReport.getUserData(app, "模拟器"));
        BuglyReport.setAppChannel(app, "taptap");
        assertEquals("taptap", CrashReport.getUserData(app, "渠道"));
        HandleJSException.handleException("main.js", "", "boom");
        assertTrue(logged("[7-1.0.4]boom"));
        // The error sent before any handler existed is never logged, neither bare nor with a null
        // prefix.
        assertFalse(logged("[null-null]lost") || logged("lost"));
    }
}
