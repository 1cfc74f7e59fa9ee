/*
 * Carries a single int type code, set by the constructor.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class HomeFragmentBean {

    public int type; // 0:注册登录   1:登录

    public HomeFragmentBean(int type){
        this.type = type;
    }

}
