package com.hyphenate.easeui.model;

/*
*类描述： 用户状态变更bean
*/
public class UserEventBean {
    //    用户名
    public String username;
    //1 用户登出  2用户登入     3用户免打扰 4取消免打扰
    public int type;

    /**
     * type is expected to be one of the codes 1–4 above; it is not checked.
     */
    public UserEventBean(String username, int type) {
        this.username = username;
        this.type = type;
    }
}
