/*
 * Builds a list of a store's activities followed by one fixed footer row, so the count is the
 * activity count plus one. Each row before the footer shows a title, an award name, an award image
 * and a type badge chosen from the activity type code. Tapping one of these rows posts an event on
 * the default EventBus that carries a numeric type, the award image URL and the row position.
 * Image paths in the beans are keys into urlMap, which turns them into the URLs used for loading
 * and for the event.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConStorDetOneyuanBuyEventBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConStorDetaActivityBean.ActivityListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class ConStoDetActivityAdapter extends BaseAdapter{
	/**
	 * The two row kinds are activity rows and the single footer row. getViewTypeCount reports
	 * both, so the list recycles each kind only into rows of the same kind.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private Map<String, String> urlMap;
	private List<ActivityListEntity> activity_list;
	private Context context;
	/**
	 * Shared image options: cached in memory, a default picture while loading or on failure,
	 * scaled exactly to the view and decoded as RGB_565.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.default_picture_s)
			.showImageOnFail(R.drawable.default_picture_s)
			.showStubImage(R.drawable.default_picture_s)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.build();

	public ConStoDetActivityAdapter(Context context,List<ActivityListEntity> activity_list,Map<String, String> urlMap) {
		this.context=context;
		this.activity_list=activity_list;
		this.urlMap=urlMap;
	}

	@Override
	public int getCount() {
		// The extra slot is the footer: 3 activities give a count of 4, and position 3 is the
		// footer.
		return activity_list.size()+1;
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
	public int getItemViewType(int position) {
		// Positions below the list size are activity rows. The only position getCount allows at or
		// past the size is the footer.
		return position<activity_list.size()?TYPE_1:TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder_bottom viewHolder_bottom = null;
        int viewtype=getItemViewType(position);
        // Only the activity row keeps views in a holder. The footer has nothing to bind, so a
        // recycled footer view is returned unchanged.
        if (convertView == null) {
        	if (viewtype == TYPE_1) {
        		viewHolder = new ViewHolder();
        		convertView = LayoutInflater.from(context).inflate(
        				R.layout.item_constodetactivity, null);
        		viewHolder.item_stoact_two = (RelativeLayout) convertView
        				.findViewById(R.id.item_stoact_two);
        		viewHolder.item_stoact_two_goodimg = (ImageView) convertView
        				.findViewById(R.id.item_stoact_two_goodimg);
        		viewHolder.item_stoact_two_goodtype = (ImageView) convertView
        				.findViewById(R.id.item_stoact_two_goodtype);
        		viewHolder.item_stoact_two_title = (TextView) convertView
        				.findViewById(R.id.item_stoact_two_title);
        		viewHolder.item_stoact_two_txt = (TextView) convertView
        				.findViewById(R.id.item_stoact_two_txt);
        		viewHolder.item_stoact_two_bottomline = (ImageView) convertView
        				.findViewById(R.id.item_stoact_two_bottomline);
        		convertView.setTag(viewHolder);
        	} else if(TYPE_2==viewtype) {
        		viewHolder_bottom = new ViewHolder_bottom();
        		convertView = LayoutInflater.from(context).inflate(
        				R.layout.item_constodetactivity_bottom, null);
        		convertView.setTag(viewHolder_bottom);
        	}
        } else {
        	if (viewtype == TYPE_1) {
        		viewHolder = (ViewHolder) convertView.getTag();
        	}
        }
        if (viewtype == TYPE_1) {
        ActivityListEntity bean = activity_list.get(position);
    	viewHolder.item_stoact_two_title.setText(bean.getTitle());
    	viewHolder.item_stoact_two_txt.setText(bean.getAward_name());
    	// The last activity row gets a white bottom line, so no divider shows just above the
    	// footer. Every other row uses the regular background colour.
    	if(position==activity_list.size()-1){
    		viewHolder.item_stoact_two_bottomline.setBackgroundResource(R.color.white);
    	}else{
    		viewHolder.item_stoact_two_bottomline.setBackgroundResource(R.color.all_bg_new);
    	}
    	// YYY, GGL and DSK each set their own badge and row background. Any other type sets
    	// neither.
    	String type=bean.getActivity_type();
    	if ("YYY".equals(type)) {
    		viewHolder.item_stoact_two_goodtype.setBackgroundResource(R.drawable.storact_yyy);
    		viewHolder.item_stoact_two.setBackgroundResource(R.drawable.storact_yyy_bg);
    	} else if ("GGL".equals(type)) {
    		viewHolder.item_stoact_two_goodtype.setBackgroundResource(R.drawable.storact_ggl);
    		viewHolder.item_stoact_two.setBackgroundResource(R.drawable.storact_ggl_bg);
    	} else if ("DSK".equals(type)) {
    		viewHolder.item_stoact_two_goodtype.setBackgroundResource(R.drawable.storact_dsk);
    		viewHolder.item_stoact_two.setBackgroundResource(R.drawable.storact_dsk_bg);
    	}
    	viewHolder.item_stoact_two.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
        		// The type and image are read from the list when the tap happens, not when the row
        		// was bound. YYY maps to 1, GGL to 2 and DSK to 3, and any other type posts
        		// nothing.
        		String type=activity_list.get(position).getActivity_type();
            	if ("YYY".equals(type)) {
            		EventBus.getDefault().post(new ConStorDetOneyuanBuyEventBean(1,urlMap.get(
            				activity_list.get(position).getAward_pic_path1()),position));
            	} else if ("GGL".equals(type)) {
            		EventBus.getDefault().post(new ConStorDetOneyuanBuyEventBean(2,urlMap.get(
            				activity_list.get(position).getAward_pic_path1()),position));
            	} else if ("DSK".equals(type)) {
            		EventBus.getDefault().post(new ConStorDetOneyuanBuyEventBean(3,urlMap.get(
            				activity_list.get(position).getAward_pic_path1()),position));
            	}
    		}
    	});
    	// The award image is resolved through urlMap and loaded with the shared options.
    	ImageLoader.getInstance().displayImage(
    			urlMap.get(bean.getAward_pic_path1()),
    			viewHolder.item_stoact_two_goodimg, options);
        } 
		return convertView;
	}
	class ViewHolder {
		public RelativeLayout item_stoact_two;
		public ImageView item_stoact_two_goodimg;
		public ImageView item_stoact_two_goodtype;
		public ImageView item_stoact_two_bottomline;
		public TextView item_stoact_two_title;
		public TextView item_stoact_two_txt;
	}
	class ViewHolder_bottom {
	}
}
