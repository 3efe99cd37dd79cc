/*
 * Serializable holder for a name, code, selection flag, string list and nested child entries
 * forming a tree.
 */
package com.dorrivik.freightlogistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityBean implements Serializable {

    public String sex;
    public String name;
    public String code;
    public boolean isselect;

    public ArrayList<String> lists;
    public List<CityBean> children;

}
