/*
 * Tests the AuthManager singleton's pre-login, auth page and access-code calls, whose results
 * arrive through callbacks recorded by a dynamic proxy as "methodName firstArgument". The first
 * three tests run without replacing AuthClient.instance and wait on a latch while pumping the main
 * looper, since results are posted from background threads. The other tests replace
 * AuthClient.instance with a subclass whose requestAuth answers a fixed JSON reply at once. This
 * lets them check which callback each result code maps to.
 */
package rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.rich.oauth.callback.AuthPageInListener;
import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.UIConfigBuild;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import q3.RequestBuilder;
import q3.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AuthManager auth = AuthManager.getInstance();
    private final InitBean.Info info = new InitBean.Info();
    /**
     * Copy-on-write because the proxy may be called from background threads while the test thread
     * reads the list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Set by recorder; each recorder call replaces it, so only the latest recorder's expected
     * count is awaited.
     */
    private CountDownLatch latch;

    {
        info.appId = "300011";
        info.appSecret = "secret";
    }

    /** Waits for the latch while letting the main looper deliver what background threads post. */
    static void await(CountDownLatch latch) throws InterruptedException {
        // Polls every 10 ms for up to ten seconds (10_000_000_000 ns). Between polls it idles the
        // main looper so callbacks posted there can run and count down.
        for (long end = System.nanoTime() + 10_000_000_000L; !latch.await(10, TimeUnit.MILLISECONDS); ) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A ModelCallback and AuthPageInListener recording "method firstArgument". */
    private Object recorder(int expected) {
        latch = new CountDownLatch(expected);
        // One proxy implements both interfaces, so one object can act as both the model callback
        // and the page-in listener, and their calls land in one ordered list.
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ModelCallback.class, AuthPageInListener.class},
                (p, m, a) -> {
                    calls.add(m.getName() + " " + a[0]);
                    latch.countDown();
                    return null;
                });
    }

    /** Runs call against a gateway that answers reply; returns the one callback made, or "". */
    private String viaGateway(JSONObject reply, Consumer<ModelCallback> call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The replacement client answers the callback synchronously with reply, which may be null,
        // then signals done; requestAuth returns false.
        AuthClient.instance = new AuthClient(app) {
            @Override
            public boolean requestAuth(RequestBuilder b, String appId, String sign, String method, int type, ResultCallback cb) {
                cb.onResult(0, reply);
                done.countDown();
                return false;
            }
        };
        // Clearing first makes calls.get(0) this call's callback; a call that made no callback
        // gives "".
        calls.clear();
        call.accept((ModelCallback) recorder(1));
        // Waits until requestAuth has run, since the call under test may reach it on another
        // thread.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return calls.isEmpty() ? "" : calls.get(0);
    }

    private static JSONObject reply(int code, String desc) throws Exception {
        // Builds a gateway reply with only resultCode and resultDesc; the expected texts show that
        // passed-through codes reach the failure callbacks as this exact JSON.
        return new JSONObject().put("resultCode", code).put("resultDesc", desc);
    }

    private static void assertStarts(String prefix, String actual) {
        assertTrue(actual, actual.startsWith(prefix));
    }

    @Test
    public void preLoginReportsGatewayToken() throws Exception {
        auth.preLogin(app, (ModelCallback) recorder(1), info);
        await(latch);
        // A pre-login success carries code 103000 and a non-empty token string.
        assertStarts("onPreLoginSuccessResult {\"resultCode\":103000", calls.get(0));
        assertTrue(calls.get(0).matches(".*\"token\":\"[^\"]+\".*"));
    }

    @Test
    public void openAuthPageShowsPageThenReportsSuccess() throws Exception {
        // Expects two callbacks: the page-in success from the UI config listener, then the overall
        // success.
        Object rec = recorder(2);
        UIConfigBuild config = new UIConfigBuild.Builder().setAuthPageInListener((AuthPageInListener) rec).build();
        auth.openAuthPage(app, (ModelCallback) rec, info, config);
        // Opening the page stores the UI config on the client, which has the default login button
        // background name even though the builder set none.
        assertEquals("rich_login_btn_bg", AuthClient.getInstance(app).pageUiConfig.config.loginBtnBgName);
        await(latch);
        assertStarts("onAuthPageInSuccess {\"resultCode\":200087", calls.get(0));
        assertStarts("onSuccessResult {\"resultCode\":103000", calls.get(1));
    }

    @Test
    public void getAccessCodeReportsToken() throws Exception {
        auth.getAccessCode(app, (ModelCallback) recorder(1), info);
        await(latch);
        assertTrue(calls.get(0), calls.get(0).matches("onGetAccessCodeSuccessResult \\S+"));
    }

    @Test
    public void preLoginMapsGatewayFailures() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, pre-login fails with 200022.
        shadowOf(cm).setActiveNetworkInfo(null);
        auth.preLogin(app, (ModelCallback) recorder(1), info);
        await(latch);
        assertStarts("onPreLoginFailuresResult {\"resultCode\":200022", calls.get(0));

        Consumer<ModelCallback> preLogin = cb -> auth.preLogin(app, cb, info);
        // Code 200005 is reported with READ_PHONE_STATE named in the text, 103101 is passed
        // through unchanged, and a null reply becomes 55552.
        assertTrue(viaGateway(reply(200005, "x"), preLogin).matches("onPreLoginFailuresResult .*200005.*READ_PHONE_STATE.*"));
        assertEquals("onPreLoginFailuresResult {\"resultCode\":103101,\"resultDesc\":\"bad sign\"}", viaGateway(reply(103101, "bad sign"), preLogin));
        assertStarts("onPreLoginFailuresResult {\"resultCode\":55552", viaGateway(null, preLogin));
    }

    @Test
    public void openAuthPageMapsResults() throws Exception {
        Consumer<ModelCallback> open = cb -> auth.openAuthPage(app, cb, info, null);
        assertEquals("onFailureResult {\"resultCode\":200040,\"resultDesc\":\"switched\"}", viaGateway(reply(200040, "switched"), open));
        // For the auth page a null reply becomes 55551, unlike pre-login's 55552.
        assertStarts("onFailureResult {\"resultCode\":55551", viaGateway(null, open));

        AuthPageInListener pageIn = (AuthPageInListener) recorder(1);
        UIConfigBuild config = new UIConfigBuild.Builder().setAuthPageInListener(pageIn).build();
        // Code 200020 with a page-in listener makes no model callback. When the client's stored
        // authPageInListener later gets code 200088, it reports onAuthPageInFailure with the given
        // empty JSON.
        assertEquals("", viaGateway(reply(200020, "page closed"), cb -> auth.openAuthPage(app, cb, info, config)));
        auth.client.authPageInListener.onAuthPageIn("200088", new JSONObject());
        assertEquals("onAuthPageInFailure {}", calls.get(0));
    }

    @Test
    public void getAccessCodeReportsFailure() throws Exception {
        // The access-code failure passes 103119 and its description through unchanged; a null
        // reply becomes 55551 here too.
        assertEquals("onGetAccessCodeFailureResult {\"resultCode\":103119,\"resultDesc\":\"bad appid\"}",
                viaGateway(reply(103119, "bad appid"), cb -> auth.getAccessCode(app, cb, info)));
        assertStarts("onGetAccessCodeFailureResult {\"resultCode\":55551", viaGateway(null, cb -> auth.getAccessCode(app, cb, info)));
    }
}
