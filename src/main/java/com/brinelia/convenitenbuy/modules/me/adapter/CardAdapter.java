/*
 * Fills a ListView with card transactions, one trade_info_item row each. Each row shows the detail
 * as its title, a signed amount coloured by direction, and the first non-empty of two date fields.
 * setData replaces the list reference, and addData appends to whatever list is currently held.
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
import com.brinelia.convenitenbuy.modules.wallet.bean.CardDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter{
    /**
     * Starts empty, so getCount is 0 before any data arrives. After setData this field is the
     * caller's own list, so a later addData appends into that list.
     */
    private List<CardDetailBean.CardList>cardListList = new ArrayList<>();
    private Context context;

    public CardAdapter(Context context){
        this.context = context;
    }
    /**
     * Neither setData nor addData notifies the adapter, so the caller has to call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<CardDetailBean.CardList>data){
        cardListList = data;
    }
    public void addData(List<CardDetailBean.CardList>data){
        cardListList.addAll(data);
    }
    @Override
    public int getCount() {
        return cardListList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row only when there is no recycled view, and caches its three TextViews in
        // the tag so reused rows skip findViewById.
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
        CardDetailBean.CardList card = cardListList.get(position);
        setTradeData(viewHolder, card);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTitle;
        private TextView tvInfo;
        private TextView tvTime;
    }
    private void setTradeData(ViewHolder viewHolder, CardDetailBean.CardList trade) {
        viewHolder.tvTitle.setText(trade.getDetail());
        // A "-" anywhere in the amount marks money going out. Such amounts are shown grey and as
        // they are, because they already carry the sign. Other amounts get a "+" prefix and the
        // highlight colour, so "20.00" becomes "+20.00" and "-20.00" stays "-20.00".
        if (trade.getAmount().contains("-")) {
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.gray));
            // Rows paid with ZFFS_08 also get a 金币 suffix, so "-20.00" becomes "-20.00金币".
            if ("ZFFS_08".equals(trade.getPayment_way_key())){
                viewHolder.tvInfo.setText(trade.getAmount()+"金币");
            }else{
                viewHolder.tvInfo.setText("" + trade.getAmount());
            }

        } else if (!trade.getAmount().contains("-")) {
            viewHolder.tvInfo.setTextColor(context.getResources().getColor(R.color.menu_text_select_color));
            if ("ZFFS_08".equals(trade.getPayment_way_key())){
                viewHolder.tvInfo.setText("+" + trade.getAmount()+"金币");
            }else{
                viewHolder.tvInfo.setText("+" + trade.getAmount());
            }

        }
        // transaction_date is preferred and transaction_date_1 is the fallback. If both are empty,
        // tvTime keeps whatever text the recycled row last showed.
        if(!TextUtils.isEmpty(trade.getTransaction_date())){
            viewHolder.tvTime.setText(trade.getTransaction_date());
        }else if(!TextUtils.isEmpty(trade.getTransaction_date_1())){
            viewHolder.tvTime.setText(trade.getTransaction_date_1());
        }

    }
}
