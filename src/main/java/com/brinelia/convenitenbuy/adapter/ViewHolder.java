/*
 * Holds one inflated row and caches its child views by id. The holder is stored as the row's tag,
 * so when the list hands back a reused row, get returns the same holder and its cache. Setters
 * return this, so calls can be chained.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;

/**
 * CommonAdapter 的行缓存：行视图放在 tag 里，找过的子控件按 id 存起来
 */
public class ViewHolder {
    private final SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        this.mViews = new SparseArray<View>();
        // Passing false means the layout params come from parent, but the row is not attached; the
        // list view attaches it itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back; a row without it would give a null holder on reuse.
        mConvertView.setTag(this);
    }

    /**
     * 复用的行直接取出它的 ViewHolder，否则新建一行
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // This works only for rows created here, since any other view's tag would not be a
        // ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // If the id is not in the row, null is cached, and the next call looks it up again and
            // still returns null.
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or a
        // ClassCastException is thrown at the assignment.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 加载图片（本地路径或网址），加载中和失败时显示 pictures_no
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading into the view through Glide replaces any earlier request on the same view, so a
        // reused row does not show the previous item's image.
        Glide.with(mContext).load(url).placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).into(view);
        return this;
    }
}
