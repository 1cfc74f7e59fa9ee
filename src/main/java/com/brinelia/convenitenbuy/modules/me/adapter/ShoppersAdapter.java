/*
 * Shows a list of stores. Each row fills name, phone and address from a ShoppersBean.Convient and
 * carries a delete label. Rows come from the item_shoppers layout, and a ViewHolder stored in the
 * row's tag keeps the four TextViews so recycled rows skip the lookups. A tap on the delete label
 * is passed as the row's list position to the listener set with setOnCheckDelListenr, and the
 * caller uses that position to act on its own list.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersBean;

import java.util.List;

public class ShoppersAdapter extends BaseAdapter {

    /**
     * Optional; while it is unset, taps on the delete label are ignored.
     */
    private OnCheckDelListenr onCheckDelListenr;

    public void setOnCheckDelListenr(OnCheckDelListenr onCheckDelListenr) {
        this.onCheckDelListenr = onCheckDelListenr;
    }

    public interface OnCheckDelListenr {
        void oncheckwhat(int position);
    }

    private Context context;//上下文
    /**
     * Held by reference, not copied, so getCount follows the caller's list; after changing that
     * list the caller must call notifyDataSetChanged.
     */
    private List<ShoppersBean.Convient> list;

    public ShoppersAdapter(Context con, List<ShoppersBean.Convient> list) {
        this.context = con;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppers, null);
            viewHolder = new ViewHolder();
            viewHolder.tvdel = (TextView) convertView.findViewById(R.id.shopper_item_del);
            viewHolder.tvstoreaname = (TextView) convertView.findViewById(R.id.shopper_item_storeaname);
            viewHolder.tvstoreaphone = (TextView) convertView.findViewById(R.id.shopper_item_storeaphone);
            viewHolder.tvstoreaadd = (TextView) convertView.findViewById(R.id.shopper_item_storeaadd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvstoreaname.setText(list.get(position).getStores_name());
        viewHolder.tvstoreaphone.setText(list.get(position).getContact_tel());
        viewHolder.tvstoreaadd.setText(list.get(position).getAddress());
        // The listener is set again on every bind, because a recycled row would otherwise report
        // the position it showed before.
        viewHolder.tvdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckDelListenr != null) {
                    onCheckDelListenr.oncheckwhat(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tvdel, tvstoreaname, tvstoreaphone, tvstoreaadd;
    }
}
