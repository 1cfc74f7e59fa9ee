/*
 * Carries one String type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class OrderPhoneBean {
    public String type;

    public OrderPhoneBean(String type) {
        this.type = type;
    }
}
