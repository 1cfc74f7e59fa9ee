/*
 * Declares no members of its own, so it carries only what the library BaseBean defines.
 */
package com.brinelia.convenitenbuy.modules.wallet.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class CommodityBean extends BaseBean {
	
}
