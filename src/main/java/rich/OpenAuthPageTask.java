/*
 * A task that asks the client to authorize a request for the authorization page ("loginAuth") and
 * starts the request only when that check passes.
 */
package rich;

import android.content.Context;

import q3.RequestBuilder;
import q3.ResultCallback;

public class OpenAuthPageTask extends Task {
    public final AuthClient client;
    public final RequestBuilder request;
    public final String appId;
    public final String sign;
    public final ResultCallback callback;

    public OpenAuthPageTask(AuthClient client, Context context, RequestBuilder builder,
              RequestBuilder request, String appId, String sign, ResultCallback callback) {
        super(context, builder);
        this.client = client;
        this.request = request;
        this.appId = appId;
        this.sign = sign;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.client.requestAuth(this.request, this.appId, this.sign, "loginAuth", 0, this.callback)) {
            AuthClient.startRequest(client, this.request);
        }
    }
}
