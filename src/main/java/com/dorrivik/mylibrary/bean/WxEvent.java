package com.dorrivik.mylibrary.bean;

/**
 * EventBus message with the code of a WeChat sign-in.
 */
public class WxEvent {
    public String code;

    public WxEvent(String code) {
        this.code = code;
    }
}
