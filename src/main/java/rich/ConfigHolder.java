/*
 * An AuthHelper listener that holds the config QuickLoginCallback hands it and records that
 * loading has finished.
 */
package rich;

import org.json.JSONObject;

public class ConfigHolder implements AuthHelper.AuthListener {
    public JSONObject config;
    public boolean finished;

    @Override
    public void onAuthFinished(boolean timeout) {
        finished = true;
    }
}
