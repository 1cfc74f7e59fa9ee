/*
 * List adapter for system notices that shows one string per row using the shared single-text item
 * layout. The list can be swapped with setLIst, and the swap takes effect at the next redraw.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

import java.util.List;

/**
 * 系统通知列表，每条通知一行文字
 */
public class MessageAdapter extends BaseAdapter {

    private List<String> list;
    private Context mContext;

    public MessageAdapter(List<String> list, Context context) {
        this.list = list;
        mContext = context;
    }

    /**
     * Replaces the list reference without notifying the view; the caller must call
     * notifyDataSetChanged afterwards, and the new list must not be null because getCount reads
     * its size.
     */
    public void setLIst(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
        Holder holder;
        // Recycled rows reuse the TextView held in their tag, so findViewById runs only when a new
        // row is inflated.
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout parameters from the item's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_item, null);
            holder.txtView = (TextView) convertView.findViewById(R.id.txt_choose);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.txtView.setText(list.get(position));
        return convertView;
    }

    class Holder {
        TextView txtView;
    }
}
