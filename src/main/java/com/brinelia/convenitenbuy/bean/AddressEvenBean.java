/*
 * Carries one int type, set once in the constructor.
 */
package com.brinelia.convenitenbuy.bean;

public class AddressEvenBean {
    public int type;

    public AddressEvenBean(int type) {
        this.type = type;
    }
}
