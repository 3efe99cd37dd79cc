/*
 * Callback for a confirm dialog: subclasses must implement comfir, and cancel defaults to doing
 * nothing.
 */
package com.dorrivik.mylibrary;

public abstract class Coment2Lister<T> {

    public void cancel() {

    }

    public abstract void comfir(T type, String text);
}
