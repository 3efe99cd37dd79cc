package com.dorrivik.mylibrary.bean;

/**
 * One grid shortcut: a name (or title) with a bundled icon resId, or an icon url.
 */
public class GridBean {
    public String name;
    public String title;
    public String icon;
    public int resId;

    public GridBean(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
