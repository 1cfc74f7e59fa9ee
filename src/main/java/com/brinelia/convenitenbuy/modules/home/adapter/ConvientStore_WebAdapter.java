/*
 * Lists stores as plain text rows with name, address and distance in metres, without pictures.
 * Each row's holder is cached in the view's tag so recycled rows skip the lookups.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean.Convient;

import java.util.List;

public class ConvientStore_WebAdapter extends BaseAdapter {
	
	private List<Convient> list;
	private Context context;

	public ConvientStore_WebAdapter(List<Convient> list,Context context) {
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
		ViewHolder hold = null;
        if (convertView == null) {
        	hold = new ViewHolder();
        	convertView=View.inflate(context, R.layout.item_convient_store_web, null);
        	hold.txt_store_name = (TextView) convertView.findViewById(R.id.store_name);
        	hold.txt_store_location = (TextView) convertView.findViewById(R.id.store_locate);
        	// The view held as tvDistance is bound to the address, and txt_store_location to the
        	// distance, as the binding below shows.
        	hold.tvDistance = (TextView) convertView.findViewById(R.id.store_address);
        	convertView.setTag(hold);
        } else {
    		hold = (ViewHolder) convertView.getTag();
        }
        
		// A null bean leaves the recycled row's earlier text in place.
		Convient bean =  list.get(position);
		if (bean != null) {
			hold.txt_store_name.setText(bean.getStores_name());
			hold.tvDistance.setText(bean.getAddress());
			// An empty or null distance clears the text, so a recycled row does not keep another
			// store's distance. Otherwise the distance is shown with "米" appended, so 350 shows as
			// 350米.
			if (!TextUtils.isEmpty(bean.getDistance())){
				hold.txt_store_location.setText(bean.getDistance()+"米");
			}else {
				hold.txt_store_location.setText("");
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		public TextView txt_store_name;
		public TextView txt_store_location;
		private TextView tvDistance;
	}
}
