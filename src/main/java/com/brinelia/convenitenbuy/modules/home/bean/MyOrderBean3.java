/*
 * Models one page of orders from the 淘淘领 list: data holds paging, a string map and flat order
 * rows. Each row has one goods title and one picture. Unlike the other order beans here, the rows
 * implement Serializable. Every value is a String and may be null.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 淘淘领订单列表（order.fgOrderListPageFind）
 */
public class MyOrderBean3 extends BaseBean {

    /**
     * Null if the response carried no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PageBean page;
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

        /**
         * 一条订单；经 Intent 传给支付页，所以可序列化
         */
        public static class ListBean implements Serializable {
            /**
             * Every field is a String, which Serializable handles directly; adding a field of a
             * non-serializable type would make serializing a row fail.
             */
            private String order_id;
            private String item_goods_title;
            private String sale_fee;
            private String label_promotion;
            private String order_no;
            private String order_date;
            private String status;
            private String item_goods_pic_info;
            private String external_order_no;
            /**
             * 取数时离填写淘宝单号截止还剩的毫秒数
             */
            private String diff_time;

            public String getOrder_id() {
                return order_id;
            }

            public String getItem_goods_title() {
                return item_goods_title;
            }

            public String getSale_fee() {
                return sale_fee;
            }

            public String getLabel_promotion() {
                return label_promotion;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_date() {
                return order_date;
            }

            public String getStatus() {
                return status;
            }

            public String getItem_goods_pic_info() {
                return item_goods_pic_info;
            }

            public String getExternal_order_no() {
                return external_order_no;
            }

            /**
             * Returned as text, so parse it as a long before use. For example, "90000" means 90
             * seconds remained when the data was fetched, so a countdown must also subtract the
             * time elapsed since then.
             */
            public String getDiff_time() {
                return diff_time;
            }
        }
    }
}
