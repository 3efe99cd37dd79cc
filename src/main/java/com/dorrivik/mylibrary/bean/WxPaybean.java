/*
 * Serializable holder of payment parameters, all strings, reached through ListBean.PayMap.payMap.
 */
package com.dorrivik.mylibrary.bean;

import java.io.Serializable;

public class WxPaybean implements Serializable {
    public String prepayid;
    public String noncestr;
    public String partnerid;
    public String appid;
    public String sign;
    public String timestamp;
    public String pre_pay_order_status;
}
