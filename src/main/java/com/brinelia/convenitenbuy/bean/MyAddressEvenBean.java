/*
 * Carries one int type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class MyAddressEvenBean {

    public int type;

    public MyAddressEvenBean(int type) {
        this.type = type;
    }
}
