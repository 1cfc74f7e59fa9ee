package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * Response bean holding a list of goods plus a doc_url map; setters store the given references as
 * they are.
 */
public class HptGoodsBean extends BaseBean{
	/**
	 * Map from key to URL string; null until set, and callers get the same map instance, not a
	 * copy.
	 */
	private HashMap<String, String> doc_url;
	/**
	 * Null until set; the getter hands back the stored list itself, so changes by a caller show up
	 * here.
	 */
	private List<Convient> list;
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
	 * @return the list
	 */
	public List<Convient> getList() {
		return list;
	}
	/**
	 * @param list the list to set
	 */
	public void setList(List<Convient> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so every instance is tied to an enclosing HptGoodsBean and cannot be
	 * created without one.
	 */
	public class Convient extends BaseBean{
		/**
		 * Every field is a String, including prices, quantities and dates; callers must parse them
		 * and handle null or non-numeric text.
		 */
		private String agent;
		private String area_id;
		private String category;
		private String contact_person;
		private String contact_tel;
		/**
		 * Comment 折让 means allowance or discount; kept as text like the other price fields.
		 */
		private String cost_allocation;//折让
		private String cost_price;
		private String data_source;
		private String delivery;
		private String delivery_area;
		private String delivery_desc;
		private String delivery_id;
		private String desc1;
		private String discount_price;
		private String display_area;
		private String goods_code;
		private String goods_id;
		private String goods_unit;
		private String label;
		private String label_promotion;
		/**
		 * Ladder price stays the raw string; any tier format is left to the caller to parse.
		 */
		private String ladder_price;
		private String manufacturer;
		private String market_price;
		/**
		 * Quantity limits are strings; comparing them as text gives the wrong order, for example
		 * "10" sorts before "9".
		 */
		private String max_buy_qty;
		private String min_buy_qty;
		private String online_date;
		private String pack;
		private String payment_way;
		private String pic_detail_info;
		private String pic_info;
		private String producer;
		private String product_source;
		private String remark;
		private String sale_qty;
		private String service_fee;
		private String settled_price;
		private String shipping_fee;
		private String specification;
		private String status;
		private String stock_qty;
		private String supplier;
		private String supplier_id;
		private String title;
		private String ts_date;
		/**
		 * The ts_ fields are kept as separate strings; nothing here checks them against each
		 * other.
		 */
		private String ts_min_num;
		private String ts_price;
		private String valid_thru;
		private String warehouse;
		private String warehouse_id;
		/**
		 * @return the agent
		 */
		public String getAgent() {
			return agent;
		}
		/**
		 * @param agent the agent to set
		 */
		public void setAgent(String agent) {
			this.agent = agent;
		}
		/**
		 * @return the area_id
		 */
		public String getArea_id() {
			return area_id;
		}
		/**
		 * @param area_id the area_id to set
		 */
		public void setArea_id(String area_id) {
			this.area_id = area_id;
		}
		/**
		 * @return the category
		 */
		public String getCategory() {
			return category;
		}
		/**
		 * @param category the category to set
		 */
		public void setCategory(String category) {
			this.category = category;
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
		 * @return the cost_price
		 */
		public String getCost_price() {
			return cost_price;
		}
		/**
		 * @param cost_price the cost_price to set
		 */
		public void setCost_price(String cost_price) {
			this.cost_price = cost_price;
		}
		/**
		 * @return the data_source
		 */
		public String getData_source() {
			return data_source;
		}
		/**
		 * @param data_source the data_source to set
		 */
		public void setData_source(String data_source) {
			this.data_source = data_source;
		}
		/**
		 * @return the delivery
		 */
		public String getDelivery() {
			return delivery;
		}
		/**
		 * @param delivery the delivery to set
		 */
		public void setDelivery(String delivery) {
			this.delivery = delivery;
		}
		/**
		 * @return the delivery_area
		 */
		public String getDelivery_area() {
			return delivery_area;
		}
		/**
		 * @param delivery_area the delivery_area to set
		 */
		public void setDelivery_area(String delivery_area) {
			this.delivery_area = delivery_area;
		}
		/**
		 * @return the delivery_desc
		 */
		public String getDelivery_desc() {
			return delivery_desc;
		}
		/**
		 * @param delivery_desc the delivery_desc to set
		 */
		public void setDelivery_desc(String delivery_desc) {
			this.delivery_desc = delivery_desc;
		}
		/**
		 * @return the delivery_id
		 */
		public String getDelivery_id() {
			return delivery_id;
		}
		/**
		 * @param delivery_id the delivery_id to set
		 */
		public void setDelivery_id(String delivery_id) {
			this.delivery_id = delivery_id;
		}
		/**
		 * @return the desc1
		 */
		public String getDesc1() {
			return desc1;
		}
		/**
		 * @param desc1 the desc1 to set
		 */
		public void setDesc1(String desc1) {
			this.desc1 = desc1;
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
		 * @return the display_area
		 */
		public String getDisplay_area() {
			return display_area;
		}
		/**
		 * @param display_area the display_area to set
		 */
		public void setDisplay_area(String display_area) {
			this.display_area = display_area;
		}
		/**
		 * @return the goods_code
		 */
		public String getGoods_code() {
			return goods_code;
		}
		/**
		 * @param goods_code the goods_code to set
		 */
		public void setGoods_code(String goods_code) {
			this.goods_code = goods_code;
		}
		/**
		 * @return the goods_id
		 */
		public String getGoods_id() {
			return goods_id;
		}
		/**
		 * @param goods_id the goods_id to set
		 */
		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}
		/**
		 * @return the goods_unit
		 */
		public String getGoods_unit() {
			return goods_unit;
		}
		/**
		 * @param goods_unit the goods_unit to set
		 */
		public void setGoods_unit(String goods_unit) {
			this.goods_unit = goods_unit;
		}
		/**
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}
		/**
		 * @param label the label to set
		 */
		public void setLabel(String label) {
			this.label = label;
		}
		/**
		 * @return the label_promotion
		 */
		public String getLabel_promotion() {
			return label_promotion;
		}
		/**
		 * @param label_promotion the label_promotion to set
		 */
		public void setLabel_promotion(String label_promotion) {
			this.label_promotion = label_promotion;
		}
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
		 * @return the manufacturer
		 */
		public String getManufacturer() {
			return manufacturer;
		}
		/**
		 * @param manufacturer the manufacturer to set
		 */
		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}
		/**
		 * @return the market_price
		 */
		public String getMarket_price() {
			return market_price;
		}
		/**
		 * @param market_price the market_price to set
		 */
		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}
		/**
		 * @return the max_buy_qty
		 */
		public String getMax_buy_qty() {
			return max_buy_qty;
		}
		/**
		 * @param max_buy_qty the max_buy_qty to set
		 */
		public void setMax_buy_qty(String max_buy_qty) {
			this.max_buy_qty = max_buy_qty;
		}
		/**
		 * @return the min_buy_qty
		 */
		public String getMin_buy_qty() {
			return min_buy_qty;
		}
		/**
		 * @param min_buy_qty the min_buy_qty to set
		 */
		public void setMin_buy_qty(String min_buy_qty) {
			this.min_buy_qty = min_buy_qty;
		}
		/**
		 * @return the online_date
		 */
		public String getOnline_date() {
			return online_date;
		}
		/**
		 * @param online_date the online_date to set
		 */
		public void setOnline_date(String online_date) {
			this.online_date = online_date;
		}
		/**
		 * @return the pack
		 */
		public String getPack() {
			return pack;
		}
		/**
		 * @param pack the pack to set
		 */
		public void setPack(String pack) {
			this.pack = pack;
		}
		/**
		 * @return the payment_way
		 */
		public String getPayment_way() {
			return payment_way;
		}
		/**
		 * @param payment_way the payment_way to set
		 */
		public void setPayment_way(String payment_way) {
			this.payment_way = payment_way;
		}
		/**
		 * @return the pic_detail_info
		 */
		public String getPic_detail_info() {
			return pic_detail_info;
		}
		/**
		 * @param pic_detail_info the pic_detail_info to set
		 */
		public void setPic_detail_info(String pic_detail_info) {
			this.pic_detail_info = pic_detail_info;
		}
		/**
		 * @return the pic_info
		 */
		public String getPic_info() {
			return pic_info;
		}
		/**
		 * @param pic_info the pic_info to set
		 */
		public void setPic_info(String pic_info) {
			this.pic_info = pic_info;
		}
		/**
		 * @return the producer
		 */
		public String getProducer() {
			return producer;
		}
		/**
		 * @param producer the producer to set
		 */
		public void setProducer(String producer) {
			this.producer = producer;
		}
		/**
		 * @return the product_source
		 */
		public String getProduct_source() {
			return product_source;
		}
		/**
		 * @param product_source the product_source to set
		 */
		public void setProduct_source(String product_source) {
			this.product_source = product_source;
		}
		/**
		 * @return the remark
		 */
		public String getRemark() {
			return remark;
		}
		/**
		 * @param remark the remark to set
		 */
		public void setRemark(String remark) {
			this.remark = remark;
		}
		/**
		 * @return the sale_qty
		 */
		public String getSale_qty() {
			return sale_qty;
		}
		/**
		 * @param sale_qty the sale_qty to set
		 */
		public void setSale_qty(String sale_qty) {
			this.sale_qty = sale_qty;
		}
		/**
		 * @return the service_fee
		 */
		public String getService_fee() {
			return service_fee;
		}
		/**
		 * @param service_fee the service_fee to set
		 */
		public void setService_fee(String service_fee) {
			this.service_fee = service_fee;
		}
		/**
		 * @return the settled_price
		 */
		public String getSettled_price() {
			return settled_price;
		}
		/**
		 * @param settled_price the settled_price to set
		 */
		public void setSettled_price(String settled_price) {
			this.settled_price = settled_price;
		}
		/**
		 * @return the shipping_fee
		 */
		public String getShipping_fee() {
			return shipping_fee;
		}
		/**
		 * @param shipping_fee the shipping_fee to set
		 */
		public void setShipping_fee(String shipping_fee) {
			this.shipping_fee = shipping_fee;
		}
		/**
		 * @return the specification
		 */
		public String getSpecification() {
			return specification;
		}
		/**
		 * @param specification the specification to set
		 */
		public void setSpecification(String specification) {
			this.specification = specification;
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
		 * @return the stock_qty
		 */
		public String getStock_qty() {
			return stock_qty;
		}
		/**
		 * @param stock_qty the stock_qty to set
		 */
		public void setStock_qty(String stock_qty) {
			this.stock_qty = stock_qty;
		}
		/**
		 * @return the supplier
		 */
		public String getSupplier() {
			return supplier;
		}
		/**
		 * @param supplier the supplier to set
		 */
		public void setSupplier(String supplier) {
			this.supplier = supplier;
		}
		/**
		 * @return the supplier_id
		 */
		public String getSupplier_id() {
			return supplier_id;
		}
		/**
		 * @param supplier_id the supplier_id to set
		 */
		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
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
		/**
		 * @return the ts_date
		 */
		public String getTs_date() {
			return ts_date;
		}
		/**
		 * @param ts_date the ts_date to set
		 */
		public void setTs_date(String ts_date) {
			this.ts_date = ts_date;
		}
		/**
		 * @return the ts_min_num
		 */
		public String getTs_min_num() {
			return ts_min_num;
		}
		/**
		 * @param ts_min_num the ts_min_num to set
		 */
		public void setTs_min_num(String ts_min_num) {
			this.ts_min_num = ts_min_num;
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
		 * @return the valid_thru
		 */
		public String getValid_thru() {
			return valid_thru;
		}
		/**
		 * @param valid_thru the valid_thru to set
		 */
		public void setValid_thru(String valid_thru) {
			this.valid_thru = valid_thru;
		}
		/**
		 * @return the warehouse
		 */
		public String getWarehouse() {
			return warehouse;
		}
		/**
		 * @param warehouse the warehouse to set
		 */
		public void setWarehouse(String warehouse) {
			this.warehouse = warehouse;
		}
		/**
		 * @return the warehouse_id
		 */
		public String getWarehouse_id() {
			return warehouse_id;
		}
		/**
		 * @param warehouse_id the warehouse_id to set
		 */
		public void setWarehouse_id(String warehouse_id) {
			this.warehouse_id = warehouse_id;
		}
		
	}
	
}
