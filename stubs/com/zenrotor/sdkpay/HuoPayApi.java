/*
 * Stand-in for the SDK's billing service (its pay plug-in and order server). It holds the one
 * billing answer that YLSDK.openPay, InnerSdkManager.queryOrder and startPluginPay consult:
 * every order is unpaid. Only test code sets `paid`.
 */
package com.zenrotor.sdkpay;

import android.app.Activity;

import com.zenrotor.sdkpay.pay.IPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoPayApi {
    /** The billing answer for every order; false (unpaid) unless a test sets it. */
    public static boolean paid;
    private static HuoPayApi instance;

    public static synchronized HuoPayApi getInstance() {
        if (instance == null) {
            instance = new HuoPayApi();
        }
        return instance;
    }

    public boolean isPaid(String orderId) {
        return paid;
    }

    /** Pays the order a page hands over as JSON (its "order_id"). */
    public void startPluginPay(Activity activity, IPayListener listener, float amount, String data) {
        String orderId = "";
        try {
            orderId = new JSONObject(data).optString("order_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isPaid(orderId)) {
            listener.paySuccess(orderId, amount);
        } else {
            listener.payFail(orderId, amount, false, "payment failed");
        }
    }
}
