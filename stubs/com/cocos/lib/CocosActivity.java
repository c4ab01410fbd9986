/*
 * Stand-in for the Cocos engine's game screen (com.cocos.lib.CocosActivity). The engine is a host
 * and is not rebuilt here: this activity shows a plain view where the engine would render the game,
 * and gives CocosHelper the app context, as the engine does on start.
 */
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CocosHelper.init(this);
        setContentView(new FrameLayout(this));
    }
}
