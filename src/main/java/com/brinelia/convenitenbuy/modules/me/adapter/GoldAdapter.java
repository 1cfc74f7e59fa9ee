/*
 * Fills a ListView with coupon entries, one trade_info_item row each, using the same ViewHolder
 * reuse as the card list. getView formats each CouponBean through setCouponData, which shows the
 * amount as a whole number with its sign. setGoldData holds a separate format for TradeBean rows,
 * keyed by booking mark. setData swaps in the caller's list, and addData appends to the list
 * currently held.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.wallet.bean.CouponBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.TradeBean;
import com.brinelia.mobilelib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GoldAdapter extends BaseAdapter {
    private Context context;
    private List<CouponBean> couponList = new ArrayList<>();
    public GoldAdapter(Context cont){
        this.context = cont;
    }
    public void setData(List<CouponBean>data){
        couponList = data;
    }
    public void addData(List<CouponBean>data){
        couponList.addAll(data);
    }

    @Override
    public int getCount() {
        return couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in couponList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponBean couponBean = couponList.get(position);
        setCouponData(viewHolder, couponBean);

        return convertView;
    }

    private class ViewHolder {
        private TextView tvTitle;
        private TextView tvInfo;
        private TextView tvTime;
    }
    /**
     * Formats a trade by booking_mark: "out" is shown grey with a "-" prefix, and "in" shows the
     * amount as it is in the highlight colour. Any other mark leaves tvInfo untouched, and an
     * empty detail or amount skips that setText.
     */
    private void setGoldData(ViewHolder viewHolder, TradeBean trade) {
        if (!TextUtils.isEmpty(trade.getDetail())) {
            viewHolder.tvTitle.setText(trade.getDetail());
        }
        if (trade.getBooking_mark().equals("out")) {
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.gray));
            if (!TextUtils.isEmpty(trade.getAmount())) {
                viewHolder.tvInfo.setText("-" + trade.getAmount());
            }
        }else if(trade.getBooking_mark().equals("in")){
            if(!TextUtils.isEmpty(trade.getAmount())){
                viewHolder.tvInfo.setText(trade.getAmount());
            }
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.menu_text_select_color));
        }
        if (!TextUtils.isEmpty(trade.getTransaction_date())) {
            // The date is expected to be epoch milliseconds as a string; Long.parseLong throws
            // NumberFormatException on anything that is not a number.
            viewHolder.tvTime.setText(Utils.getTimeByMills(Long.parseLong(trade.getTransaction_date())));
        }
    }
    private void setCouponData(ViewHolder viewHolder, CouponBean couponBean) {
        viewHolder.tvTitle.setText(couponBean.getDetail());
        // This raw amount is always overwritten by one of the two branches below.
        viewHolder.tvInfo.setText(couponBean.getAmount());
        if (couponBean.getAmount().contains("-")) {
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.text_color_normal));
            // The regex-escaped dot splits on a literal "." and keeps the integer part: "-12.50"
            // shows as "-12", and "8.00" in the other branch shows as "+8". An amount with no dot
            // is kept whole.
            viewHolder.tvInfo.setText(couponBean.getAmount().split("\\.")[0]);

        } else if (!couponBean.getAmount().contains("-")) {
            viewHolder.tvInfo.setText("+" +couponBean.getAmount().split("\\.")[0]);
            // Both branches use the same colour, so only the sign in the text tells income from
            // spending.
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.text_color_normal));
        }
        // The coupon date is shown as the raw string, not converted from milliseconds as in
        // setGoldData.
        viewHolder.tvTime.setText(couponBean.getTransaction_date());
    }


}
