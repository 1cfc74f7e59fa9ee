/*
 * Shows recommended stores from one ConvientStoreBean, with name, address, distance in metres and
 * a picture whose URL is looked up in doc_url by neighbor_pic_path. The store list is read once in
 * the constructor. OnitemListener is declared here for callers, but the adapter itself never calls
 * it.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;

import java.util.List;

/**
 * 推荐门店列表：门店图片、名称、地址和距离，图片地址从 doc_url 里按 neighbor_pic_path 取
 */
public class RecommendAdapter extends BaseAdapter {

	private ConvientStoreBean convientStoreBean;
	private List<ConvientStoreBean.Convient> list;
	private Context context;

	public RecommendAdapter(ConvientStoreBean convientStoreBean, Context context) {
		this.convientStoreBean = convientStoreBean;
		// Reads the list once, which needs a non-null bean. A null list makes getCount return 0,
		// so getView and getItem are never reached.
		this.list = convientStoreBean.getList();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder hold;
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_convient_store, null);
			hold.txt_store_name = (TextView) convertView.findViewById(R.id.item_txt_name_store);
			hold.txt_store_location = (TextView) convertView.findViewById(R.id.item_txt_location);
			hold.img_store = (ImageView) convertView.findViewById(R.id.item_img_store);
			hold.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			hold.txt_name_store_type = (TextView) convertView.findViewById(R.id.item_txt_name_store_type);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		ConvientStoreBean.Convient bean = list.get(position);
		hold.txt_store_name.setText(bean.getStores_name());
		hold.txt_store_location.setText(bean.getAddress());
		// A null distance shows empty text; otherwise the metre unit is appended, so "350" shows
		// as "350米".
		hold.tvDistance.setText(bean.getDistance() == null ? "" : bean.getDistance() + "米");
		// The store type label is hidden for every row.
		hold.txt_name_store_type.setVisibility(View.GONE);
		// A null doc_url map or an unknown picture path gives a null url, and the default picture
		// shows.
		String url = convientStoreBean.getDoc_url() == null ? null : convientStoreBean.getDoc_url().get(bean.getNeighbor_pic_path());
		Glide.with(context).load(url).error(R.drawable.default_picture_l).placeholder(R.drawable.default_picture_l).into(hold.img_store);
		return convertView;
	}

	class ViewHolder {
		TextView txt_store_name;
		TextView txt_store_location;
		ImageView img_store;
		TextView tvDistance;
		TextView txt_name_store_type;
	}

	/**
	 * 推荐门店的点击回调，HomeFragment 实现它
	 */
	public interface OnitemListener {
		void onitemClick(int i);
	}
}
