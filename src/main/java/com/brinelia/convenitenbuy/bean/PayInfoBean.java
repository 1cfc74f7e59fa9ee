/*
 * Adds a pay_info string map, null until set, to BaseBean's response fields.
 */
package com.brinelia.convenitenbuy.bean;

import java.util.Map;


public class PayInfoBean extends BaseBean {

    public Map<String, String> pay_info;
}
