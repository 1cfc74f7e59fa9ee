/*
 * Adapter for a store's goods category tabs. Each row is one category name, and the row whose
 * position equals check_no is drawn in the theme colour while every other row uses the normal text
 * colour. The selection is kept only as an index and is not checked against the list size.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

import java.util.List;

/**
 * 门店详情的商品分类标签，选中的那一项（check_no）用主题色显示
 */
public class ConStoDtea_Goods_TypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;
	/**
	 * Starts at 0, so the first category is highlighted before any tap.
	 */
	private int check_no = 0;

	public ConStoDtea_Goods_TypeAdapter(Context context, List<String> list) {
		mContext = context;
		this.list = list;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the new highlight to
	 * appear.
	 */
	public void setCheck_no(int check_no) {
		this.check_no = check_no;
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent, so the row uses default layout parameters rather than
			// those from its XML root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_item, null);
			holder.txtView = (TextView) convertView.findViewById(R.id.txt_choose);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txtView.setText(list.get(position));
		// Both branches set a colour because a recycled row may still carry the highlight from its
		// previous position.
		if (position == check_no) {
			holder.txtView.setTextColor(mContext.getResources().getColor(R.color.home_top_color));
		} else {
			holder.txtView.setTextColor(mContext.getResources().getColor(R.color.text_color_normal));
		}
		return convertView;
	}

	class Holder {
		TextView txtView;
	}
}
