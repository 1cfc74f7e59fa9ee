/*
 * Serializable set of fifteen public String fields, each null until assigned; number-like values
 * such as price, qty and total_fee stay text, so callers must parse them.
 */
package com.brinelia.convenitenbuy.bean;

import java.io.Serializable;


public class OrderBean implements Serializable{

    public String goods_id;
    public String goods_code;
    public String pic_info;
    public String price;
    public String market_price;
    public String title;
    public String specification;
    public String goods_unit;
    public String qty;
    public String total_fee;
    public String gold;
    public String discount_price;
    public String activity_id;
    public String delivery_address;
    public String stores_id;
}
