/*
 * Lists nearby convenience stores with name, address, distance in metres and picture, followed by
 * one advertisement footer row at position list.size(). The footer image is hidden when the list
 * holds zero or one store and shown otherwise. Picture paths in the beans are keys into urlMap.
 * Store pictures fall back to the large default picture while loading or on error.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean.Convient;

import java.util.List;
import java.util.Map;

public class ConvientStoreAdapter extends BaseAdapter {
	
	private List<Convient> list;
	private Context context;
	private Map<String, String> urlMap;
	
	public ConvientStoreAdapter(List<Convient> list,Context context, Map<String, String> urlMap) {
		this.list = list;
		this.context = context;
		this.urlMap = urlMap;
		// bg is the drawable that Glide shows as the placeholder and on a load error.
		this.bg = R.drawable.default_picture_l;
	}
	@Override
	public int getCount() {
		// One extra row holds the advertisement footer: 5 stores give a count of 6.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private int bg = 0;
	@Override
	public int getItemViewType(int position) {
		// Only the position equal to the list size is the footer, so for 5 stores it is position
		// 5.
		return position==list.size()?TYPE_2:TYPE_1;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold = null;
		ViewHolderBottom holderBottom=null;
        int viewtype=getItemViewType(position);
        // Each kind inflates its own layout and keeps its own holder in the tag. Because two view
        // types are reported, the list hands back a recycled view of the same kind.
        if (convertView == null) {
        	if (viewtype == TYPE_1) {
    			hold = new ViewHolder();
    			convertView=View.inflate(context, R.layout.item_convient_store, null);
    			hold.relat_bottom = (RelativeLayout) convertView.findViewById(R.id.item_lay_bottom);
    			hold.txt_store_name = (TextView) convertView.findViewById(R.id.item_txt_name_store);
    			hold.txt_store_location = (TextView) convertView.findViewById(R.id.item_txt_location);
    			hold.img_store = (ImageView) convertView.findViewById(R.id.item_img_store);
    			hold.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
    			hold.txt_name_store_type = (TextView) convertView.findViewById(R.id.item_txt_name_store_type);
    			convertView.setTag(hold);
        	} else if(TYPE_2==viewtype) {
        		holderBottom = new ViewHolderBottom();
        		convertView=View.inflate(context, R.layout.item_convient_store_guanggao_bottom, null);
        		holderBottom.img_guangao = (ImageView) convertView.findViewById(R.id.item_convient_store_guanggao_bottom_img);
    			convertView.setTag(holderBottom);
        	}
        } else { 
        	if (viewtype == TYPE_1) {
        		hold = (ViewHolder) convertView.getTag();
        	} else if(TYPE_2==viewtype) {
        		holderBottom=(ViewHolderBottom) convertView.getTag();
        	}
        }
		if (viewtype == TYPE_1) {
			// On each bind the bottom area is made visible and the type label is hidden. A null
			// bean leaves the recycled row's previous text and picture in place.
			hold.relat_bottom.setVisibility(View.VISIBLE);
			Convient bean =  list.get(position);
			if (bean != null) {
				hold.txt_store_name.setText(bean.getStores_name());
				
				hold.txt_store_location.setText(bean.getAddress());

				hold.tvDistance.setText(bean.getDistance()+"米");
				hold.txt_name_store_type.setVisibility(View.GONE);
				String url = urlMap.get(bean.getNeighbor_pic_path());
				Glide.with(context).load(url).error(bg).placeholder(bg).into(hold.img_store);
			}
		} else {
			// Visibility is set only when it has to change. A list of 0 or 1 stores hides the
			// footer image; 2 or more show it.
			if (list==null||list.size()==0||list.size()==1) {
				if (holderBottom.img_guangao.getVisibility() == View.VISIBLE) {
					holderBottom.img_guangao.setVisibility(View.GONE);
				}
			} else {
				if (holderBottom.img_guangao.getVisibility() == View.GONE) {
					holderBottom.img_guangao.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		public RelativeLayout relat_bottom;
		public TextView txt_store_name;
		public TextView txt_store_location;
		public ImageView img_store;
		private TextView tvDistance;
		private TextView txt_name_store_type;
	}
	class ViewHolderBottom {
		public ImageView img_guangao;
	}
}
