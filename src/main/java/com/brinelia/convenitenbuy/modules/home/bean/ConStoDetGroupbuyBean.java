/*
 * Holds the group-buy list response: data wraps a doc_url map and the list of goods. Every goods
 * field is text and there are no setters, so the values come only from whatever fills the fields
 * from the response.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * 门店团购预售列表（order.psGroupGoodsListFind）
 */
public class ConStoDetGroupbuyBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private HashMap<String, String> doc_url;
        private List<ListBean> list;

        public HashMap<String, String> getDoc_url() {
            return doc_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * goods_pic_info 是图片的 JSON 数组文本（元素带 path_id）；数量都是文本
         */
        public static class ListBean {
            private String invitation_code;
            private String goods_title;
            private String goods_pic_info;
            private String retail_price;
            /**
             * sub_order_qty and qty_limit are both text, so a caller must parse them before
             * comparing one with the other. This class does not check for null or non-numeric
             * values.
             */
            private String sub_order_qty;
            private String qty_limit;

            public String getInvitation_code() {
                return invitation_code;
            }

            public String getGoods_title() {
                return goods_title;
            }

            public String getGoods_pic_info() {
                return goods_pic_info;
            }

            public String getRetail_price() {
                return retail_price;
            }

            public String getSub_order_qty() {
                return sub_order_qty;
            }

            public String getQty_limit() {
                return qty_limit;
            }
        }
    }
}
