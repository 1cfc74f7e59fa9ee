/*
 * Backs a home-page list of group-buy goods, one row per HomePTLBean.DataBean.Convient in
 * list_ptl. getView inflates home_item_ptl_all once per recycled view and caches its widgets in a
 * TTLAllGoodsViewHolder. On every bind it looks up the image URL in map from the first path_id in
 * the row's pic_info and loads it with Glide. It then fills in the title, prices, group size and
 * up to three label tags. A tap on the row passes that row's goods id to the listener set through
 * setonTTLAllGoodsAdapterOnClickListener.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.HomePTLBean;
import com.brinelia.convenitenbuy.utils.MoneyUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页快销商品、便利商品适配器
 */
public class HomeAdapterView2Adapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<HomePTLBean.DataBean.Convient> list_ptl;
    /**
     * Maps a picture path id to an image URL; getView reads it to turn the first path_id of a
     * row's pic_info into the address Glide loads.
     */
    private HashMap<String, String> map;
    /**
     * Stays null until the setter is called, and taps are ignored while it is null.
     */
    private TTLAllGoodsAdapterOnClickListener homeAdapterOnClickListener;

    public HomeAdapterView2Adapter(Context context, List<HomePTLBean.DataBean.Convient> list_ptl, HashMap<String, String> map) {
        this.mContext = context;
        this.list_ptl = list_ptl;
        this.map = map;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Can be called after the list is showing, because the click handler reads this field when the
     * tap happens, not when the row is bound.
     */
    public void setonTTLAllGoodsAdapterOnClickListener(TTLAllGoodsAdapterOnClickListener homeAdapterOnClickListener) {
        this.homeAdapterOnClickListener = homeAdapterOnClickListener;
    }

    /**
     * Holds the widgets found in one inflated row, kept as the row view's tag so a recycled row
     * skips every findViewById call.
     */
    class TTLAllGoodsViewHolder {
        private ImageView img;
        private TextView type;
        private TextView title;
        private TextView per_price;
        private TextView price;
        private TextView chengtuan;
        private RelativeLayout relativeLayout;

        private TextView titilelab1, titilelab2, titilelab3;
    }

    @Override
    public int getCount() {
        // Reads list_ptl live, so the row count tracks whatever the caller's list holds at the
        // moment the list view asks.
        return list_ptl.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives no row object; getView and the click handler read list_ptl by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TTLAllGoodsViewHolder itemView;
        if (convertView == null) {
            itemView = new TTLAllGoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_item_ptl_all, null);

            itemView.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.homeitemptlall_rela);
            itemView.img = (ImageView) convertView.findViewById(R.id.homeitemptlall_img);
            itemView.type = (TextView) convertView.findViewById(R.id.homeitemptlall_type);
            itemView.title = (TextView) convertView.findViewById(R.id.homeitemptlall_title);
            itemView.per_price = (TextView) convertView.findViewById(R.id.homeitemptlall_preprice);
            itemView.price = (TextView) convertView.findViewById(R.id.homeitemptlall_price);
            // Set once at inflation, since the holder keeps the same TextView for every later bind
            // of this view.
            itemView.per_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.chengtuan = (TextView) convertView.findViewById(R.id.homeitemptlall_chengtuan);
            itemView.titilelab1 = (TextView) convertView.findViewById(R.id.homeitemptlall_tv_lab1);
            itemView.titilelab2 = (TextView) convertView.findViewById(R.id.homeitemptlall_tv_lab2);
            itemView.titilelab3 = (TextView) convertView.findViewById(R.id.homeitemptlall_tv_lab3);
            convertView.setTag(itemView);
        } else {
            itemView = (TTLAllGoodsViewHolder) convertView.getTag();
        }

        //全部商品点击事件
        itemView.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (homeAdapterOnClickListener != null) {
                    //回调函数再此处被调用
                    homeAdapterOnClickListener.check(list_ptl.get(position).getGoods_id());
                }
            }
        });

        HomePTLBean.DataBean.Convient bean = list_ptl.get(position);

        // For example, pic_info '[{"path_id":"p1"}]' gives pid "p1", and map.get("p1") is loaded
        // into img. If the JSON doesn't parse, or has no first entry or no path_id, the block
        // exits before Glide is called.
        try {
            JSONArray jsonArray = new JSONArray(bean.getPic_info());
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String pid = jsonObject.getString("path_id");
            String url = map.get(pid);
            Glide.with(mContext)
                    .load(url)
                    .error(R.drawable.default_picture_s)
                    .placeholder(R.drawable.default_picture_s)
                    .fitCenter()
                    .into(itemView.img);
        } catch (Exception e) {
        }

        // The setters run in order inside one try, so an exception in any of them skips the
        // setters that follow it.
        try {
            itemView.title.setText(bean.getTitle());
            itemView.per_price.setText("原价¥" + bean.getMarket_price());
            itemView.chengtuan.setText(bean.getTs_min_num() + "人即可成团");
            // Only the group price goes through MoneyUtil.formatMoney; the market price above is
            // shown as it comes.
            itemView.price.setText("¥" + MoneyUtil.formatMoney(bean.getTs_price()));

            String label = bean.getLabel();
            // For example, label "hot,new" splits into two parts: tags one and two show those
            // words and tag three is hidden.
            String[] d_label = TextUtils.isEmpty(label) ? new String[0] : label.split(",");
            if (TextUtils.isEmpty(label)) {
                // INVISIBLE rather than GONE, so hidden tags keep their space and the row layout
                // doesn't shift.
                itemView.titilelab1.setVisibility(View.INVISIBLE);
                itemView.titilelab2.setVisibility(View.INVISIBLE);
                itemView.titilelab3.setVisibility(View.INVISIBLE);
            } else {
                if (d_label.length == 1) {
                    itemView.titilelab1.setText(d_label[0]);
                    itemView.titilelab1.setVisibility(View.VISIBLE);
                    itemView.titilelab2.setVisibility(View.INVISIBLE);
                    itemView.titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length == 2) {
                    itemView.titilelab1.setText(d_label[0]);
                    itemView.titilelab1.setVisibility(View.VISIBLE);
                    itemView.titilelab2.setText(d_label[1]);
                    itemView.titilelab2.setVisibility(View.VISIBLE);
                    itemView.titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length > 2) {
                    itemView.titilelab1.setText(d_label[0]);
                    itemView.titilelab1.setVisibility(View.VISIBLE);
                    itemView.titilelab2.setText(d_label[1]);
                    itemView.titilelab2.setVisibility(View.VISIBLE);
                    itemView.titilelab3.setText(d_label[2]);
                    itemView.titilelab3.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * check receives the goods id of the tapped row.
     */
    public interface TTLAllGoodsAdapterOnClickListener {
        public void check(String id);
    }
}
