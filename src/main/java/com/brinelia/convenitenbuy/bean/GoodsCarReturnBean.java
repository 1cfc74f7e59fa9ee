/*
 * Pairs a list of GoodsDemoBean items with a num string, both set at construction.
 */
package com.brinelia.convenitenbuy.bean;

import java.util.List;

public class GoodsCarReturnBean {
    public List<GoodsDemoBean> list;
    public String num;

    public GoodsCarReturnBean(List<GoodsDemoBean> list, String num) {
        this.list = list;
        this.num = num;
    }
}
