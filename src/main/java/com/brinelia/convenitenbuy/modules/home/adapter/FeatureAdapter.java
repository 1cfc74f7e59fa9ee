/*
 * Binds featured goods from goodList into grid cells and lets the user add them to a shared cart
 * list, listDemo, from each cell's add button. getView fills a recycled ViewHolder with the image,
 * title, price, spec and rebate, then sets a click handler. The handler either appends a new
 * GoodsDemoBean or raises the quantity of the matching one, capped by the item's sale quantity.
 * Each successful add bumps the running count num, writes it into the badge view v_num and posts a
 * ConveStrDetaAddShopcarAnimBean on the default EventBus with the button's window position.
 * Callers keep num and listDemo in step with the rest of the screen through setNum and setlist.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.GoodsDemoBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConveStrDetaAddShopcarAnimBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.widget.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class FeatureAdapter extends BaseAdapter {
	/**
	 * 商品列表集合
	 */
	private List<FeatureGood.DataBean.ListBean> goodList;
	/**
	 * 商品演示数据集合
	 */
	private List<GoodsDemoBean> listDemo;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 显示数量的控件
	 */
	private TextView v_num;
	/**
	 * 商品数量
	 */
	private int num = 0;
	private MyGridView gd;
	/**
	 * Maps an item's image_info key to the URL Glide loads; the same lookup fills the urlpic of a
	 * newly added cart bean.
	 */
	private Map<String, String> urlMap;
	private boolean isbianlidian=false;

	public FeatureAdapter(List<FeatureGood.DataBean.ListBean> goodList,
			Context context, MyGridView gd, TextView v,
			List<GoodsDemoBean> list, Map<String, String> urlMap,boolean isbianlidian) {
		this.goodList = goodList;
		this.context = context;
		this.gd = gd;
		this.v_num = v;
		this.listDemo = list;
		this.urlMap = urlMap;
		this.isbianlidian=isbianlidian;
	}

	/**
	 * Replaces the cart list that the click handler searches and appends to; the adapter changes
	 * whichever list it was last given, so the caller sees additions directly.
	 */
	public void setlist(List<GoodsDemoBean> list) {
		listDemo = list;
	}

	/**
	 * Resets the running count the badge shows; later adds continue from it, e.g. setNum(2)
	 * followed by one add shows 3.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public int getCount() {
		// A null goodList reads as an empty grid instead of failing.
		return goodList == null ? 0 : goodList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.feature_production_item, null);
			viewHolder.ivGood = (ImageView) convertView.findViewById(R.id.iv_feature);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			viewHolder.addBtnCard = (ImageView) convertView.findViewById(R.id.addBtnCard);
			viewHolder.tv_addBtnCard = (TextView) convertView.findViewById(R.id.addBtnCard_tv);
			viewHolder.tv_feature_return=(TextView) convertView.findViewById(R.id.iv_feature_return);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Forces both add controls visible on every bind, recycled cells included.
		viewHolder.addBtnCard.setVisibility(View.VISIBLE);
		viewHolder.tv_addBtnCard.setVisibility(View.VISIBLE);
		final FeatureGood.DataBean.ListBean featureGood = goodList.get(position);
		Glide.with(context).load(urlMap.get(featureGood.getImage_info())).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).fitCenter().into(viewHolder.ivGood);

		viewHolder.tvTitle.setText(featureGood.getItem_name());
		viewHolder.tvPrice.setText("¥" + featureGood.getMarket_price());
		if (!TextUtils.isEmpty(featureGood.getSpecification())) {
			viewHolder.tv_detail.setText("规格:" + featureGood.getSpecification());
		} else {
			viewHolder.tv_detail.setText("规格:");
		}
		String s_rebate=featureGood.getRebate();
		// Only a non-empty rebate other than the zero strings "0", "0.0" and "0.00" shows the tag,
		// e.g. "1.5" becomes "返¥1.5元".
		if (!TextUtils.isEmpty(s_rebate)&&!s_rebate.equals("0")&&!s_rebate.equals("0.0")&&!s_rebate.equals("0.00")) {
			viewHolder.tv_feature_return.setVisibility(View.VISIBLE);
			viewHolder.tv_feature_return.setText("返¥"+s_rebate+"元");
		}else {
			viewHolder.tv_feature_return.setVisibility(View.GONE);
		}
		viewHolder.tv_addBtnCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goodList is read again at click time, and sale_qty must parse as an integer;
				// zero or less goes straight to the out-of-stock toast.
				if (Integer.parseInt(goodList.get(position).getSale_qty()) > 0) {
					int[] endXY = new int[2];
					// The clicked view's window coordinates are what the animation event carries.
					v.getLocationInWindow(endXY);

					boolean isadd = false; // 判断是否已经加过该商品
					int listdemono = -1; // 如果已经添加过该商品，那就确定该商品在演示集合的位置
					// Linear search matching item_store_id against each cart bean's itemId; the
					// first match wins.
					for (int i = 0; i < listDemo.size(); i++) {
						if ((goodList.get(position).getItem_store_id()).equals(listDemo.get(i).getItemId())) {
							isadd = true;
							listdemono = i;
							break;
						}
					}
					if (!isadd) {
						// A new cart entry starts checked with quantity "1" and copies price,
						// weight, spec, stock and rebate from the item.
						GoodsDemoBean bean = new GoodsDemoBean();
						bean.setName(goodList.get(position).getItem_name());
						bean.setIschecek(true);
						bean.setNum("1");
						bean.setWeight(goodList.get(position).getWeight());
						bean.setItemId(goodList.get(position).getItem_store_id());
						bean.setImage_info(goodList.get(position).getImage_info());
						bean.setPrice(goodList.get(position).getMarket_price() + "");

						bean.setUrlpic(urlMap.get(featureGood.getImage_info()));
						bean.setSpecification(goodList.get(position).getSpecification());
						bean.setStock_qty(goodList.get(position).getSale_qty());
						bean.setRebate(goodList.get(position).getRebate());
						listDemo.add(bean);
						num++;
						v_num.setText(num + "");
						v_num.setVisibility(View.VISIBLE);
						if (endXY.length == 2) {
							EventBus.getDefault().post(new ConveStrDetaAddShopcarAnimBean(endXY[0], endXY[1]));
						}
					} else {
						// Example: an entry at quantity 2 with sale_qty 3 gives num_add 3, which
						// is allowed; at quantity 3, num_add is 4 and the toast shows instead,
						// leaving num and the list unchanged.
						int num_add = Integer.parseInt(listDemo.get(listdemono).getNum()) + 1;
						if (Integer.parseInt(goodList.get(position).getSale_qty()) >= num_add) {
							num++;
							v_num.setText(num + "");
							v_num.setVisibility(View.VISIBLE);
							listDemo.get(listdemono).setNum(num_add + "");
							if (endXY.length == 2) {
								EventBus.getDefault().post(new ConveStrDetaAddShopcarAnimBean(endXY[0], endXY[1]));
							}
						} else {

							Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
						}
						Log.i("num-----", listDemo.get(listdemono).getNum());
					}

				} else {
					Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		return convertView;
	}

	/**
	 * Caches the cell's child views on the convertView tag so recycled cells skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private ImageView ivGood, addBtnCard;
		private TextView tvTitle, tvPrice, tv_detail, tv_addBtnCard,tv_feature_return;

	}
}
