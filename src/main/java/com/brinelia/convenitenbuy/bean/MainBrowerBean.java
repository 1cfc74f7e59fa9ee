/*
 * Carries one String type, fixed when the object is constructed.
 */
package com.brinelia.convenitenbuy.bean;

public class MainBrowerBean {
    public String type;

    public MainBrowerBean(String type) {
        this.type = type;
    }
}
