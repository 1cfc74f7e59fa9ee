/*
 * Reuses all of MyOrderAdapter's row binding and replaces only its two click hooks, routing each
 * click by the row's order_source. Rows with source "ps" go to the type2 callback, and every other
 * source, including "pc" and null, goes to type1. Both callbacks are set after construction
 * through the setters, and a click whose callback is unset does nothing.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;

import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderZJSBean;

import java.util.List;
import java.util.Map;

/**
 * zjs 订单列表，行与门店订单（MyOrderAdapter）相同。已支付的订单可取消，已发货的可确认收货；
 * 整单（order_source 为 "pc"）的按钮交给 OnClickOrder_type1，配送子订单（"ps"）的交给 OnClickOrder_type2
 */
public class MyOrderZjsAdapter extends MyOrderAdapter {
    private OnClickOrder_type1 onClickOrder_type1;
    private OnClickOrder_type2 onClickOrder_type2;

    /**
     * The null callback given to the parent is never used, because both hooks that would read it
     * are overridden here.
     */
    public MyOrderZjsAdapter(Context context, List<MyOrderZJSBean.DataBean.ListBean> listbeab, Map<String, String> urlMap) {
        super(context, listbeab, urlMap, null);
    }

    public void setOnClickOrder_type1(OnClickOrder_type1 onClickOrder_type1) {
        this.onClickOrder_type1 = onClickOrder_type1;
    }

    public void setOnClickOrder_type2(OnClickOrder_type2 onClickOrder_type2) {
        this.onClickOrder_type2 = onClickOrder_type2;
    }

    @Override
    protected void cancleClick(MyOrderBean.DataBean.ListBean row) {
        // The cast holds because the constructor only accepts MyOrderZJSBean lists, so every row
        // handed back to the hooks is of that type.
        MyOrderZJSBean.DataBean.ListBean bean = (MyOrderZJSBean.DataBean.ListBean) row;
        // "ps".equals(...) is false for a null order_source, so such rows go to type1.
        if ("ps".equals(bean.getOrder_source())) {
            if (onClickOrder_type2 != null) {
                onClickOrder_type2.cancleClick(bean);
            }
        } else if (onClickOrder_type1 != null) {
            onClickOrder_type1.cancleClick(bean);
        }
    }

    @Override
    protected void confirmClick(MyOrderBean.DataBean.ListBean row) {
        MyOrderZJSBean.DataBean.ListBean bean = (MyOrderZJSBean.DataBean.ListBean) row;
        if ("ps".equals(bean.getOrder_source())) {
            if (onClickOrder_type2 != null) {
                onClickOrder_type2.confirmClick(bean);
            }
        } else if (onClickOrder_type1 != null) {
            onClickOrder_type1.confirmClick(bean);
        }
    }

    /**
     * 整单的按钮回调
     */
    public interface OnClickOrder_type1 {

        void cancleClick(MyOrderZJSBean.DataBean.ListBean bean);

        void confirmClick(MyOrderZJSBean.DataBean.ListBean bean);
    }

    /**
     * 配送子订单的按钮回调
     */
    public interface OnClickOrder_type2 {

        void cancleClick(MyOrderZJSBean.DataBean.ListBean bean);

        void confirmClick(MyOrderZJSBean.DataBean.ListBean bean);
    }
}
