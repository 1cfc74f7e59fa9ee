/*
 * Binds one row per entry of a draw-record list, showing the record time split over two lines, the
 * draw code coloured by status, and a masked mobile number with an optional nick name. Each field
 * is written only when its source value is non-empty, so a recycled row keeps its earlier text for
 * any empty value. The view holder caches the child views on the row's tag, so the lookups happen
 * once per inflated row.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.OneyuanBuyDetailBean;

import java.util.List;

public class DSK_storactAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<OneyuanBuyDetailBean.OneyuanBuyDtatilbean> list;

    private Context mContext;

    public DSK_storactAdapter(Context context, List<OneyuanBuyDetailBean.OneyuanBuyDtatilbean> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_oneyuanbuy_details, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.oyb_item_details_time);
            holder.number = (TextView) convertView.findViewById(R.id.oyb_item_details_no);
            holder.name = (TextView) convertView.findViewById(R.id.oyb_item_details_name);
            holder.luck_no = (TextView) convertView.findViewById(R.id.luckno);
            holder.lin = (LinearLayout) convertView.findViewById(R.id.oyb_item_details_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A time with exactly one space, such as "D T", becomes "D" and "T" on separate lines; any
        // other form is shown unchanged.
        String s_time = list.get(position).getCreated_date();
        if (!TextUtils.isEmpty(s_time)) {
            String[] d_time = s_time.split(" ");
            if (d_time.length == 2) {
                s_time = d_time[0] + "\n" + d_time[1];
            }
            holder.time.setText(s_time);
        }
        String s_code = list.get(position).getDraw_code();
        if (!TextUtils.isEmpty(s_code)) {

            holder.number.setText(s_code);
            String status = list.get(position).getStatus();
            // Only "exchanged" and "win" get the highlight colour; every other status uses the
            // normal text colour.
            if (status.equals("exchanged") || status.equals("win")) {
                holder.number.setTextColor(mContext.getResources().getColor(R.color.home_top_color));
            } else {
                holder.number.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
            }
        }
        // A null nick name is treated as empty, so only the mobile number is shown.
        String s_store_name = list.get(position).getNick_name();
        if (s_store_name != null) {
            s_store_name = s_store_name.trim();
        }
        String s_mobile = list.get(position).getMobile();
        // With an empty mobile the name field is not written at all, even when a nick name exists.
        if (!TextUtils.isEmpty(s_mobile)) {
            // Only 11-character numbers are masked: characters 3 through 6 become four asterisks,
            // so "12345678901" shows as "123****8901". Numbers of other lengths are shown in full.
            if (s_mobile.length() == 11) {
                s_mobile = s_mobile.substring(0, 3) + "****" + s_mobile.substring(7, s_mobile.length());
            }
            if (TextUtils.isEmpty(s_store_name)) {
                holder.name.setText(s_mobile);
            } else {
                // The trimmed nick name is appended in parentheses, giving for example
                // "123****8901(nick)".
                holder.name.setText(s_mobile + "(" + s_store_name + ")");
            }
        }
        return convertView;
    }

    private class ViewHolderFoot {
        private TextView luck_no;

    }

    private class ViewHolder {

        private TextView time, number, luck_no, name;

        private LinearLayout lin;
    }

    private class ViewHolderTop {

    }
}
