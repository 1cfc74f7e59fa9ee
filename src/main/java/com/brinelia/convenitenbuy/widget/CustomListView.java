/*
 * Wraps XListView by overriding its onRefresh and onLoadMore hooks and forwarding them to
 * listeners set here. setCanLoadMore, onRefreshComplete and onLoadMoreComplete only pass through
 * to XListView's setPullLoadEnable, stopRefresh and stopLoadMore.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brinelia.convenitenbuy.widget.listview.XListView;

/**
 * 下拉刷新、加载更多的列表，即 XListView，只是监听器和完成通知换了名字
 */
public class CustomListView extends XListView {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** 是否可以加载更多(显示底部) */
    public void setCanLoadMore(boolean canLoadMore) {
        setPullLoadEnable(canLoadMore);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    @Override
    protected void onRefresh() {
        // A null listener drops the event quietly, so listeners may be set after the view is
        // shown.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    @Override
    protected void onLoadMore() {
        // Same rule as refresh: with no load-more listener the event goes nowhere.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
