/*
 * Feeds fixed replies to the init, quick-login and phone certification listeners and checks what
 * they store and report. init and initError run a fresh listener against a shared InitResultStore
 * and return the first thing the callback received: an InitBean on success, or a JSON error
 * string. The quick-login tests check that config data in a success reply reaches the helper's
 * listener and that a version is saved to preferences. They also check that the finish is reported
 * whether or not any config is applied.
 */
package rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rich.oauth.callback.InitResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReplyListenersTest {
    /**
     * Shared by all calls within one test, so a success stores its bean here and the failure test
     * checks it stays null.
     */
    private final InitResultStore store = new InitResultStore();
    private final List<Object> results = new ArrayList<>();
    private final InitResultCallback initCallback = new InitResultCallback() {
        @Override
        public void initResultSuccess(InitBean bean) {
            results.add(bean);
        }

        @Override
        public void initFailure(String result) {
            results.add(result);
        }
    };

    /**
     * A null reply is passed as a null JSONObject; results.get(0) throws if the listener reports
     * nothing.
     */
    private Object init(String reply) throws Exception {
        results.clear();
        new InitResponseListener(store, initCallback).onResponse(reply == null ? null : new JSONObject(reply));
        return results.get(0);
    }

    private Object initError(VolleyError error) {
        results.clear();
        new InitErrorListener(store, initCallback).onError(error);
        return results.get(0);
    }

    @Test
    public void initReplyIsStoredAndReported() throws Exception {
        InitBean bean = (InitBean) init("{\"status\":\"0\",\"msg\":\"ok\",\"info\":[{\"appId\":\"a1\",\"appSecret\":\"s1\",\"serviceType\":2,\"rsaKey\":\"k\"}]}");
        assertSame(bean, store.initBean);
        // toString shows every parsed field, including the info array.
        assertEquals("InitBean{status='0', msg='ok', info=[Info{appId='a1', appSecret='s1', serviceType=2, rsaKey='k'}]}", bean.toString());
    }

    @Test
    public void initFailuresCarryTheirCodes() throws Exception {
        assertEquals("{\"resultCode\":1001,\"resultDesc\":\"bad key\"}", init("{\"status\":\"1001\",\"msg\":\"bad key\"}"));
        // A reply with no status gets 50016 in place of a status, and a null reply gives 55557.
        assertEquals("{\"resultCode\":50016,\"resultDesc\":\"no status\"}", init("{\"msg\":\"no status\"}"));
        assertTrue(init(null).toString().startsWith("{\"resultCode\":55557"));
        // None of the failures stored a bean.
        assertNull(store.initBean);

        // An error without a network response yields 81010; with one it yields 50004, and the
        // description ends with the response's toString.
        assertTrue(initError(new VolleyError()).toString().startsWith("{\"resultCode\":81010"));
        NetworkResponse reply = new NetworkResponse(500, new byte[]{1}, Collections.emptyMap(), false, 3);
        JSONObject failure = new JSONObject((String) initError(new VolleyError(reply)));
        assertEquals(50004, failure.getInt("resultCode"));
        assertTrue(failure.getString("resultDesc").endsWith("statusCode=500, data=[1], headers={}, notModified=false, networkTimeMs=3}"));
    }

    @Test
    public void quickLoginAppliesConfigAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuthHelper helper = new AuthHelper(app);
        ConfigHolder holder = new ConfigHolder();
        helper.listener = holder;
        // Code 103000 with data applies loginTimeout to the holder, saves the config version under
        // sdk_config_version, then reports the finish.
        new QuickLoginCallback(helper).onResponse("103000", "", new JSONObject("{\"loginTimeout\":8000}"));
        assertEquals(8000, holder.config.getInt("loginTimeout"));
        assertEquals("quick_login_android_5.9.6", app.getSharedPreferences(PrefsUtil.NAME, 0).getString("sdk_config_version", null));
        assertTrue(holder.finished);
    }

    @Test
    public void quickLoginFinishesWithoutConfig() {
        // Each code gets a fresh helper and holder, so one pass's state cannot satisfy the next
        // pass's asserts; code 200 never applies config.
        for (String code : new String[]{"200", "103000"}) {
            AuthHelper helper = new AuthHelper(RuntimeEnvironment.getApplication());
            ConfigHolder holder = new ConfigHolder();
            helper.listener = holder;
            // "103000" with no data makes handleConfig throw; the finish is still told.
            new QuickLoginCallback(helper).onResponse(code, "", null);
            assertNull(holder.config);
            assertTrue(holder.finished);
        }
    }

    @Test
    public void phoneNumberReplyIsReportedAsText() throws Exception {
        String[] got = new String[1];
        // The certification listener passes the reply on as its unchanged JSON text.
        new PhoneNumberCertificationListener(new PhoneCertificationSource(), s -> got[0] = s)
                .onResponse(new JSONObject("{\"phone\":\"138****0000\"}"));
        assertEquals("{\"phone\":\"138****0000\"}", got[0]);
    }
}
