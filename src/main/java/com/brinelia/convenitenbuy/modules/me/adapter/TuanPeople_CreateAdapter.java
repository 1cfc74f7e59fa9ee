/*
 * Builds the rows of a ListView for a group-buy activity. Position 0 is a header filled from the
 * bean passed to addTopbean, and every later position shows one member from mList. getView picks
 * the layout through getItemViewType, reuses views through the holder kept in each view's tag, and
 * looks image ids up in URL maps before loading pictures with Glide. The header reads bean and
 * joincoun only while getView runs, so values set after a row is drawn show up only when the list
 * draws that row again. While bean is null, the header layout is inflated but left unfilled.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTCreatDetailBean;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTDetailPersonBean;
import com.brinelia.convenitenbuy.utils.MTHConstant;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TuanPeople_CreateAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Members shown below the header; row n binds mList.get(n-1). The list must be non-null,
	 * because getCount calls size() on it.
	 */
	private List<MyOrderHPTDetailPersonBean.DataBean.ListBean> mList;
	private MyOrderHPTCreatDetailBean bean;
    final int TYPE_1=0;
	final int TYPE_2=1;
	/**
	 * Participant count text for the header. When it is null or empty, the count view keeps
	 * whatever text it already had.
	 */
	private String joincoun;
	/**
	 * Maps a member's head_pic_path to the URL that Glide loads. The header uses its own map,
	 * taken from the bean, instead.
	 */
	private HashMap<String,String> urlMap;
	
	public TuanPeople_CreateAdapter(Context context,
			List<MyOrderHPTDetailPersonBean.DataBean.ListBean> list, HashMap<String, String> urlMap) {
		super();
		this.mContext = context;
		this.mList = list;
		this.urlMap=urlMap;
	}
	public void setJoincoun(String joincoun) {
		this.joincoun = joincoun;
	}

	public void addTopbean(MyOrderHPTCreatDetailBean bean){
		this.bean =bean;
	}
	@Override
	public int getCount() {
		// One extra row is reserved for the header. An empty list still yields 1 row and shows the
		// header alone; 3 members give 4 rows.
		return mList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Shifted by the header: position 0 returns the header bean, later positions the member
		// one before them.
		return position==0 ? bean : mList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		// Type 0 marks the header and type 1 every member row. Both must stay below the count of 2
		// declared next, because the ListView recycles a view only into a position of the same
		// type.
		if (position==0){
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder_top holder_top = null;
		int viewtype = getItemViewType(position);
		// A fresh view is inflated with the layout and holder of its type. A recycled view always
		// comes from the same type, so its tag can be cast straight to the matching holder.
		if (null == convertView) {
			if (viewtype==0){
				holder_top =new ViewHolder_top();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_tuan_detail_header, null);
                holder_top.txt_order_number = (TextView) convertView.findViewById(R.id.txt_order_number);
				holder_top.txt_statue = (TextView) convertView.findViewById(R.id.txt_statue);
				holder_top.img_good = (ImageView) convertView.findViewById(R.id.img_good);
				holder_top.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
				holder_top.txt_yufu_price = (TextView) convertView.findViewById(R.id.txt_yufu_price);
				holder_top.txt_yufu_price1 = (TextView) convertView.findViewById(R.id.txt_yufu_price1);
				holder_top.txt_chengtuan_price = (TextView) convertView.findViewById(R.id.txt_chengtuan_price);
				holder_top.lin_pay_style = (LinearLayout) convertView.findViewById(R.id.lin_pay_style);
				holder_top.tv_pay_style = (TextView) convertView.findViewById(R.id.tv_pay_style);
				holder_top.txt_create_time = (TextView) convertView.findViewById(R.id.txt_create_time);
				holder_top.lin_contact_people = (LinearLayout) convertView.findViewById(R.id.lin_contact_people);
				holder_top.txt_contact_people = (TextView) convertView.findViewById(R.id.txt_contact_people);
				holder_top.txt_good_receive = (TextView) convertView.findViewById(R.id.txt_good_receive);
				holder_top.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
				holder_top.txt_address_title = (TextView) convertView.findViewById(R.id.txt_address_title);
				holder_top.txt_people_num = (TextView) convertView.findViewById(R.id.txt_people_num);
				holder_top.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
				holder_top.lin_storename = (LinearLayout) convertView.findViewById(R.id.lin_storename);
				holder_top.lin_ctrs = (LinearLayout) convertView.findViewById(R.id.lin_ctrs);
				holder_top.tv_ctrs = (TextView) convertView.findViewById(R.id.tv_ctrs);
				holder_top.lin_fqr = (LinearLayout) convertView.findViewById(R.id.lin_fqr);
				holder_top.lin_jzsj = (LinearLayout) convertView.findViewById(R.id.lin_jzsj);
				holder_top.txt_jzsj = (TextView) convertView.findViewById(R.id.txt_jzsj);
				convertView.setTag(holder_top);
			}else if (1==viewtype){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_tuan_people, null);
				holder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
				holder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
				holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
				holder.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
				convertView.setTag(holder);
			}
		} else {
			if (viewtype==0){
				holder_top= (ViewHolder_top) convertView.getTag();
			}else if (1==viewtype){
				holder = (ViewHolder) convertView.getTag();
			}
		}
		if (viewtype==0){
			//这里是头部处理
			if (null!=bean){
				MyOrderHPTCreatDetailBean.DataBean.Bean topbean = bean.getData().getDetail();
				holder_top.txt_order_number.setText("活动编号 "+topbean.getActivity_no());
				HashMap<String,String> hashMap= bean.getData().getDoc_url();
				holder_top.txt_yufu_price1.setText("开团金额");
				// The shown opening amount comes from MoneyUtil.moneyAdd on the discount price and
				// the cost allocation. If that call throws, the default stays and the header reads
				// ¥0.00.
				String xianzimoney="0.00";
				try {
					xianzimoney=MoneyUtil.moneyAdd(topbean.getDiscount_price(),topbean.getCost_allocation());
				}catch (Exception e){
				}
				holder_top.txt_yufu_price.setText("¥"+xianzimoney);
				// For the three statuses fail, cancelled and activing, the final price shows the
				// pending text. Any other status shows sale_price, and so does null, since equals
				// on a literal returns false for null.
				if ("fail".equals(topbean.getStatus())||
						"cancelled".equals(topbean.getStatus())   ||
						"activing".equals(topbean.getStatus())){
					holder_top.txt_chengtuan_price.setText("(待定)");
				}else {
					holder_top.txt_chengtuan_price.setText("¥"+topbean.getSale_price());
				}
				holder_top.lin_ctrs.setVisibility(View.VISIBLE);
				holder_top.tv_ctrs.setText(topbean.getMin_num());
				holder_top.lin_pay_style.setVisibility(View.GONE);
				String s_shfs="";
				// Only the exact value pick_up selects store pickup with the store-address title.
				// Any other value, null included, falls to home delivery with the
				// receiving-address title.
				if ("pick_up".equals(topbean.getReceived_mode())){
					s_shfs="门店自提";
					holder_top.txt_address_title.setText("门店地址");
				}else {
					s_shfs="送货上门";
					holder_top.txt_address_title.setText("收货地址");
				}
				holder_top.txt_good_receive.setText(s_shfs);
				holder_top.lin_fqr.setVisibility(View.GONE);
				holder_top.txt_create_time.setText(topbean.getCreated_date());
				holder_top.lin_contact_people.setVisibility(View.GONE);
				holder_top.tv_storename.setText(topbean.getStores_name());
				holder_top.txt_address.setText(topbean.getAddress());
				holder_top.txt_statue.setText(MTHConstant.hptActivityStatus(topbean.getStatus()));
				if (!TextUtils.isEmpty(joincoun)){
					holder_top.txt_people_num.setText(joincoun+"人参团");
				}
				holder_top.t_good_name.setText(topbean.getTitle());
				// The goods image id is the path_id field of goods_json_data. Malformed JSON or a
				// missing path_id throws a JSONException, which is swallowed and leaves the image
				// view untouched. A path_id that is absent from doc_url hands null to Glide.
				if (null!=hashMap){
					String picinfo = topbean.getGoods_json_data();
					if (!TextUtils.isEmpty(picinfo)){
						try {
							JSONObject object = new JSONObject(picinfo);
							String img = object.getString("path_id");
							String img1 = hashMap.get(img);
							Glide.with(mContext).load(img1).
									error(R.drawable.default_picture_m).
									placeholder(R.drawable.default_picture_m).
									fitCenter().
									into(holder_top.img_good);
						}catch (Exception e){

						}
					}
				}
			}
		}else {
			// Shifted by one because position 0 is the header.
			final MyOrderHPTDetailPersonBean.DataBean.ListBean bean = mList.get(position-1);
			String picinfo = bean.getHead_pic_path();
			// Both branches start a Glide load into imgHead, so a recycled row replaces the
			// previous member's picture. If urlMap is null, the get throws and the catch skips the
			// load.
			if (!TextUtils.isEmpty(picinfo)){
				try {
					picinfo = urlMap.get(picinfo);
					Glide.with(mContext).load(picinfo).
							error(R.drawable.default_picture_m).
							placeholder(R.drawable.default_picture_m).
							fitCenter().
							into(holder.imgHead);
				}catch (Exception e){

				}
			}else {
				// With no picture path, the literal string null is loaded. It cannot resolve to an
				// image, so the error drawable default_picture_m ends up in the view.
				try {
					Glide.with(mContext).load("null").
							error(R.drawable.default_picture_m).
							placeholder(R.drawable.default_picture_m).
							fitCenter().
							into(holder.imgHead);
				}catch (Exception e){

				}
			}
			holder.txt_info.setText(bean.getMember_mobile());
			holder.txt_time.setText(bean.getOrder_date());
			holder.txt_add.setVisibility(View.VISIBLE);
			// String concatenation prints a null field as the word null. For example, an order
			// with no contact tel ends with two spaces and then null.
			holder.txt_add.setText("配送至: "+bean.getAddress()+"  "+bean.getContact_person()+"  "+bean.getContact_tel());
		}
		return convertView;
	}

	/**
	 * Caches the member row's child views, so findViewById runs once per inflated view rather than
	 * on every bind.
	 */
	class ViewHolder {
		CircleImageView imgHead;
		TextView txt_info;
		TextView txt_add;
		TextView txt_time;
	}
	/**
	 * Caches the header's child views, looked up once when the header layout is inflated and
	 * reused on every later bind of position 0.
	 */
	class ViewHolder_top {
        TextView txt_order_number;
		TextView txt_statue;
		ImageView img_good;
		TextView t_good_name;
		TextView txt_yufu_price;
		TextView txt_yufu_price1;
		TextView txt_chengtuan_price;
		LinearLayout lin_pay_style;
		TextView tv_pay_style;
		TextView txt_create_time;
		LinearLayout lin_contact_people;
		TextView txt_contact_people;
		TextView txt_good_receive;
		TextView txt_address;
		TextView txt_address_title;
		TextView txt_people_num;
		TextView tv_storename;
		LinearLayout lin_storename;
		LinearLayout lin_ctrs;
		TextView tv_ctrs;
		LinearLayout lin_fqr;
		LinearLayout lin_jzsj;
		TextView txt_jzsj;
	}
}
