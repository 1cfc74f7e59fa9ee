/*
 * Refresh header holder for BGARefreshLayout; it keeps the library's normal style and only
 * forwards the context and the load-more flag.
 */
package com.brinelia.convenitenbuy.widget.layout;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * BGARefreshLayout 的下拉刷新头：库里的普通样式(箭头、提示文字、转圈)
 */
public class MyRefreshHeaderView extends BGANormalRefreshViewHolder {

    /**
     * @param isLoadingMoreEnabled 是否带上拉加载更多
     */
    public MyRefreshHeaderView(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
