/*
 * Hosts a HuoWebView in a full-screen activity whose role is picked by the launching intent's
 * action: agreement, forgotten password, two payment modes or a survey. A title bar is added only
 * when a title was picked. onCreate builds the layout, initData reads extras into fields, and
 * setupUI attaches a JS bridge whose pay calls come back here through IPayHandler. In the payment
 * modes, pausing or losing focus sets wxQuery, and the next focus gain schedules one delayed order
 * query. In survey mode a navigation to a URL containing "complete" uploads the survey and closes;
 * a ReloadEvent from the event bus also closes the activity.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.game.sdk.db.impl.SurveyUploader;
import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.gamesdk.kuaifu.KuaiFu;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkmaster.ui.view.MasterTitleView;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkpay.HuoPayApi;
import com.zenrotor.sdkpay.pay.IPayListener;
import com.zenrotor.sdkweb.js.JSCommonApi;
import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.IPayHandler;

import eventbus.EventBusManager;
import eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the title bar's close listener and as the pay handler for the page's JS bridge, so title
 * clicks and web pay requests both land in this class.
 */
public class FloatMenuWebActivity extends DLBasePluginActivity implements
        MasterTitleView.OnMTitleCloseListener, IPayHandler {

    private static final int CODE_PAY_CANCEL = -2;
    private static final int CODE_PAY_FAIL = -1;

    /**
     * Intent extra key, read only in non-payment modes; when true, onBackPressed passes false to
     * setBackFinish.
     */
    public static final String FORBID_BACK_CLOSE = "forbid_back_close";// 是否禁用返回键关闭
    private String url;

    HuoWebView webview;

    /**
     * Created only for non-payment actions and null otherwise, so every lifecycle forward checks
     * for null first.
     */
    KuaiFu kuaiFu;// 快服

    /**
     * Read from the "money" extra only in payment modes; elsewhere it stays 0, and payNotify and
     * callGood still pass that 0 to queryOrder.
     */
    private float money;
    /**
     * Read only in payment modes and used by the delayed query in checkPayAction; it is null in
     * every other mode.
     */
    private String orderId;
    private String action;

    private static final String THANK_YOU_MESSAGE = "感谢您的参与，界面即将自动关闭。";

    private boolean forbidBackClose = false;// 是否禁用返回键关闭

    // 微信支付
    private boolean wxQuery = false;
    /**
     * Shared 2000 ms delay for both the survey auto-close and the payment-result query.
     */
    private static final int DELAY_MILLIS = 2000; // 延迟时间，in milliseconds
    /**
     * Set in onCreate from the action, so at most one is true. Either one turns on the wxQuery
     * tracking in onPause and handleFocusChange.
     */
    private boolean iswxPay = false, isotPay = false;

    /**
     * Last focus value from onWindowFocusChanged, read right away by handleFocusChange.
     */
    private boolean isWindowFocused = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before any view is built.
        setScreenOrientation();

        fixGameHideNavBar();

        // Created on the main thread here and used later by checkPayAction for the delayed order
        // query.
        handler = new Handler();

        RelativeLayout.LayoutParams webParams;
        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setId(ID.next());

        RelativeLayout.LayoutParams contentParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);

        Intent intent = getIntent();
        webview = new HuoWebView(this);
        webview.setId(ID.next());

        webParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        // Used as the web view's top margin when a title bar is shown, so the page starts below
        // the title.
        int height = MetricUtil.getHeightPercent(this, 0.08f);
        String title = "";

        // An unknown or missing action leaves title empty, so no title bar is added and the web
        // view fills the layout.
        if (null != intent) {
            action = intent.getAction();
            if ("com.xdw.hs.agree".equals(action)) {
                title = "用户协议";

            } else if ("com.xdw.hs.forget".equals(action)) {
                title = "忘记密码";

            } else if ("com.xdw.hs.wxpay".equals(action)) {
                iswxPay = true;
                title = "支付";

            } else if ("com.xdw.hs.otpay".equals(action)) {

                isotPay = true;

                title = "支付";
            } else if ("com.yl.survey".equals(action)) {

                title = "问卷调查";
            }
        }

        if (!title.isEmpty()) {
            webParams.setMargins(0, height, 0, 0);
            addTitleView(contentLayout, title, height);
        }

        webview.setLayoutParams(webParams);

        contentLayout.addView(webview);

        // initData needs the action flags set above and the web view already created, because it
        // hands the web view to KuaiFu. setupUI must come after it because it loads the url that
        // initData reads.
        initData();

        setupUI();
        // 注册EventBus
        EventBusManager.getInstance().register(this);
        setContentView(contentLayout);
    }

    private void initData() {
        if (iswxPay || isotPay) {
            money = getIntent().getFloatExtra("money", 0f);
            orderId = getIntent().getStringExtra("orderId");
        } else {
            // 快服
            kuaiFu = new KuaiFu(that);
            kuaiFu.setWebView(webview);
            forbidBackClose = getIntent().getBooleanExtra(FORBID_BACK_CLOSE, false);
        }
        url = getIntent().getStringExtra("url");

        Logger.log("float url=" + url);

        if (iswxPay && !isInstallWx()) {

            Toast.makeText(that, "您未安装微信，请先安装微信后使用微信支付", Toast.LENGTH_LONG).show();

            cancelPay();
            finish();
        }
    }

    /**
     * 是否安装微信
     */
    private boolean isInstallWx() {

        Uri uri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        PackageManager packageManager = getApplicationContext().getPackageManager();
        if (intent.resolveActivity(packageManager) != null) {
            return true;
        }
        return false;
    }

    /**
     * 设置屏幕方向
     */
    private void setScreenOrientation() {
        // A value of 2 selects sensor landscape; every other value selects portrait.
        if (InnerSdkManager.getInstance().getScreenOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    private void setupUI() {
        // Exposed to page scripts as "huo". Because the pay handler is this activity, page payment
        // calls arrive in huoGood, huoPay, payResult, payNotify or callGood.
        JSCommonApi api = new JSCommonApi(that, webview, "andsdk");
        api.setIUserHandler(new UserHandler(that));
        api.setIPayHandler(this);

        webview.addJavascriptInterface(api, "huo");

        // The survey client is installed before loadUrl so the first navigation is already
        // watched.
        if ("com.yl.survey".equals(action)) {
            surveyAction();
        }

        webview.loadUrl(url);
    }


    /**
     * Applies the immersive flags now and reapplies them on every system UI visibility change, so
     * bars shown by a swipe are hidden again.
     */
    public void fixGameHideNavBar() {
        setNavBarUIHide();
        getWindow().getDecorView().
                setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        setNavBarUIHide();
                    }
                });
    }

    private void setNavBarUIHide() {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * 编辑标题
     *
     * @param layout 页面容器布局
     * @param title  标题文字
     * @return void 返回类型
     */
    private void addTitleView(RelativeLayout layout, String title, int height) {
        // The title view takes the full layout size and is added before the web view. The web
        // view's top margin keeps it from covering the title strip.
        MasterTitleView titleView = new MasterTitleView(this);
        titleView.setText(title);
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        titleView.setOnMTitleCloseListener(this);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setPadding(0, MetricUtil.getDip(this, 8), 0, MetricUtil.getDip(this, 8));
        titleView.setLayoutParams(tp);

        layout.addView(titleView);
    }

    /**
     * (close callback title view)
     *
     * @see com.zenrotor.sdkmaster.ui.view.MasterTitleView.OnMTitleCloseListener#onMTClose()
     */
    @Override
    public void onMTClose() {

        // Clearing iswxPay makes a focus change during closing skip the payment query for WeChat
        // pay; isotPay is left as it is.
        finish();
        iswxPay = false;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


    @Override
    public void onResume() {

        // Passing zero animations removes the transition when the activity comes back.
        overridePendingTransition(0, 0);
        super.onResume();
    }

    @Override
    public void onStop() {

        super.onStop();
        // The web view is paused on stop and resumed in checkPayAction on the next focus gain.
        webview.onPause();

    }

    @Override
    public void onDestroy() {
        // Teardown order: hide the web view, drop its children, detach it from its parent, then
        // destroy it and clear the field. KuaiFu is cleaned and the event-bus registration from
        // onCreate is removed.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.removeAllViews();

            ViewParent parent = webview.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
        if (null != kuaiFu) {
            kuaiFu.clean();
            kuaiFu = null;
        }
        EventBusManager.getInstance().unregister(this);
        iswxPay = false;
        isotPay = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history; only when there is no history does the key reach the
        // default handling and onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {

        super.onPause();

        // 支付中离开页面时，标记需要查询支付结果
        if (iswxPay || isotPay) {
            wxQuery = true;
        }
    }

    Handler handler;

    /**
     * Activity 进行的页面回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to KuaiFu because it uses this activity as its host for activities it
        // starts.
        if (null != kuaiFu) {
            kuaiFu.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback for the result from requesting permissions. This method is
     * invoked for every call on requestPermissions(android.app.Activity, String[], int).
     * Note: It is possible that the permissions request interaction with the user is interrupted.
     * In this case you will receive empty permissions and results arrays which should be treated as a cancellation.
     *
     * @param requestCode  The request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either
     *                     PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (null != kuaiFu) {
            kuaiFu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        //禁用返回键关闭
        if (forbidBackClose) {
            setBackFinish(false);
        } else {
            setBackFinish(true);
        }
    }

    //提交问卷结果
    public void onSubmitSurvey(String memId) {
        // Uploads with the given member id and the flag true, using this activity as the
        // uploader's context.
        new SurveyUploader(this).upload(memId, true);
    }

    //问卷调查问题
    private void surveyAction() {
        // Only shouldOverrideUrlLoading acts; the other overrides just log and call the default
        // behaviour.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                Log.d("setWebViewClient", "onRenderProcessGone url=");
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("setWebViewClient", "onRenderProcessGone url=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Log.d("setWebViewClient", "shouldOverrideUrlLoading url=" + webView.getUrl());
                // Any requested URL whose text contains "complete" shows the thank-you toast and
                // starts the delayed close. The default result is still returned, so the
                // navigation itself goes ahead.
                if (request.getUrl().toString().contains("complete")) {
                    Toast.makeText(that, THANK_YOU_MESSAGE, Toast.LENGTH_SHORT).show();
                    closeActivityAfterDelay();
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void closeActivityAfterDelay() {
        // Runs 2000 ms later on the main looper. It uploads the survey only when mem_id is
        // non-null, then removes the float view and finishes.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String mem_id = InnerSdkManager.getInstance().user.mem_id;
            if (mem_id != null) {
                onSubmitSurvey(mem_id);
            }
            InnerSdkManager.getInstance().removeFloatView();  // 移除浮动窗体
            finish();
        }, DELAY_MILLIS);
    }

    /**
     * Reads real_amount from the JSON and passes it as a float along with the raw data string, so
     * {"real_amount":6.0} starts a plugin payment of 6.0f. If the field is missing or the data is
     * not JSON, the JSONException is printed and no payment starts.
     */
    @Override
    public void huoGood(String data) {
        try {
            JSONObject object = new JSONObject(data);
            double real_amount = object.getDouble("real_amount");
            HuoPayApi.getInstance().startPluginPay(that, new IPayListener() {
                @Override
                public void paySuccess(String orderId, float realAmount) {
                    Logger.log("pay_success", orderId);
                    Logger.log("pay_success", realAmount);
                    InnerSdkManager.getInstance().queryOrder(FloatMenuWebActivity.this, orderId, realAmount, "支付成功，等待处理");
                }
                @Override
                public void payFail(String orderId, float realAmount, boolean isQueryOrder, String msg) {
                    Logger.log("pay_orderId", orderId);
                    Logger.log("pay_money", realAmount);
                    Logger.log("pay_queryOrder", isQueryOrder);
                    Logger.log("pay_msg", msg);
                    // When the plugin asks for a query, the order is checked just as on success.
                    // Otherwise the failure is reported with -1 and the activity closes.
                    if (isQueryOrder) {
                        InnerSdkManager.getInstance().queryOrder(FloatMenuWebActivity.this, orderId, realAmount, msg);
                    } else {
                        InnerSdkManager.getInstance().paymentError(
                                CODE_PAY_FAIL,
                                msg, realAmount);
                        finish();
                    }
                }
            }, (float) real_amount, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果
     *
     * @param orderId 订单号
     */
    @Override
    public void payResult(String orderId, String s, String s1, String s2) {
        // The three extra strings are ignored; only the order id is used, through payNotify.
        payNotify(orderId);
    }

    /**
     * 支付成功
     *
     * @param orderNo 订单号
     */
    @Override
    public void payNotify(String orderNo) {
        // Uses the money field, so outside payment modes the amount passed is 0.
        InnerSdkManager.getInstance().queryOrder(this, orderNo, money, "支付成功，等待处理");
    }

    @Override
    public void huoPay(String data) {
        // Same path as huoGood, so both bridge entry points start the same plugin payment.
        huoGood(data);
    }

    /**
     * 支付成功
     *
     * @param orderNo 订单号
     */
    @Override
    public void callGood(String orderNo) {
        InnerSdkManager.getInstance().queryOrder(this, orderNo, money, "支付成功，等待处理");
    }

    /**
     * Any ReloadEvent posted on the event bus closes this activity.
     */
    @Subscribe
    public void getReloadEvent(ReloadEvent event) {
        finish();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The field is stored before handleFocusChange so that it reads the current focus state.
        isWindowFocused = hasFocus;
        handleFocusChange();
    }

    private void handleFocusChange() {
        if (isWindowFocused) {
            checkPayAction();
        } else {
            // Losing focus during a payment marks a query as due, just like onPause; either one is
            // enough.
            if (iswxPay || isotPay) {
                wxQuery = true;
            }
        }
    }

    /**
     * Runs on every focus gain and resumes the web view each time. The query runs once per marking
     * because wxQuery is cleared before scheduling. Example: opening the payment app drops focus
     * and sets wxQuery; coming back clears it, shows the toast, and queries orderId with money
     * 2000 ms later.
     */
    private void checkPayAction() {
        overridePendingTransition(0, 0);
        webview.onResume();

        if ((iswxPay || isotPay) && wxQuery) {
            wxQuery = false;
            Toast.makeText(this, "查询支付结果...", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InnerSdkManager.getInstance().queryOrder(FloatMenuWebActivity.this, orderId, money, "支付失败");

                }
            }, DELAY_MILLIS);
        }
    }

    /**
     * Reports code -2 with the current money.
     */
    private void cancelPay() {
        InnerSdkManager.getInstance().paymentError(
                CODE_PAY_CANCEL,
                "用户取消支付", money);
    }
}
