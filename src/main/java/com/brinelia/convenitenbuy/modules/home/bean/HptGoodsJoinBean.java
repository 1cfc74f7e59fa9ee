package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

import java.util.HashMap;

/**
 * Response bean for a single detail record plus a doc_url map; unlike HptGoodsBean it holds one
 * object, not a list.
 */
public class HptGoodsJoinBean extends BaseBean{
	/**
	 * Null until set; the getter returns the stored map itself.
	 */
	private HashMap<String, String> doc_url;
	/**
	 * Null until set; this Convient is the nested type below, not HptGoodsBean.Convient.
	 */
	private Convient detail;
	/**
	 * @return the doc_url
	 */
	public HashMap<String, String> getDoc_url() {
		return doc_url;
	}
	/**
	 * @param doc_url the doc_url to set
	 */
	public void setDoc_url(HashMap<String, String> doc_url) {
		this.doc_url = doc_url;
	}
	/**
	 * @return the detail
	 */
	public Convient getDetail() {
		return detail;
	}
	/**
	 * @param detail the detail to set
	 */
	public void setDetail(Convient detail) {
		this.detail = detail;
	}

	/**
	 * Shares its name with HptGoodsBean.Convient but has a different field set; the two are
	 * separate types and are not interchangeable.
	 */
	public class Convient extends BaseBean{
		/**
		 * All fields are strings; numeric or date values must be parsed by the caller.
		 */
		private String activity_id;
		private String activity_no;
		private String address;
		private String contact_person;
		private String contact_tel;
		private String cost_allocation;
		private String created_date;
		/**
		 * Kept as raw text; no unit or format is applied here.
		 */
		private String difftime;
		private String discount_price;
		/**
		 * Holds JSON as an unparsed string; decoding it is up to the caller.
		 */
		private String goods_json_data;
		private String ladder_price;
		private String member_info;
		/**
		 * Stored as a string, so any comparison with order_qty must parse both first.
		 */
		private String min_num;
		private String order_qty;
		private String received_mode;
		private String sale_price;
		private String status;
		private String stores_name;
		private String title;
		private String ts_price;
		/**
		 * @return the ladder_price
		 */
		public String getLadder_price() {
			return ladder_price;
		}
		/**
		 * @param ladder_price the ladder_price to set
		 */
		public void setLadder_price(String ladder_price) {
			this.ladder_price = ladder_price;
		}
		/**
		 * @return the ts_price
		 */
		public String getTs_price() {
			return ts_price;
		}
		/**
		 * @param ts_price the ts_price to set
		 */
		public void setTs_price(String ts_price) {
			this.ts_price = ts_price;
		}
		/**
		 * @return the activity_id
		 */
		public String getActivity_id() {
			return activity_id;
		}
		/**
		 * @param activity_id the activity_id to set
		 */
		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}
		/**
		 * @return the activity_no
		 */
		public String getActivity_no() {
			return activity_no;
		}
		/**
		 * @param activity_no the activity_no to set
		 */
		public void setActivity_no(String activity_no) {
			this.activity_no = activity_no;
		}
		/**
		 * @return the address
		 */
		public String getAddress() {
			return address;
		}
		/**
		 * @param address the address to set
		 */
		public void setAddress(String address) {
			this.address = address;
		}
		/**
		 * @return the contact_person
		 */
		public String getContact_person() {
			return contact_person;
		}
		/**
		 * @param contact_person the contact_person to set
		 */
		public void setContact_person(String contact_person) {
			this.contact_person = contact_person;
		}
		/**
		 * @return the contact_tel
		 */
		public String getContact_tel() {
			return contact_tel;
		}
		/**
		 * @param contact_tel the contact_tel to set
		 */
		public void setContact_tel(String contact_tel) {
			this.contact_tel = contact_tel;
		}
		/**
		 * @return the cost_allocation
		 */
		public String getCost_allocation() {
			return cost_allocation;
		}
		/**
		 * @param cost_allocation the cost_allocation to set
		 */
		public void setCost_allocation(String cost_allocation) {
			this.cost_allocation = cost_allocation;
		}
		/**
		 * @return the created_date
		 */
		public String getCreated_date() {
			return created_date;
		}
		/**
		 * @param created_date the created_date to set
		 */
		public void setCreated_date(String created_date) {
			this.created_date = created_date;
		}
		/**
		 * @return the difftime
		 */
		public String getDifftime() {
			return difftime;
		}
		/**
		 * @param difftime the difftime to set
		 */
		public void setDifftime(String difftime) {
			this.difftime = difftime;
		}
		/**
		 * @return the discount_price
		 */
		public String getDiscount_price() {
			return discount_price;
		}
		/**
		 * @param discount_price the discount_price to set
		 */
		public void setDiscount_price(String discount_price) {
			this.discount_price = discount_price;
		}
		/**
		 * @return the goods_json_data
		 */
		public String getGoods_json_data() {
			return goods_json_data;
		}
		/**
		 * @param goods_json_data the goods_json_data to set
		 */
		public void setGoods_json_data(String goods_json_data) {
			this.goods_json_data = goods_json_data;
		}
		/**
		 * @return the member_info
		 */
		public String getMember_info() {
			return member_info;
		}
		/**
		 * @param member_info the member_info to set
		 */
		public void setMember_info(String member_info) {
			this.member_info = member_info;
		}
		/**
		 * @return the min_num
		 */
		public String getMin_num() {
			return min_num;
		}
		/**
		 * @param min_num the min_num to set
		 */
		public void setMin_num(String min_num) {
			this.min_num = min_num;
		}
		/**
		 * @return the order_qty
		 */
		public String getOrder_qty() {
			return order_qty;
		}
		/**
		 * @param order_qty the order_qty to set
		 */
		public void setOrder_qty(String order_qty) {
			this.order_qty = order_qty;
		}
		/**
		 * @return the received_mode
		 */
		public String getReceived_mode() {
			return received_mode;
		}
		/**
		 * @param received_mode the received_mode to set
		 */
		public void setReceived_mode(String received_mode) {
			this.received_mode = received_mode;
		}
		/**
		 * @return the sale_price
		 */
		public String getSale_price() {
			return sale_price;
		}
		/**
		 * @param sale_price the sale_price to set
		 */
		public void setSale_price(String sale_price) {
			this.sale_price = sale_price;
		}
		/**
		 * @return the status
		 */
		public String getStatus() {
			return status;
		}
		/**
		 * @param status the status to set
		 */
		public void setStatus(String status) {
			this.status = status;
		}
		/**
		 * @return the stores_name
		 */
		public String getStores_name() {
			return stores_name;
		}
		/**
		 * @param stores_name the stores_name to set
		 */
		public void setStores_name(String stores_name) {
			this.stores_name = stores_name;
		}
		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
