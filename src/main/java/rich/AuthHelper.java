/*
 * Holds the login config sent by the server: handleConfig merges a reply's data into the settings,
 * buildConfig makes the config from them, and the listener hears when loading has finished.
 */
package rich;

import android.content.Context;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {
    public interface AuthListener {
        /** Loading has finished; timeout is true when it was cut off by a timeout. */
        void onAuthFinished(boolean timeout);
    }

    public JSONObject authConfig;
    public AuthListener listener;
    private final JSONObject settings = new JSONObject();

    public AuthHelper(Context context) {
        PrefsUtil.init(context);
    }

    public void handleConfig(JSONObject data) throws JSONException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            settings.put(key, data.get(key));
        }
    }

    public JSONObject buildConfig() throws JSONException {
        return new JSONObject(settings.toString());
    }

    public static void notifyFinished(AuthHelper helper, boolean timeout) {
        if (helper.listener != null) {
            helper.listener.onAuthFinished(timeout);
        }
    }
}
