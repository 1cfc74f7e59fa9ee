/*
 * Adds a UserToken data field, null until set, to the response codes of BaseBean.
 */
package com.brinelia.convenitenbuy.bean;

public class LoginResultBean extends BaseBean {
	
	public UserToken data;

}
