/*
 * Backs a list view of cart rows with a caller-owned list of GoodsDemoBean items: each row shows a
 * checkbox, a quantity, a name, a price and an image loaded by Glide. The adapter never edits
 * beanList. Taps on the plus, minus and check controls only post ShopCarBean events on the default
 * EventBus with the row position. The rows change only when whoever holds the list updates it and
 * the adapter is redrawn.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.GoodsDemoBean;
import com.brinelia.convenitenbuy.modules.home.bean.ShopCarBean;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

public class ShopCarDemoAdapter extends BaseAdapter {

    /**
     * Shared by reference with the constructor's caller, so changes the caller makes show on the
     * next redraw; getCount and getItem read it directly.
     */
    private List<GoodsDemoBean> beanList;
    private Context context;

    private BigDecimal all_value = new BigDecimal("0");

    public ShopCarDemoAdapter(Context context, List<GoodsDemoBean> beanList) {
        this.context = context;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View holder: findViewById runs only when a row is first inflated, and recycled rows
        // reuse the lookups stored in their tag.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_card, null);
            holder.btnAdd = (TextView) convertView.findViewById(R.id.btnAdd);
            holder.btnJian = (TextView) convertView.findViewById(R.id.btnJian);
            holder.btnContent = (TextView) convertView.findViewById(R.id.btnContent);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.c_check = (CheckBox) convertView.findViewById(R.id.c_check);
            holder.l_check = (TextView) convertView.findViewById(R.id.c_check_lin);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GoodsDemoBean demoBean = (GoodsDemoBean) getItem(position);
        holder.c_check.setChecked(demoBean.ischecek());
        holder.btnContent.setText(demoBean.getNum());
        holder.txt_name.setText(demoBean.getName());
        // The price is shown as the raw bean value after a yen sign, e.g. a price of 12.5 shows as
        // ¥12.5.
        holder.txt_price.setText("¥" + demoBean.getPrice());
        // The same drawable is shown while the image loads and when the load fails.
        Glide.with(context)
                .load(demoBean.getUrlpic())
                .error(R.drawable.default_picture_m)
                .placeholder(R.drawable.default_picture_m)
                .into(holder.img_head);

        // Listeners are set again on every bind, replacing those of a recycled row, so each one
        // captures the current position rather than the position the view showed before; the add
        // button posts ShopCarBean(position, 1, 0).
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShopCarBean(position, 1, 0));
            }
        });
        // Same as the add button, but with 2 as the second value.
        holder.btnJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShopCarBean(position, 2, 0));
            }
        });
        // The checked flag is read at click time, not at bind time: a checked row posts 2 as the
        // third value and an unchecked row posts 1, with 0 as the second value in both cases.
        holder.l_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beanList.get(position).ischecek()) {
                    EventBus.getDefault().post(new ShopCarBean(position, 0, 2));
                } else {
                    EventBus.getDefault().post(new ShopCarBean(position, 0, 1));
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one row and is stored as that row's tag.
     */
    class Holder {
        TextView btnAdd;
        TextView btnJian;
        TextView btnContent;
        ImageView img_head;
        TextView txt_name;
        TextView txt_price;
        CheckBox c_check;
        TextView l_check;
    }

}
