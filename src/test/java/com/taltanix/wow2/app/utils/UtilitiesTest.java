/*
 * Exercises helper classes under Robolectric: order records kept in a local file, typed
 * LocalStorage values split by file name, cutout sizes, device and network queries, and
 * stack-trace text. setUp clears the LocalStorage singleton through reflection and initialises it
 * again, so each test starts from a new instance. The order tests call PathUtil.init before they
 * touch the order file.
 */
package com.taltanix.wow2.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taltanix.wow2.app.network.NetStateUtils;
import com.taltanix.wow2.app.structure.AdJs2NativeParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

/** The game's utility calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // Nulling the static instance makes init build a new one instead of reusing the previous
        // test's.
        ReflectionHelpers.setStaticField(LocalStorage.class, "instance", null);
        LocalStorage.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void ordersSaveReadPickDelete() {
        PathUtil.init(activity);
        // The key joins the player id and the order id with '_', here "42_A7", as the expected map
        // below shows.
        String key = PayUtils.Orders.getPlayerIdOrderId("42", "A7");
        String order = "{\"orderId\":\"A7\",\"roleId\":42}";
        PayUtils.Orders.saveOrderData(key, order);
        PayUtils.Orders.saveOrderData(key, "{\"orderId\":\"other\"}"); // a stored key keeps its order
        assertEquals(Collections.singletonMap("42_A7", order), PayUtils.Orders.getOrdersData());
        // With one stored order, checkHistoryOrder returns its JSON; once none remain it returns
        // an empty string.
        assertEquals(order, PayUtils.Orders.checkHistoryOrder());
        // Round trip: trim drops the whitespace around the encoded line, and decode maps the JSON
        // onto the AdJs2NativeParams fields.
        AdJs2NativeParams read = PayUtils.Orders.decodeLocalStorageData(
                PayUtils.Orders.encodeLocalStorageData(key, order).trim(), AdJs2NativeParams.class);
        assertEquals("A7", read.orderId);
        assertEquals(42, read.roleId);
        PayUtils.Orders.deleteOrderData(key);
        // Deleting the last order removes the file itself, and reading afterwards gives null
        // rather than an empty map.
        assertFalse(new File(PayUtils.Orders.order_cache_local_storage_file()).exists());
        assertNull(PayUtils.Orders.getOrdersData());
        assertEquals("", PayUtils.Orders.checkHistoryOrder());
    }

    @Test
    public void ordersFileSkipsLinesWithoutKey() throws Exception {
        PathUtil.init(activity);
        try (FileWriter w = new FileWriter(PayUtils.Orders.order_cache_local_storage_file())) {
            // Three CRLF lines: one with no "$&&$", one with an empty key, and "k$&&$v$&&$w".
            w.write("no delimiter\r\n$&&$no key\r\nk$&&$v$&&$w\r\n");
        }
        // Only the third line is kept, split at its first delimiter, so key k gets the value
        // "v$&&$w".
        assertEquals(Collections.singletonMap("k", "v$&&$w"), PayUtils.Orders.getOrdersData());
    }

    @Test
    public void cutoutIsNoneOnEmulator() {
        // A plain test activity has no display cutout, so both sizes read 0.
        assertEquals(0, CutoutScreen.getNotchHeight(activity));
        assertEquals(0, CutoutScreen.getCornerRadiusTop(activity));
    }

    @Test
    public void localStorageTypedValuesPerFile() {
        // putInt without a file name writes to the default file; the next two writes go to
        // "other".
        LocalStorage.putInt("n", 5);
        LocalStorage.putString("s", "x", "other");
        LocalStorage.putBoolean("b", true, "other");
        assertEquals(5, LocalStorage.getInt("n", 0));
        // Key n exists only in the default file, so reading it from "other" falls back to 0.
        assertEquals(0, LocalStorage.getInt("n", 0, "other"));
        assertEquals("x", LocalStorage.getString("s", "", "other"));
        assertEquals("", LocalStorage.getString("s"));
        assertTrue(LocalStorage.getBoolean("b", false, "other"));
        assertFalse(LocalStorage.getBoolean("b"));
        // Keys never written, read through the one-argument getters, come back as 1.0f and 1L.
        assertEquals(1.0f, LocalStorage.getFloat("f"), 0);
        assertEquals(1L, LocalStorage.getLong("l"));
    }

    @Test
    public void systemNetworkAndExceptionHelpers() {
        String uuid = SystemUtil.getUUID();
        // Digits, a dash, then 11 letters or digits; the second call must return the same value.
        assertTrue(uuid, uuid.matches("\\d+-[0-9a-zA-Z]{11}"));
        assertEquals(uuid, SystemUtil.getUUID());
        assertTrue(SystemUtil.isSimulator(app)); // no dialer here
        assertEquals(1, SystemUtil.getAppBuildVersionCode(app));
        assertTrue(SystemUtil.getTotalRam() > 0);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi maps to 1, LTE mobile to 4, and no active network to 0.
        assertEquals(1, NetStateUtils.getAPNType(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, NetStateUtils.getAPNType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, NetStateUtils.getAPNType(app));

        assertTrue(ExceptionUtil.getStackTrace(new IllegalStateException("boom")).contains("IllegalStateException: boom"));
    }
}
