/*
 * Carries the home-page brand goods block: data holds a string-to-string map and a list of goods,
 * and each item has its id and a picture field kept as raw text for the caller to parse.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * 首页名品汇（goods.geGoodsActivityHomeForConsumerFind）：pic_info 为图片的 JSON 数组文本
 * （元素带 path_id，经 doc_url 换成地址）
 */
public class MinpinhuiBean extends BaseBean {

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

        public static class ListBean {
            private String goods_id;
            /**
             * Kept as a plain String, so callers parse it themselves and must check for null
             * first.
             */
            private String pic_info;

            public String getGoods_id() {
                return goods_id;
            }

            public String getPic_info() {
                return pic_info;
            }
        }
    }
}
