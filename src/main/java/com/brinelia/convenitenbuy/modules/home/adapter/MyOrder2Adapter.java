/*
 * Binds gold-exchange orders to list rows, one order per row, reusing inflated rows through a view
 * holder cached in each row's tag. Each bind reads the order's status string to pick the status
 * label and decide whether the action area and its two buttons are shown. The confirm button hands
 * the row's order to the OnClickOrder callback supplied by the caller. The logistics button opens
 * BrowserActivity on a server-built page. The thumbnail comes from the first item's picture JSON:
 * its first path_id is looked up in urlMap and loaded with Glide.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.brinelia.convenitenbuy.activity.BrowserActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderGoldBean;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.MTHConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyOrder2Adapter extends BaseAdapter {
    private Context context;
    /**
     * Caller's list, stored by reference. Count and items are read from it on every call, so the
     * adapter follows changes made to it afterwards.
     */
    private List<MyOrderGoldBean.DataBean.ListBean> listbeab;
    private OnClickOrder onClickOrder;
    private BrineLiaApplication mApplication;
    /**
     * Maps a picture path_id to a loadable image URL. May be null, in which case no image load is
     * started.
     */
    private Map<String, String> urlMap;

    /**
     * onClickOrder is not null-checked here, so a null callback only fails when a confirm button
     * is tapped.
     */
    public MyOrder2Adapter(Context context, List<MyOrderGoldBean.DataBean.ListBean> listbeab, Map<String, String> urlMap, OnClickOrder onClickOrder) {
        this.context = context;
        this.listbeab = listbeab;
        this.urlMap = urlMap;
        this.onClickOrder = onClickOrder;
        // The context must belong to this app, since its application object is cast to
        // BrineLiaApplication.
        mApplication = (BrineLiaApplication) context.getApplicationContext();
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
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once into a new Holder. Recycled rows reuse the Holder stored in
        // their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order2, null);
            holder.txt_confirm = (TextView) convertView.findViewById(R.id.txt_confirm);
            holder.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
            holder.t_good_price = (TextView) convertView.findViewById(R.id.t_good_price);
            holder.btn_confirm_order = (Button) convertView.findViewById(R.id.btn_confirm_order);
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
            holder.btn_logisitice_order = (Button) convertView.findViewById(R.id.btn_logisitice_order);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final MyOrderGoldBean.DataBean.ListBean bean = listbeab.get(position);
        // Status must be non-null, or equals throws. Both buttons are set in the delivered and
        // received branches because a recycled row may still carry the visibility from its
        // previous order. Any other status hides the whole action area instead.
        if (bean.getStatus().equals("delivered")) {
            //已发货
            holder.lay_chushi.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.VISIBLE);
            holder.btn_logisitice_order.setVisibility(View.VISIBLE);
        } else if (bean.getStatus().equals("received")) {
            //已收货
            holder.lay_chushi.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.GONE);
            holder.btn_logisitice_order.setVisibility(View.VISIBLE);
        } else {
            //没有操作按钮
            holder.lay_chushi.setVisibility(View.GONE);
        }
        // Any status other than the four matched here gets the same label as "received".
        if (bean.getStatus().equals("payed")) {
            //已支付
            holder.txt_confirm.setText("已支付");
        } else if (bean.getStatus().equals("delivered")) {
            //已发货
            holder.txt_confirm.setText("已发货");
        } else if (bean.getStatus().equals("received")) {
            //已收货
            holder.txt_confirm.setText("已收货");
        } else if (bean.getStatus().equals("cancelled")) {
            //取消订单
            holder.txt_confirm.setText("已取消");
        } else {
            holder.txt_confirm.setText("已收货");
        }
        //确认收货
        holder.btn_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrder.confirmClick(bean);
            }
        });

        // The logistics URL reads listbeab at click time through the captured position, not
        // through the bean captured at bind time.
        holder.btn_logisitice_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowserActivity.class);
                // For example, an order_id of 42 produces OPENAPI_HOST followed by
                // "h5/c/gold-exchange/logistics?order_id=42".
                intent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/gold-exchange/logistics?order_id=" + listbeab.get(position).getOrder_id());
                intent.putExtra("title", "查看物流");
                context.startActivity(intent);
            }
        });

        // Assumes every order has at least one item, since get(0) throws on an empty list. Only
        // this first item's title, price and picture are shown.
        final MyOrderGoldBean.DataBean.ListBean.ItemListBean itemlistBean = bean.getItemList().get(0);
        holder.t_good_name.setText(itemlistBean.getIitem_goods_title());
        String pic = itemlistBean.getItem_goods_pic_info();
        try {
            // The picture info must be a JSON array whose first object has a path_id field. An
            // empty array or a null urlMap starts no Glide load, so img_good keeps whatever it
            // already showed.
            JSONArray jsonArray = new JSONArray(pic);
            if (jsonArray != null && jsonArray.length() > 0) {
                String path_id = jsonArray.getJSONObject(0).getString("path_id");

                if (urlMap != null) {
                    String url = urlMap.get(path_id);
                    Glide.with(context).load(url).error(R.drawable.img_company_normal).placeholder(R.drawable.img_company_normal).into(holder.img_good);
                }
            }
        } catch (
                JSONException e)

        {
            // Bad JSON is only logged, and the row is still bound with its text fields.
            e.printStackTrace();
        }
        holder.t_good_price.setText("¥" + itemlistBean.getItem_cash_paid());
        holder.tv_order_number.setText(bean.getOrder_no());
        // MTHConstant.setpayType turns the payment-way key into the text shown for the pay style.
        holder.t_order_paystyle.setText(MTHConstant.setpayType(bean.getPayment_way_key()));
        holder.t_address_name.setText(bean.getContact_person());
        holder.t_address_phone.setText(bean.getContact_tel());
        holder.t_address.setText(bean.getDelivery_address());
        holder.tv_create_date.setText(bean.getOrder_date());
        String s_remark = bean.getRemark();
        // Empty or null remarks hide the remark block. Otherwise it is made visible again, since a
        // recycled row may have had it hidden.
        if (TextUtils.isEmpty(s_remark)) {
            holder.lin_remaker.setVisibility(View.GONE);
        } else {
            holder.lin_remaker.setVisibility(View.VISIBLE);
            holder.t_remaker.setText(s_remark);
        }
        holder.t_good_num.setText("共" + bean.getItem_num() + "件商品");
        // Gold and cash are joined into one line, so gold 100 and cash 5 show as "100金币+5元".
        holder.t_good_money.setText(bean.getGold_amount() + "金币+" + bean.getCash_amount() + "元");
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView t_good_name, t_good_price, txt_confirm, tv_order_number, t_order_paystyle, t_remaker,
                t_address, t_address_phone, t_address_name, t_good_num, t_good_money, tv_create_date;
        ImageView img_good;
        LinearLayout lin_remaker;
        Button btn_confirm_order, btn_logisitice_order;
        RelativeLayout lay_chushi;

    }

    /**
     * Callback the host supplies for order actions. Only confirmClick is invoked from this
     * adapter, with the bound order of the tapped row.
     */
    public interface OnClickOrder {

        void confirmClick(MyOrderGoldBean.DataBean.ListBean bean);

        void cancleClick(MyOrderGoldBean.DataBean.ListBean bean);
    }
}
