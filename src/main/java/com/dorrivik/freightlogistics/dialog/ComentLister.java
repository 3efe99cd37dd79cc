/*
 * Callback for the dialogs: comfir must be implemented; cancel and change do nothing by default.
 */
package com.dorrivik.freightlogistics.dialog;

public abstract class ComentLister<T> {
    public abstract void comfir(T newBean, String str);//确定

    public void cancel() {

    }

    public void change(int pos, String str) {

    }
}
