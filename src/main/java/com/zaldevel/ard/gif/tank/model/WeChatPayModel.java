/*
 * Pairs an order record with the parameters for starting a payment: OrderInfo holds price, amount,
 * status and time fields, and WeChatPay holds app, nonce, prepay, sign and timestamp strings.
 * Every value is a string, so amounts and times stay unparsed.
 */
package com.zaldevel.ard.gif.tank.model;

import java.io.Serializable;

public class WeChatPayModel implements Serializable {

    public OrderInfo    orderInfo;
    public WeChatPay    paydata;

    /**
     * Non-static inner classes, so their instances belong to an enclosing WeChatPayModel.
     */
    public class OrderInfo implements Serializable {
        public String create_time;
        public String index_year;
        public String index_year_month;
        public String index_year_month_day;
        public String ip;
        public String order_id;
        public String os;
        public String p_id;
        public String p_price;
        public String p_title;
        public String p_value;
        public String pay_amt;
        public String pay_ok_time;
        public String pay_status;
        public String pay_type;
        public String rj;
        public String uid;
    }

    public class WeChatPay implements Serializable {
        public String appid;
        public String noncestr;
        public String packagevalue;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
