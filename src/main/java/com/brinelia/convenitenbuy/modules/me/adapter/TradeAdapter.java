/*
 * Lists wallet transactions. getView inflates trade_info_item rows, caches their three TextViews
 * in a ViewHolder and hands each TradeBean to setTradeData, which writes the description, a signed
 * amount and the date. setData replaces the list and addData appends a page to it; neither
 * notifies the list view, so the caller calls notifyDataSetChanged afterwards. setCouponData
 * formats a CouponBean into the same three fields.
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

public class TradeAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before any data arrives. After setData this is the
     * caller's list itself, so addData appends into that list.
     */
    private List<TradeBean> tradeList = new ArrayList<TradeBean>();
    private Context context;

    public TradeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TradeBean> tradeList) {
        this.tradeList = tradeList;
    }

    public void addData(List<TradeBean> tradeList) {
        this.tradeList.addAll(tradeList);
    }

    @Override
    public int getCount() {
        return tradeList.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.trade_info_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TradeBean trade = tradeList.get(position);
        setTradeData(viewHolder, trade);

        return view;
    }

    private class ViewHolder {
        private TextView tvTitle, tvInfo, tvTime;
    }

    private void setTradeData(ViewHolder viewHolder, TradeBean trade) {
        if (!TextUtils.isEmpty(trade.getDetail())) {
            viewHolder.tvTitle.setText(trade.getDetail());
        }
        //支出金额
        if (trade.getAmount().contains("-")) {
            // An amount that already holds a minus sign, such as "-3.00", is shown exactly as it
            // is.
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.text_color_normal));
            if (!TextUtils.isEmpty(trade.getAmount())) {
                viewHolder.tvInfo.setText(trade.getAmount());
            }
        }
        //收入金额
        else if (!trade.getAmount().contains("-")) {
            // Any other amount gets a plus sign in front, so "12.50" becomes "+12.50"; both
            // branches use the same text color.
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.text_color_normal));
            if (!TextUtils.isEmpty(trade.getAmount())) {
                viewHolder.tvInfo.setText("+" + trade.getAmount());
            }
        }
        if (!TextUtils.isEmpty(trade.getTransaction_date())) {
            viewHolder.tvTime.setText(trade.getTransaction_date());
        }
    }

    /**
     * Puts the transaction number in the title and the amount in the info field. The amount is
     * gray when Integer.parseInt gives a negative value and uses the selected-menu color
     * otherwise, so "-5" is gray and "5" is colored. The date string is read as milliseconds for
     * Utils.getTimeByMills, and a non-integer amount or date throws NumberFormatException.
     */
    private void setCouponData(ViewHolder viewHolder, CouponBean couponBean) {
        viewHolder.tvTitle.setText(couponBean.getTransaction_no());
        viewHolder.tvInfo.setText(couponBean.getAmount());
        if (Integer.parseInt(couponBean.getAmount()) < 0) {
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.menu_text_select_color));
        }
        viewHolder.tvTime.setText(Utils.getTimeByMills(Long.parseLong(couponBean.getTransaction_date())));
    }
}
