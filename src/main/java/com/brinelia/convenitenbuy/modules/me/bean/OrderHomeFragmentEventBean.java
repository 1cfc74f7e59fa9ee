/*
 * Carries one public int, type, fixed by the constructor but open to direct writes.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

public class OrderHomeFragmentEventBean {

    public int type;

    public OrderHomeFragmentEventBean(int type) {
        this.type = type;
    }
}
