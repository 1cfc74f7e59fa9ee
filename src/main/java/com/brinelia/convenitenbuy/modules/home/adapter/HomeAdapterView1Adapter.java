/*
 * Shows a list of discounted goods rows, styling each row's type badge and tag chips by the static
 * HomeFragment_NewFragment.bigtype value. Each row's title, prices, refund amount, remaining
 * quantity and up to three tags come from list_ttlall. Tapping a row hands its goods_id to the
 * listener registered through setonTTLAllGoodsAdapterOnClickListener; without one, taps do
 * nothing. Views are inflated once per recycled row and cached in a TTLAllGoodsViewHolder tag, so
 * every bind must set each field it uses.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.HomeTTlAllBean;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment_NewFragment;
import com.brinelia.convenitenbuy.utils.MoneyUtil;

import java.util.List;

public class HomeAdapterView1Adapter extends BaseAdapter {
    /**
     * Optional callback for row taps; it is read at tap time, so it may be registered after rows
     * are already shown.
     */
    private TTLAllGoodsAdapterOnClickListener homeAdapterOnClickListener;

    private Context mContext;
    private List<HomeTTlAllBean.DataBean.Convient> list_ttlall;// 列表的数据集合
    private LayoutInflater mInflater;

    public HomeAdapterView1Adapter(Context context,
                                   List<HomeTTlAllBean.DataBean.Convient> list_ttlall) {
        mContext = context;
        this.list_ttlall = list_ttlall;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // list_ttlall must be non-null from construction on, since its size is read directly.
        return list_ttlall.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is read from list_ttlall by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TTLAllGoodsViewHolder itemView;
        if (convertView == null) {
            itemView = new TTLAllGoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.home_item_ttl_all, null);
            itemView.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.homeitemttlall_rela);
            itemView.img = (ImageView) convertView
                    .findViewById(R.id.homeitemttlall_img);
            itemView.type = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_type);
            itemView.title = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_title);
            itemView.titilelab1 = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_tv_lab1);
            itemView.titilelab2 = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_tv_lab2);
            itemView.titilelab3 = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_tv_lab3);
            itemView.tv_return = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_retrun);
            itemView.per_pay = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_perpay);
            // The strike-through on the prepaid price is set once at inflate time and stays with
            // the recycled view, so later binds only change its text.
            itemView.per_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.handprice = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_handprice);
            itemView.readypay = (TextView) convertView
                    .findViewById(R.id.homeitemttlall_readypay);

            convertView.setTag(itemView);
        } else {
            itemView = (TTLAllGoodsViewHolder) convertView.getTag();
        }

        // bigtype is read on every bind, so changing it and refreshing the list restyles existing
        // rows: 1 picks the 淘淘领 badge and its tag styles, and any other value picks the 新品领 ones.
        if (HomeFragment_NewFragment.bigtype == 1) {
            itemView.type.setBackgroundResource(R.drawable.border_homettl);
            itemView.type.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv1));
            itemView.type.setText("淘淘领");
            itemView.titilelab1.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv1));
            itemView.titilelab2.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv1));
            itemView.titilelab3.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv1));
            itemView.titilelab1
                    .setBackgroundResource(R.drawable.border_null_ea5d08);
            itemView.titilelab2
                    .setBackgroundResource(R.drawable.border_null_ea5d08);
            itemView.titilelab3
                    .setBackgroundResource(R.drawable.border_null_ea5d08);
        } else {
            itemView.type.setBackgroundResource(R.drawable.border_homexpl);
            itemView.type.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv4));
            itemView.type.setText("新品领");
            itemView.titilelab1.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv4));
            itemView.titilelab2.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv4));
            itemView.titilelab3.setTextColor(mContext.getResources().getColor(
                    R.color.home_type_tv4));
            itemView.titilelab1
                    .setBackgroundResource(R.drawable.border_null_40aa62);
            itemView.titilelab2
                    .setBackgroundResource(R.drawable.border_null_40aa62);
            itemView.titilelab3
                    .setBackgroundResource(R.drawable.border_null_40aa62);
        }

        // A new listener is set on each bind and captures this bind's position, so a recycled row
        // reports the goods_id of the item it currently shows.
        itemView.relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (homeAdapterOnClickListener != null) {
                    homeAdapterOnClickListener.check(list_ttlall.get(position)
                            .getGoods_id());
                }

            }
        });
        // Anything else in this block that throws is swallowed, leaving the rest of the row
        // with stale recycled text.
        HomeTTlAllBean.DataBean.Convient bean = list_ttlall.get(position);
        try {
            // Pic_info_url is loaded as is, while the store adapters map their image paths through
            // a URL map.
            Glide.with(mContext).load(bean.getPic_info_url())
                    .error(R.drawable.default_picture_s)
                    .placeholder(R.drawable.default_picture_s)
                    .fitCenter()
                    .into(itemView.img);
            itemView.title.setText(bean.getTitle());
            // Market price is shown as the prepaid amount and discount price as the offer; the
            // refund text is computed by MoneyUtil.moneySub from these two values.
            itemView.per_pay.setText("预付¥" + bean.getMarket_price());
            itemView.handprice.setText("¥" + bean.getDiscount_price());
            String money = MoneyUtil.moneySub(bean.getMarket_price(), bean.getDiscount_price());
            itemView.tv_return.setText("返还¥" + money);
            try {
                // Remaining count is stock minus sold, e.g. stock 10 and sold 4 shows 6; a value
                // that is not an integer blanks the field instead of reaching the outer catch.
                int qty = Integer.parseInt(bean.getStock_qty()) - Integer.parseInt(bean.getSale_qty());
                itemView.readypay.setText(qty + "");
            } catch (NumberFormatException e) {
                itemView.readypay.setText("");
            }
            // 标签
            String label = bean.getLabel();
            // Label is split on commas after the empty check; only the first three parts are
            // shown and extra ones are dropped.
            // INVISIBLE rather than GONE keeps the tag row's space so rows stay the same height.
            if (TextUtils.isEmpty(label)) {
                itemView.titilelab1.setVisibility(View.INVISIBLE);
                itemView.titilelab2.setVisibility(View.INVISIBLE);
                itemView.titilelab3.setVisibility(View.INVISIBLE);
            } else {
                String[] d_label = label.split(",");
                // Each branch sets text only on the chips it makes visible, so hidden chips may
                // still hold an earlier row's text.
                if (d_label.length == 1) {
                    itemView.titilelab1.setText(d_label[0]);
                    itemView.titilelab1.setVisibility(View.VISIBLE);
                    itemView.titilelab2.setVisibility(View.INVISIBLE);
                    itemView.titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length == 2) {
                    itemView.titilelab1.setText(d_label[0]);
                    itemView.titilelab1.setVisibility(View.VISIBLE);
                    itemView.titilelab2.setText(d_label[1]);
                    itemView.titilelab2.setVisibility(View.VISIBLE);
                    itemView.titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length > 2) {
                    itemView.titilelab1.setText(d_label[0]);
                    itemView.titilelab1.setVisibility(View.VISIBLE);
                    itemView.titilelab2.setText(d_label[1]);
                    itemView.titilelab2.setVisibility(View.VISIBLE);
                    itemView.titilelab3.setText(d_label[2]);
                    itemView.titilelab3.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
        }
        return convertView;

    }

    /**
     * Row view cache attached to convertView's tag; the field comments give each view's role.
     */
    class TTLAllGoodsViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView img;
        private TextView type; // 商品类型
        private TextView title;// 标题
        private TextView readypay, // 剩余数量
                tv_return,// 返还金额
                per_pay, // 原价
                handprice;// 报价
        private TextView titilelab1, titilelab2, titilelab3;
    }

    /**
     * Registers the tap callback; passing null stops taps from being delivered.
     */
    public void setonTTLAllGoodsAdapterOnClickListener(
            TTLAllGoodsAdapterOnClickListener onHomeFragmentItemClickListener) {
        this.homeAdapterOnClickListener = onHomeFragmentItemClickListener;
    }

    /**
     * Receives the goods_id of a tapped row as a string.
     */
    public interface TTLAllGoodsAdapterOnClickListener {
        public void check(String idnumber);
    }


}
