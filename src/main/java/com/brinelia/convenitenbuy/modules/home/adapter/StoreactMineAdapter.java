/*
 * Lists the store activities a user took part in, one row per entry, showing store, activity
 * title, prize, date, prize picture and a status. Rows are reused through a ViewHolder kept in the
 * view tag. The status string picks the label, its color and whether the exchange button shows.
 * That button's click is the adapter's only output, and it goes out over the default EventBus
 * rather than through a callback.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.OneyuanBuyMineBean;
import com.brinelia.convenitenbuy.modules.home.bean.StoreacitivityMineBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 我参与的门店活动：门店、活动、奖品、时间和状态。中奖（win）的行有"兑奖"按钮，点它发
 * StoreacitivityMineBean(0, process_id, 行号, process_id)，页面据此显示兑奖二维码（内容为这次中奖的 process_id）
 */
public class StoreactMineAdapter extends BaseAdapter {
    private Context context;
    private List<OneyuanBuyMineBean.ListEntity> list;
    /**
     * Maps each entry's award_pic_path1 key to its picture address. A key that is missing from the
     * map gives null to the image loader.
     */
    private Map<String, String> urlMap;
    /**
     * Shared by every row. It keeps decoded pictures in memory, shows default_picture_s while
     * loading and on failure, scales to fill the view exactly, and decodes as RGB_565, which uses
     * 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.drawable.default_picture_s)
            .showImageOnFail(R.drawable.default_picture_s)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public StoreactMineAdapter(Context context, List<OneyuanBuyMineBean.ListEntity> list, Map<String, String> urlMap) {
        this.context = context;
        this.list = list;
        this.urlMap = urlMap;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_storeactivity_mine, null);
            holder.txt_store_name = (TextView) convertView.findViewById(R.id.oyb_mine_store_name);
            holder.img_award = (ImageView) convertView.findViewById(R.id.oyb_mine_img);
            holder.txt_title = (TextView) convertView.findViewById(R.id.oyb_mine_title);
            holder.txt_award = (TextView) convertView.findViewById(R.id.oyb_mine_award);
            holder.txt_date = (TextView) convertView.findViewById(R.id.oyb_mine_date);
            holder.txt_status = (TextView) convertView.findViewById(R.id.oyb_mine_status);
            holder.txt_exchange = (TextView) convertView.findViewById(R.id.oyb_mine_exchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OneyuanBuyMineBean.ListEntity bean = list.get(position);
        holder.txt_store_name.setText(bean.getStores_name());
        holder.txt_title.setText(bean.getTitle());
        holder.txt_award.setText(bean.getAward_name());
        holder.txt_date.setText(bean.getCreated_date());
        ImageLoader.getInstance().displayImage(urlMap.get(bean.getAward_pic_path1()), holder.img_award, options);
        String status = bean.getStatus();
        // Putting the literal first means a null status falls through to the last branch and shows
        // "已参与". Every branch sets the text, the color and the button visibility, because a
        // recycled row still holds the values of the row it showed before.
        if ("win".equals(status)) {
            holder.txt_status.setText("已中奖");
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.home_top_color));
            holder.txt_exchange.setVisibility(View.VISIBLE);
        } else if ("exchanged".equals(status)) {
            holder.txt_status.setText("已兑奖");
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.home_top_color));
            holder.txt_exchange.setVisibility(View.GONE);
        } else {
            holder.txt_status.setText("已参与");
            holder.txt_status.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            holder.txt_exchange.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled row's button posts for the entry it
        // now shows. bean and position are final so the anonymous class can capture them. The
        // listener is attached even when the button is hidden.
        holder.txt_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index at bind time. For example, tapping the button in the
                // third row posts position 2 together with that row's process_id.
                EventBus.getDefault().post(new StoreacitivityMineBean(0, bean.getProcess_id(), position, bean.getProcess_id()));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView txt_store_name, txt_title, txt_award, txt_date, txt_status, txt_exchange;
        ImageView img_award;
    }
}
