/*
 * Holds six string values on top of BaseBean, each with a getter and a setter; nothing is parsed
 * or checked, so a value never set reads back as null.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class AssetBean extends BaseBean {
    /**
     * Values are kept as text, so callers do any numeric parsing themselves and must handle null.
     */
    private String cash_froze;
    private String gold;
    private String cash_balance;
    private String voucher_balance;
    private String bonus;
    private String experience;

    public String getCash_froze() {
        return cash_froze;
    }

    public void setCash_froze(String cash_froze) {
        this.cash_froze = cash_froze;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    /**
     * Setters store the value exactly as given, with no trimming or validation.
     */
    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public void setVoucher_balance(String voucher_balance) {
        this.voucher_balance = voucher_balance;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public String getVoucher_balance() {
        return voucher_balance;
    }

    public String getBonus() {
        return bonus;
    }

    public String getExperience() {
        return experience;
    }
}
