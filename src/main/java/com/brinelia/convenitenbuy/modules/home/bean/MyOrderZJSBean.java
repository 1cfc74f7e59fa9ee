package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PageBean;

import java.util.HashMap;
import java.util.List;

/**
 * zjs 订单列表（order.zjsOrderForConsumerPageFind）
 */
public class MyOrderZJSBean extends BaseBean {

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
            /**
             * 订单来源："pc" 为整单（取消、收货走 order.pcOrder*），"ps" 为配送子订单（走 order.psSubOrder*）
             */
            private String order_source;
            private String order_no;
            private String order_date;
            private String status;
            private String payment_way_key;
            private String contact_person;
            private String contact_tel;
            private String delivery_address;
            private String remark;
            private String item_num;
            private String cash_amount;
            private List<ItemListBean> itemList;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_source() {
                return order_source;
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

            public String getPayment_way_key() {
                return payment_way_key;
            }

            public String getContact_person() {
                return contact_person;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public String getDelivery_address() {
                return delivery_address;
            }

            public String getRemark() {
                return remark;
            }

            public String getItem_num() {
                return item_num;
            }

            public String getCash_amount() {
                return cash_amount;
            }

            public List<ItemListBean> getItemList() {
                return itemList;
            }

            /**
             * 订单里的一件商品：item_goods_pic_info 为图片的 JSON 数组文本（元素带 path_id）
             */
            public static class ItemListBean {
                private String item_goods_title;
                private String item_goods_pic_info;
                private String item_cash_paid;

                public String getItem_goods_title() {
                    return item_goods_title;
                }

                public String getItem_goods_pic_info() {
                    return item_goods_pic_info;
                }

                public String getItem_cash_paid() {
                    return item_cash_paid;
                }
            }
        }
    }
}
