/*
 * Grid adapter for live-room members. Each cell shows a nickname and a head picture loaded by
 * Glide and cropped to a circle. The list passed to the constructor is used directly rather than
 * copied, so changes made to it elsewhere appear after the next notifyDataSetChanged.
 */
package com.brinelia.convenitenbuy.imlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.imlife.bean.UserUrlBean;
import com.brinelia.convenitenbuy.utils.GlideCircleTransform;

import java.util.List;

/**
 * 直播间成员宫格：圆形头像和昵称
 */
public class UserAdapter extends BaseAdapter {
    private List<UserUrlBean> list;
    private Context context;

    public UserAdapter(List<UserUrlBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list simply shows no cells.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its views are looked up only when there is no recycled view.
        // Otherwise the holder stored in the view's tag is reused, which saves repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent without attaching it applies the item layout's parameters while
            // leaving the grid to add the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_user, parent, false);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserUrlBean bean = list.get(position);
        holder.tvName.setText(bean.getNickname());
        // The default avatar shows while the picture loads and also when the address is null or
        // the load fails. Each bind starts a fresh load into the recycled ImageView.
        Glide.with(context).load(bean.getUrl())
                .error(R.drawable.ease_default_avatar)
                .placeholder(R.drawable.ease_default_avatar)
                .transform(new GlideCircleTransform(context))
                .into(holder.ivHead);
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
    }
}
