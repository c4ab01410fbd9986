package com.zenrotor.gamesdk.model;

/**
 * A payment that failed or was cancelled (for example -1 failed, -2 cancelled).
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float money;

    public PaymentErrorMsg(int code, String msg, float money) {
        this.code = code;
        this.msg = msg;
        this.money = money;
    }
}
