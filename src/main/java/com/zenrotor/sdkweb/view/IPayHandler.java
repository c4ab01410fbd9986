package com.zenrotor.sdkweb.view;

/**
 * The pay calls a page makes through JSCommonApi.
 */
public interface IPayHandler {
    void huoGood(String data);

    void huoPay(String data);

    void payResult(String orderId, String s, String s1, String s2);

    void payNotify(String orderNo);

    void callGood(String orderNo);
}
