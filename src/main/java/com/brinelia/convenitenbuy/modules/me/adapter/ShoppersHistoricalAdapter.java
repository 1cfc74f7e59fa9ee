/*
 * Binds a list of past store entries to rows of item_shoppers, filling each row with the store's
 * name, contact phone and address. getView reuses a recycled row through the ViewHolder kept in
 * its tag, so the lookups by id run only once per inflated row. The adapter keeps the caller's
 * list reference rather than a copy, so later changes to that list appear after
 * notifyDataSetChanged.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersHistoricalBean;

import java.util.List;

/**
 * 售货员历史记录：门店名、电话和地址，只读，不显示删除和绑定
 */
public class ShoppersHistoricalAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppersHistoricalBean.Convient> list;

    public ShoppersHistoricalAdapter(Context con, List<ShoppersHistoricalBean.Convient> list) {
        this.context = con;
        this.list = list;
    }

    /**
     * The list must not be null; an empty list simply yields no rows.
     */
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppers, null);
            viewHolder = new ViewHolder();
            viewHolder.tvdel = (TextView) convertView.findViewById(R.id.shopper_item_del);
            viewHolder.tvbangding = (TextView) convertView.findViewById(R.id.shopper_item_banding);
            viewHolder.tvstoreaname = (TextView) convertView.findViewById(R.id.shopper_item_storeaname);
            viewHolder.tvstoreaphone = (TextView) convertView.findViewById(R.id.shopper_item_storeaphone);
            viewHolder.tvstoreaadd = (TextView) convertView.findViewById(R.id.shopper_item_storeaadd);
            // The holder travels with the row, so the else branch can take it back when the list
            // hands this view in again for another position.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, not just on inflation, so no recycled row can ever show the delete
        // or bind controls.
        viewHolder.tvdel.setVisibility(View.GONE);
        viewHolder.tvbangding.setVisibility(View.GONE);
        ShoppersHistoricalBean.Convient bean = list.get(position);
        viewHolder.tvstoreaname.setText(bean.getStores_name());
        viewHolder.tvstoreaphone.setText(bean.getContact_tel());
        viewHolder.tvstoreaadd.setText(bean.getAddress());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvdel, tvbangding, tvstoreaname, tvstoreaphone, tvstoreaadd;
    }
}
