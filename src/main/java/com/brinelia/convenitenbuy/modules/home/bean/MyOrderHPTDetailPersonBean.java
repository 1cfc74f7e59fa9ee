/*
 * Models one page of the people who joined a group-buy: data holds paging, a string map and one
 * row per participant. Each row gives the avatar id, phone, join time, address and contact as
 * text, and any of them may be null when the response omits it.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.util.HashMap;
import java.util.List;

/**
 * 参团人列表（tsActivity.consumer.joinListPageFind）
 */
public class MyOrderHPTDetailPersonBean extends BaseBean {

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
         * The getter returns the same map object on each call, not a copy.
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
         * 一位参团人：head_pic_path 为头像 id（经 doc_url 换成地址）
         */
        public static class ListBean {
            /**
             * This is an id, not an address. A HashMap lookup that finds no entry returns null, so
             * callers need a fallback image.
             */
            private String head_pic_path;
            private String member_mobile;
            private String order_date;
            private String address;
            private String contact_person;
            private String contact_tel;

            public String getHead_pic_path() {
                return head_pic_path;
            }

            public String getMember_mobile() {
                return member_mobile;
            }

            public String getOrder_date() {
                return order_date;
            }

            public String getAddress() {
                return address;
            }

            public String getContact_person() {
                return contact_person;
            }

            public String getContact_tel() {
                return contact_tel;
            }
        }
    }
}
