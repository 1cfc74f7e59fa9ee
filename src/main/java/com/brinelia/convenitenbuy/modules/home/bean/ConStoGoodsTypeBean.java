/*
 * Holds the store's goods categories as a string map in data. The map is returned as it is, so it
 * can be null.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.Map;

/**
 * 门店商品分类（goods.itemStoreGroupTypeForConsumerFind）：data 为分类的键值对，值即分类
 */
public class ConStoGoodsTypeBean extends BaseBean {

    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
