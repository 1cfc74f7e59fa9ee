/*
 * Adds one string, typeChild, to BaseBean with a plain getter and setter; it is null until set.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class HelpYouDiscountChildBean extends BaseBean {

    private  String typeChild;

    public String getTypeChild() {
        return typeChild;
    }

    public void setTypeChild(String typeChild) {
        this.typeChild = typeChild;
    }
}
