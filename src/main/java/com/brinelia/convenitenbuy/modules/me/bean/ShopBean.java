/*
 * Holds five string values on top of BaseBean, each with a setter and a getter; nothing is parsed
 * or validated, and an unset value reads back as null.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class ShopBean extends BaseBean {
    /**
     * Every value is kept as text, so callers parse any number themselves.
     */
    private String money;
    private String secrecy;
    private String card_sum;
    private String coupon;
    private String nickname;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public void setCard_sum(String card_sum) {
        this.card_sum = card_sum;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMoney() {
        return money;
    }

    public String getSecrecy() {
        return secrecy;
    }

    public String getCard_sum() {
        return card_sum;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getNickname() {
        return nickname;
    }
}
