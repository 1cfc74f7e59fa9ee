/*
 * A plain mutable holder that pairs a display name with an int resource id; both are set through
 * setters after construction.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 门店提供的一项服务：名称和图标
 */
public class ServiceBean {

    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
