/*
 * Adds one String, member_type, to the app's BaseBean; it is null until set and is returned
 * exactly as stored.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

public class VerifyPhoneBean extends BaseBean {
    private String member_type;

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }
}
