/*
 * Binds order rows into reused item views. Each row shows the order number, goods title, price and
 * date, the external order number when there is one, the first goods picture and a status label.
 * Only "processing" rows show the cancel and confirm buttons and a live countdown. The countdown
 * is each row's diff_time, read as milliseconds and turned into seconds, minus min_second. The
 * host passes the new elapsed seconds to updateProgressPartly, which stores them and rewrites only
 * the countdown text of rows attached to the list, found through the Holder each row carries as
 * its tag. getView records the bound position in that Holder so the partial refresh knows which
 * bean to read, and button clicks go to the OnClickOrder given in the constructor.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderBean3;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 淘淘领订单列表。处理中的订单可取消、可填写淘宝单号，并显示填写截止的倒计时：
 * 剩余秒数 = diff_time / 1000 - 数据到达后过去的秒数（updateProgressPartly 每秒传入），只刷新屏幕上的行
 */
public class MyOrder3Adapter extends BaseAdapter {
    private Context context;
    /**
     * Used only by updateProgressPartly, to walk the row views currently attached.
     */
    private PullToRefreshSwipeMenuListView listView;
    private List<MyOrderBean3.DataBean.ListBean> listbeab;
    private Map<String, String> urlMap;
    private OnClickOrder onClickOrder;
    /**
     * Seconds elapsed since the data arrived, as last passed to updateProgressPartly, and
     * subtracted from every row's diff_time in setCountDown. It starts at 0, so the first bind
     * shows the full remaining time.
     */
    private long min_second = 0;

    public MyOrder3Adapter(Context context, PullToRefreshSwipeMenuListView listView, List<MyOrderBean3.DataBean.ListBean> listbeab,
                           Map<String, String> urlMap, OnClickOrder onClickOrder) {
        this.context = context;
        this.listView = listView;
        this.listbeab = listbeab;
        this.urlMap = urlMap;
        this.onClickOrder = onClickOrder;
    }

    @Override
    public int getCount() {
        return listbeab.size();
    }

    @Override
    public Object getItem(int position) {
        return listbeab.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 数据到达后过去的秒数变了：刷新屏幕上各行的倒计时，不重建整个列表
     */
    public void updateProgressPartly(long min_second) {
        this.min_second = min_second;
        // getChildCount counts only attached views, so off-screen rows are skipped here. They pick
        // up the stored min_second when getView binds them again through setCountDown.
        for (int i = 0; i < listView.getChildCount(); i++) {
            Object tag = listView.getChildAt(i).getTag();
            // Skips any child whose tag is not a Holder.
            if (tag instanceof Holder) {
                Holder holder = (Holder) tag;
                // A holder can keep a position from before the list shrank. Without this check,
                // get would throw IndexOutOfBoundsException for a position past the end.
                if (holder.position < listbeab.size()) {
                    setCountDown(holder, listbeab.get(holder.position));
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order3, null);
            holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            holder.txt_confirm = (TextView) convertView.findViewById(R.id.txt_confirm);
            holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            holder.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
            holder.t_good_price = (TextView) convertView.findViewById(R.id.t_good_price);
            holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
            holder.tv_taobao_order = (TextView) convertView.findViewById(R.id.tv_taobao_order);
            holder.tv_count_down = (TextView) convertView.findViewById(R.id.tv_count_down);
            holder.btn_cancle_order = (Button) convertView.findViewById(R.id.btn_cancle_order);
            holder.btn_confirm_order = (Button) convertView.findViewById(R.id.btn_confirm_order);
            holder.btn_lxkf = (Button) convertView.findViewById(R.id.btn_lxkf);
            // The tag is both the findViewById cache for recycling and the way
            // updateProgressPartly finds each row's bean.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every bind, including on recycled views, so the holder always names the bean
        // currently shown.
        holder.position = position;
        final MyOrderBean3.DataBean.ListBean bean = listbeab.get(position);
        holder.tv_order_number.setText(bean.getOrder_no());
        holder.t_good_name.setText(bean.getItem_goods_title());
        holder.t_good_price.setText("¥" + bean.getSale_fee());
        holder.tv_create_date.setText(bean.getOrder_date());
        // isEmpty is true for both null and "", and either hides the external order number line.
        if (TextUtils.isEmpty(bean.getExternal_order_no())) {
            holder.tv_taobao_order.setVisibility(View.GONE);
        } else {
            holder.tv_taobao_order.setVisibility(View.VISIBLE);
            holder.tv_taobao_order.setText("淘宝单号 " + bean.getExternal_order_no());
        }
        String url = null;
        try {
            // The pic info is a JSON array string, and only the first element's path_id is looked
            // up in urlMap. Malformed JSON, a missing path_id or an unmapped id all leave url
            // null.
            JSONArray jsonArray = new JSONArray(bean.getItem_goods_pic_info());
            if (jsonArray.length() > 0 && urlMap != null) {
                url = urlMap.get(jsonArray.getJSONObject(0).getString("path_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The placeholder and the error image are the same drawable, so a row with no usable
        // picture shows that default image instead of the previous row's picture.
        Glide.with(context).load(url).error(R.drawable.img_company_normal).placeholder(R.drawable.img_company_normal).into(holder.img_good);

        String status = bean.getStatus();
        if ("processing".equals(status)) {
            holder.txt_confirm.setText("处理中");
        } else if ("confirmed".equals(status)) {
            holder.txt_confirm.setText("已确认");
        } else if ("closed".equals(status)) {
            holder.txt_confirm.setText("已关闭");
        } else if ("cancelled".equals(status)) {
            holder.txt_confirm.setText("已取消");
        } else {
            // An unknown status is shown as its raw value, and a null status as empty text instead
            // of "null".
            holder.txt_confirm.setText(status == null ? "" : status);
        }
        // 只有处理中的订单能取消、填写淘宝单号，并有倒计时
        if ("processing".equals(status)) {
            holder.btn_cancle_order.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.VISIBLE);
        } else {
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.GONE);
        }
        // Also hides the countdown for rows that are not processing.
        setCountDown(holder, bean);

        // A new listener on each bind captures this row's final bean, so a recycled view never
        // acts on the order it showed before.
        holder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrder.cancleClick(bean);
            }
        });
        holder.btn_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrder.confirmClick(bean);
            }
        });
        holder.btn_lxkf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOrder.lxkfClick();
            }
        });
        return convertView;
    }

    /**
     * 倒计时显示为 时:分:秒，时间到显示"已超时"；非处理中或没有 diff_time 的订单不显示
     */
    private void setCountDown(Holder holder, MyOrderBean3.DataBean.ListBean bean) {
        long difftime;
        try {
            // Example: diff_time "7265000" gives 7265 s, and after 5 ticks (min_second 5) 7260 s
            // remain; the division drops sub-second parts. A null or non-numeric diff_time makes
            // parseLong throw NumberFormatException, which hides the countdown.
            difftime = Long.parseLong(bean.getDiff_time()) / 1000 - min_second;
        } catch (NumberFormatException e) {
            holder.tv_count_down.setVisibility(View.GONE);
            return;
        }
        if (!"processing".equals(bean.getStatus())) {
            holder.tv_count_down.setVisibility(View.GONE);
            return;
        }
        holder.tv_count_down.setVisibility(View.VISIBLE);
        // Zero or negative remaining time shows the overdue text, and this stays fixed as further
        // ticks arrive.
        if (difftime <= 0) {
            holder.tv_count_down.setText("已超时");
            return;
        }
        // Example for 7260 s: hour 7260 / 3600 = 2, minute (7260 % 3600) / 60 = 1, second 0, shown
        // as "02:01:00". Hours are not wrapped at 24, so 90000 s shows "25:00:00".
        long hour_num = difftime / 3600;
        long min_num = difftime % 3600 / 60;
        long second_num = difftime % 60;
        holder.tv_count_down.setText("剩余 " + twoDigits(hour_num) + ":" + twoDigits(min_num) + ":" + twoDigits(second_num));
    }

    private String twoDigits(long n) {
        // Pads 0 to 9 with a leading zero and leaves larger values as they are. Only non-negative
        // values reach here, because difftime is positive at this point.
        return n <= 9 ? "0" + n : "" + n;
    }

    class Holder {
        /**
         * Position of the bean last bound to this row, read by updateProgressPartly.
         */
        int position;
        TextView tv_order_number, txt_confirm, t_good_name, t_good_price, tv_create_date, tv_taobao_order, tv_count_down;
        ImageView img_good;
        Button btn_cancle_order, btn_confirm_order, btn_lxkf;
    }

    /**
     * 订单按钮的回调：取消、填写淘宝单号、联系客服
     */
    public interface OnClickOrder {

        void cancleClick(MyOrderBean3.DataBean.ListBean bean);

        void confirmClick(MyOrderBean3.DataBean.ListBean bean);

        void lxkfClick();
    }
}
