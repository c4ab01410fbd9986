package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.widget.CheckBox;

/**
 * The SDK's check box; its look comes from setButtonDrawable.
 */
public class ResizableCheckBox extends CheckBox {

    public ResizableCheckBox(Context context) {
        super(context);
    }
}
