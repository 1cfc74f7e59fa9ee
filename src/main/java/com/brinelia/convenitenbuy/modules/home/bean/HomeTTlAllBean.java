/*
 * Holds the home free-get goods under data. Unlike HomePTLBean it has no doc_url map, and
 * pic_info_url is read directly as the picture source. stock_qty and sale_qty are text, so telling
 * whether any stock is left needs a parse first. label splits on commas the same way, so "a,b"
 * gives two tags.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.List;

/**
 * 首页淘淘领商品列表（psGoods.consumer.freeGetGoodsListPageFind 等）：数量和价格都是文本，label 为逗号分隔的标签
 */
public class HomeTTlAllBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Convient> list;

        public List<Convient> getList() {
            return list;
        }

        public static class Convient {
            private String goods_id;
            private String title;
            private String pic_info_url;
            private String market_price;
            private String discount_price;
            private String stock_qty;
            private String sale_qty;
            private String label;

            public String getGoods_id() {
                return goods_id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_info_url() {
                return pic_info_url;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getDiscount_price() {
                return discount_price;
            }

            public String getStock_qty() {
                return stock_qty;
            }

            public String getSale_qty() {
                return sale_qty;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
