/*
 * Lists TxtBean entries as single lines of text, each row showing the bean's string. The adapter
 * keeps the caller's list by reference, so later changes to it appear once the list view is told
 * the data changed. Row views are recycled through a Holder kept in each view's tag.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.TxtBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseTxtAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<TxtBean> list;
    
	public ChooseTxtAdapter(Context context, ArrayList<TxtBean> arrlist) {
		mContext = context;
		list = arrlist;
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
        Holder view;
        // A new row is inflated only when there is no view to recycle. Its TextView lookup is
        // cached in the tag so reused rows skip findViewById.
        if(convertView== null) {
        	view= new Holder();
        	convertView= LayoutInflater.from(mContext).inflate(R.layout.item_choose_item, null);
        	view.txtView=(TextView) convertView.findViewById(R.id.txt_choose);
            convertView.setTag(view);
        } else {
        	view= (Holder)convertView.getTag();
        }
        TxtBean bean=(TxtBean)getItem(position);
        view.txtView.setText(bean.getStr());
        return convertView;
	}
	class Holder {
		TextView txtView;
	}

}
