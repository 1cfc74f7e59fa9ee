/*
 * Feeds one list with two kinds of rows: coupon cards first, taken from cardList, then activity
 * banners from activity_listbean. getItemViewType splits the rows by position, and getView
 * inflates and tags, or later casts, the holder that matches that type. Coupon rows show a
 * sold-out marker, a style chosen by category id, the expiry date and the sold count. Banner rows
 * load an image through Glide, using a URL looked up in activity_urlMap by the banner's path id,
 * and show the banner's title. Both lists and the map are held by reference, so the caller owns
 * their contents.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoActivityListBean;
import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean;

import java.util.HashMap;
import java.util.List;

public class DiscountActivityRorConStoDetAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenDianCardBean.MenDianChildCard> cardList;
    private List<ConStoActivityListBean> activity_listbean;
    /**
     * The type values must lie in 0 to getViewTypeCount() - 1, because ListView uses them to hand
     * back a recycled view of the same type.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    private HashMap<String,String> activity_urlMap;
    public DiscountActivityRorConStoDetAdapter(Context mContext, List<MenDianCardBean.MenDianChildCard> cardList, List<ConStoActivityListBean> activity_listbean ,HashMap<String,String> activity_urlMap ) {
        this.mContext = mContext;
        this.cardList = cardList;
        this.activity_listbean =activity_listbean ;
        this.activity_urlMap=activity_urlMap;
    }

    @Override
    public int getCount() {
        // The row count is the sum of both lists, so 3 cards and 2 banners give positions 0 to 4.
        return cardList.size()+activity_listbean.size();
    }

    @Override
    public Object getItem(int position) {
        // Only positions below cardList.size() map to an item here, since banner positions lie
        // past the end of cardList.
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // With 3 cards, positions 0 to 2 are TYPE_1 and position 3 onward is TYPE_2.
        return position < cardList.size() ? TYPE_1 : TYPE_2;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        Holder_Activity holder_activity = null;
        // The type is read before reuse so the tag on convertView is cast to the holder that was
        // stored for that same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder = new Holder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_activity, null);
                    holder.img_item_bg_img = (RelativeLayout) convertView.findViewById(R.id.rel_bg);
                    holder.txt_right = (TextView) convertView.findViewById(R.id.txt_right);
                    holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                    holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
                    holder.txt_sell = (TextView) convertView.findViewById(R.id.txt_sell);
                    holder.img_over = (ImageView) convertView.findViewById(R.id.img_over);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    holder_activity = new Holder_Activity();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rorcondetactivity, null);
                    holder_activity.img = (ImageView) convertView.findViewById(R.id.item_rorcondet_img);
                    holder_activity.txt = (TextView) convertView.findViewById(R.id.item_rorcondet_tv);

                    convertView.setTag(holder_activity);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_1:
                    holder = (Holder) convertView.getTag();
                    break;
                case TYPE_2:
                    holder_activity = (Holder_Activity) convertView.getTag();
                    break;
            }
        }
        if (type == TYPE_1) {
            MenDianCardBean.MenDianChildCard bean = (MenDianCardBean.MenDianChildCard) getItem(position);
            // parseInt throws NumberFormatException when the usable count is null or non-numeric.
            Integer num = Integer.parseInt(bean.getUsable_num());
            Log.i("num------剩余", num + "");
            // Both branches set visibility, because a reused card view may still show the marker
            // from a sold-out card.
            if (num <= 0) {
                holder.img_over.setVisibility(View.VISIBLE);
            } else {
                holder.img_over.setVisibility(View.GONE);
            }
            //是这个优惠券是现金购买的
            if (bean.getCategory_id().equals("a30b4937-0474-11e6-b922-fcaa1490ccaf")) {
                // Category ids other than the two checked here leave the background, label and
                // title as the reused view had them.
                holder.img_item_bg_img.setBackgroundResource(R.drawable.youhuiquan_bg_red);
                holder.txt_right.setText("现\n金\n购\n买");
                holder.txt_name.setText(bean.getTitle());

            } else if (bean.getCategory_id().equals("ac3446f0-0474-11e6-b922-fcaa1490ccaf"))//领取的会员赠送的优惠券
            {
                holder.img_item_bg_img.setBackgroundResource(R.drawable.youhuiquan_bg_green);
                holder.txt_right.setText("免\n费\n领\n取");
                holder.txt_name.setText(bean.getTitle());
            }
            // Keeps the first ten characters of the expiry value; a shorter value throws
            // StringIndexOutOfBoundsException.
            holder.txt_date.setText("截止日期:" + bean.getExpired_date().substring(0, 10));
            holder.txt_sell.setText("已售:" + bean.getUsed_num());
        } else if(1 == type){
            // The banner index is offset by the card count, so with 3 cards, position 4 reads
            // banner 1.
            ConStoActivityListBean conStoActivityListBean = activity_listbean.get(position - cardList.size());
            // The URL is found by the banner's path id, not by its position, so the map must hold
            // an entry for each path id shown.
            Glide.with(mContext).load(activity_urlMap.get(conStoActivityListBean.getPath_id()))
                    .error(R.drawable.default_picture_l)//加载失败默认图片
                    .placeholder(R.drawable.default_picture_l).into(holder_activity.img);//加载中默认图片

            // An empty title hides the text, and a non-empty title makes it visible again,
            // so a recycled row that was hidden shows its title.
            if (TextUtils.isEmpty(conStoActivityListBean.getTitle())) {
                holder_activity.txt.setVisibility(View.GONE);
            } else {
                holder_activity.txt.setVisibility(View.VISIBLE);
                holder_activity.txt.setText(conStoActivityListBean.getTitle());
            }
        }
        return convertView;
    }

    class Holder_Activity {
        ImageView img;
        TextView txt;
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
