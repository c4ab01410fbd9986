package com.zenrotor.gamesdk.listener;

import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;

/**
 * Result of YLSDK.openPay, and of the order queries the SDK's pay pages make for that payment.
 */
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
