/*
 * Backs a list of discounted group-buy goods from HomeHptBean.DataBean.ListBean rows. getView
 * reuses a cached Holder, turns the first path_id in the row's pic_info into an image URL through
 * map_mingpinghui, and loads it with Glide. It then fills in the name, description, discount
 * price, struck-through market price and group size.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.HomeHptBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeHptAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeHptBean.DataBean.ListBean> list_mingpinghui;
    /**
     * Maps a picture path id to the image URL used for a row.
     */
    private HashMap<String,String> map_mingpinghui;
    public HomeHptAdapter(Context mContext,List<HomeHptBean.DataBean.ListBean> list_mingpinghui,HashMap<String,String> map_mingpinghui){
        this.mContext=mContext;
        this.list_mingpinghui=list_mingpinghui;
        this.map_mingpinghui = map_mingpinghui;
    }


    @Override
    public int getCount() {
        return list_mingpinghui.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, which getView casts back to ListBean.
        return list_mingpinghui.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder view;
        if (convertView==null){
            view = new Holder();
            // Inflated with a null parent, so the root's layout parameters in item_hpt_goods_list
            // are not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_hpt_goods_list,null);
            view.img_goos_pic = (ImageView) convertView.findViewById(R.id.img_goos_pic);
            view.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            view.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            view.tv_chengtuan = (TextView) convertView.findViewById(R.id.tv_chengtuan);
            view.tv_dis_price = (TextView) convertView.findViewById(R.id.tv_dis_price);
            view.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
            convertView.setTag(view);
        }else {
            view = (Holder) convertView.getTag();
        }
        HomeHptBean.DataBean.ListBean bean = (HomeHptBean.DataBean.ListBean) getItem(position);
        // The lookup key for map_mingpinghui. It is replaced by the first entry's path_id only
        // when pic_info parses and holds at least one entry; otherwise it keeps this initial
        // value.
        String url = "";
        try {
            JSONArray jsonArray = new JSONArray(bean.getPic_info());
            // Checking the length first avoids a JSONException from getJSONObject(0) on an empty
            // array.
            if (jsonArray.length()>0){
                url = jsonArray.getJSONObject(0).getString("path_id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // default_picture_m shows while loading and stays if the URL from the map fails to
            // load; any exception thrown here is swallowed so the text fields below still get set.
            Glide.with(mContext).load(map_mingpinghui.get(url)).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).into(view.img_goos_pic);
        }catch (Exception e){

        }
        view.tv_goods_name.setText(bean.getTitle());
        view.tv_dis_price.setText("¥"+bean.getDiscount_price());
        // Set on each bind rather than once at inflation, so a recycled view keeps the
        // strike-through too.
        view.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        view.tv_market_price.setText("¥"+bean.getMarket_price());

        view.tv_desc.setText(bean.getDesc1());
        // For example, a ts_min_num of 3 shows "3人即可成团".
        view.tv_chengtuan.setText(bean.getTs_min_num()+"人即可成团");
        return convertView;
    }

    /**
     * Caches the row widgets, stored as the convertView tag.
     */
    class Holder{
        TextView tv_goods_name,tv_desc,tv_chengtuan,tv_dis_price,tv_market_price;
        ImageView img_goos_pic;
    }
}
