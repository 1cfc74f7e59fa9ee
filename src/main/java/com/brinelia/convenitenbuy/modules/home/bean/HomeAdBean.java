/*
 * Holds the home page advert list: data wraps doc_url and the advert entries. Each entry carries
 * only a picture id and a link. The picture address exists only in doc_url, so an id missing from
 * that map has no address.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * 首页广告轮播（gdAppAdvert.app.gdAppAdvertFind）：path_id 经 doc_url 换成图片地址，url 为点击打开的页面
 */
public class HomeAdBean extends BaseBean {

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
            private String path_id;
            private String url;

            public String getPath_id() {
                return path_id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
