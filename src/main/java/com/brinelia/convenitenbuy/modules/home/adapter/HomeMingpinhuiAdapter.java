/*
 * Shows a 名品汇 grid or list in which each row is only an image, taken from
 * MinpinhuiBean.DataBean.ListBean entries. getView reuses a cached holder, finds the first path_id
 * in the row's pic_info, maps it through map_mingpinghui to a URL, and loads that with Glide. No
 * click handling is wired up in this adapter.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MinpinhuiBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 名品汇
 */
public class HomeMingpinhuiAdapter extends BaseAdapter {
    private Context mContext;
    private List<MinpinhuiBean.DataBean.ListBean> list_mingpinghui;
    private HashMap<String,String> map_mingpinghui;
    public HomeMingpinhuiAdapter(Context mContext,List<MinpinhuiBean.DataBean.ListBean> list_mingpinghui,HashMap<String,String> map_mingpinghui){
        this.mContext=mContext;
        this.list_mingpinghui=list_mingpinghui;
        this.map_mingpinghui =map_mingpinghui;
    }


    @Override
    public int getCount() {
        return list_mingpinghui.size();
    }

    @Override
    public Object getItem(int position) {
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
            // Uses the same item_mph layout as the brand adapter but binds only iv_mmp.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_mph,null);
            view.iv_mmp = (ImageView) convertView.findViewById(R.id.iv_mmp);
            convertView.setTag(view);
        }else {
            view = (Holder) convertView.getTag();
        }
        MinpinhuiBean.DataBean.ListBean bean = (MinpinhuiBean.DataBean.ListBean) getItem(position);
        // The lookup key is replaced by the first path_id only when pic_info parses and holds at
        // least one entry; parse errors are printed and the initial value is kept.
        String url = "";
        try {
            JSONArray jsonArray = new JSONArray(bean.getPic_info());
            if (jsonArray.length()>0){
                url = jsonArray.getJSONObject(0).getString("path_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other adapters, this Glide call is outside any try, so an exception thrown
        // here reaches the list view.
        Glide.with(mContext).load(map_mingpinghui.get(url)).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).into(view.iv_mmp);
        return convertView;
    }

    class Holder{
        ImageView iv_mmp;
    }
}
