/*
 * Serializable public-field holder for one purchase request: which server and role buy, which
 * product at what price and currency, and the game's own order id. Unlike the other parameter
 * types, roleId here is a String.
 */
package com.taltanix.wow2.app.structure;

import java.io.Serializable;

public class PayJs2NativeParams implements Serializable {

    /**
    *购买游戏服务器Id
    */
    public String serverId;

    /**
    *标签展示购买的游戏服务名称
    */
    public String serverName;

    /**
    *游戏角色的名称
    */
    public String roleName;


    /**
    *游戏角色的Id
     */
    public String roleId;

    /**
     *游戏角色的等级
     */
    public int roleLevel;

    /**
     *是充值的数字去除对应的货币符号
     */
    public float price;


    /**
    *价格对应的货币单位
    */
    public String currency;


    /**
    *对应服务器的价格ID;
    */
    public String productId;


    /**
    *对应交易的游戏
     */
    public String productName;


    /**
    *游戏自己的订单Id
    */
    public String orderID;


    public String extension;

}
