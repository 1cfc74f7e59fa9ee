/*
 * Carries one int type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class HomeFragmentOutBean {
    public int type;

    public HomeFragmentOutBean(int type) {
        this.type = type;
    }
}
