/*
 * Carries one int type code, set in the constructor and left public and mutable, and nothing else.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class HptSharedEventBean {
	
	public int type;
	
	public HptSharedEventBean(int type) {
		this.type = type;
	}
	
}
