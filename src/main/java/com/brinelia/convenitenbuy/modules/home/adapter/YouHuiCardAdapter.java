/*
 * Shows the user's discount cards, one row each with title, store name, expiry, a store logo and a
 * usable or expired mark. Rows are reused through a Holder kept in the view tag. The logo address
 * comes from the doc_url map of the whole response, which is passed in alongside the list and
 * looked up by each card's logo_pic_path.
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
 * 我的券（还能用的优惠券）适配器，行布局和历史券共用 item_youhuicard
 */
public class YouHuiCardAdapter extends BaseAdapter {
	private Context mContext;
	private List<YouHuiCardBean.DiscountCard> discountCards;
	/**
	 * The whole response is kept only for its doc_url map; the card list itself comes in
	 * separately.
	 */
	private YouHuiCardBean youHuiCardBean;

	public YouHuiCardAdapter(Context mContext, List<YouHuiCardBean.DiscountCard> discountCards, YouHuiCardBean youHuiCardBean) {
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
		Holder holder;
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
		} else {
			holder = (Holder) convertView.getTag();
		}
		YouHuiCardBean.DiscountCard card = discountCards.get(position);
		holder.head_title.setText(card.getTitle());
		holder.head_content.setText(card.getStores_name());
		String expired = card.getExpired_date();
		// Shows only the first 10 characters of the expiry value. A null value or one shorter than
		// 10 is shown as it is, so substring never runs past the end.
		holder.txt_time.setText(expired != null && expired.length() >= 10 ? expired.substring(0, 10) : expired);

		// A null doc_url map sends null to Glide instead of throwing. img_company_normal serves as
		// both the placeholder and the error picture, and the loaded picture passes through
		// GlideCircleTransform.
		Glide.with(mContext)
				.load(youHuiCardBean.getDoc_url() == null ? null : youHuiCardBean.getDoc_url().get(card.getLogo_pic_path()))
				.error(R.drawable.img_company_normal)
				.placeholder(R.drawable.img_company_normal)
				.transform(new GlideCircleTransform(mContext))
				.into(holder.img_head);
		// 列表里只剩没用过的券；已过截止日期的显示过期，其余可用
		if (expired != null && Util.compare_date(DateUtil.getyyyyMMddHHmmss(), expired) == 1) {
			holder.rel_img.setBackgroundResource(R.drawable.img_bg_overdue);
			holder.img_tips.setVisibility(View.VISIBLE);
			holder.img_tips.setImageResource(R.drawable.img_expired);
			holder.txt_tips.setText("已过期");
		} else {
			holder.rel_img.setBackgroundResource(R.drawable.youhuiquan_bg);
			holder.img_tips.setVisibility(View.GONE);
			holder.txt_tips.setText("可使用");
		}
		return convertView;
	}

	class Holder {
		ImageView img_head, img_tips;
		TextView head_title, head_content, txt_tips, txt_time;
		RelativeLayout rel_img;
	}
}
