/*
 * Carries one int type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class LoginBean {
    public int type;

    public LoginBean(int type) {
        this.type = type;
    }
}
