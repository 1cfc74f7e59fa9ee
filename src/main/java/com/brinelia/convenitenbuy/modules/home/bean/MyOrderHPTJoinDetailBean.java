/*
 * Models the detail of one joined group-buy order: data holds a string map and a single detail
 * object rather than a page of rows, so there is no paging here. The detail repeats most list-row
 * fields. It adds the ladder price, payment way, store name, contact details and the member's
 * phone, all as text that may be null.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.HashMap;

/**
 * 参团订单详情（tsOrder.consumer.tsOrderDetailFind）
 */
public class MyOrderHPTJoinDetailBean extends BaseBean {

    /**
     * Null if the response had no data object; check it before reading detail.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Returned by reference, not copied.
         */
        private HashMap<String, String> doc_url;
        /**
         * A single object, not a list; null when the response has no detail.
         */
        private Bean detail;

        public HashMap<String, String> getDoc_url() {
            return doc_url;
        }

        public Bean getDetail() {
            return detail;
        }

        /**
         * status 为订单状态；received_mode 为 pick_up 时门店自提；goods_json_data 为商品的 JSON 文本（带 path_id）
         */
        public static class Bean {
            private String order_no;
            private String order_date;
            private String status;
            private String desc1;
            /**
             * deposit_fee and activity_ladder_price are two separate text amounts. Parse each one
             * and guard against null or blank before any arithmetic.
             */
            private String deposit_fee;
            private String activity_ladder_price;
            private String payment_way_key;
            private String stores_name;
            private String contact_person;
            private String contact_tel;
            private String member_mobile;
            private String received_mode;
            private String address;
            /**
             * Raw JSON text left for the caller to parse.
             */
            private String goods_json_data;

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_date() {
                return order_date;
            }

            public String getStatus() {
                return status;
            }

            public String getDesc1() {
                return desc1;
            }

            public String getDeposit_fee() {
                return deposit_fee;
            }

            public String getActivity_ladder_price() {
                return activity_ladder_price;
            }

            public String getPayment_way_key() {
                return payment_way_key;
            }

            public String getStores_name() {
                return stores_name;
            }

            public String getContact_person() {
                return contact_person;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public String getMember_mobile() {
                return member_mobile;
            }

            public String getReceived_mode() {
                return received_mode;
            }

            public String getAddress() {
                return address;
            }

            public String getGoods_json_data() {
                return goods_json_data;
            }
        }
    }
}
