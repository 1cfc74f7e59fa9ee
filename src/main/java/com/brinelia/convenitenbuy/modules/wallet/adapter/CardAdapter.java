/*
 * Renders each card of the supplied list into an item_card row showing a label and the card
 * number. getView keeps a ViewHolder in each inflated row's tag so a recycled row skips the id
 * lookups, and it sets both texts on every bind so nothing stale remains from the row's previous
 * card.
 */
package com.brinelia.convenitenbuy.modules.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBeanData;

import java.util.List;

/**
 * 我的亲情卡列表：卡名（remark，没有时显示"亲情卡"）和卡号。
 * 与 modules.me.adapter.CardAdapter（某张卡的交易明细）不是同一件事
 */
public class CardAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; the caller's changes show after notifyDataSetChanged, and a
     * null list fails in getCount.
     */
    private List<CardBeanData.CardBean> cardList;
    private Context context;

    public CardAdapter(List<CardBeanData.CardBean> cardList, Context context) {
        this.cardList = cardList;
        this.context = context;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_card_name);
            viewHolder.tvNo = (TextView) convertView.findViewById(R.id.tv_card_no);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardBeanData.CardBean card = cardList.get(position);
        // TextUtils.isEmpty is true for null and for "", so both get the default label; a remark
        // of only spaces is not empty and is shown as is.
        viewHolder.tvName.setText(TextUtils.isEmpty(card.remark) ? "亲情卡" : card.remark);
        viewHolder.tvNo.setText(card.card_no);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName, tvNo;
    }
}
