/*
 * Models a goods list reply: data holds a doc_url string map and a list of ListBean goods, each
 * with title, prices, buy limits, stock, sales, timing and picture fields. Every value is a
 * string, every field is private with a getter and setter, and none has a default, so each reads
 * null until set. DataBean and ListBean are static nested classes, so they can be built without an
 * enclosing instance, unlike the inner classes of ConvientStore_DataBean.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

public class HomeHptBean extends BaseBean {

    /**
     * Null until setData is called, so callers check getData() before reading its map or list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * One map for the whole list; YouHuiHisCardAdapter looks up a similar doc_url map with a
         * path taken from each item.
         */
        private HashMap<String, String> doc_url;
        /**
         * Null, not empty, when never set, so iterating it needs a null check.
         */
        private List<ListBean> list;

        public HashMap<String, String> getDoc_url() {
            return doc_url;
        }

        public void setDoc_url(HashMap<String, String> doc_url) {
            this.doc_url = doc_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One goods entry; the class has no logic beyond its accessors, so nothing here checks
         * limits such as min_buy_qty against max_buy_qty.
         */
        public static class ListBean {

            private String desc1;
            private String category;
            /**
             * diff_time and valid_thru are kept as raw text; this class neither parses nor checks
             * them.
             */
            private String diff_time;
            /**
             * Both prices are text, so no rounding or currency handling happens here; arithmetic
             * is left to the caller.
             */
            private String discount_price;
            private String goods_code;
            private String goods_id;
            private String market_price;
            /**
             * The buy limits, stock_qty and sale_qty are strings too; Integer.parseInt on them
             * throws NumberFormatException for null, empty or non-digit text.
             */
            private String max_buy_qty;
            private String min_buy_qty;
            /**
             * pic_info is a plain string; any structure inside it is left to the caller to parse.
             */
            private String pic_info;
            private String sale_qty;
            private String specification;
            private String stock_qty;
            private String supplier;
            private String title;
            private String valid_thru;
            /**
             * ts_min_num, like the quantities, is text with no default.
             */
            private String ts_min_num;

            public String getTs_min_num() {
                return ts_min_num;
            }

            public void setTs_min_num(String ts_min_num) {
                this.ts_min_num = ts_min_num;
            }

            public String getDesc1() {
                return desc1;
            }

            public void setDesc1(String desc1) {
                this.desc1 = desc1;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getDiff_time() {
                return diff_time;
            }

            public void setDiff_time(String diff_time) {
                this.diff_time = diff_time;
            }

            public String getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(String discount_price) {
                this.discount_price = discount_price;
            }

            public String getGoods_code() {
                return goods_code;
            }

            public void setGoods_code(String goods_code) {
                this.goods_code = goods_code;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getMax_buy_qty() {
                return max_buy_qty;
            }

            public void setMax_buy_qty(String max_buy_qty) {
                this.max_buy_qty = max_buy_qty;
            }

            public String getMin_buy_qty() {
                return min_buy_qty;
            }

            public void setMin_buy_qty(String min_buy_qty) {
                this.min_buy_qty = min_buy_qty;
            }

            public String getPic_info() {
                return pic_info;
            }

            public void setPic_info(String pic_info) {
                this.pic_info = pic_info;
            }

            public String getSale_qty() {
                return sale_qty;
            }

            public void setSale_qty(String sale_qty) {
                this.sale_qty = sale_qty;
            }

            public String getSpecification() {
                return specification;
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

            public String getSupplier() {
                return supplier;
            }

            public void setSupplier(String supplier) {
                this.supplier = supplier;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getValid_thru() {
                return valid_thru;
            }

            public void setValid_thru(String valid_thru) {
                this.valid_thru = valid_thru;
            }
        }
    }
}
