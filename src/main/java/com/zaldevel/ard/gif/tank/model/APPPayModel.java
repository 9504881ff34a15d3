/*
 * Order record for an in-app payment: order_id and p_price are strings and appPayCode is an int
 * that stays 0 until set, each with a plain getter and setter.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

public class APPPayModel implements Serializable{

       public String order_id;
       public String p_price;
       public int appPayCode;

    public int getAppPayCode() {
        return appPayCode;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getP_price() {
        return p_price;
    }

    public void setAppPayCode(int appPayCode) {
        this.appPayCode = appPayCode;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setP_price(String p_price) {
        this.p_price = p_price;
    }
}
