/*
 * Holds a position and a type set by the constructor; edit_num stays zero until it is assigned.
 */
package com.brinelia.convenitenbuy.bean;

public class OneYuanBuyEventBean {
    public int poisition;
    public int type;
    public int edit_num;

    public OneYuanBuyEventBean(int poisition, int type) {
        this.poisition = poisition;
        this.type = type;
    }
}
