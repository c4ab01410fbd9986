/*
 * Receives a config reply: its code, impact type and data.
 */
package support;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(String code, String impactType, JSONObject data);
}
