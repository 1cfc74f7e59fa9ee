/*
 * Adapts XListView to a listener without ids. It overrides the protected refresh and load-more
 * hooks and forwards them to its own listener type, which is separate from XListView's interface
 * of the same name.
 */
package com.brinelia.convenitenbuy.widget.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.brinelia.convenitenbuy.widget.listview.XListView;

/**
 * 下拉刷新、上拉加载更多的列表，即 XListView，回调不带列表 id
 */
public class PullToRefreshSwipeMenuListView extends XListView {

    private IXListViewListener mListener;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This overloads the base setter rather than overriding it. Because both hooks are overridden,
     * a listener given to the base id-based setter is never called.
     */
    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onRefresh() {
        // With no listener set, the event is dropped.
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    @Override
    protected void onLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
