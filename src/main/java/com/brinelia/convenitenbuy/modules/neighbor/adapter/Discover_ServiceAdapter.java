/*
 * Feeds an AdapterView with store rows. getView inflates or reuses an item_convient_store row,
 * fills in a store's name, address, distance and type label, and loads its picture with Glide.
 * Picture URLs are not read from the store object; they are looked up in a map keyed by the
 * store's picture path. The adapter keeps the caller's own list and map rather than copies.
 */
package com.brinelia.convenitenbuy.modules.neighbor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;

import java.util.List;
import java.util.Map;

public class Discover_ServiceAdapter extends BaseAdapter {
    private List<ConvientStoreBean.Convient> list;
    private Context context;
    /**
     * Maps a store's neighbor picture path to the URL passed to Glide.
     */
    private Map<String, String> urlMap;

    public Discover_ServiceAdapter(List<ConvientStoreBean.Convient> list, Context context
            , Map<String, String> urlMap) {
        this.list = list;
        this.context = context;
        this.urlMap = urlMap;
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        // Only a new row inflates and looks up its child views. The holder is stored in the row's
        // tag, so a recycled row skips findViewById.
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_convient_store, null);
            hold.img_store = (ImageView) convertView.findViewById(R.id.item_img_store);
            hold.txt_store_name = (TextView) convertView.findViewById(R.id.item_txt_name_store);
            // The distance text goes to the tv_distance view through txt_store_location. The
            // address goes to item_txt_location through tvDistance.
            hold.txt_store_location = (TextView) convertView.findViewById(R.id.tv_distance);
            hold.tvDistance = (TextView) convertView.findViewById(R.id.item_txt_location);
            hold.tv_store_stype = (TextView) convertView.findViewById(R.id.item_txt_name_store_type);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }

        final ConvientStoreBean.Convient bean = list.get(position);
        if (bean != null) {
            hold.txt_store_name.setText(bean.getStores_name());
            hold.txt_store_name.setMaxEms(9);
            hold.tvDistance.setText(bean.getAddress());
            if (!TextUtils.isEmpty(bean.getDistance())) {
                // For example, a distance of "350" displays as "350米". An empty distance clears
                // the text so that a recycled row does not keep the previous store's value.
                hold.txt_store_location.setText(bean.getDistance() + "米");
            } else {
                hold.txt_store_location.setText("");
            }
            String s_store_type = bean.getBusiness_type_desc();
            if (TextUtils.isEmpty(s_store_type)) {
                // GONE removes the label's space. VISIBLE is set back explicitly because a
                // recycled row may have been hidden earlier.
                hold.tv_store_stype.setVisibility(View.GONE);
            } else {
                hold.tv_store_stype.setVisibility(View.VISIBLE);
                hold.tv_store_stype.setText(s_store_type);
            }
            String url = urlMap.get(bean.getNeighbor_pic_path());

            Glide.with(context).load(url).error(R.drawable.default_picture_l).placeholder(R.drawable.default_picture_l).into
                    (hold.img_store);
        }
        return convertView;
    }


    class ViewHolder {
        public TextView txt_store_name;
        public TextView txt_store_location;
        private TextView tvDistance;
        private TextView tv_store_stype;
        private ImageView img_store;
    }
}
