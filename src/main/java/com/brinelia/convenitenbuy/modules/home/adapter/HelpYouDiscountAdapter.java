/*
 * Lists nearby convenience stores with a photo, round logo, name, address, distance and tag chips,
 * and appends one advertisement row when there are at least two stores. getCount decides whether
 * that extra row exists, and getView checks the same condition to tell the ad row from a store
 * row, so both must change together. Image paths stored on each store bean are turned into URLs
 * through urlMap before Glide loads them.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.utils.GlideCircleTransform;
import com.brinelia.convenitenbuy.widget.WordWrapView;
import com.brinelia.mobilelib.utils.CWLog;

import java.util.List;
import java.util.Map;

public class HelpYouDiscountAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConvientStoreBean.Convient> mlist;
    /**
     * Looks up a full image URL by a path stored on a store bean; used for both the neighbor
     * picture and the logo.
     */
    private Map<String, String> urlMap;

    public HelpYouDiscountAdapter(Context mContext, List<ConvientStoreBean.Convient> mlist, Map<String, String> urlMap) {
        this.mContext = mContext;
        this.mlist = mlist;
        this.urlMap = urlMap;
    }

    @Override
    public int getCount() {
        // Two or more stores get one trailing ad row: 3 stores give 4 rows, while 1 store gives 1
        // row and an empty list gives 0.
        return mlist.size() > 1 ? mlist.size() + 1 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Meaningful only for store positions; the ad position equals mlist.size(), one past the
        // end, so getView never calls this for it.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_helpyou_layout, null);
            holder.h_shop_img = (ImageView) convertView.findViewById(R.id.h_shop_img);
            holder.h_shop_head_img = (ImageView) convertView.findViewById(R.id.h_shop_head_img);
            holder.h_shop_name = (TextView) convertView.findViewById(R.id.h_shop_name);
            holder.h_shop_address = (TextView) convertView.findViewById(R.id.h_shop_address);
            holder.h_shop_detailaddress = (TextView) convertView.findViewById(R.id.h_shop_detailaddress);
            holder.h_shop_fanwei = (TextView) convertView.findViewById(R.id.h_shop_fanwei);
            holder.view_wordwrap = (WordWrapView) convertView.findViewById(R.id.view_wordwrap);
            holder.botoomLayout=convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 最后一项显示广告图
        if (getCount() > 1 && position == getCount() - 1) {
            // The ad row hides the logo and the bottom text block and loads a bundled drawable
            // into the main image.
            holder.h_shop_head_img.setVisibility(View.GONE);
            holder.botoomLayout.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.store_guanggao2).dontAnimate().error(R.drawable.default_picture_l).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_picture_l).into(holder.h_shop_img);

        } else {
            // Restores what the ad branch hid, because a recycled view may last have shown the ad.
            holder.h_shop_head_img.setVisibility(View.VISIBLE);
            holder.botoomLayout.setVisibility(View.VISIBLE);
            ConvientStoreBean.Convient bean = (ConvientStoreBean.Convient) getItem(position);
            holder.h_shop_name.setText(bean.getStores_name());
            holder.h_shop_address.setText(bean.getAddress());
            // Distance is shown as a raw number of meters, e.g. 350 becomes "350米".
            holder.h_shop_fanwei.setText(bean.getDistance()+"米");
            String url = urlMap.get(bean.getNeighbor_pic_path());
            String logoUrl = urlMap.get(bean.getLogo_pic_path());
            CWLog.i("url", url + "------------------------------------");
            Glide.with(mContext).load(url).dontAnimate().error(R.drawable.default_picture_l).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_picture_l).into(holder.h_shop_img);
            // The logo is cropped by GlideCircleTransform and uses its own placeholder and error
            // image, unlike the store photo.
            Glide.with(mContext).load(logoUrl).dontAnimate().error(R.drawable.img_company_normal).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_company_normal).
                    transform(new GlideCircleTransform(mContext)).into(holder.h_shop_head_img);
            // 标签
            String label = bean.getLabel();
            Log.i("label-----------", "" + label);
            // A null or empty label hides the whole tag area.
            if ("".equals(label) || label == null) {
                holder.view_wordwrap.setVisibility(View.GONE);
            } else {
                holder.view_wordwrap.setVisibility(View.VISIBLE);
                // Tags are separated by '|', e.g. "a|b" yields two chips.
                final String[] lab = label.split("\\|");
                Log.i("label-----length------", "" + lab.length);
                // Old chips are cleared first so a recycled row never keeps another store's tags;
                // after that the child count is 0, so the loop runs whenever the split produced
                // any parts.
                holder.view_wordwrap.removeAllViews();
                if (lab.length != holder.view_wordwrap.getChildCount()) {
                    for (int i = 0; i < lab.length; i++) {
                        View v = LayoutInflater.from(mContext).inflate(R.layout.helpyoudiscount_tv, null);
                        TextView textview = (TextView) v.findViewById(R.id.tv);
                        textview.setText(lab[i]);
                        holder.view_wordwrap.addView(v);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the row's views found at inflate time so rebinding avoids repeated lookups.
     */
    class Holder {
        ImageView h_shop_img, h_shop_head_img;
        TextView h_shop_name, h_shop_address, h_shop_detailaddress, h_shop_fanwei;
        WordWrapView view_wordwrap;
        View botoomLayout;
    }
}
