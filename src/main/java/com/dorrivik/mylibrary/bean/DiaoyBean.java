package com.dorrivik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A survey question (用车调研), also used for an order's driver (ListBean.sijiInfo).
 */
public class DiaoyBean implements Serializable {
    public String id;
    public String title;
    /**
     * "1": the answer is an address the user picks; otherwise one of subs.
     */
    public String isDt;
    public List<String> subs;
    /**
     * The options as shown, built from subs on the client.
     */
    public List<ListBean> mItems = new ArrayList<>();

    //司机
    public String sijiId;
    public String nickname;
    public String headImg;
    public String phone;
    public String plateNo;
    public String cateName1;
    public String pingScore;
    public String chang;
    public String kuan;
    public String gao;
    public String isCang;
    public String sjhei;
}
