package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.util.HashMap;
import java.util.List;

/**
 * 拼团订单列表（order.psGroupSubOrderForConsumerListPageFind）
 */
public class MyOrderHPTBean extends BaseBean {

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

        public static class ListBean {
            private String order_id;

            public String getOrder_id() {
                return order_id;
            }
        }
    }
}
