/*
 * Models one page of group-buy sub-orders: data holds paging, a string map and flat order rows.
 * Each row keeps its goods as raw JSON text in goods_json_data instead of nested objects, so
 * callers parse it themselves. All values are Strings, and any can be null when the response
 * leaves a key out.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.util.HashMap;
import java.util.List;

/**
 * 拼团订单列表（order.psGroupSubOrderForConsumerListPageFind）
 */
public class MyOrderHPTBean extends BaseBean {

    /**
     * Null if the response had no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PageBean page;
        /**
         * The getter returns this map object itself, not a copy.
         */
        private HashMap<String, String> doc_url;
        private List<ListBean> list;

        public PageBean getPage() {
            return page;
        }

        public HashMap<String, String> getDoc_url() {
            return doc_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String order_id;
            private String order_no;
            private String desc1;
            private String status;
            private String order_date;
            private String loaded_code;
            /**
             * An amount held as text; parse it and handle null or blank before arithmetic.
             */
            private String deposit_fee;
            private String address;
            private String received_mode;
            /**
             * Raw JSON text that is not parsed here. A null value means there is nothing to parse,
             * so check before handing it to a parser.
             */
            private String goods_json_data;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getDesc1() {
                return desc1;
            }

            public String getStatus() {
                return status;
            }

            public String getOrder_date() {
                return order_date;
            }

            public String getLoaded_code() {
                return loaded_code;
            }

            public String getDeposit_fee() {
                return deposit_fee;
            }

            public String getAddress() {
                return address;
            }

            public String getReceived_mode() {
                return received_mode;
            }

            public String getGoods_json_data() {
                return goods_json_data;
            }
        }
    }
}
