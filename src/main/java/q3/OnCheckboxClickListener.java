/*
 * Told when the login button is pressed while the agreement checkbox is unticked.
 */
package q3;

import android.content.Context;

import org.json.JSONObject;

public interface OnCheckboxClickListener {
    void onCheckboxClicked(Context context, JSONObject json);
}
