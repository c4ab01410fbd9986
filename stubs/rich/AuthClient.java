/*
 * Stand-in for the carrier's one-tap sign-in gateway (the carrier's client library and servers).
 * It answers from the device and the request as the gateway would: with no connected network
 * (ConnectivityManager) it answers 200022 and starts nothing; otherwise it answers 103000 with a
 * new unique token. For an authorization-page request ("loginAuth") the page first
 * reports "200087" (page shown) through authPageInListener. Answers arrive on the main thread.
 */
package rich;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import q3.OnAuthPageInListener;
import q3.RequestBuilder;
import q3.ResultCallback;

public class AuthClient {
    public static volatile AuthClient instance;

    public Context context;
    public volatile OnAuthPageInListener authPageInListener;
    public volatile PageUiConfig pageUiConfig;

    public AuthClient(Context context) {
        this.context = context;
    }

    /** One client per application context. */
    public static AuthClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        synchronized (AuthClient.class) {
            if (instance == null || instance.context != app) {
                instance = new AuthClient(app);
            }
            return instance;
        }
    }

    public RequestBuilder newRequest(ResultCallback callback) {
        return new RequestBuilder(callback);
    }

    /** Checks the request can go: false (after answering 200022) when the device has no network. */
    public boolean requestAuth(RequestBuilder builder, String appId, String sign, String method, int type, ResultCallback callback) {
        builder.addParam("appId", appId).addParam("sign", sign).addParam("method", method).addParam("type", type);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            answer(callback, reply(200022, "no network", null));
            return false;
        }
        return true;
    }

    public static void startRequest(AuthClient client, RequestBuilder builder) {
        if ("loginAuth".equals(builder.params.get("method"))) {
            final OnAuthPageInListener pageIn = client.authPageInListener;
            if (pageIn != null) {
                final JSONObject page = reply(200087, "auth page shown", null);
                new Handler(Looper.getMainLooper()).post(() -> pageIn.onAuthPageIn("200087", page));
            }
        }
        answer(builder.callback, reply(103000, "success", UUID.randomUUID().toString()));
    }

    private static void answer(final ResultCallback callback, final JSONObject json) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(json.optInt("resultCode"), json));
    }

    private static JSONObject reply(int code, String desc, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("resultDesc", desc);
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
