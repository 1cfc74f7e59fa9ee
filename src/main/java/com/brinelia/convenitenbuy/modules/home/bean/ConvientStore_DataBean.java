/*
 * Models a store list reply: data holds a doc_url string map and a list of Convient entries, each
 * describing one store with address, coordinates, distance, contact, activity and type fields as
 * strings. ConvientStore and Convient are inner, non-static classes, so each instance is tied to
 * an enclosing instance of the class around it. Only desc1 has a default value; every other field
 * stays null until set.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

public class ConvientStore_DataBean extends BaseBean {

	/**
	 * Public and null until assigned; code reading data.getList() must check both levels.
	 */
	public ConvientStore data;

	public class ConvientStore {
		/**
		 * One string map shared by the whole list rather than kept per entry; with no initializer
		 * it is null until set.
		 */
		private HashMap<String, String> doc_url;

		private List<Convient> list;

		public HashMap<String, String> getDoc_url() {
			return doc_url;
		}

		public void setDoc_url(HashMap<String, String> doc_url) {
			this.doc_url = doc_url;
		}

		public List<Convient> getList() {
			return list;
		}

		public void setList(List<Convient> list) {
			this.list = list;
		}


		/**
		 * Each entry also extends BaseBean, so it carries BaseBean's own members as well as the
		 * store fields.
		 */
		public class Convient extends BaseBean {
			private String activity_posters;

			private String activity_servcie;

			private String address;

			private String business_type_key;

			private String contact_person;

			/**
			 * The store phone here is contact_tel, whereas ConvientStoreDetailInfo names its phone
			 * field service_tel.
			 */
			private String contact_tel;

			/**
			 * Distance is text; this class sets no unit or format for it.
			 */
			private String distance;

			private String latitude;

			private String longitude;

			private String neighbor_pic_path;

			/**
			 * servcie_limit and servcie_range keep this spelling in both the fields and their
			 * accessors.
			 */
			private String servcie_limit;

			private String servcie_range;

			private String stores_id;

			private String stores_name;

			private String stores_no;

			/**
			 * Song and Jian keep capitalised field names; their setters assign without this
			 * because the lowercase parameter names do not clash.
			 */
			private String Song;

			private String Jian;

			/**
			 * isSong and isJian are strings, not booleans, so any flag test is a string comparison
			 * done by the caller.
			 */
			private String isSong;

			private String isJian;

			private String urlImage;
			/**
			 * The only public field in Convient and the only one with a default, an empty string;
			 * it has no getter or setter.
			 */
			public String desc1 = "";
			private String label;
			private String stores_type_key;
			private String logo_pic_path;

			public String getLogo_pic_path() {
				return logo_pic_path;
			}

			public void setLogo_pic_path(String logo_pic_path) {
				this.logo_pic_path = logo_pic_path;
			}

			public String getLabel() {
				return label;
			}

			public void setLabel(String label) {
				this.label = label;
			}

			public String getStores_type_key() {
				return stores_type_key;
			}

			public void setStores_type_key(String stores_type_key) {
				this.stores_type_key = stores_type_key;
			}

			public String getSong() {
				return Song;
			}

			public void setSong(String song) {
				Song = song;
			}

			public String getJian() {
				return Jian;
			}

			public void setJian(String jian) {
				Jian = jian;
			}

			public String getIsSong() {
				return isSong;
			}

			public void setIsSong(String isSong) {
				this.isSong = isSong;
			}

			public String getIsJian() {
				return isJian;
			}

			public void setIsJian(String isJian) {
				this.isJian = isJian;
			}

			public String getUrlImage() {
				return urlImage;
			}

			public void setUrlImage(String urlImage) {
				this.urlImage = urlImage;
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

			public String getContact_tel() {
				return contact_tel;
			}

			public void setContact_tel(String contact_tel) {
				this.contact_tel = contact_tel;
			}

			public String getDistance() {
				return distance;
			}

			public void setDistance(String distance) {
				this.distance = distance;
			}

			public String getLatitude() {
				return latitude;
			}

			public void setLatitude(String latitude) {
				this.latitude = latitude;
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

			public String getServcie_limit() {
				return servcie_limit;
			}

			public void setServcie_limit(String servcie_limit) {
				this.servcie_limit = servcie_limit;
			}

			public String getServcie_range() {
				return servcie_range;
			}

			public void setServcie_range(String servcie_range) {
				this.servcie_range = servcie_range;
			}

			public String getStores_id() {
				return stores_id;
			}

			public void setStores_id(String stores_id) {
				this.stores_id = stores_id;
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

		}
	}
}
