/*
 * Serializable product detail: a doc_url map plus one Detail holding member, goods, price,
 * quantity and store fields, all strings. Detail is an inner class, so serializing it also writes
 * its enclosing HPTProdction.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import java.io.Serializable;
import java.util.Map;

public class HPTProdction implements Serializable {

	public Map<String,String> doc_url;
	public Detail detail;

	public class Detail implements Serializable{
		public String member_id;
		public String member_type_key;
		public String goods_id;
		public String goods_code;
		public String goods_title;
		public String retail_price;
		public String sub_order_qty;
		public String invitation_code;
		public String specification;
		public String goods_unit;
		public String stores_name;
		public String stores_contact_tel;
		public String stores_delivery_address;
		public String qty_limit;
		public String pic_info;
		public String pic_detail_info;
	}

}
