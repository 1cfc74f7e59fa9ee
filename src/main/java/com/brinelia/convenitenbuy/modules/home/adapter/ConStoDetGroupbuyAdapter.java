/*
 * Shows a store's group-buy goods. Each row has a picture, title and price, how many are sold and
 * how many are still needed, plus a progress bar whose width follows sold against the limit. The
 * full bar width linlong is computed by setlinlong from the screen width. It stays 0 until that
 * call, so rows bound earlier draw an empty bar. Picture ids come from a JSON array in the bean
 * and are turned into URLs through urlMap.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoDetGroupbuyBean.DataBean.ListBean;
import com.brinelia.mobilelib.utils.DeviceUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConStoDetGroupbuyAdapter extends BaseAdapter{
	private Context context;
	private List<ListBean> groupbuyList;
	private Map<String, String> urlMap;
	public ConStoDetGroupbuyAdapter(Context context,List<ListBean> groupbuyList, Map<String, String> urlMap) {
		this.context=context;
		this.groupbuyList=groupbuyList;
		this.urlMap=urlMap;
	}
	private int linlong = 0;
	/**
	 * Computes the width only once; later calls keep the first value. For example, with p of 4
	 * pixels on a 1080-wide screen: (1080 - 8) / 3 - 20 = 357 - 20 = 337.
	 */
	public void setlinlong(){
		if (linlong == 0) {
			int p = DeviceUtils.dip2px(2.0F);
			linlong = (DeviceUtils.getScreenWdith() - p * 2) / 3 - p * 5;
		}
	}
	@Override
	public int getCount() {
		return groupbuyList.size();
	}


	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_constodetgroupbuy, null);
			viewHolder.ivGood = (ImageView) convertView.findViewById(R.id.iv_feature);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
			viewHolder.tv_yisou = (TextView)convertView.findViewById(R.id.tv_yisou);
			viewHolder.tv_haixu = (TextView)convertView.findViewById(R.id.tv_haixu);
			viewHolder.linprogress = (LinearLayout)convertView.findViewById(R.id.item_constodetgrou_lin);
			viewHolder.linprogress_in = (LinearLayout)convertView.findViewById(R.id.item_constodetgrou_lin_in);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ListBean bean = groupbuyList.get(position);
	    String goods_pic_info = bean.getGoods_pic_info();
		String urlid = "";
		try {
			// Takes path_id from the second picture when there are two or more, otherwise from the
			// first. An empty array or an empty id leaves urlid empty. A missing key or bad JSON
			// is caught, and urlid stays unchanged.
			JSONArray jsonArray = new JSONArray(goods_pic_info);
			if(jsonArray.length()>=2) {
				JSONObject jsonObject = jsonArray.getJSONObject(1);
				String pid = jsonObject.getString("path_id");
				if (!TextUtils.isEmpty(pid)) {
					urlid=pid;
				}
			}else if(jsonArray.length()>=1) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String pid = jsonObject.getString("path_id");
				if (!TextUtils.isEmpty(pid)) {
					urlid=pid;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Glide.with(context).load(urlMap.get(urlid)).
				error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).fitCenter()
				.into(viewHolder.ivGood);
		viewHolder.tvTitle.setText(bean.getGoods_title());
		viewHolder.tvPrice.setText("¥"+bean.getRetail_price());

		// These defaults apply when parsing fails: 0 sold and a limit of 1. If only the limit
		// fails to parse, the sold value already parsed is kept.
		int i_Sub_order_qty=0;
		int i_Qty_limit=1;
		try {
			i_Sub_order_qty= Integer.parseInt(bean.getSub_order_qty());
			i_Qty_limit=Integer.parseInt(bean.getQty_limit());

			ViewGroup.LayoutParams backgroundParams = viewHolder.linprogress_in.getLayoutParams();
			// For example, 3 sold of 10 gives 0.3, which is a width of 101 when linlong is 337. 12
			// sold of 10 is capped at 1, a full bar. A limit of 0 gives Infinity, which is also
			// capped, or NaN for 0 sold, which casts to width 0.
			double i_per=(double)i_Sub_order_qty/(double)i_Qty_limit;
			if(i_per>1){
				i_per=1.0;
			}
			// progress bar width follows the sold ratio
			backgroundParams.width = (int)(linlong*i_per);
			viewHolder.linprogress_in.setLayoutParams(backgroundParams);

		}catch (Exception e){}

		viewHolder.tv_yisou.setText("已售 "+bean.getSub_order_qty());
		// The remaining count never shows below zero: 12 sold of 10 shows 0.
		int ix=i_Qty_limit-i_Sub_order_qty;
		if(ix<0){ix=0;}
		viewHolder.tv_haixu.setText("还需 "+ix);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivGood;
		private TextView tvTitle, tvPrice;
		private TextView tv_yisou;
		private TextView tv_haixu;
		private LinearLayout linprogress;
		private LinearLayout linprogress_in;
	}
}
