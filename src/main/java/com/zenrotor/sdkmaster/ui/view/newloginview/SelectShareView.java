/*
 * BasicView's constructor calls init before this class's field initialisers run. That is why
 * msgText and the listener fields have no initialisers: an initialiser would reset msgText to null
 * after init set it. The result is a vertical column: the message text, then a centred row holding
 * the QQ and WeChat buttons. The caller fills msgText directly and sets the listeners afterwards.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.MetricUtil;

/**
 * The share panel: the text to share (msgText) above a QQ and a WeChat button, which call their
 * listeners.
 */
public class SelectShareView extends BasicView {
    /**
     * Public so the caller can set the share text; init assigns it, so it is non-null once the
     * constructor returns.
     */
    public TextView msgText;
    private OnShareQQListener shareQQListener;
    private OnShareWeChatListener shareWeChatListener;

    public interface OnShareQQListener {
        void onShareQQ();
    }

    public interface OnShareWeChatListener {
        void onShareWechat();
    }

    /**
     * The FragmentActivity is passed on as a plain Context, and init receives that same object.
     */
    public SelectShareView(FragmentActivity context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // 16dp converted for this screen's density, for example round(16 × 2.0) = 32 px.
        int pad = MetricUtil.getDip(context, 16);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);

        msgText = new TextView(context);
        msgText.setTextColor(Color.BLACK);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        column.addView(msgText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button qq = new Button(context);
        qq.setText("QQ");
        // The listener field is read at tap time, so a tap before a listener is set does nothing.
        qq.setOnClickListener(v -> {
            if (shareQQListener != null) {
                shareQQListener.onShareQQ();
            }
        });
        Button weChat = new Button(context);
        weChat.setText("微信");
        weChat.setOnClickListener(v -> {
            if (shareWeChatListener != null) {
                shareWeChatListener.onShareWechat();
            }
        });
        // The row shows QQ first, then WeChat, each at its natural width.
        buttons.addView(qq);
        buttons.addView(weChat);
        column.addView(buttons);
        addView(column);
    }

    public void setOnShareQQListener(OnShareQQListener listener) {
        shareQQListener = listener;
    }

    public void setOnShareWeChatListener(OnShareWeChatListener listener) {
        shareWeChatListener = listener;
    }
}
