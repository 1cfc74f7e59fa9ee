/*
 * Backs a home-page brand list from HomePPLBean.DataBean.Convient entries, showing only a brand
 * image per row. getView inflates item_mph once per recycled view, caches the image and its
 * container in a holder, and loads getBrandImg with Glide. A tap on the container calls the
 * listener set through setonTTLAllGoodsAdapterOnClickListener with the brand name.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.HomePPLBean;

import java.util.List;

/**
 * 首页品牌汇适配器
 */
public class HomeAdapterView3Adapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    private List<HomePPLBean.DataBean.Convient> list_ppl;
    /**
     * Stays null until the setter runs; taps do nothing until then.
     */
    private TTLAllGoodsAdapterOnClickListener homeAdapterOnClickListener;

    public HomeAdapterView3Adapter(Context context, List<HomePPLBean.DataBean.Convient> list_ppl) {
        this.mContext = context;
        this.list_ppl = list_ppl;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setonTTLAllGoodsAdapterOnClickListener(TTLAllGoodsAdapterOnClickListener homeAdapterOnClickListener) {
        this.homeAdapterOnClickListener = homeAdapterOnClickListener;
    }

    class TTLAllGoodsViewHolder {
        private ImageView img;
        private LinearLayout linearLayout;
    }

    @Override
    public int getCount() {
        return list_ppl.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no row object; the list is read by position inside getView.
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
                    R.layout.item_mph, null);
            itemView.linearLayout = (LinearLayout) convertView.findViewById(R.id.lin_mmp);
            itemView.img = (ImageView) convertView.findViewById(R.id.iv_mmp);
            convertView.setTag(itemView);
        } else {
            itemView = (TTLAllGoodsViewHolder) convertView.getTag();
        }

        //全部商品点击事件
        itemView.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (homeAdapterOnClickListener != null) {
                    //回调函数再此处被调用
                    homeAdapterOnClickListener.check(list_ppl.get(position).getBrandName());
                }
            }
        });

        try {
            // getBrandImg is used directly as the load address, with no lookup map.
            // default_picture_l shows while the image loads and replaces it if the load fails.
            Glide.with(mContext)
                    .load(list_ppl.get(position).getBrandImg())
                    .error(R.drawable.default_picture_l)
                    .placeholder(R.drawable.default_picture_l)
                    .fitCenter()
                    .into(itemView.img);
        } catch (Exception e) {
        }
        return convertView;
    }

    public interface TTLAllGoodsAdapterOnClickListener {
        public void check(String id);
    }
}
