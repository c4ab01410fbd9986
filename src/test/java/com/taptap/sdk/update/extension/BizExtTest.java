/*
 * Exercises the update extension helpers against a fake package manager and files in the app's
 * storage. The first test installs a package with version code 7, then re-inits the update
 * singleton with region 0 and then region 1, showing that the region decides whether that package
 * is reported. It re-inits with region 0 afterwards because the singleton's state outlives the
 * test. The second test checks the error codes checkApkFile returns for rejected inputs.
 */
package com.taptap.sdk.update.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import com.taptap.sdk.update.internal.TapUpdateInternal;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BizExtTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes content to a named file in the app's external files directory, replacing any earlier
     * file of that name, and returns it so checkApkFile gets a real path.
     */
    private File file(String name, byte[] content) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        Files.write(f.toPath(), content);
        return f;
    }

    @Test public void tapClientOfRegionAndApkCheck() throws Exception {
        PackageInfo tap = new PackageInfo();
        tap.packageName = "com.taptap";
        tap.versionCode = 7;
        shadowOf(app.getPackageManager()).installPackage(tap);
        TapUpdateInternal.INSTANCE.init(app, "cid", "ctoken", 0);
        assertTrue(BizExtKt.isTapInstalled(app));
        assertEquals(7, BizExtKt.getTapVersionCode(app));
        // With region 1 the same installed package is reported absent, and its version falls back
        // to -1.
        TapUpdateInternal.INSTANCE.init(app, "cid", "ctoken", 1);
        assertFalse(BizExtKt.isTapInstalled(app));
        assertEquals(-1, BizExtKt.getTapVersionCode(app));
        // Restores region 0 so the singleton's state does not leak into later tests in the same
        // process.
        TapUpdateInternal.INSTANCE.init(app, "cid", "ctoken", 0);
        // the build's resource package (aapt) is a real APK
        Properties config = new Properties();
        // The test config resource gives the path of the resource APK the build produced, under
        // the android_resource_apk key.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        byte[] apk = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
        // A readable APK copied under an .apk name yields 0.
        assertEquals(0, BizExtKt.checkApkFile(app, file("update.apk", apk)));
    }

    @Test public void otherExtensionOrUnreadableArchiveIsRejected() throws Exception {
        // An upper-case ".APK" suffix is rejected with -1 rather than -2, so the extension is
        // checked case-sensitively before the content is read.
        assertEquals(-1, BizExtKt.checkApkFile(app, file("update.APK", new byte[] {1})));
        // A file that does not exist also yields -1, the same code as a wrong extension.
        assertEquals(-1, BizExtKt.checkApkFile(app, new File(app.getFilesDir(), "missing.apk")));
        // An existing .apk file that cannot be opened as an archive yields the separate code -2.
        assertEquals(-2, BizExtKt.checkApkFile(app, file("broken.apk", "not a zip".getBytes())));
    }
}
