/*
 * Wraps one int type that is set at construction but can still be reassigned publicly.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

public class MyPaymentCodeBean {
    public int type;

    public MyPaymentCodeBean(int type) {
        this.type = type;
    }
}
