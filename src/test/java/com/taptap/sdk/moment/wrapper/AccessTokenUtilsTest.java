/*
 * Tests AccessTokenUtils against the TapTap login service, which ServiceManager holds as Login.
 * Login forwards to the real LoginServiceImpl unless a test tells it to cancel or fail. The JSON
 * answers given to the callbacks collect in answers. setUp registers the one shared instance
 * again, logs it out and clears both flags, so every test starts signed out with a working sign-in
 * path.
 */
package com.taptap.sdk.moment.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.api.LoginService;
import com.taptap.sdk.login.internal.LoginServiceImpl;
import com.taptap.sdk.moment.legacy.utils.SimpleLocalBroadcastManager;
import com.taptap.sdk.servicemanager.ServiceManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenUtilsTest {
    /** AccessTokenUtils looks the service up once, so one service stays registered: the sign-in, or a cancel / fail. */
    static final class Login implements LoginService {
        final LoginServiceImpl impl = new LoginServiceImpl();
        TapTapException fail;
        boolean cancel;

        @Override public TapTapAccount getCurrentTapAccount() { return impl.getCurrentTapAccount(); }
        @Override public void logout() { impl.logout(); }
        /**
         * cancel is checked before fail, so when both are set the answer is a cancel.
         */
        @Override public void loginWithScopeInternal(Activity a, String[] scopes, boolean web, TapTapCallback<TapTapAccount> cb) {
            if (cancel) cb.onCancel();
            else if (fail != null) cb.onFail(fail);
            else impl.loginWithScopeInternal(a, scopes, web, cb);
        }
    }

    /**
     * Static and shared across tests, for the reason given on Login.
     */
    static final Login LOGIN = new Login();
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    @Before public void setUp() {
        ServiceManager.registerService(LoginService.class, LOGIN);
        LOGIN.logout();
        LOGIN.cancel = false;
        LOGIN.fail = null;
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @Test public void getAccessTokenAnswersTokenOrError() throws Exception {
        AccessTokenUtils.getAccessToken(answers::add);
        // No account exists yet, so the first call answers an error instead of a token.
        assertEquals("{\"err\":\"failed\",\"msg\":\"empty access token\"}", answers.get(0));
        // Signing in through loginByTap creates the account whose token the second call must
        // return.
        AccessTokenUtils.loginByTap(activity, s -> { });
        AccessTokenUtils.getAccessToken(answers::add);
        assertEquals(LOGIN.getCurrentTapAccount().getAccessToken().getToken(),
                new JSONObject(answers.get(1)).getString("access_token"));
    }

    @Test public void loginByTapAnswersAndBroadcastsThenRefuses() throws Exception {
        List<String> broadcast = new ArrayList<>();
        SimpleLocalBroadcastManager.getInstance().registerReceiver("login_success.moment.taptap.action",
                (action, extras) -> broadcast.add(extras.get("token")));
        AccessTokenUtils.loginByTap(activity, answers::add);
        assertNotNull(new JSONObject(answers.get(0)).getString("access_token"));
        // The "token" extra equals the whole JSON answer, not only the token value inside it.
        assertEquals(answers, broadcast);
        // A second sign-in while a token exists is refused with an error answer.
        AccessTokenUtils.loginByTap(activity, answers::add);
        assertEquals("{\"err\":\"accessToken not empty\"}", answers.get(1));
    }

    @Test public void loginCancelledOrFailedIsAnswered() {
        LOGIN.cancel = true;
        AccessTokenUtils.loginByTap(activity, answers::add);
        LOGIN.cancel = false;
        LOGIN.fail = new TapTapException("network down");
        AccessTokenUtils.loginByTap(activity, answers::add);
        assertEquals("{\"err\":\"login cancel\"}", answers.get(0));
        // A failure answer carries the exception's message as err.
        assertEquals("{\"err\":\"network down\"}", answers.get(1));
        assertNull(LOGIN.getCurrentTapAccount());
    }

    @Test public void authDeniedLogsOutOnListedError() throws Exception {
        AccessTokenUtils.loginByTap(activity, answers::add);
        // success is false, and the reply's error matches a listed value that differs only in
        // case, so the account is logged out; this test relies on the match ignoring case.
        AccessTokenUtils.authDenied("{\"success\":false,\"data\":{\"error\":\"access_denied\"}}", "forbidden", "ACCESS_DENIED");
        assertNull(LOGIN.getCurrentTapAccount());
    }

    @Test public void authDeniedKeepsAccountOnUnlistedErrorOrSuccess() throws Exception {
        AccessTokenUtils.loginByTap(activity, answers::add);
        // server_busy is not among the listed errors, and the next reply has success true, so
        // neither call logs out.
        AccessTokenUtils.authDenied("{\"success\":false,\"data\":{\"error\":\"server_busy\"}}", "access_denied");
        AccessTokenUtils.authDenied("{\"success\":true,\"data\":{\"error\":\"access_denied\"}}", "access_denied");
        assertNotNull(LOGIN.getCurrentTapAccount());
    }
}
