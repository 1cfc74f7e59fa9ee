package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 门店（提现店铺、购物车更新的回复）
 */
public class StoreBean extends BaseBean {
}
