/*
 * Carries one int type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class HomeDotBean {
    public int type;

    public HomeDotBean(int type) {
        this.type = type;
    }
}
