/*
 * Base list adapter whose rows share one layout. getView gets a reused or new row holder from
 * ViewHolder, then passes it with the row's item to the subclass's convert, which fills in the
 * views.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每一行用同一个布局 itemLayoutId，子类在 convert 中给 ViewHolder 里的控件填值
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    private int mItemLayoutId;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing convertView lets a scrolled-off row be reused instead of inflating the layout
        // again.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * convert runs on every display, including reused rows, so it must set every view it uses, or
     * values from the row's previous item stay visible.
     */
    public abstract void convert(ViewHolder helper, T item);
}
