/*
 * A plain mutable holder: each field starts at null or 0 and changes only through its setter, and
 * nothing here checks the values given.
 */
package com.zenrotor.gamesdk.model;

/**
 * The game's order as handed to YLSDK.openPay.
 */
public class CustomPayParam {
    private String cp_order_id;
    /**
     * A float price, so decimal amounts such as 0.1 are held approximately and sums or comparisons
     * may show rounding.
     */
    private float product_price;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String currency;
    private String ext;
    private RoleInfo role;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Keeps a reference to the given RoleInfo, not a copy, so changes made to that object
     * afterwards are seen through this order.
     */
    public void setRole(RoleInfo role) {
        this.role = role;
    }
}
