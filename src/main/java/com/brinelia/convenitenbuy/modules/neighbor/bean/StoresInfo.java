/*
 * Exposes its four string fields through getters only, so callers can read but never change a
 * filled record.
 */
package com.brinelia.convenitenbuy.modules.neighbor.bean;

/**
 * 扫码查到的便利店：id、名称、地址和门店图片
 */
public class StoresInfo {

	private String stores_id;
	private String stores_name;
	private String address;
	private String neighbor_pic_path;

	public String getStores_id() {
		return stores_id;
	}

	public String getStores_name() {
		return stores_name;
	}

	public String getAddress() {
		return address;
	}

	public String getNeighbor_pic_path() {
		return neighbor_pic_path;
	}
}
