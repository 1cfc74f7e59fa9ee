package com.brinelia.convenitenbuy.modules.neighbor.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 环信用户信息
 */
public class IMUserInfoBean extends BaseBean {
}
