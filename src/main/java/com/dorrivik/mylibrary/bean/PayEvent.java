package com.dorrivik.mylibrary.bean;

/**
 * EventBus message about a payment: type 1 paid, 2 not paid.
 */
public class PayEvent {
    public int type;

    public PayEvent(int type) {
        this.type = type;
    }
}
