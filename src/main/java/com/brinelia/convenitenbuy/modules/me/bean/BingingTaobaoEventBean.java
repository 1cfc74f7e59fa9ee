/*
 * Wraps one string, given at construction and replaceable through the setter, so it can be passed
 * around as a single object.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

public class BingingTaobaoEventBean {

    private String taobaoname;

    public BingingTaobaoEventBean(String taobaoname) {
        this.taobaoname = taobaoname;
    }

    public String getTaobaoname() {
        return taobaoname;
    }

    public void setTaobaoname(String taobaoname) {
        this.taobaoname = taobaoname;
    }
}
