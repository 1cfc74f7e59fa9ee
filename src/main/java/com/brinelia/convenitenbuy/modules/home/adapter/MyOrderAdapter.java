/*
 * Binds order rows showing the first item's title, price and picture, the order number, payment
 * way text, contact name, phone and address, date, an optional remark, item count and total. The
 * status picks the label and the action area: "payed" shows cancel, "delivered" shows confirm, and
 * any other status hides the whole lay_chushi area. Button clicks go through the protected
 * cancleClick and confirmClick hooks, which by default hand the bean to OnClickOrder, so a
 * subclass can override them to route clicks elsewhere. The wildcard list type lets subclasses
 * pass lists of a ListBean subtype.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean;
import com.brinelia.convenitenbuy.utils.MTHConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 门店订单列表，行布局与金币订单（MyOrder2Adapter）相同。已支付的订单可取消，已发货的可确认收货
 */
public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * With the wildcard, any list of a ListBean subtype is accepted; the adapter only reads from
     * it.
     */
    private List<? extends MyOrderBean.DataBean.ListBean> listbeab;
    /**
     * Used only by the default hooks. A subclass that overrides both hooks can pass null here.
     */
    private OnClickOrder onClickOrder;
    private Map<String, String> urlMap;

    public MyOrderAdapter(Context context, List<? extends MyOrderBean.DataBean.ListBean> listbeab, Map<String, String> urlMap, OnClickOrder onClickOrder) {
        this.context = context;
        this.listbeab = listbeab;
        this.urlMap = urlMap;
        this.onClickOrder = onClickOrder;
    }

    @Override
    public int getCount() {
        return listbeab.size();
    }

    @Override
    public Object getItem(int position) {
        return listbeab.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order2, null);
            holder.txt_confirm = (TextView) convertView.findViewById(R.id.txt_confirm);
            holder.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
            holder.t_good_price = (TextView) convertView.findViewById(R.id.t_good_price);
            holder.btn_confirm_order = (Button) convertView.findViewById(R.id.btn_confirm_order);
            holder.btn_cancle_order = (Button) convertView.findViewById(R.id.btn_cancle_order);
            holder.btn_logisitice_order = (Button) convertView.findViewById(R.id.btn_logisitice_order);
            holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.t_order_paystyle = (TextView) convertView.findViewById(R.id.t_order_paystyle);
            holder.t_address_phone = (TextView) convertView.findViewById(R.id.t_address_phone);
            holder.t_address = (TextView) convertView.findViewById(R.id.t_address);
            holder.t_address_name = (TextView) convertView.findViewById(R.id.t_address_name);
            holder.lin_remaker = (LinearLayout) convertView.findViewById(R.id.lin_remaker);
            holder.t_remaker = (TextView) convertView.findViewById(R.id.t_remaker);
            holder.t_good_num = (TextView) convertView.findViewById(R.id.t_good_num_all);
            holder.t_good_money = (TextView) convertView.findViewById(R.id.t_good_money);
            holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
            holder.lay_chushi = (RelativeLayout) convertView.findViewById(R.id.lay_chushi);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final MyOrderBean.DataBean.ListBean bean = listbeab.get(position);
        String status = bean.getStatus();
        // The logistics button is hidden for every row on every bind.
        holder.btn_logisitice_order.setVisibility(View.GONE);
        // Both the payed and the delivered branch set both buttons, so a recycled row always ends
        // with exactly one button shown when lay_chushi is visible.
        if ("payed".equals(status)) {
            //已支付，可取消
            holder.lay_chushi.setVisibility(View.VISIBLE);
            holder.btn_cancle_order.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.GONE);
            holder.txt_confirm.setText("已支付");
        } else if ("delivered".equals(status)) {
            //已发货，可确认收货
            holder.lay_chushi.setVisibility(View.VISIBLE);
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.VISIBLE);
            holder.txt_confirm.setText("已发货");
        } else {
            // Hiding lay_chushi hides both buttons at once, whatever their own visibility is.
            holder.lay_chushi.setVisibility(View.GONE);
            if ("received".equals(status)) {
                holder.txt_confirm.setText("已收货");
            } else if ("cancelled".equals(status)) {
                holder.txt_confirm.setText("已取消");
            } else {
                // An unknown status shows its raw value, and a null status shows empty text.
                holder.txt_confirm.setText(status == null ? "" : status);
            }
        }
        // The listeners call the overridable hooks rather than onClickOrder, so subclass overrides
        // take effect. Each listener captures the bean of the current bind.
        holder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleClick(bean);
            }
        });
        holder.btn_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClick(bean);
            }
        });

        // 只显示第一件商品，件数在下面的合计里
        if (bean.getItemList() != null && bean.getItemList().size() > 0) {
            MyOrderBean.DataBean.ListBean.ItemListBean itemlistBean = bean.getItemList().get(0);
            holder.t_good_name.setText(itemlistBean.getItem_goods_title());
            holder.t_good_price.setText("¥" + itemlistBean.getItem_cash_paid());
            String url = null;
            try {
                // The first element's path_id is mapped through urlMap. Bad JSON or a missing key
                // leaves url null, so the default image shows.
                JSONArray jsonArray = new JSONArray(itemlistBean.getItem_goods_pic_info());
                if (jsonArray.length() > 0 && urlMap != null) {
                    url = urlMap.get(jsonArray.getJSONObject(0).getString("path_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Glide.with(context).load(url).error(R.drawable.img_company_normal).placeholder(R.drawable.img_company_normal).into(holder.img_good);
        } else {
            holder.t_good_name.setText("");
            holder.t_good_price.setText("");
            holder.img_good.setImageResource(R.drawable.img_company_normal);
        }
        holder.tv_order_number.setText(bean.getOrder_no());
        // Turns the payment way key into display text through MTHConstant.setpayType.
        holder.t_order_paystyle.setText(MTHConstant.setpayType(bean.getPayment_way_key()));
        holder.t_address_name.setText(bean.getContact_person());
        holder.t_address_phone.setText(bean.getContact_tel());
        holder.t_address.setText(bean.getDelivery_address());
        holder.tv_create_date.setText(bean.getOrder_date());
        // The remark row is hidden when the remark is null or empty.
        if (TextUtils.isEmpty(bean.getRemark())) {
            holder.lin_remaker.setVisibility(View.GONE);
        } else {
            holder.lin_remaker.setVisibility(View.VISIBLE);
            holder.t_remaker.setText(bean.getRemark());
        }
        // The count comes from the order-level item_num, not from the size of the item list.
        // Example: item_num 3 shows "共3件商品".
        holder.t_good_num.setText("共" + bean.getItem_num() + "件商品");
        holder.t_good_money.setText("¥" + bean.getCash_amount());
        return convertView;
    }

    /** 取消按钮：交给 OnClickOrder */
    protected void cancleClick(MyOrderBean.DataBean.ListBean bean) {
        onClickOrder.cancleClick(bean);
    }

    /** 确认收货按钮：交给 OnClickOrder */
    protected void confirmClick(MyOrderBean.DataBean.ListBean bean) {
        onClickOrder.confirmClick(bean);
    }

    class Holder {
        TextView t_good_name, t_good_price, txt_confirm, tv_order_number, t_order_paystyle, t_remaker,
                t_address, t_address_phone, t_address_name, t_good_num, t_good_money, tv_create_date;
        ImageView img_good;
        LinearLayout lin_remaker;
        Button btn_confirm_order, btn_cancle_order, btn_logisitice_order;
        RelativeLayout lay_chushi;
    }

    /**
     * 订单按钮的回调
     */
    public interface OnClickOrder {

        void cancleClick(MyOrderBean.DataBean.ListBean bean);

        void confirmClick(MyOrderBean.DataBean.ListBean bean);
    }
}
