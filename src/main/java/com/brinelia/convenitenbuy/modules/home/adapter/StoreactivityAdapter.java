/*
 * Lists stores with their activities nested inside each row. getView binds the store name and
 * rebuilds a LinearLayout that gets one child per activity, each built by activityView. Only the
 * outer store rows are reused through a ViewHolder; activity views are inflated fresh on every
 * bind. Tapping an activity turns its activity_type text into a number and posts an event on the
 * default EventBus carrying the store index and the activity index, so the receiver can find both
 * in the same list.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.StoreactivityBean;
import com.brinelia.convenitenbuy.modules.home.bean.StoreactivityEventBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 一元抽奖：每个门店一行，行内列出它的活动（与门店详情的活动行 ConStoDetActivityAdapter 同样式）。
 * 点活动发 StoreactivityEventBean：YYY 为 1、GGL 为 2、DSK 为 3，带活动 id、奖品图片地址、门店位置和活动位置
 */
public class StoreactivityAdapter extends BaseAdapter {
	private Context context;
	private List<StoreactivityBean.StoreactivityListEntity> list;
	/**
	 * Maps each activity's award_pic_path1 key to its picture address. The address found here is
	 * both displayed and sent in the click event.
	 */
	private Map<String, String> urlMap;
	/**
	 * Picture options shared by all activity images: memory cache, default_picture_s while loading
	 * and on failure, exact scaling and RGB_565 decoding.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showImageOnLoading(R.drawable.default_picture_s)
			.showImageOnFail(R.drawable.default_picture_s)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public StoreactivityAdapter(Context context, List<StoreactivityBean.StoreactivityListEntity> list, Map<String, String> urlMap) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_storeactivity, null);
			holder.txt_store_name = (TextView) convertView.findViewById(R.id.item_storeact_name);
			holder.lin_activity = (LinearLayout) convertView.findViewById(R.id.item_storeact_lin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreactivityBean.StoreactivityListEntity store = list.get(position);
		holder.txt_store_name.setText(store.getStores_name());
		// Clears the activity views left over from the store this recycled row showed before.
		// Without this, each rebind would append another set after the old ones.
		holder.lin_activity.removeAllViews();
		List<StoreactivityBean.StoreactivityListEntity.ActivityListEntity> activity_list = store.getActivity_list();
		// A store whose activity list is null shows only its name.
		if (activity_list != null) {
			for (int i = 0; i < activity_list.size(); i++) {
				// The last flag is true only for the final index. For example, with three
				// activities, i = 2 passes true, and that row's bottom line is drawn white instead
				// of all_bg_new.
				holder.lin_activity.addView(activityView(activity_list.get(i), position, i, i == activity_list.size() - 1));
			}
		}
		return convertView;
	}

	/**
	 * big_position is the store's row index and position is the activity's index within that
	 * store. Both go into the click event unchanged.
	 */
	private View activityView(final StoreactivityBean.StoreactivityListEntity.ActivityListEntity bean, final int big_position,
							  final int position, boolean last) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_constodetactivity, null);
		RelativeLayout item_stoact_two = (RelativeLayout) view.findViewById(R.id.item_stoact_two);
		ImageView goodimg = (ImageView) view.findViewById(R.id.item_stoact_two_goodimg);
		ImageView goodtype = (ImageView) view.findViewById(R.id.item_stoact_two_goodtype);
		TextView title = (TextView) view.findViewById(R.id.item_stoact_two_title);
		TextView txt = (TextView) view.findViewById(R.id.item_stoact_two_txt);
		ImageView bottomline = (ImageView) view.findViewById(R.id.item_stoact_two_bottomline);
		title.setText(bean.getTitle());
		txt.setText(bean.getAward_name());
		bottomline.setBackgroundResource(last ? R.color.white : R.color.all_bg_new);
		final String type = bean.getActivity_type();
		// YYY, GGL and DSK map to 1, 2 and 3, each with its own icon and background. Any other
		// type, null included, gets 0 and keeps the layout's default look, because the view is
		// freshly inflated.
		final int eventType;
		if ("YYY".equals(type)) {
			eventType = 1;
			goodtype.setBackgroundResource(R.drawable.storact_yyy);
			item_stoact_two.setBackgroundResource(R.drawable.storact_yyy_bg);
		} else if ("GGL".equals(type)) {
			eventType = 2;
			goodtype.setBackgroundResource(R.drawable.storact_ggl);
			item_stoact_two.setBackgroundResource(R.drawable.storact_ggl_bg);
		} else if ("DSK".equals(type)) {
			eventType = 3;
			goodtype.setBackgroundResource(R.drawable.storact_dsk);
			item_stoact_two.setBackgroundResource(R.drawable.storact_dsk_bg);
		} else {
			eventType = 0;
		}
		// Looked up once, so the picture shown and the address sent in the event are the same
		// value.
		final String url = urlMap.get(bean.getAward_pic_path1());
		item_stoact_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不认识的活动类型不发事件
				if (eventType != 0) {
					EventBus.getDefault().post(new StoreactivityEventBean(eventType, bean.getActivity_id(), url, big_position, position));
				}
			}
		});
		ImageLoader.getInstance().displayImage(url, goodimg, options);
		return view;
	}

	class ViewHolder {
		TextView txt_store_name;
		LinearLayout lin_activity;
	}
}
