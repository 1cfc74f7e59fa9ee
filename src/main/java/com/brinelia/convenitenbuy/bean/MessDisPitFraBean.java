/*
 * Carries one int type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class MessDisPitFraBean {
    public int type;

    public MessDisPitFraBean(int type) {
        this.type = type;
    }
}
