/*
 * Holds a parsed response in two nested levels: the outer class adds a single DataBean to its
 * BaseBean parent, and that DataBean pairs a String-to-String map with one Bean of nineteen String
 * fields. Nothing here validates, converts or copies, because every accessor reads or writes its
 * field directly. Callers go through getData(), then getDetail() or getDoc_url(), and must check
 * each step for null, since no field has an initial value.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

public class MyOrderHPTCreatDetailBean extends BaseBean {

    /**
     * Null until setData runs. getData returns this same reference, so edits made through it
     * change this bean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it can be created without an enclosing MyOrderHPTCreatDetailBean instance.
     */
    public static class DataBean {

        /**
         * The setter keeps the caller's map itself rather than a copy, and the getter returns that
         * same instance, so a change made on either side shows on both.
         */
        private java.util.HashMap<String,String> doc_url;

        public java.util.HashMap<String,String> getDoc_url() {
            return doc_url;
        }

        public void setDoc_url(java.util.HashMap<String,String> doc_url) {
            this.doc_url = doc_url;
        }

        /**
         * Null until setDetail runs, so a chain such as getDetail().getTitle() throws
         * NullPointerException when no detail was supplied.
         */
        private Bean detail;

        public Bean getDetail() {
            return detail;
        }

        public void setDetail(Bean detail) {
            this.detail = detail;
        }

        /**
         * Every field is a String, including those whose names suggest prices, quantities, dates
         * or embedded data. Any arithmetic, comparison or parsing therefore falls to the caller,
         * which must also handle null and non-numeric text.
         */
        public static class Bean {
            /**
             * No annotation renames these fields, so a name-based mapper such as the Gson used
             * elsewhere in this package would read each exact snake_case name as the key. Renaming
             * a field would then leave it null without any error.
             */
            private String ladder_price;
            private String activity_id;
            private String activity_no;
            private String address;
            private String contact_person;
            private String contact_tel;
            private String cost_allocation;
            private String created_date;
            private String difftime;
            private String discount_price;
            /**
             * Kept as raw text that nothing here decodes, so a caller that needs its contents must
             * parse it separately.
             */
            private String goods_json_data;
            private String member_info;
            private String min_num;
            private String order_qty;
            private String received_mode;
            private String sale_price;
            private String status;
            private String stores_name;
            private String title;


            /**
             * These accessors use this. explicitly but work the same as the ones above: straight
             * reads and writes with no checks.
             */
            public String getLadder_price() {
                return this.ladder_price;
            }

            public void setLadder_price(String ladder_price) {
                this.ladder_price = ladder_price;
            }

            public String getActivity_id() {
                return this.activity_id;
            }

            public void setActivity_id(String activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity_no() {
                return this.activity_no;
            }

            public void setActivity_no(String activity_no) {
                this.activity_no = activity_no;
            }

            public String getAddress() {
                return this.address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getContact_person() {
                return this.contact_person;
            }

            public void setContact_person(String contact_person) {
                this.contact_person = contact_person;
            }

            public String getContact_tel() {
                return this.contact_tel;
            }

            public void setContact_tel(String contact_tel) {
                this.contact_tel = contact_tel;
            }

            public String getCost_allocation() {
                return this.cost_allocation;
            }

            public void setCost_allocation(String cost_allocation) {
                this.cost_allocation = cost_allocation;
            }

            public String getCreated_date() {
                return this.created_date;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public String getDifftime() {
                return this.difftime;
            }

            public void setDifftime(String difftime) {
                this.difftime = difftime;
            }

            public String getDiscount_price() {
                return this.discount_price;
            }

            public void setDiscount_price(String discount_price) {
                this.discount_price = discount_price;
            }

            public String getGoods_json_data() {
                return this.goods_json_data;
            }

            public void setGoods_json_data(String goods_json_data) {
                this.goods_json_data = goods_json_data;
            }

            public String getMember_info() {
                return this.member_info;
            }

            public void setMember_info(String member_info) {
                this.member_info = member_info;
            }

            public String getMin_num() {
                return this.min_num;
            }

            public void setMin_num(String min_num) {
                this.min_num = min_num;
            }

            public String getOrder_qty() {
                return this.order_qty;
            }

            public void setOrder_qty(String order_qty) {
                this.order_qty = order_qty;
            }

            public String getReceived_mode() {
                return this.received_mode;
            }

            public void setReceived_mode(String received_mode) {
                this.received_mode = received_mode;
            }

            public String getSale_price() {
                return this.sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getStatus() {
                return this.status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStores_name() {
                return this.stores_name;
            }

            public void setStores_name(String stores_name) {
                this.stores_name = stores_name;
            }

            public String getTitle() {
                return this.title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }
    }
}
