/*
 * Shows store search results from ConvientStoreBean.Convient items in the same item_shoppers row
 * layout as the saved-store list, but hides the delete label and shows a bind label instead.
 * getView fills name, phone and address, and routes a tap on the bind label, as the row's
 * position, to the listener from setOnCheckBDListenr. Views are looked up once per inflated row
 * and reused through a ViewHolder kept in the row's tag.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;

import java.util.List;

public class ShoppersSearchAdapter extends BaseAdapter {

    /**
     * Optional; with no listener set, taps on the bind label do nothing.
     */
    private OnCheckBDListenr onCheckBDListenr;

    public void setOnCheckBDListenr(OnCheckBDListenr onCheckBDListenr) {
        this.onCheckBDListenr = onCheckBDListenr;
    }

    public interface OnCheckBDListenr {
        void oncheckwhat(int position);
    }

    private Context context;//上下文
    /**
     * Kept as the caller's own list, so its size drives getCount directly and later changes show
     * after notifyDataSetChanged.
     */
    private List<ConvientStoreBean.Convient> convientStoreList;

    public ShoppersSearchAdapter(Context con, List<ConvientStoreBean.Convient> convientStoreList) {
        this.context = con;
        this.convientStoreList = convientStoreList;
    }

    public int getCount() {
        return convientStoreList.size();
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
            viewHolder.tvbangding = (TextView) convertView.findViewById(R.id.shopper_item_banding);
            viewHolder.tvstoreaname = (TextView) convertView.findViewById(R.id.shopper_item_storeaname);
            viewHolder.tvstoreaphone = (TextView) convertView.findViewById(R.id.shopper_item_storeaphone);
            viewHolder.tvstoreaadd = (TextView) convertView.findViewById(R.id.shopper_item_storeaadd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both visibilities are set on each bind instead of relying on the layout's defaults, so
        // every row shows the bind label and never the delete label.
        viewHolder.tvdel.setVisibility(View.GONE);
        viewHolder.tvbangding.setVisibility(View.VISIBLE);
        // Replaced on every bind so that a recycled row reports the position it now shows, not the
        // one it showed earlier.
        viewHolder.tvbangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckBDListenr != null) {
                    onCheckBDListenr.oncheckwhat(position);
                }
            }
        });
        viewHolder.tvstoreaname.setText(convientStoreList.get(position).getStores_name());
        viewHolder.tvstoreaphone.setText(convientStoreList.get(position).getContact_tel());
        viewHolder.tvstoreaadd.setText(convientStoreList.get(position).getAddress());

        return convertView;
    }

    private class ViewHolder {
        private TextView tvdel, tvbangding, tvstoreaname, tvstoreaphone, tvstoreaadd;
    }
}
