/*
 * Serializable holder pairing an order id with a numeric role id.
 */
package com.taltanix.wow2.app.structure;

import java.io.Serializable;

public class AdJs2NativeParams implements Serializable{

    public String orderId;
    public int roleId;

}
