/*
 * Holds the brand list under data. Unlike the other home lists it has no doc_url map, because
 * brandImg is already the picture address and is used without any lookup.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.List;

/**
 * 首页拼品乐品牌列表（goods.pplBrandPageFind）：品牌名和品牌图片地址
 */
public class HomePPLBean extends BaseBean {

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
            private String brandName;
            private String brandImg;

            public String getBrandName() {
                return brandName;
            }

            public String getBrandImg() {
                return brandImg;
            }
        }
    }
}
