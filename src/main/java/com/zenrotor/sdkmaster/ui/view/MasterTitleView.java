/*
 * Both children are added in the constructor, and neither has a vertical rule, so both sit along
 * the top edge. The title stays empty until setText is called. The close tap reads closeListener
 * at tap time, so the listener can be set or replaced before or after the view is shown.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page's title bar: the title centred along its top and a close control at the top right,
 * which calls the OnMTitleCloseListener.
 */
public class MasterTitleView extends RelativeLayout {
    private final TextView titleText;
    /**
     * Null until setOnMTitleCloseListener is called; a tap with no listener does nothing.
     */
    private OnMTitleCloseListener closeListener;

    public interface OnMTitleCloseListener {
        void onMTClose();
    }

    public MasterTitleView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        // The size is in dp, not sp, so it does not grow with the user's font-size setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleText, titleParams);

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.GRAY);
        // Padding is in raw pixels, not dp, so the close control's tap area is physically smaller
        // on denser screens.
        close.setPadding(30, 0, 30, 0);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onMTClose();
            }
        });
        addView(close, closeParams);
    }

    public void setText(String title) {
        titleText.setText(title);
    }

    public void setOnMTitleCloseListener(OnMTitleCloseListener listener) {
        closeListener = listener;
    }
}
