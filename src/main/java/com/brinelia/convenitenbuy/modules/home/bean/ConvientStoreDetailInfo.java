/*
 * Describes one convenience store's details: activity text and pictures, address, coordinates,
 * contacts, hours and type keys, all held as strings. Every field is public and also has a getter
 * and setter, so it can be read either way. Only business_type_key, desc1, favorite_flag,
 * stores_thumbnail_path and stores_type_key start as empty strings; the rest stay null until set.
 * It extends the mobilelib BaseBean, unlike some beans in this package that extend the app's own
 * BaseBean.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class ConvientStoreDetailInfo extends BaseBean {
	//里程碑活动的图片地址[{"url": "图片地址"},{"url": "图片地址"}]
	public String activity_pic_info;
	//便利店的活动详情介绍
	public String activity_posters;
	//活动的服务费
	public String activity_servcie;
	//便利店的地址
	public String address;
	//便利店的区域描述
	public String area_desc;
	//便利店所在的区域编码
	public String area_id;
	/**
	 * Starts empty rather than null, so calling equals on it cannot throw before a value is set.
	 */
	public String business_type_key = "";
	//活动的描述
	public String desc1 = "";
	//便利店的联系人
	public String contact_person;
	//便利店的配送范围描述
	public String deliveried_range;
	//是否收藏
	public String favorite_flag = "";
	//便利店的标签
	public String label;
	//便利店的地址 纬度
	public String latitude;
	//便利店的图标
	public String logo_pic_path;
	//地址信息 经度
	public String longitude;
	//便利店的图片
	public String neighbor_pic_path;
	//便利店的营业时间
	public String opening_time;
	/**
	 * Kept as text with no default; any numeric use needs a null check and parsing by the caller.
	 */
	public String over_amount;
	//便利店 的联系人电话
	public String service_tel;
	//便利店的名称
	public String stores_name;
	//便利店的编码
	public String stores_no;
	/**
	 * Empty by default, unlike the other picture fields logo_pic_path and neighbor_pic_path, which
	 * start null.
	 */
	public String stores_thumbnail_path = "";
	//便利店的类型
	public String stores_type_key = "";

	public String getService_tel() {
		return service_tel;
	}

	public void setService_tel(String service_tel) {
		this.service_tel = service_tel;
	}

	public String getActivity_pic_info() {
		return activity_pic_info;
	}

	public void setActivity_pic_info(String activity_pic_info) {
		this.activity_pic_info = activity_pic_info;
	}

	public String getActivity_posters() {
		return activity_posters;
	}

	public void setActivity_posters(String activity_posters) {
		this.activity_posters = activity_posters;
	}

	public String getActivity_servcie() {
		return activity_servcie;
	}

	public void setActivity_servcie(String activity_servcie) {
		this.activity_servcie = activity_servcie;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_desc() {
		return area_desc;
	}

	public void setArea_desc(String area_desc) {
		this.area_desc = area_desc;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getBusiness_type_key() {
		return business_type_key;
	}

	public void setBusiness_type_key(String business_type_key) {
		this.business_type_key = business_type_key;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	/**
	 * This pair is named deliveried_scope but reads and writes the deliveried_range field;
	 * anything matched by accessor name sees deliveried_scope, while anything matched by field
	 * name sees deliveried_range.
	 */
	public String getDeliveried_scope() {
		return deliveried_range;
	}

	public void setDeliveried_scope(String deliveried_scope) {
		this.deliveried_range = deliveried_scope;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	/**
	 * Returns an empty string, not null, until a value is set.
	 */
	public String getFavorite_flag() {
		return favorite_flag;
	}

	public void setFavorite_flag(String favorite_flag) {
		this.favorite_flag = favorite_flag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Latitude and longitude are strings; converting them to numbers, and handling null, is left
	 * to the caller.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLogo_pic_path() {
		return logo_pic_path;
	}

	public void setLogo_pic_path(String logo_pic_path) {
		this.logo_pic_path = logo_pic_path;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNeighbor_pic_path() {
		return neighbor_pic_path;
	}

	public void setNeighbor_pic_path(String neighbor_pic_path) {
		this.neighbor_pic_path = neighbor_pic_path;
	}

	public String getOpening_time() {
		return opening_time;
	}

	public void setOpening_time(String opening_time) {
		this.opening_time = opening_time;
	}

	public String getOver_amount() {
		return over_amount;
	}

	public void setOver_amount(String over_amount) {
		this.over_amount = over_amount;
	}

	public String getStores_name() {
		return stores_name;
	}

	public void setStores_name(String stores_name) {
		this.stores_name = stores_name;
	}

	public String getStores_no() {
		return stores_no;
	}

	public void setStores_no(String stores_no) {
		this.stores_no = stores_no;
	}

	public String getStores_thumbnail_path() {
		return stores_thumbnail_path;
	}

	public void setStores_thumbnail_path(String stores_thumbnail_path) {
		this.stores_thumbnail_path = stores_thumbnail_path;
	}

	public String getStores_type_key() {
		return stores_type_key;
	}

	public void setStores_type_key(String stores_type_key) {
		this.stores_type_key = stores_type_key;
	}
}
