/*
 * Fields are public and mutable; money is a float, so decimal amounts are approximate.
 */
package com.zenrotor.gamesdk.model;

/**
 * A paid order.
 */
public class PaymentCallbackInfo {
    public String orderId;
    public float money;
    public String msg;

    public PaymentCallbackInfo(String orderId, float money, String msg) {
        this.orderId = orderId;
        this.money = money;
        this.msg = msg;
    }
}
