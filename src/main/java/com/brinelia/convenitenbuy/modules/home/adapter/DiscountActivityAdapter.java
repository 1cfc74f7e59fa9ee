/*
 * Binds store coupon cards into a list. Each card shows a sold-out marker when its usable count is
 * zero or less, a red cash-purchase or green free-claim style chosen by its category id, the
 * expiry date and the sold count. Rows reuse inflated views through a Holder stored on each view's
 * tag.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;
import com.brinelia.convenitenbuy.utils.DateUtil;
import com.brinelia.convenitenbuy.utils.Util;

import java.util.List;

public class DiscountActivityAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenDianCardBean.MenDianChildCard> cardList;

    public DiscountActivityAdapter(Context mContext, List<MenDianCardBean.MenDianChildCard> cardList) {
        this.mContext = mContext;
        this.cardList = cardList;
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_activity, null);
            holder.img_item_bg_img = (RelativeLayout) convertView.findViewById(R.id.rel_bg);
            holder.txt_right = (TextView) convertView.findViewById(R.id.txt_right);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_sell = (TextView) convertView.findViewById(R.id.txt_sell);
            holder.img_over = (ImageView) convertView.findViewById(R.id.img_over);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();

        }
        MenDianCardBean.MenDianChildCard bean = (MenDianCardBean.MenDianChildCard) getItem(position);
        String todayDay=DateUtil.getyyyyMMddHHmmss();
        String otherDay=bean.getExpired_date();
        Util.compare_date(todayDay, otherDay);
        // The usable count arrives as a string; a null or non-numeric value makes parseInt throw
        // NumberFormatException, and the row cannot be bound.
        Integer num =Integer.parseInt(bean.getUsable_num());
        Log.i("num------剩余", num + "");
        // Visibility is set in both branches because a recycled view may still carry the marker
        // from a sold-out card.
        if(num <= 0){
            holder.img_over.setVisibility(View.VISIBLE);
        }else {
            holder.img_over.setVisibility(View.GONE);
        }
        //是这个优惠券是现金购买的
        if(bean.getCategory_id().equals("a30b4937-0474-11e6-b922-fcaa1490ccaf")){
            // Only the two known category ids restyle the card; any other id leaves the
            // background, side label and title as the reused view had them.
            holder.img_item_bg_img.setBackgroundResource(R.drawable.youhuiquan_bg_red);
            // The newline after each character stacks the label vertically.
            holder.txt_right.setText("现\n金\n购\n买");
            holder.txt_name.setText(bean.getTitle());
        }else if(bean.getCategory_id().equals("ac3446f0-0474-11e6-b922-fcaa1490ccaf"))//领取的会员赠送的优惠券
        {
            holder.img_item_bg_img.setBackgroundResource(R.drawable.youhuiquan_bg_green);
            holder.txt_right.setText("免\n费\n领\n取");
            holder.txt_name.setText(bean.getTitle());

        }
        // Keeps the first ten characters of the expiry value, so "AAAA-BB-CC hh:mm:ss" becomes
        // "AAAA-BB-CC". A shorter value throws StringIndexOutOfBoundsException.
        holder.txt_date.setText("截止日期:"+bean.getExpired_date().substring(0,10));
        holder.txt_sell.setText("已售:"+bean.getUsed_num());
        return convertView;
    }


    class Holder {
        RelativeLayout  img_item_bg_img;
        TextView txt_right;
        TextView txt_name;
        TextView txt_date;
        TextView txt_sell;
        ImageView img_over;//剩余数量为0时显示的标记图片
    }
}
