/*
 * Lists saved stores for a store picker, showing only each store's name and address, and blanks
 * the location text on every bind. Row views are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;

import java.util.List;

/**
 * 收藏的门店（网页入口选择门店用），只有门店名和地址，没有图片和距离
 */
public class MySotreCollected_WebAdapter extends BaseAdapter {

	/**
	 * Must be non-null, since getCount calls size on it directly.
	 */
	private List<CollectedStoresBean.Stores> list;
	private Context context;

	public MySotreCollected_WebAdapter(List<CollectedStoresBean.Stores> list, Context context) {
		this.list = list;
		this.context = context;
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
		ViewHolder hold;
		if (convertView == null) {
			hold = new ViewHolder();
			// Inflated with no parent, so the row layout root's own layout parameters are not
			// applied.
			convertView = View.inflate(context, R.layout.item_convient_store_web, null);
			hold.txt_store_name = (TextView) convertView.findViewById(R.id.store_name);
			hold.txt_store_location = (TextView) convertView.findViewById(R.id.store_locate);
			hold.txt_store_address = (TextView) convertView.findViewById(R.id.store_address);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		CollectedStoresBean.Stores bean = list.get(position);
		hold.txt_store_name.setText(bean.stores_name);
		hold.txt_store_address.setText(bean.address);
		// 收藏列表不带距离
		hold.txt_store_location.setText("");
		return convertView;
	}

	class ViewHolder {
		TextView txt_store_name;
		TextView txt_store_location;
		TextView txt_store_address;
	}
}
