/*
 * Feeds a ListView with an order's join detail. Position 0 is a single header row built from a
 * MyOrderHPTJoinDetailBean, and every later position shows one participant from the list given to
 * the constructor. The caller passes the participant list and a map from picture path to image URL
 * at construction, and can later hand over the header data with addTopbean and the count text with
 * setJoincoun. getView reads these fields each time it binds a row, so values set before a redraw
 * show on the next binding. Rows are recycled through two holder classes kept in each view's tag.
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
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTDetailPersonBean;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTJoinDetailBean;
import com.brinelia.convenitenbuy.utils.MTHConstant;
import com.brinelia.convenitenbuy.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TuanPeople_JoinAdapter extends BaseAdapter{

    /**
     * Used for layout inflation and as the context for Glide requests.
     */
    private Context mContext;
    /**
     * Participant rows; must be non-null because getCount calls size(). Position p (p ≥ 1) shows
     * mList.get(p - 1).
     */
    private List<MyOrderHPTDetailPersonBean.DataBean.ListBean> mList;

    /**
     * Text shown before "人参团" in the header; null or empty leaves the people-count label as it
     * was.
     */
    private String joincoun;
    /**
     * Maps a participant's head_pic_path to the URL Glide loads; a path missing from the map hands
     * null to Glide.
     */
    private HashMap<String,String> urlMap;
    /**
     * Header data; while null, the header row is inflated but none of its fields are filled.
     */
    private  MyOrderHPTJoinDetailBean bean;

    /**
     * View type ids must lie in 0..getViewTypeCount()-1, which is why they are 0 and 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    public TuanPeople_JoinAdapter(Context context, List<MyOrderHPTDetailPersonBean.DataBean.ListBean> list,HashMap<String,String> urlMap) {
        this.mContext = context;
        this.mList = list;
        this.urlMap=urlMap;
    }

    public void  setJoincoun(String joincoun){
        this.joincoun=joincoun;
    }

    public void addTopbean(MyOrderHPTJoinDetailBean bean){
        this.bean= bean;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty participant list still gives a count of 1.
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
        // Only position 0 is the header; with 3 participants, positions 1 to 3 are TYPE_2.
        if(position==0){
            return TYPE_1;
        }
        return TYPE_2;
    }
    @Override
    public int getViewTypeCount() {
        // Two types make the ListView keep a separate recycle pool for each, so a convertView
        // handed back came from the same type and the tag casts below match.
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_top viewHolder_top = null;
        ViewHolder viewHolder = null;
        int viewtype = getItemViewType(position);
        // A new view has its holder filled once with findViewById results and stored as the tag; a
        // recycled view just reads the tag back.
        if (convertView == null) {
            if (viewtype == TYPE_1) {
                viewHolder_top = new ViewHolder_top();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_tuan_detail_header_join, null);
                viewHolder_top.txt_order_number = (TextView) convertView.findViewById(R.id.txt_order_number);
                viewHolder_top.txt_statue = (TextView) convertView.findViewById(R.id.txt_statue);
                viewHolder_top.img_good = (ImageView) convertView.findViewById(R.id.img_good);
                viewHolder_top.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
                viewHolder_top.txt_yufu_price = (TextView) convertView.findViewById(R.id.txt_yufu_price);
                viewHolder_top.txt_chengtuan_price = (TextView) convertView.findViewById(R.id.txt_chengtuan_price);
                viewHolder_top.tv_pay_style = (TextView) convertView.findViewById(R.id.tv_pay_style);
                viewHolder_top.txt_create_time = (TextView) convertView.findViewById(R.id.txt_create_time);
                viewHolder_top.txt_contact_people = (TextView) convertView.findViewById(R.id.txt_contact_people);
                viewHolder_top.txt_good_receive = (TextView) convertView.findViewById(R.id.txt_good_receive);
                viewHolder_top.txt_address=(TextView)convertView.findViewById(R.id.txt_address);
                viewHolder_top.txt_address_title = (TextView) convertView.findViewById(R.id.txt_address_title);
                viewHolder_top.txt_people_num = (TextView) convertView.findViewById(R.id.txt_people_num);
                viewHolder_top.tv_storename = (TextView)convertView.findViewById(R.id.tv_storename);
                viewHolder_top.lin_storename = (LinearLayout)convertView.findViewById(R.id.lin_storename);
                //开团人的手机号
                viewHolder_top.txt_fqr = (TextView)convertView.findViewById(R.id.txt_fqr);
                viewHolder_top.lin_contact_people = (LinearLayout)convertView.findViewById(R.id.lin_contact_people);
                convertView.setTag(viewHolder_top);
            }else if(1==viewtype){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tuan_people, null);

                viewHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
                viewHolder.txt_info = (TextView) convertView.findViewById(R.id.txt_info);
                viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
                convertView.setTag(viewHolder);
            }
        } else {
            if(viewtype==TYPE_1){
                viewHolder_top=(ViewHolder_top)convertView.getTag();
            }else if(1==viewtype){
                viewHolder=(ViewHolder)convertView.getTag();
            }
        }
        if(viewtype==TYPE_1){
            if(bean!=null) {
                // getData() and getDetail() are used without null checks, so a bean with no data
                // section fails here.
                MyOrderHPTJoinDetailBean.DataBean.Bean topbean = bean.getData().getDetail();

                viewHolder_top.txt_order_number.setText("订单编号 "+topbean.getOrder_no());
                HashMap<String, String> hashMap = bean.getData().getDoc_url();
                viewHolder_top.txt_yufu_price.setText("¥"+topbean.getDeposit_fee());
                viewHolder_top.txt_chengtuan_price.setText("¥"+topbean.getActivity_ladder_price());

                viewHolder_top.tv_pay_style.setText(MTHConstant.setpayType(topbean.getPayment_way_key()));
                viewHolder_top.txt_create_time.setText(topbean.getOrder_date());
                viewHolder_top.tv_storename.setText(topbean.getStores_name());
                //还是用订单状态
                viewHolder_top.txt_statue.setText(MTHConstant.hptOrderStatus(topbean.getStatus()));
                //联系方式姓名加手机
                viewHolder_top.txt_contact_people.setText(topbean.getContact_person() + "  " + topbean.getContact_tel());
                viewHolder_top.txt_fqr.setText(topbean.getMember_mobile());
                // The count label is only overwritten when setJoincoun gave a non-empty value.
                if (!TextUtils.isEmpty(joincoun)) {
                    viewHolder_top.txt_people_num.setText(joincoun + "人参团");
                }
                // The contact row is hidden for every header, even though its text is set just
                // above.
                viewHolder_top.lin_contact_people.setVisibility(View.GONE);

                String s_shfs = "";
                // Any received mode other than "pick_up", including null, is shown as home
                // delivery ("送货上门").
                if ("pick_up".equals(topbean.getReceived_mode())) {
                    s_shfs = "门店自提";
                    viewHolder_top.lin_storename.setVisibility(View.VISIBLE);
                    viewHolder_top.txt_address_title.setText("收货地址");
                } else {
                    s_shfs = "送货上门";
                    viewHolder_top.lin_storename.setVisibility(View.GONE);
                    viewHolder_top.txt_address_title.setText("收货地址");

                }
                //设置成普通的
                viewHolder_top.lin_storename.setVisibility(View.GONE);
                // With address "A", store "S", person "P" and tel "T" the text is "A( S  P  T )";
                // a null part shows as "null" through string concatenation.
                viewHolder_top.txt_address.setText(topbean.getAddress() + "( " + topbean.getStores_name() + "  " + topbean.getContact_person() + "  " + topbean.getContact_tel() + " )");

                viewHolder_top.txt_good_receive.setText(s_shfs);
                viewHolder_top.t_good_name.setText(topbean.getDesc1());

                //展示图片
                if (hashMap != null) {
                    String picinfo = topbean.getGoods_json_data();
                    if (!TextUtils.isEmpty(picinfo)) {
                        // Malformed JSON or a missing "path_id" throws inside the try and is
                        // swallowed, so no request is made and img_good keeps what it showed
                        // before.
                        try {

                            JSONObject jj = new JSONObject(picinfo);

                            String img = jj.getString("path_id");

                            String img1 = hashMap.get(img);
                            Glide.with(mContext).load(img1).error(R.drawable.default_picture_m)
                                    .placeholder(R.drawable.default_picture_m).fitCenter().into(viewHolder_top.img_good);

                        } catch (Exception e) {
                        }
                    }

                }
            }

        }else{
            // Offset by one because position 0 is the header; this local bean shadows the header
            // field inside this branch.
            MyOrderHPTDetailPersonBean.DataBean.ListBean bean = mList.get(position - 1);
            String picinfo = bean.getHead_pic_path();
            // The avatar path is turned into a URL through urlMap first, and default_picture_m
            // serves as both placeholder and error image.
            if(!TextUtils.isEmpty(picinfo)){
                try {
                    picinfo = urlMap.get(picinfo);
                    Glide.with(mContext).load(picinfo).error(R.drawable.default_picture_m)
                            .placeholder(R.drawable.default_picture_m).fitCenter().into(viewHolder.imgHead);

                } catch (Exception e) {
                }
            }else{
                // An empty path still starts a Glide request into imgHead, so a recycled row ends
                // on the default picture instead of keeping the previous participant's avatar.
                try {
                    Glide.with(mContext).load("null").error(R.drawable.default_picture_m)
                            .placeholder(R.drawable.default_picture_m).fitCenter().into(viewHolder.imgHead);
                } catch (Exception e) {
                }
            }


            String s_mobile = bean.getMember_mobile();
            if(!TextUtils.isEmpty(s_mobile)){
                // Only numbers of exactly 11 characters are masked, keeping the first 3 and last
                // 4: "12345678901" becomes "123****8901". Any other length, empty or null is shown
                // as is.
                if(s_mobile.length()==11){
                    s_mobile = s_mobile.substring(0,3)+"****"+s_mobile.substring(7,s_mobile.length());
                }
            }
            viewHolder.txt_info.setText(s_mobile);
            viewHolder.txt_time.setText(bean.getOrder_date());

        }
        return convertView;
    }

    /**
     * Holder for participant rows, stored as the view tag when the row is inflated.
     */
    class ViewHolder {
        CircleImageView imgHead;
        TextView txt_info;
        TextView txt_time;
    }

    /**
     * Holder for the single header row; its fields are looked up from
     * activity_tuan_detail_header_join.
     */
    class ViewHolder_top{
        LinearLayout lin_storename,lin_contact_people;
        TextView txt_order_number,txt_statue,t_good_name,txt_yufu_price,txt_chengtuan_price,tv_pay_style,txt_create_time,
                txt_contact_people,txt_good_receive,txt_address,txt_address_title,txt_people_num,tv_storename,txt_fqr;
        ImageView img_good;
    }
}
