/*
 * Starts the SDK web page activity the way the SDK does, with a url extra and an action string
 * that selects its mode. The tests cover a titled agreement page, an untitled page, payment pages,
 * a survey page, and closing on a reload event. setUp opens a payment through the SDK singleton
 * with a listener that records each success as "paid orderId" and each error as "code/money", then
 * empties the list. Several checks advance the main looper by two seconds, because the payment
 * query and the survey close happen only after that delay.
 */
package com.zenrotor.sdkmaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;

import com.game.sdk.db.impl.SurveyUploader;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.view.MasterTitleView;
import com.zenrotor.sdkweb.js.JSCommonApi;

import eventbus.EventBusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The SDK's web page, started as the SDK starts it. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuWebActivityTest {
    /**
     * Every page is started with this url, and tests compare it with the last URL the WebView
     * loaded.
     */
    private static final String URL = "https://pages.example/sdk";
    /**
     * Listener answers in arrival order; error entries print money as a float, so 6f appears as
     * "6.0".
     */
    private final List<String> payments = new ArrayList<>();

    @Before
    public void openPayment() {
        YLSDK.getInstance().openPay(new CustomPayParam(), new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                payments.add("paid " + info.orderId);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                payments.add(error.code + "/" + error.money);
            }
        });
        payments.clear(); // unpaid: openPay's own answer
    }

    /**
     * Builds the start intent; the action selects the page mode, and a null action gives the plain
     * untitled page.
     */
    private static Intent page(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), FloatMenuWebActivity.class)
                .setAction(action).putExtra("url", URL);
    }

    private static FloatMenuWebActivity start(Intent intent) {
        return Robolectric.buildActivity(FloatMenuWebActivity.class, intent).setup().get();
    }

    private static ViewGroup layout(FloatMenuWebActivity activity) {
        // Reaches the page layout through the WebView's parent; on titled pages the title view is
        // that layout's first child.
        return (ViewGroup) activity.webview.getParent();
    }

    @Test
    public void titledPageLoadsWithJsInterfaceGoesBackAndCloses() {
        // The agreement action gives a title bar holding the agreement title text and registers a
        // JSCommonApi under the name huo.
        FloatMenuWebActivity activity = start(page("com.xdw.hs.agree"));
        ShadowWebView web = shadowOf(activity.webview);
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("huo") instanceof JSCommonApi);
        MasterTitleView title = (MasterTitleView) layout(activity).getChildAt(0);
        ArrayList<View> found = new ArrayList<>();
        title.findViewsWithText(found, "用户协议", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // With history available, back is consumed by a single WebView go-back and does not finish
        // the activity; clicking the title bar's second child then closes it.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        title.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesUntitledPageUnlessForbidden() {
        FloatMenuWebActivity closing = start(page(null));
        // An untitled page has only the WebView in its layout.
        assertEquals(1, layout(closing).getChildCount());
        closing.onBackPressed();
        assertTrue(closing.isFinishing());

        // FORBID_BACK_CLOSE set to true keeps the page open when back is pressed.
        FloatMenuWebActivity kept = start(page(null).putExtra(FloatMenuWebActivity.FORBID_BACK_CLOSE, true));
        kept.onBackPressed();
        assertFalse(kept.isFinishing());
    }

    @Test
    public void payPageQueriesUnpaidOrdersAndFailsPluginPay() {
        ActivityController<FloatMenuWebActivity> controller = Robolectric.buildActivity(FloatMenuWebActivity.class,
                page("com.xdw.hs.otpay").putExtra("money", 6f).putExtra("orderId", "o-1")).setup();
        FloatMenuWebActivity activity = controller.get();
        // Pausing and resuming mimics returning from a payment app. The query starts on regained
        // window focus, shows a toast at once and calls the listener only after the two-second
        // delay.
        controller.pause().resume(); // back from the pay app
        activity.onWindowFocusChanged(true);
        assertEquals("查询支付结果...", ShadowToast.getTextOfLatestToast());
        assertTrue(payments.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The unconfirmed order is reported as error code -1 with the intent's money, 6.0.
        assertEquals(Collections.singletonList("-1/6.0"), payments);
        // Gaining focus again after the query does not query a second time, so the list still
        // holds one entry.
        activity.onWindowFocusChanged(true); // focus back again: that payment was queried already
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList("-1/6.0"), payments);

        JSCommonApi page = (JSCommonApi) shadowOf(activity.webview).getJavascriptInterface("huo");
        // payNotify for the same order reports -1 with 6.0. The plugin pay reports -1 with 3.0,
        // taken from real_amount in its JSON rather than from the intent, and the page then
        // finishes.
        page.payNotify("o-1");
        page.huoPay("{\"real_amount\":3,\"order_id\":\"o-1\"}");
        assertEquals(Arrays.asList("-1/6.0", "-1/6.0", "-1/3.0"), payments);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatPayWithoutWeChatCancelsAndCloses() {
        // Without the needed payment app installed, the wxpay mode shows a toast, reports code -2
        // with the money and closes at once.
        FloatMenuWebActivity activity = start(page("com.xdw.hs.wxpay").putExtra("money", 6f));
        assertEquals("您未安装微信，请先安装微信后使用微信支付", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("-2/6.0"), payments);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completedSurveyIsUploadedForTheMemberThenClosed() {
        // Logging in first gives the SDK a current member, and the survey upload is keyed by that
        // member's id.
        YLSDK.getInstance().openLogin();
        String member = InnerSdkManager.getInstance().user.mem_id;
        FloatMenuWebActivity activity = start(page("com.yl.survey"));
        // Loading a URL ending in /complete marks the survey done: the toast shows at once, while
        // the upload and the finish wait for the delay.
        shadowOf(activity.webview).getWebViewClient().shouldOverrideUrlLoading(activity.webview, request(URL + "/complete"));
        assertEquals("感谢您的参与，界面即将自动关闭。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The uploader records "memberId:true" for the completed survey.
        assertTrue(SurveyUploader.received.contains(member + ":true"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadEventClosesPage() {
        FloatMenuWebActivity activity = start(page(null));
        // The event reaches the page before post returns, which finishes it.
        EventBusManager.getInstance().post(new ReloadEvent());
        assertTrue(activity.isFinishing());
    }

    /**
     * A main-frame GET request with a user gesture and no headers, used to feed
     * shouldOverrideUrlLoading.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
