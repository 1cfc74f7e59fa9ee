/*
 * Binds a user's group-buy activities, one MyOrderHPTCreateBean.DataBean.ListBean per
 * item_tuan_creat row, and forwards button taps to the OnClickOrder set through setOnClickOrder.
 * getView fills number, title, status label, deadline, minimum count, price, address and receive
 * mode, and decides which action buttons show. It then resolves the goods picture: the bean's
 * goods JSON gives a path_id, which the constructor's urlMap turns into the URL that Glide loads.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTCreateBean;
import com.brinelia.convenitenbuy.utils.MTHConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TuanCreatAdapter extends BaseAdapter {
    private List<MyOrderHPTCreateBean.DataBean.ListBean> mList;
    private Context mContext;
    private Map<String, String> urlMap;
    /**
     * Optional; with no listener set, both buttons do nothing when tapped.
     */
    private OnClickOrder onClickOrde;

    public void setOnClickOrder(OnClickOrder onClickOrder_type2) {
        this.onClickOrde = onClickOrder_type2;
    }

    public interface OnClickOrder {
        void lockorderClick(MyOrderHPTCreateBean.DataBean.ListBean listBean);

        void cancleClick(MyOrderHPTCreateBean.DataBean.ListBean listBean);
    }

    public TuanCreatAdapter(Context context, List<MyOrderHPTCreateBean.DataBean.ListBean> mList, Map<String, String> urlMap) {
        this.mContext = context;
        this.mList = mList;
        this.urlMap = urlMap;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_tuan_creat, null);
            holder.txt_order_number = (TextView) view.findViewById(R.id.txt_order_number);
            holder.txt_statue = (TextView) view.findViewById(R.id.txt_statue);
            holder.t_good_name = (TextView) view.findViewById(R.id.t_good_name);
            holder.tv_dbrc = (TextView) view.findViewById(R.id.tv_dbrc);
            holder.img_good = (ImageView) view.findViewById(R.id.img_good);//大图
            holder.t_chengtuan_price = (TextView) view.findViewById(R.id.t_chengtuan_price);
            holder.btn_ckdd_order = (Button) view.findViewById(R.id.btn_look_order);
            holder.btn_cancle_order = (Button) view.findViewById(R.id.btn_cancle_order);
            holder.btn_confirm_order = (Button) view.findViewById(R.id.btn_confirm_order);
            holder.tv_jzsj = (TextView) view.findViewById(R.id.tv_jzsj);
            holder.tv_shfs = (TextView) view.findViewById(R.id.tv_shfs);
            holder.tv_shdz = (TextView) view.findViewById(R.id.tv_shdz);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // getItem returns the bean at this index of mList, so the cast back from Object always
        // matches.
        MyOrderHPTCreateBean.DataBean.ListBean bean = (MyOrderHPTCreateBean.DataBean.ListBean) getItem(position);
        holder.txt_order_number.setText("活动编号 " + bean.getActivity_no());
        holder.t_good_name.setText(bean.getTitle());
        // MTHConstant.hptActivityStatus turns the raw status code into display text; the same raw
        // code decides the cancel button below.
        holder.txt_statue.setText(MTHConstant.hptActivityStatus(bean.getStatus()));
        holder.tv_jzsj.setText(bean.getExpiried_date());
        holder.tv_dbrc.setText(bean.getMin_num());
        // The price gets a yuan sign in front, so "9.90" shows as "¥9.90".
        holder.t_chengtuan_price.setText("¥" + bean.getSale_price());
        holder.tv_shdz.setText(bean.getAddress());
        String s_shfs;//收货方式
        // Only the exact value "pick_up" selects the store pickup label; any other value, null
        // included, gives the home delivery label.
        if ("pick_up".equals(bean.getReceived_mode()))
            s_shfs = "门店自提";
        else
            s_shfs = "送货上门";
        holder.tv_shfs.setText(s_shfs);
        // The confirm button is hidden on every row. The cancel button shows only while the status
        // is exactly "activing", and its visibility is set both ways on every bind because a
        // recycled row keeps the last row's state.
        holder.btn_confirm_order.setVisibility(View.GONE);
        if ("activing".equals(bean.getStatus())) {
            holder.btn_cancle_order.setVisibility(View.VISIBLE);
        } else {
            holder.btn_cancle_order.setVisibility(View.GONE);
        }

        String picinfo = bean.getGoods_json_data();
        // With empty JSON a null URL is loaded, so a recycled row shows the default picture.
        if (!TextUtils.isEmpty(picinfo)) {
            try {
                // For goods JSON such as {"path_id":"p1"}, "p1" is looked up in urlMap, and a key
                // missing from the map gives a null URL and the default picture. getString throws
                // when path_id is absent; that, or malformed JSON, ends in the empty catch with no
                // load issued.
                JSONObject jsonObject = new JSONObject(picinfo);
                String URL_name = jsonObject.getString("path_id");
                String img = urlMap.get(URL_name);
                Glide.with(mContext).load(img).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).fitCenter().into(holder.img_good);
            } catch (Exception e) {
            }
        } else {
            Glide.with(mContext).load((String) null).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).fitCenter().into(holder.img_good);
        }


        holder.btn_ckdd_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrde != null) {
                    // The bean is read from mList at tap time, not at bind time, so it is whatever
                    // sits at this index then.
                    onClickOrde.lockorderClick(mList.get(position));
                }
            }
        });

        holder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrde != null) {
                    // Only reachable on rows where the cancel button is visible, which means
                    // "activing" activities.
                    onClickOrde.cancleClick(mList.get(position));
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and then read back from the
     * view tag.
     */
    class Holder {


        TextView txt_statue;//订单状态
        TextView tv_shfs;//收货方式
        TextView tv_jzsj;//截止时间
        TextView tv_dbrc;//底部人次


        TextView txt_order_number;//订单编号
        TextView tv_shdz;//收货地址
        TextView t_good_name;
        TextView t_chengtuan_price;//成团价格
        Button btn_ckdd_order;//查看订单
        Button btn_cancle_order;//取消订单
        Button btn_confirm_order;//确认收货
        ImageView img_good;//图片

    }
}
