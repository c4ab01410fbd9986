/*
 * Handles a config response for an AuthHelper. On code "103000" it applies the returned data,
 * stores a config version in preferences, rebuilds the helper's config and hands it to the
 * listener. It then signals that loading has finished.
 */
package rich;

import org.json.JSONObject;

import support.ResponseListener;

public class QuickLoginCallback implements ResponseListener {
    public final AuthHelper owner;

    public QuickLoginCallback(final AuthHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResponse(final String code, final String impactType, final JSONObject data) {
        try {
            // Any other code skips the config update but still reaches the finish notification
            // below.
            if ("103000".equals(code)) {
                owner.handleConfig(data);
                PrefsUtil.putString("sdk_config_version","quick_login_android_5.9.6");
                owner.authConfig = owner.buildConfig();
                final AuthHelper.AuthListener listener = owner.listener;
                if (listener != null) {
                    ((ConfigHolder) listener).config = owner.authConfig;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try, so it runs even when handleConfig or the cast throws.
        AuthHelper.notifyFinished(owner, false);
    }
}
