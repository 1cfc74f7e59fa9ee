package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 便利店优惠（列表项）
 */
public class ConvientDiscountBean extends BaseBean {
}
