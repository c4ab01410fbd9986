/*
 * Stand-in for the YL SDK's inner manager: the state the SDK shares between YLSDK and its pages
 * (the signed-in member, the screen orientation, the listener of the last openPay) and its order
 * query, which asks HuoPayApi (the billing stand-in) whether an order is paid.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;

import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.sdkpay.HuoPayApi;

public class InnerSdkManager {
    private static final int CODE_PAY_FAIL = -1;
    private static InnerSdkManager instance;
    /** The signed-in account; mem_id is null while nobody is signed in. */
    public final User user = new User();
    private int screenOrientation = 1;
    private OnPaymentListener paymentListener;

    public static class User {
        public String mem_id;
    }

    public static synchronized InnerSdkManager getInstance() {
        if (instance == null) {
            instance = new InnerSdkManager();
        }
        return instance;
    }

    /** 1 portrait, 2 landscape. */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setPaymentListener(OnPaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /** The SDK's floating menu; the stand-in shows none, so there is nothing to remove. */
    public void removeFloatView() {
    }

    /** Asks billing about the order: paid -> paymentSuccess, else paymentError with msg. */
    public void queryOrder(Activity activity, String orderId, float money, String msg) {
        if (HuoPayApi.getInstance().isPaid(orderId)) {
            if (paymentListener != null) {
                paymentListener.paymentSuccess(new PaymentCallbackInfo(orderId, money, "paid"));
            }
        } else {
            paymentError(CODE_PAY_FAIL, msg, money);
        }
    }

    public void paymentError(int code, String msg, float money) {
        if (paymentListener != null) {
            paymentListener.paymentError(new PaymentErrorMsg(code, msg, money));
        }
    }
}
