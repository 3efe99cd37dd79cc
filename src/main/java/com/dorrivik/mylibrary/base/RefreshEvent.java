/*
 * EventBus message in which type selects the handler branch and id carries its argument.
 */
package com.dorrivik.mylibrary.base;

public class RefreshEvent {

    public RefreshEvent(int type) {
        this.type = type;

    }
    public int type;
    public String id;
    public String sijiId;

}
