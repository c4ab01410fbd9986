package com.zenrotor.dl.dl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's pages. A page may run as a plug-in inside a host activity; `that` is the
 * activity it shows in, which is the page itself when it is started on its own (as here).
 */
public class DLBasePluginActivity extends Activity {
    protected Activity that;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (that == null) {
            that = this;
        }
    }

    /**
     * The back key's outcome: true closes the page, false keeps it open.
     */
    protected void setBackFinish(boolean finish) {
        if (finish) {
            that.finish();
        }
    }
}
