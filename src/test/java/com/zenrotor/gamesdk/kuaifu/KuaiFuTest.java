/*
 * Drives the file-input path of the SDK web page. setUp opens the page activity, finds its WebView
 * and calls the chrome client's onShowFileChooser with a callback that appends each answer to
 * page. Each test picks a dialog item through choose, which also answers the permission request
 * the pick triggers. It then checks the single value the page receives: a file Uri for a captured
 * or copied image, or null when there is no camera app, permission is denied, or the pick is
 * cancelled or unreadable. Item 0 leads to the gallery pick and item 1 to the camera.
 */
package com.zenrotor.gamesdk.kuaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** A page's file input in the SDK's web page, answered from the camera or the gallery. */
@RunWith(RobolectricTestRunner.class)
public class KuaiFuTest {
    /**
     * Each element is what the page's file callback received; a null element means the chooser was
     * released with no files.
     */
    private final List<Uri[]> page = new ArrayList<>();
    private FloatMenuWebActivity host;

    @Before
    public void pageAsksForFile() {
        host = Robolectric.buildActivity(FloatMenuWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FloatMenuWebActivity.class)
                        .putExtra("url", "https://pages.example/kf")).setup().get();
        // Relies on the layout shape: the content frame's first child is the page layout, and that
        // layout's first child is the WebView. Changing the layout breaks this lookup.
        ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) layout.getChildAt(0);
        // Passing null params means the chooser gets no accept types or mode from the page.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page::add, null);
    }

    /**
     * Clicks the given item in the latest alert dialog, then answers the permission request that
     * click made. When denying, only the first result is set to denied, and the rest stay zero,
     * which equals PERMISSION_GRANTED. When granting, the permissions are also granted on the
     * application shadow, so later permission checks agree with the all-zero results.
     */
    private void choose(int item, boolean userGrants) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        if (userGrants) {
            shadowOf(host.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            results[0] = PackageManager.PERMISSION_DENIED;
        }
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void photoTakenIsHandedToPage() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        // Registers an activity for the capture action; without it the camera path reports that no
        // app is available, as a later test shows.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose(1, true);

        // The capture intent carries the output Uri the activity prepared, and the test writes the
        // photo bytes into it as a camera app would.
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream photo = host.getContentResolver().openOutputStream(output)) {
            photo.write("jpeg bytes".getBytes());
        }
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);

        // The page gets exactly one answer: a file Uri whose content is the bytes written to the
        // output.
        assertEquals(1, page.size());
        assertEquals("file", page.get(0)[0].getScheme());
        assertEquals("jpeg bytes", new String(Files.readAllBytes(Paths.get(page.get(0)[0].getPath()))));
    }

    @Test
    public void withoutCameraAppPageIsReleased() {
        choose(1, true);
        assertEquals(1, page.size());
        assertNull(page.get(0));
        // With no activity for the capture action, the page is answered with null and a toast is
        // shown.
        assertEquals("未找到可用的相机应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageIsCopiedForPage() throws Exception {
        choose(0, true);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), "gallery bytes".getBytes());
        // The gallery returns a file Uri; the page must receive a copy under ImageUtil's
        // directory, not the picked file's own path.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String copy = page.get(0)[0].getPath();
        assertTrue(copy.startsWith(ImageUtil.getDirPath()));
        assertEquals("gallery bytes", new String(Files.readAllBytes(Paths.get(copy))));
    }

    @Test
    public void pickThatCannotBeReadHandsPageNull() {
        choose(0, true);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // A picked Uri for a file that does not exist makes the copy fail, and the page is still
        // released with null rather than left waiting.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/gone/x.jpg"))));
        assertEquals(1, page.size());
        assertNull(page.get(0));
    }

    @Test
    public void deniedPermissionReleasesPageAndOpensSettings() {
        choose(0, false);
        assertEquals(1, page.size());
        assertNull(page.get(0));
        assertEquals("图片访问权限被拒绝，功能无法使用", ShadowToast.getTextOfLatestToast());
        // After a denial the activity also opens the application details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelledPickHandsPageNull() {
        choose(0, true);
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        // Item 0 starts an ACTION_PICK intent; cancelling it must still answer the page once, with
        // null.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(1, page.size());
        assertNull(page.get(0));
    }
}
