/*
 * List adapter for gift entries that shows one of three panels per row, chosen by the entry's
 * status and gift type. Usable cash or face-value gifts show the amount with the integer part in a
 * large style and the fractional part in a small style. Gold shows the raw value, disabled entries
 * show the open panel, and any other status hides all three.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.LuckMoneyBean;
import com.brinelia.convenitenbuy.widget.Spanny;

import java.util.List;

public class LuckMoneyListAdapter extends BaseAdapter {

    private Context context;
    private List<LuckMoneyBean.LuckMoney_One> luckMoney_oneList;

    public LuckMoneyListAdapter(Context context, List<LuckMoneyBean.LuckMoney_One> luckMoney_oneList) {
        this.context=context;
        this.luckMoney_oneList=luckMoney_oneList;
    }

    @Override
    public int getCount() {
        return luckMoney_oneList.size();
    }

    @Override
    public Object getItem(int position) {
        return luckMoney_oneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LuckMoneyBean.LuckMoney_One luckMoney_one=luckMoney_oneList.get(position);
        String status=luckMoney_one.getStatus();

        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows take the ViewHolder
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_luck_money, null);

            viewHolder.rlGold = (RelativeLayout) convertView.findViewById(R.id.rl_gold);
            viewHolder.rlRMB = (RelativeLayout) convertView.findViewById(R.id.rl_rmb);
            viewHolder.rlOpen = (RelativeLayout) convertView.findViewById(R.id.rl_open);

            viewHolder.tvRMB = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvGold = (TextView) convertView.findViewById(R.id.tv_gold_num);

            viewHolder.tv_date_gold = (TextView) convertView.findViewById(R.id.tv_date_gold);
            viewHolder.tv_date_rmb = (TextView) convertView.findViewById(R.id.tv_date_rmb);

            viewHolder.tv_open_time = (TextView) convertView.findViewById(R.id.tv_open_time);

            viewHolder.txt_jianmianli = (TextView)convertView.findViewById(R.id.txt_jianmianli);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Splits at the first dot. For example, "12.50" gives bigStr "12" and smallStr ".50",
        // while "8" gives bigStr "8" and an empty smallStr.
        String smallStr = "";
        String bigStr = luckMoney_one.getGift_value();
        if (bigStr.contains(".")) {
            smallStr = bigStr.substring(bigStr.indexOf("."));
            bigStr = bigStr.substring(0, bigStr.indexOf("."));
        }
        Log.i("mylog",luckMoney_one.getGift_type()+" "+luckMoney_one.getGift_value()+" "+luckMoney_one.getCreated_date());
        // Status and type are compared as exact strings. Each usable type sets the visibility of
        // all three panels and of the jianmianli label.
        if (status.equals("enable")) { //可以领取
            String type=luckMoney_one.getGift_type();
            if(type.equals("cash")) { //现金
                viewHolder.rlGold.setVisibility(View.GONE);
                viewHolder.rlRMB.setVisibility(View.VISIBLE);
                viewHolder.rlOpen.setVisibility(View.GONE);

                viewHolder.tv_date_rmb.setText(luckMoney_one.getCreated_date());
                setSpanyText(viewHolder.tvRMB, smallStr, bigStr);
                viewHolder.txt_jianmianli.setVisibility(View.GONE);
            } else if(type.equals("gold")){ //金币
                viewHolder.rlGold.setVisibility(View.VISIBLE);
                viewHolder.rlRMB.setVisibility(View.GONE);
                viewHolder.rlOpen.setVisibility(View.GONE);

                viewHolder.tvGold.setText(luckMoney_one.getGift_value());
                viewHolder.tv_date_gold.setText(luckMoney_one.getCreated_date());
                viewHolder.txt_jianmianli.setVisibility(View.GONE);
            }else if(type.equals("face_gift")){ //面额优惠
                viewHolder.rlGold.setVisibility(View.GONE);
                viewHolder.rlRMB.setVisibility(View.VISIBLE);
                viewHolder.rlOpen.setVisibility(View.GONE);

                viewHolder.tv_date_rmb.setText(luckMoney_one.getCreated_date());
                setSpanyText(viewHolder.tvRMB, smallStr, bigStr);
                viewHolder.txt_jianmianli.setVisibility(View.VISIBLE);
            }

        } else if (status.equals("disable")) { //不可用
            // A disabled entry shows only the open panel, with its created date.
            viewHolder.rlGold.setVisibility(View.GONE);
            viewHolder.rlRMB.setVisibility(View.GONE);
            viewHolder.rlOpen.setVisibility(View.VISIBLE);
            viewHolder.tv_open_time.setText(luckMoney_one.getCreated_date());
        } else {
            // Any status other than "enable" or "disable" hides all three panels.
            viewHolder.rlGold.setVisibility(View.GONE);
            viewHolder.rlRMB.setVisibility(View.GONE);
            viewHolder.rlOpen.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void setSpanyText(TextView tv, String smallStr, String bigStr) {
        // Builds the text as bigStr styled red_big followed by smallStr styled red_small, so "12"
        // and ".50" render as one amount with a smaller decimal part.
        Spanny spanny = new Spanny(bigStr, new TextAppearanceSpan(context, R.style.red_big))
                .append(smallStr, new TextAppearanceSpan(context, R.style.red_small));
        tv.setText(spanny);
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {

        RelativeLayout rlRMB;

        RelativeLayout rlGold;

        RelativeLayout rlOpen;

        TextView tvGold;

        TextView tvRMB;

        TextView tv_date_gold;

        TextView tv_date_rmb;

        TextView tv_open_time;

        TextView txt_jianmianli;

    }
}
