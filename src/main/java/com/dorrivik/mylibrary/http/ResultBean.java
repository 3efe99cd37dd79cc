package com.dorrivik.mylibrary.http;

import com.dorrivik.mylibrary.bean.WxPaybean;

import java.util.List;

/**
 * Every answer of the API. code "200" is success (see SpotsCallBack); result holds one object,
 * dataList a page of a list, and the other fields are extra values some endpoints add.
 */
public class ResultBean<T> {
    public String code;
    public String msg;
    public T result;
    public List<T> dataList;
    public int totalPage;
    public String totalCount;
    public String allMoney;

    //登录
    public String uid;
    public String apptoken;
    public String imtoken;

    //上传
    public String url;

    //支付：支付宝订单串、微信支付参数
    public String prepayInfo1;
    public WxPaybean prepayInfo2;
    public String orderId;
    public String img;
    public String payStatus;

    //计价
    public String money;
    public String teMoney;
    public String allDistance;
    public String qiDistance;
    public String xiaScore;
    public String banMoney;

    public String id;
    public String num;
    public String number;
    public String daoMoney;
    public String tiMoney;
    public List<String> cplist;
    public List<String> hplist;
    public List<String> zjlist;
    public List<String> hclist;
}
