/*
 * Holds the home group-buy goods under data, next to the doc_url map. Getting a picture takes two
 * steps: parse pic_info as a JSON array, then look each element's path_id up in doc_url. Prices,
 * ts_min_num and label are all text. label has to be split on commas, so "a,b" gives two tags.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * 首页拼团乐商品列表：pic_info 为图片的 JSON 数组文本（元素带 path_id，经 doc_url 换成地址），label 为逗号分隔的标签
 */
public class HomePTLBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private HashMap<String, String> doc_url;
        private List<Convient> list;

        public HashMap<String, String> getDoc_url() {
            return doc_url;
        }

        public List<Convient> getList() {
            return list;
        }

        public static class Convient {
            private String goods_id;
            private String title;
            private String pic_info;
            private String market_price;
            private String ts_price;
            private String ts_min_num;
            private String label;

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_info() {
                return pic_info;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getTs_price() {
                return ts_price;
            }

            public String getTs_min_num() {
                return ts_min_num;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
