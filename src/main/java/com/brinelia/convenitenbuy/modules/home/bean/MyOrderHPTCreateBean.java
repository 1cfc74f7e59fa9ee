/*
 * Models one page of group-buy activities the user started: data holds paging, a string map and
 * one row per activity. Each row carries its title, status, deadline, minimum size, price, address
 * and delivery mode as text. Goods come as raw JSON text left for callers to parse.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.util.HashMap;
import java.util.List;

/**
 * 我开的团（tsActivity.consumer.sponsorTsActivityListPageFind）
 */
public class MyOrderHPTCreateBean extends BaseBean {

    /**
     * Null if the response had no data object; check it before reading the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PageBean page;
        /**
         * Returned by reference, so all callers share the same map.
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

        /**
         * 一个团：status 为活动状态（activing 进行中可取消）；received_mode 为 pick_up 时门店自提，否则送货上门；goods_json_data 为商品的 JSON 文本（带 path_id）
         */
        public static class ListBean {
            private String activity_id;
            private String activity_no;
            private String title;
            private String status;
            private String expiried_date;
            /**
             * Minimum group size as text. Parse it to a number before comparing, and expect null
             * when it is absent.
             */
            private String min_num;
            /**
             * Price as text; parse it before any arithmetic.
             */
            private String sale_price;
            private String address;
            private String received_mode;
            /**
             * Raw JSON text, not parsed here; check for null before parsing.
             */
            private String goods_json_data;

            public String getActivity_id() {
                return activity_id;
            }

            public String getActivity_no() {
                return activity_no;
            }

            public String getTitle() {
                return title;
            }

            public String getStatus() {
                return status;
            }

            public String getExpiried_date() {
                return expiried_date;
            }

            public String getMin_num() {
                return min_num;
            }

            public String getSale_price() {
                return sale_price;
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
