/*
 * Drives the app-update flow end to end through JsbBridge. Each test serves a version file and APK
 * bytes from an HttpServer on a free local port, dispatches the script-side request tags, and
 * records every tag the app sends back to script in sent. check sets the version file and waits
 * for the one reply. download builds on check: it starts the download, waits for the completion
 * tag and inspects the install intent that follows. Anything asynchronous must go through await,
 * because await idles the main looper so that work the app posted there actually runs.
 */
package com.taltanix.wow2.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cocos.lib.JsbBridge;
import com.cocos.lib.ScriptConsole;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The update check, the APK download and its install, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptConsole.AndroidExternalFiles.class)
public class CheckNewAppUpdateTest {
    /**
     * 5000 zero bytes, which the download test compares byte for byte with the saved file.
     */
    private static final byte[] APK = new byte[5000];
    /**
     * Synchronized because replies may be added off the test thread while the test thread reads
     * and clears the list.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Volatile so that the server's handler thread sees the value that check sets on the test
     * thread.
     */
    private volatile String config; // the version file the server gives; null: 404

    @Before
    public void setUp() throws Exception {
        AppActivityTest.freshProcess();
        // Port 0 lets the system pick a free port; base is read back from the bound address below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer picks the context with the longest matching path prefix, so this path never
        // reaches the "/" handler. The headers promise 5000 bytes but only 1000 arrive, so the
        // client cannot finish the download.
        server.createContext("/stalls.apk", ex -> { // sends part of the file, then nothing for longer than the read timeout
            ex.sendResponseHeaders(200, APK.length);
            ex.getResponseBody().write(APK, 0, 1000);
            ex.getResponseBody().flush();
            try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
            ex.close();
        });
        server.createContext("/", ex -> {
            // Any path ending in .apk gets the APK and every other path gets the version file.
            // That lets a test give a folder, a folder without '/', or a full file url as the
            // check address.
            byte[] body = ex.getRequestURI().getPath().endsWith(".apk") ? APK
                    : config == null ? null : config.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, so a null config yields a bare 404.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Stores each reply as tag, a space, then payload; an empty payload leaves a trailing
        // space, as in "sendAppNotNewVersion ".
        JsbBridge.setScriptListener((tag, payload) -> sent.add(tag + " " + payload));
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each round so that callbacks
        // the app posted there run and can add replies.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        // The message includes sent, so a timeout shows which replies did arrive.
        throw new AssertionError("timed out, sent: " + sent);
    }

    /** Checks url against the given version file and returns the one reply. */
    private String check(String versionFile, String url) throws InterruptedException {
        config = versionFile;
        // Cleared first so that the reply taken below answers this dispatch and not an earlier
        // one.
        sent.clear();
        JsbBridge.dispatch("getCheckAppUpdate", url);
        await(() -> !sent.isEmpty());
        return sent.remove(0);
    }

    private String taptap(String fields) {
        // newVersion 2 is above the installed version code 1, so these files announce an update
        // unless the other fields say otherwise.
        return "{\"taptap\":{\"newVersion\":2," + fields + "}}";
    }

    @Test
    public void checkAnnouncesNewVersion() throws Exception {
        // forceVersion 2 exceeds the installed 1, so the update is forced; forceBrowser false with
        // an .apk address keeps the download in the app.
        assertEquals("sendAppUpdateStart {\"isForceUpdate\":true,\"isBrowser\":false}", check(taptap(
                "\"forceVersion\":2,\"forceBrowser\":false,\"downloadUrl\":\"" + base + "/game.apk\""), base + "/cfg/"));
    }

    @Test
    public void checkRules() throws Exception {
        // not forced (forceVersion not above the installed 1); browser by default; folder without '/'
        assertEquals("sendAppUpdateStart {\"isForceUpdate\":false,\"isBrowser\":true}", check(taptap(
                "\"forceVersion\":1,\"downloadUrl\":\"" + base + "/game.apk\""), base + "/cfg"));
        // keyed by package name, a file url as is; an address that is no .apk opens the browser
        assertEquals("sendAppUpdateStart {\"isForceUpdate\":false,\"isBrowser\":true}", check(
                "{\"com.taltanix.wow2\":{\"newVersion\":3,\"forceBrowser\":false,\"downloadUrl\":\"" + base + "/page\"}}",
                base + "/cfg/android_version.json"));
        // newVersion 1 equals the installed version, so there is no update even though the address
        // is an .apk.
        assertEquals("sendAppNotNewVersion ", check("{\"taptap\":{\"newVersion\":1,\"downloadUrl\":\"x.apk\"}}", base + "/cfg/"));
        // Neither the taptap key nor the package name is present.
        assertEquals("sendAppNotNewVersion ", check("{\"other\":{}}", base + "/cfg/"));
        // A null config makes the server answer 404.
        assertEquals("sendAppNotNewVersion ", check(null, base + "/cfg/"));
    }

    private Intent download(String fileName) throws Exception {
        // fileName sets both the saved file's name and the last segment of the content uri checked
        // below.
        check(taptap("\"forceBrowser\":false,\"fileName\":\"" + fileName + "\",\"downloadUrl\":\"" + base + "/game.apk\""), base + "/cfg/");
        JsbBridge.dispatch("getOpenDownloadApkPage", "");
        await(() -> sent.contains("sendAppUpdateComplete "));
        // Read only after the completion tag, since the install activity is expected once the file
        // is complete.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The uri is the provider authority plus the external_files path plus the file name, so
        // the installer reads the file through the provider.
        assertEquals("content://com.taltanix.wow2.provider/external_files/" + fileName, install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return install;
    }

    @Test
    public void downloadReportsProgressCompletesAndInstalls() throws Exception {
        download("wow2.apk");
        assertEquals("sendAppUpdateComplete ", sent.get(sent.size() - 1));
        assertEquals("sendAppUpdateProgress [100,100]", sent.get(sent.size() - 2));
        // Every reply before the completion is a progress pair whose second value is 100.
        for (String s : sent.subList(0, sent.size() - 1)) assertTrue(s, s.matches("sendAppUpdateProgress \\[\\d+,100]"));
        // The file lands in the app's external files folder under the name from the version file.
        assertArrayEquals(APK, Files.readAllBytes(new File(app.getExternalFilesDir(null), "wow2.apk").toPath()));
    }

    @Test
    public void stalledDownloadIsNeitherCompletedNorInstalled() throws Exception {
        check(taptap("\"forceBrowser\":false,\"downloadUrl\":\"" + base + "/stalls.apk\""), base + "/cfg/");
        JsbBridge.dispatch("getOpenDownloadApkPage", "");
        // The first progress reply shows that the download started before the stall.
        await(() -> !sent.isEmpty()); // the first 1000 bytes
        // Keeps idling for 2.5 s, inside the server's 3 s pause, so any completion or install
        // posted during the stall would be caught.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(sent.toString(), sent.contains("sendAppUpdateComplete "));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadPageOpensBrowserWhenAsked() throws Exception {
        check(taptap("\"forceBrowser\":true,\"downloadUrl\":\"" + base + "/game.apk\""), base + "/cfg/");
        JsbBridge.dispatch("getOpenDownloadApkPage", "");
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(base + "/game.apk", browse.getDataString());
        // The browser path sends no reply to script.
        assertTrue(sent.isEmpty());
    }

    @Test
    public void installAppUpdateInstallsDownloadedFileOnly() throws Exception {
        Intent first = download("a.apk");
        JsbBridge.dispatch("getInstallAppUpdate", "");
        // A later install call reopens the same content uri as the install that followed the
        // download.
        assertEquals(first.getData(), shadowOf(app).getNextStartedActivity().getData());
        // This check names b.apk as the file to install, which replaces a.apk.
        check(taptap("\"fileName\":\"b.apk\",\"downloadUrl\":\"" + base + "/game.apk\""), base + "/cfg/");
        JsbBridge.dispatch("getInstallAppUpdate", ""); // b.apk was never downloaded
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
