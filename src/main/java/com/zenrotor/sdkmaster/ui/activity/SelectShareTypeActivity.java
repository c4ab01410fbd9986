/*
 * Shows a SelectShareView in a window sized by MetricUtil, filled with the "msgText" intent extra.
 * Its share callbacks start the external app components named in the code as new tasks without
 * closing this screen. onClick logs and finishes, and any touch that reaches the activity's
 * onTouchEvent also closes it.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.view.newloginview.SelectShareView;
import com.zenrotor.sdkmaster.utils.MetricUtil;

public class SelectShareTypeActivity extends FragmentActivity implements View.OnClickListener, SelectShareView.OnShareQQListener, SelectShareView.OnShareWeChatListener {
    private RelativeLayout layout;
    private Button btn_share_wechat;
    private Button btn_share_qq;
    private Button btn_cancel;
    private String copyText;

    @Override
    public void onClick(View v) {

        if(v == btn_share_qq){

            Log.i("aaaaa","btn_share_qq");
        }else if(v == btn_share_wechat){

            Log.i("aaaaa","btn_share_wechat");
        }

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // An orientation value of 1 uses 450 as the first size argument; every other value uses
       // 317, with the remaining arguments the same.
       if(InnerSdkManager.getInstance().getScreenOrientation() == 1 ){
           Log.i("aaa","aaaaa");
           MetricUtil.setWindowDisplayMode(this,450,0.83f,1f,0);
       }else{
           Log.i("bbb","bbb");
           MetricUtil.setWindowDisplayMode(this,317,0.83f,1f,0);
       }

        Intent intent = getIntent();
        // With no intent, no content view is set and the window stays empty.
        if (intent == null) {
            return;
        }

        copyText = intent.getStringExtra("msgText");
        SelectShareView ssv = new SelectShareView(this);
        ssv.setOnShareQQListener(this);
        ssv.setOnShareWeChatListener(this);
        setContentView(ssv);

        // The text is set after setContentView; a missing extra passes null as the text.
        ssv.msgText.setText(copyText);

    }

    @Override
    public void onShareQQ() {
        Intent it = new Intent();
        // Starts the activity by explicit component in a new task. If no such component is
        // installed, startActivity throws ActivityNotFoundException.
        it.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity"));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    @Override
    public void onShareWechat() {
        Intent it = new Intent();
        // Same launch pattern as onShareQQ, using the component named here.
        it.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
