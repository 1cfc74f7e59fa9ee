/*
 * Feeds discount cards into list rows: getView inflates or reuses a row, shows the title, store
 * name and a ten-character expiry, loads a round logo through Glide, then sets an expired or used
 * tip. Card fields come from the list, while the logo address comes from the separate bean's
 * doc_url map, keyed by each card's logo path.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.YouHuiCardBean;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.GlideCircleTransform;
import com.brinelia.convenitenbuy.utils.Util;

import java.util.List;

/**
 * 优惠卡适配器
 */
public class YouHuiHisCardAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied, so later changes to the caller's list appear once the adapter
	 * is told the data changed.
	 */
	private List<YouHuiCardBean.DiscountCard> discountCards;
	/**
	 * Used here only for its doc_url lookup of logo addresses.
	 */
	private YouHuiCardBean youHuiCardBean;

	public YouHuiHisCardAdapter(Context mContext, List<YouHuiCardBean.DiscountCard> discountCards, YouHuiCardBean youHuiCardBean){
		this.mContext = mContext;
		this.discountCards = discountCards;
		this.youHuiCardBean = youHuiCardBean;
	}

	@Override
	public int getCount() {
		return discountCards.size();
	}

	@Override
	public Object getItem(int position) {
		return discountCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row caches its child views in a Holder stored as the view tag; a recycled row
		// reads them back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_youhuicard, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.img_tips = (ImageView) convertView.findViewById(R.id.img_tips);
			holder.head_title = (TextView) convertView.findViewById(R.id.head_title);
			holder.head_content = (TextView) convertView.findViewById(R.id.head_content);
			holder.txt_tips = (TextView) convertView.findViewById(R.id.txt_tips);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.rel_img = (RelativeLayout) convertView.findViewById(R.id.rel_img);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}

		// 使用状态
		String statu=discountCards.get(position).getStatus();
		// Every row gets the overdue background, whatever the card's status or expiry.
		holder.rel_img.setBackgroundResource(R.drawable.img_bg_overdue);

		holder.head_title.setText(discountCards.get(position).getTitle());
		holder.head_content.setText(discountCards.get(position).getStores_name());
		// Needs an expiry string of at least ten characters; a shorter one makes substring throw,
		// and a null one throws NullPointerException.
		holder.txt_time.setText(discountCards.get(position).getExpired_date().substring(0,10));

		Glide.with(mContext)
				.load(youHuiCardBean.getDoc_url().get(discountCards.get(position).getLogo_pic_path()))
				.error(R.drawable.img_company_normal)
				.placeholder(R.drawable.img_company_normal)
				.transform(new GlideCircleTransform(mContext))
				.into(holder.img_head);
		// 过期
		String todayDay = DateUtil.getyyyyMMddHHmmss();// 获取当前时间
		String otherDay = discountCards.get(position).getExpired_date();// 截止日期
		// Only a result of exactly 1 marks the card expired; any other result falls through to the
		// status check. Status must be non-null there, and neither tip view is set here when the
		// card is neither expired nor verified.
		int n = Util.compare_date(todayDay, otherDay);
		if (n == 1) {
			holder.txt_tips.setText("已过期");
			holder.img_tips.setImageResource(R.drawable.img_expired);
		}else {
			if (statu.equals("verified")) {
				holder.img_tips.setImageResource(R.drawable.img_tips_used);
				holder.txt_tips.setText("已使用");
			}
		}
		return convertView;
	}
	class Holder {
		ImageView img_head, img_tips;
		TextView head_title, head_content, txt_tips, txt_time;
		RelativeLayout rel_img;
	}

}
