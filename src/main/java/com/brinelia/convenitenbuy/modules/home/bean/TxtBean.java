/*
 * A plain mutable pair of two Strings; both are null until their setters are called.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 筛选下拉里的一项：id 为提交的值，str 为显示的文字
 */
public class TxtBean {

    private String id;
    private String str;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
