/*
 * Robolectric tests that drive login, logout and pay through the script bridge. Each test builds a
 * set-up AppActivity, sends tags with JsbBridge.dispatch and runs queued main-looper work. It then
 * reads the replies, which a listener records as "tag payload" strings. The login helper grants
 * whatever permissions the first login asks for, and reply checks for a single sendLogin message
 * and parses its JSON. HuoPayApi.paid is static, so it is reset after every test.
 */
package com.taltanix.wow2.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.cocos.lib.JsbBridge;
import com.taptap.sdk.login.api.LoginService;
import com.taptap.sdk.servicemanager.ServiceManager;
import com.zenrotor.sdkpay.HuoPayApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The script's login, logout and pay through the YL SDK. */
@RunWith(RobolectricTestRunner.class)
public class AppActivitySdkTest {
    private final List<String> sent = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void start() {
        JsbBridge.setScriptListener((tag, payload) -> sent.add(tag + " " + payload));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clearing after setup drops anything sent while the activity started, so tests see only
        // their own replies.
        sent.clear();
    }

    @After
    public void unpaid() {
        HuoPayApi.paid = false;
    }

    private void script(String tag, String payload) {
        JsbBridge.dispatch(tag, payload);
        // Idling runs the main-thread work posted by the dispatch, so replies are recorded before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject login() throws JSONException {
        script("getLogin", "");
        if (sent.isEmpty()) { // the first time the permissions are asked: a user grants them
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            // A zero-filled array means granted for every permission, because
            // PackageManager.PERMISSION_GRANTED is 0.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply();
    }

    private JSONObject reply() throws JSONException {
        // Exactly one message must have arrived; remove(0) consumes it, so the next check starts
        // from an empty list.
        assertEquals(1, sent.size());
        String message = sent.remove(0);
        assertTrue(message, message.startsWith("sendLogin {"));
        return new JSONObject(message.substring("sendLogin ".length()));
    }

    @Test
    public void getLoginSignsInAfterPermissionsAndReopensLater() throws JSONException {
        JSONObject first = login();
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        assertFalse(first.getString("uuid").isEmpty());
        assertFalse(first.getString("token").isEmpty());
        // The joined string is empty only if all three fields are empty.
        assertEquals("", first.getString("realname") + first.getString("birthday") + first.getString("idNumber"));
        assertTrue(ServiceManager.getService(LoginService.class) instanceof LoginService);

        JSONObject second = login();
        // A second login gives a different uuid and token, so it is a new sign-in, not a cached
        // one.
        assertNotEquals(first.getString("uuid"), second.getString("uuid"));
        assertNotEquals(first.getString("token"), second.getString("token"));
    }

    @Test
    public void failedInitIsRunAgainByNextLogin() throws JSONException {
        login();
        Object service = ServiceManager.getService(LoginService.class);
        // Reports an init failure to the activity. The next login must still return a token, with
        // a different login service object registered.
        activity.initError("-1", "init failed");
        assertFalse(login().getString("token").isEmpty());
        assertNotSame(service, ServiceManager.getService(LoginService.class));
    }

    @Test
    public void backAfterLoginAsksBeforeQuitting() throws JSONException {
        login();
        activity.onBackPressed();
        // Back alone must not finish; only the dialog's positive button does.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getLogoutSignsOutAndLoginOpensAgain() throws JSONException {
        JSONObject before = login();
        script("getLogout", "");
        assertNotEquals(before.getString("uuid"), reply().getString("uuid"));
    }

    @Test
    public void getPayAnswersOnlyWhenBillingSaysPaid() throws JSONException {
        login();
        String order = "{\"orderID\":\"g-1\",\"price\":6,\"productId\":\"p6\",\"productName\":\"60 gems\","
                + "\"roleId\":\"r1\",\"roleLevel\":3,\"roleName\":\"hero\",\"serverId\":\"s1\",\"serverName\":\"one\"}";
        script("getPay", order);
        // While paid is false, the pay request sends nothing back.
        assertTrue(sent.isEmpty());

        HuoPayApi.paid = true;
        script("getPay", order);
        // A paid order answers with the tag and an empty payload.
        assertEquals(Collections.singletonList("sendPay "), sent);
    }
}
