/*
 * Models one page of zjs orders: data holds paging, a string map and rows. The rows inherit every
 * store-order field from MyOrderBean and add one source field, so changes to MyOrderBean's row
 * class change these rows too.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.util.HashMap;
import java.util.List;

/**
 * zjs 订单列表（order.zjsOrderForConsumerPageFind）
 */
public class MyOrderZJSBean extends BaseBean {

    /**
     * Null if the response had no data object.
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
         * 门店订单的一行（MyOrderBean），多一个订单来源
         */
        public static class ListBean extends MyOrderBean.DataBean.ListBean {
            /**
             * 订单来源："pc" 为整单（取消、收货走 order.pcOrder*），"ps" 为配送子订单（走 order.psSubOrder*）
             */
            private String order_source;

            /**
             * Null when the response omits the field; check it before comparing with pc or ps.
             */
            public String getOrder_source() {
                return order_source;
            }
        }
    }
}
