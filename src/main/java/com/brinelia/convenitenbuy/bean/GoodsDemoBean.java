/*
 * Holds one cart line with every amount kept as a String, so callers parse price, count and stock
 * themselves. It is Serializable so it can travel in Intent extras, which means every field must
 * stay serializable.
 */
package com.brinelia.convenitenbuy.bean;

import java.io.Serializable;

/**
 * 购物车里的一件商品（门店详情加入购物车时建立，经 Intent 传给购物车和支付页）
 */
public class GoodsDemoBean implements Serializable {

	private String itemId;
	private String name;
	private String price;
	/**
	 * The quantity is text, so "2" and "02" are different strings and must be parsed to compare.
	 */
	private String num;
	private String weight;
	private String image_info;
	private String urlpic;
	private String specification;
	private String stock_qty;
	private String rebate;
	/**
	 * Marks whether the line is selected in the cart; it starts as false.
	 */
	private boolean ischecek;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * weight, image_info and specification can be set but have no getters, so their values are
	 * only carried along when the object is serialized.
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setImage_info(String image_info) {
		this.image_info = image_info;
	}

	public String getUrlpic() {
		return urlpic;
	}

	public void setUrlpic(String urlpic) {
		this.urlpic = urlpic;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getStock_qty() {
		return stock_qty;
	}

	public void setStock_qty(String stock_qty) {
		this.stock_qty = stock_qty;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public boolean ischecek() {
		return ischecek;
	}

	public void setIschecek(boolean ischecek) {
		this.ischecek = ischecek;
	}
}
