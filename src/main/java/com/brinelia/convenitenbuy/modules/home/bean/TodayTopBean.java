package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

/**
 * 今日头条
 */
public class TodayTopBean extends BaseBean {
}
