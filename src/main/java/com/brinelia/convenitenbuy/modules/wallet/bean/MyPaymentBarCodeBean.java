/*
 * Holds a single security code string. Unlike CodeFlow, it has no flow number and no BaseBean
 * parent.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

public class MyPaymentBarCodeBean {

    private String security_code;

    public String getSecurity_code() {
        return security_code;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }
}
