/*
 * Shows a list of stores as rows of name, phone and address, reusing rows through a ViewHolder
 * kept in each view's tag. setTitleType switches every row between a plain row and one with a "选择"
 * marker. getView reads titleType while binding, so rows already on screen keep their old look
 * until they are bound again.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersBean;

import java.util.List;

/**
 * 附近的惠商驿站。带标题打开时（选取取货地址）每行多一个"选择"标记，点行即选中；删除和绑定都不显示
 */
public class ShoppersHptAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference, not copied. getCount and getView read it live, so changes to the
     * caller's list appear once rows are bound again.
     */
    private List<ShoppersBean.Convient> list;
    /**
     * Null or empty means no marker. Any other text, whatever it says, shows "选择" on every row.
     */
    private String titleType;

    public ShoppersHptAdapter(List<ShoppersBean.Convient> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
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
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse. The layout is inflated and its five
        // views are looked up once and stored in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoppers, null);
            viewHolder = new ViewHolder();
            viewHolder.tvdel = (TextView) convertView.findViewById(R.id.shopper_item_del);
            viewHolder.tvbangding = (TextView) convertView.findViewById(R.id.shopper_item_banding);
            viewHolder.tvstoreaname = (TextView) convertView.findViewById(R.id.shopper_item_storeaname);
            viewHolder.tvstoreaphone = (TextView) convertView.findViewById(R.id.shopper_item_storeaphone);
            viewHolder.tvstoreaadd = (TextView) convertView.findViewById(R.id.shopper_item_storeaadd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvdel.setVisibility(View.GONE);
        // Both branches set visibility because a recycled row may still carry the other state.
        if (TextUtils.isEmpty(titleType)) {
            viewHolder.tvbangding.setVisibility(View.GONE);
        } else {
            viewHolder.tvbangding.setVisibility(View.VISIBLE);
            viewHolder.tvbangding.setText("选择");
        }
        ShoppersBean.Convient bean = list.get(position);
        viewHolder.tvstoreaname.setText(bean.getStores_name());
        viewHolder.tvstoreaphone.setText(bean.getContact_tel());
        viewHolder.tvstoreaadd.setText(bean.getAddress());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvdel, tvbangding, tvstoreaname, tvstoreaphone, tvstoreaadd;
    }
}
