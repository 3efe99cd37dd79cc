/*
 * Serializable, so an instance and the ListBean it holds are written out together.
 */
package com.dorrivik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarTypeBean implements Serializable {
    public String cateId1;
    public String cateName1;
    public ArrayList<String> xiadtype;
    public ListBean listBean;
}
