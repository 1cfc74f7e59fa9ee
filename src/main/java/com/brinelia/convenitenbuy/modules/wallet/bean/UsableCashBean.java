/*
 * Holds the usable cash balance as text, with no BaseBean parent; parse it before any arithmetic.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

public class UsableCashBean {

    private String usable_cash_balance;

    public String getUsable_cash_balance() {
        return usable_cash_balance;
    }

    public void setUsable_cash_balance(String usable_cash_balance) {
        this.usable_cash_balance = usable_cash_balance;
    }
}
