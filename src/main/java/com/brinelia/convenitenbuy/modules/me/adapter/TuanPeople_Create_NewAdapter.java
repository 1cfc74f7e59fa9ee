/*
 * Builds a header-plus-members ListView for an opened group-buy activity. The header is inflated
 * from activity_tuan_detail_header_open and filled from the bean given to addTopbean. Each
 * following row shows one member of mList without a delivery line. getView picks the layout by
 * getItemViewType, reuses views through the holder stored in each view's tag, and resolves picture
 * ids through URL maps before loading them with Glide. bean and joincoun are read only inside
 * getView, so a header drawn before addTopbean stays unfilled until the list draws it again.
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
import com.brinelia.convenitenbuy.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TuanPeople_Create_NewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Members shown below the header; row n binds mList.get(n-1). The list must be non-null,
	 * because getCount calls size() on it.
	 */
	private List<MyOrderHPTDetailPersonBean.DataBean.ListBean> mList;
	private MyOrderHPTCreatDetailBean bean;
    final int TYPE_1=0;
	final int TYPE_2=1;
	private String joincoun;
	/**
	 * Maps a member's head_pic_path to the URL loaded into that row's avatar.
	 */
	private HashMap<String,String> urlMap;
	
	public TuanPeople_Create_NewAdapter(Context context,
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
		// The header takes one extra row, so an empty member list still yields 1 row and 2 members
		// yield 3.
		return mList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header type. Every type must stay below the count of 2 returned
		// next, because the ListView recycles a view only into a position of its own type.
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
		// Inflating per type and tagging the holder lets a recycled view, which always comes back
		// for the same type, be cast straight to its holder.
		if (null == convertView) {
			if (viewtype==0){
				holder_top =new ViewHolder_top();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_tuan_detail_header_open, null);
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
				// Both prepay labels are blanked, and the final-price view shows ladder_price
				// whatever the status.
				holder_top.txt_yufu_price1.setText("");
				holder_top.txt_yufu_price.setText("");
				holder_top.txt_chengtuan_price.setText("¥"+topbean.getLadder_price());
				holder_top.lin_ctrs.setVisibility(View.VISIBLE);
				holder_top.tv_ctrs.setText(topbean.getMin_num());
				holder_top.lin_pay_style.setVisibility(View.GONE);
				holder_top.lin_storename.setVisibility(View.GONE);
				String s_shfs="";
				// Either receiving mode sets the same address title. Only the mode text differs,
				// and anything other than pick_up, null included, reads as home delivery.
				if ("pick_up".equals(topbean.getReceived_mode())){
					s_shfs="门店自提";
					holder_top.txt_address_title.setText("收货地址");
				}else {
					s_shfs="送货上门";
					holder_top.txt_address_title.setText("收货地址");
				}
				holder_top.txt_good_receive.setText(s_shfs);
				holder_top.lin_fqr.setVisibility(View.GONE);
				holder_top.txt_create_time.setText(topbean.getCreated_date());
				holder_top.lin_contact_people.setVisibility(View.GONE);
				// The store name gains the contact tel in parentheses only when the address is
				// non-empty. An empty or null address gives the bare store name.
				String s_store_add=topbean.getAddress();
				if (TextUtils.isEmpty(s_store_add)){
					holder_top.tv_storename.setText(topbean.getStores_name());
				}else {
					holder_top.tv_storename.setText(topbean.getStores_name()+"("+topbean.getContact_tel()+")");
				}
				// Null fields print as the word null through concatenation. For example, address
				// A, store S, person P and tel T become A( S  P  T ).
				holder_top.txt_address.setText(topbean.getAddress()+"( "+topbean.getStores_name()+"  "+topbean.getContact_person()+"  "+topbean.getContact_tel()+" )");
				holder_top.txt_statue.setText(MTHConstant.hptActivityStatus(topbean.getStatus()));
				// The count line is written only for a non-empty joincoun; otherwise the view
				// keeps its earlier text.
				if (!TextUtils.isEmpty(joincoun)){
					holder_top.txt_people_num.setText(joincoun+"人参团");
				}
				holder_top.t_good_name.setText(topbean.getTitle());
				// The goods image id is the path_id field of goods_json_data. Bad JSON or a
				// missing path_id throws, and the catch leaves the image untouched. An id absent
				// from doc_url passes null to Glide.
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
			// A Glide load runs in both branches, so a recycled row replaces the previous member's
			// picture. A null urlMap makes the get throw, and the catch skips the load.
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
				try {
					// The literal string null cannot resolve to an image, so the error drawable
					// default_picture_m is shown.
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
			// The delivery line is hidden on every member row, leaving only the avatar, the mobile
			// number and the order date.
			holder.txt_add.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a member row's child views, so findViewById runs once per inflated view rather than
	 * on every bind.
	 */
	class ViewHolder {
		CircleImageView imgHead;
		TextView txt_info;
		TextView txt_add;
		TextView txt_time;
	}
	/**
	 * Caches the header's child views, looked up once at inflation and reused whenever position 0
	 * is bound again.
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
