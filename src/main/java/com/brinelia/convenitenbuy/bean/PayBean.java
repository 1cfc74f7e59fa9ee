/*
 * Carries one int type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class PayBean {

    public int type;

    public PayBean(int type) {
        this.type = type;
    }
}
