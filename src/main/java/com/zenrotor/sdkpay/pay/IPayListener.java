package com.zenrotor.sdkpay.pay;

/**
 * Result of HuoPayApi.startPluginPay. isQueryOrder asks the caller to query the order before
 * taking a failure as final.
 */
public interface IPayListener {
    void paySuccess(String orderId, float realAmount);

    void payFail(String orderId, float realAmount, boolean isQueryOrder, String msg);
}
