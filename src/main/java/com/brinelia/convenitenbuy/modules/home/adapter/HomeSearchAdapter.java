/*
 * Lists nearby stores from ConvientStoreBean.Convient entries, one row per store. getView reuses a
 * cached ViewHolder, then fills in the store name, address, distance in metres and an optional
 * business-type tag. It loads the store picture from urlMap, looked up by the store's
 * neighbor_pic_path. A null entry in the list leaves that row's views as they already were.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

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

public class HomeSearchAdapter extends BaseAdapter {

	private List<ConvientStoreBean.Convient> list;
	private Context context;
	/**
	 * Maps a store's picture path to the URL Glide loads.
	 */
	private Map<String, String> urlMap;

	public HomeSearchAdapter(List<ConvientStoreBean.Convient> list, Context context, Map<String, String> urlMap) {
		super();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold ;
		if(convertView==null){
			hold = new ViewHolder();
			// View.inflate with a null root gives the same result as
			// LayoutInflater.inflate(resource, null).
			convertView = View.inflate(context, R.layout.item_convient_store, null);
			hold.img_store = (ImageView) convertView.findViewById(R.id.item_img_store);
			hold.txt_store_name = (TextView) convertView.findViewById(R.id.item_txt_name_store);
			// txt_store_location is bound to the view with id tv_distance and gets the distance.
			// tvDistance is bound to item_txt_location and gets the address.
			hold.txt_store_location = (TextView) convertView.findViewById(R.id.tv_distance);
			hold.tvDistance = (TextView) convertView.findViewById(R.id.item_txt_location);
			hold.tv_store_stype = (TextView) convertView.findViewById(R.id.item_txt_name_store_type);
			convertView.setTag(hold);
		}else{
			hold = (ViewHolder) convertView.getTag();
		}
		ConvientStoreBean.Convient bean = list.get(position);

		if (bean != null){
			hold.txt_store_name.setText(bean.getStores_name());
			// Caps the name view's width at about nine ems.
			hold.txt_store_name.setMaxEms(9);
			hold.tvDistance.setText(bean.getAddress());
			// For example, a distance of "350" shows "350米". An empty or null distance clears the
			// text so a recycled row shows no old value.
			if(!TextUtils.isEmpty(bean.getDistance())){
				hold.txt_store_location.setText(bean.getDistance() + "米");
			}else{
				hold.txt_store_location.setText("");
			}

			String s_store_type = bean.getBusiness_type_desc();
			if (TextUtils.isEmpty(s_store_type)){
				// GONE rather than INVISIBLE, so a store with no type tag doesn't leave an empty
				// gap.
				hold.tv_store_stype.setVisibility(View.GONE);
			}else {
				hold.tv_store_stype.setVisibility(View.VISIBLE);
				hold.tv_store_stype.setText(s_store_type);
			}

			// An unmatched path gives a null URL, which Glide shows as the default_picture_l error
			// image.
			String url = urlMap.get(bean.getNeighbor_pic_path());
			Glide.with(context)
					.load(url)
					.error(R.drawable.default_picture_l)
					.placeholder(R.drawable.default_picture_l)
					.into(hold.img_store);
			
		}
		return convertView;
	}
	
	/**
	 * Caches the row widgets on the convertView tag, so a recycled row skips the findViewById
	 * calls.
	 */
	class ViewHolder {
		private TextView txt_store_name;
		private TextView tvDistance;
		private ImageView img_store;
		public TextView txt_store_location;

		private TextView tv_store_stype;
	}
}
