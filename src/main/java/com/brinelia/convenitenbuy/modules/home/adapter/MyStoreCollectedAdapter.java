/*
 * Lists saved stores from a CollectedStoresBean given through setData, showing name, address and
 * picture, with distance and type hidden. ifCanShowRight switches the right-hand icon between an
 * arrow and a chosen or unchosen mark taken from each store's ifChoose flag. The setters only
 * store values, so rows already shown change once the list view rebinds them.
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
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;

/**
 * 我收藏的门店。浏览时（ifCanShowRight 为 true）每行右侧是箭头；管理时换成勾选框，按 ifChoose 显示选中与否
 */
public class MyStoreCollectedAdapter extends BaseAdapter {

	private Context context;
	private CollectedStoresBean collectedStoresBean;
	/**
	 * Starts true, so arrows show until the caller switches to the choose mode.
	 */
	private boolean ifCanShowRight = true;

	public MyStoreCollectedAdapter(Context context) {
		this.context = context;
	}

	public void setData(CollectedStoresBean collectedStoresBean) {
		this.collectedStoresBean = collectedStoresBean;
	}

	public void setIfCanShowRight(boolean ifCanShowRight) {
		this.ifCanShowRight = ifCanShowRight;
	}

	@Override
	public int getCount() {
		// A null bean or list gives zero rows, so getItem and getView, which dereference both, are
		// not reached before setData.
		if (collectedStoresBean == null || collectedStoresBean.list == null) {
			return 0;
		}
		return collectedStoresBean.list.size();
	}

	@Override
	public Object getItem(int position) {
		return collectedStoresBean.list.get(position);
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
			hold.img_choose = (ImageView) convertView.findViewById(R.id.item_img_choose);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		CollectedStoresBean.Stores bean = collectedStoresBean.list.get(position);
		hold.txt_store_name.setText(bean.stores_name);
		hold.txt_store_location.setText(bean.address);
		hold.tvDistance.setVisibility(View.GONE);
		hold.txt_name_store_type.setVisibility(View.GONE);
		// doc_url maps each picture path to a URL. An unknown path gives null, and the default
		// picture shows.
		String url = collectedStoresBean.doc_url.get(bean.neighbor_pic_path);
		Glide.with(context).load(url).error(R.drawable.default_picture_l).placeholder(R.drawable.default_picture_l).into(hold.img_store);
		// In browse mode the arrow shows whatever ifChoose holds. In choose mode every branch sets
		// the icon, so recycled rows never keep an old mark.
		if (ifCanShowRight) {
			hold.img_choose.setImageResource(R.drawable.iv_right);
		} else if (bean.ifChoose) {
			hold.img_choose.setImageResource(R.drawable.mine_choice);
		} else {
			hold.img_choose.setImageResource(R.drawable.mine_unchoice);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txt_store_name;
		TextView txt_store_location;
		ImageView img_store;
		TextView tvDistance;
		TextView txt_name_store_type;
		ImageView img_choose;
	}
}
