/*
 * Binds group-buy order rows: number, description, deposit, status text from
 * MTHConstant.hptOrderStatus, pickup code, date, address, receive mode, and a picture looked up
 * through goods_json_data. Status "paid" shows the cancel button and "delivered" the confirm
 * button. Every other status hides both, and the look-order button is always hidden. Clicks pass
 * the row's bean to the OnClickOrder given in the constructor.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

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
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTBean;
import com.brinelia.convenitenbuy.utils.MTHConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拼团订单列表，行布局与参团订单（TuanJoinAdapter）相同。已支付的可取消，已送达的可确认收货，不显示查看详情
 */
public class MyOrder_hptAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyOrderHPTBean.DataBean.ListBean> mList;
    private Map<String, String> urlMap;
    private OnClickOrder onClickOrder;

    public MyOrder_hptAdapter(Context context, List<MyOrderHPTBean.DataBean.ListBean> list, Map<String, String> urlMap, OnClickOrder onClickOrder) {
        mContext = context;
        mList = list;
        this.urlMap = urlMap;
        this.onClickOrder = onClickOrder;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class Holder {
        TextView txt_order_number;
        TextView txt_statue;
        TextView t_good_name;//商品名称
        TextView tv_yufu_price;//预付金
        ImageView img_good;
        TextView tv_tihuoma;
        Button btn_look_order;
        Button btn_cancle_order;
        Button btn_confirm_order;
        TextView tv_shfs; // 提货方式
        TextView tv_cjsj; //创建时间
        TextView tv_shdz; //收货地址
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent makes the framework ignore the layout parameters on the
            // row layout's root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tuan, null);
            holder.txt_order_number = (TextView) convertView.findViewById(R.id.txt_order_number);
            holder.txt_statue = (TextView) convertView.findViewById(R.id.txt_statue);
            holder.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
            holder.tv_yufu_price = (TextView) convertView.findViewById(R.id.tv_yufu_price);
            holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            holder.tv_tihuoma = (TextView) convertView.findViewById(R.id.tv_tihuoma);
            holder.btn_look_order = (Button) convertView.findViewById(R.id.btn_look_order);
            holder.btn_cancle_order = (Button) convertView.findViewById(R.id.btn_cancle_order);
            holder.btn_confirm_order = (Button) convertView.findViewById(R.id.btn_confirm_order);
            holder.tv_shfs = (TextView) convertView.findViewById(R.id.tv_shfs);
            holder.tv_cjsj = (TextView) convertView.findViewById(R.id.tv_cjsj);
            holder.tv_shdz = (TextView) convertView.findViewById(R.id.tv_shdz);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final MyOrderHPTBean.DataBean.ListBean bean = mList.get(position);
        holder.txt_order_number.setText("订单编号 " + bean.getOrder_no());
        holder.t_good_name.setText(bean.getDesc1());
        holder.tv_yufu_price.setText("¥" + bean.getDeposit_fee());
        // The status code is turned into display text by MTHConstant.hptOrderStatus.
        holder.txt_statue.setText(MTHConstant.hptOrderStatus(bean.getStatus()));
        holder.tv_tihuoma.setText(bean.getLoaded_code());
        holder.tv_cjsj.setText(bean.getOrder_date());
        holder.tv_shdz.setText(bean.getAddress());
        // Any receive mode other than "pick_up", null included, is shown as home delivery.
        if ("pick_up".equals(bean.getReceived_mode())) {
            holder.tv_shfs.setText("门店自提");
        } else {
            holder.tv_shfs.setText("送货上门");
        }

        String img = null;
        // Unlike the other order adapters, this field is parsed as a single JSON object rather
        // than an array, and its path_id is looked up in urlMap.
        String picinfo = bean.getGoods_json_data();
        if (!TextUtils.isEmpty(picinfo)) {
            try {
                // Any exception here, such as bad JSON, a missing path_id or a null urlMap, is
                // swallowed and leaves img null, so the default picture shows.
                img = urlMap.get(new JSONObject(picinfo).getString("path_id"));
            } catch (Exception e) {
            }
        }
        // The same drawable is used for placeholder and error, and fitCenter scales the picture to
        // fit inside the view.
        Glide.with(mContext).load(img).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).fitCenter().into(holder.img_good);

        // Hidden on every bind, so recycled rows never show it.
        holder.btn_look_order.setVisibility(View.GONE);
        // Every branch sets both buttons, because recycled views keep the previous row's
        // visibility.
        if ("paid".equals(bean.getStatus())) {
            // 已支付
            holder.btn_cancle_order.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.GONE);
        } else if ("delivered".equals(bean.getStatus())) {
            //已送达
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.VISIBLE);
        } else {
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.GONE);
        }
        // New listeners on each bind capture this row's final bean, so a recycled view never acts
        // on an older order.
        holder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrder.cancleClick(bean);
            }
        });
        holder.btn_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrder.confirmClick(bean);
            }
        });
        return convertView;
    }

    public interface OnClickOrder {
        //取消订单
        void cancleClick(MyOrderHPTBean.DataBean.ListBean bean);

        //确认收货
        void confirmClick(MyOrderHPTBean.DataBean.ListBean bean);
    }
}
