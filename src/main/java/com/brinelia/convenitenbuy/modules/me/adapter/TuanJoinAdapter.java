/*
 * Turns a list of order records into ListView rows, using the inflated item_tuan layout and a
 * Holder cached in each row's tag so that recycled rows skip the view lookups. Each row shows
 * these fields from its bean: order number, description, deposit fee, status label, pickup code,
 * date, address and receive mode. The picture is found by reading "path_id" from the bean's goods
 * JSON, mapping it through urlMap and loading the result with Glide. Cancel and confirm buttons
 * are shown according to the status, and button clicks go to an OnClickOrder callback that is read
 * at click time.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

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
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTJoinBean;
import com.brinelia.convenitenbuy.utils.MTHConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The adapter keeps the caller's list and url map by reference, so later changes to them show up
 * once the caller refreshes the list view.
 */
public class TuanJoinAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyOrderHPTJoinBean.DataBean.ListBean> mList;
    /**
     * Stays null until setOnClickOrder is called, and while it is null, button clicks do nothing.
     */
    private OnClickOrder onClickOrde;
    /**
     * Maps the "path_id" value found in each bean's goods JSON to the image URL handed to Glide.
     */
    private Map<String, String> urlMap;

    public TuanJoinAdapter(Context context, List<MyOrderHPTJoinBean.DataBean.ListBean> list, Map<String, String> urlMap) {
        mContext = context;
        mList = list;
        this.urlMap = urlMap;
    }

    @Override
    public int getCount() {
        // mList must be non-null, and its size sets the row count directly.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Holds the row's child views after one findViewById pass, so a recycled row can be rebound
     * without searching the layout again.
     */
    class Holder {

        TextView txt_order_number;
        TextView txt_statue;
        TextView t_good_name;//商品名称
        TextView tv_yufu_price;//预付金价格，字段是deposit_fee
        ImageView img_good;
        TextView tv_tihuoma;
        Button btn_ckdd_order;
        Button btn_cancle_order;
        Button btn_confirm_order;
        TextView tv_shfs; // 提货方式
        TextView tv_cjsj; //创建时间
        TextView tv_shdz; //收货地址

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // The row is inflated only when the list offers no recycled view, and otherwise the Holder
        // is taken back from the tag set below.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tuan, null);
            holder.txt_order_number = (TextView) convertView.findViewById(R.id.txt_order_number);
            holder.txt_statue = (TextView) convertView.findViewById(R.id.txt_statue);
            holder.t_good_name = (TextView) convertView.findViewById(R.id.t_good_name);
            holder.tv_yufu_price = (TextView) convertView.findViewById(R.id.tv_yufu_price);
            holder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            holder.tv_tihuoma = (TextView) convertView.findViewById(R.id.tv_tihuoma);
            holder.btn_ckdd_order = (Button) convertView.findViewById(R.id.btn_look_order);
            holder.btn_cancle_order = (Button) convertView.findViewById(R.id.btn_cancle_order);
            holder.btn_confirm_order = (Button) convertView.findViewById(R.id.btn_confirm_order);
            holder.tv_shfs = (TextView) convertView.findViewById(R.id.tv_shfs);
            holder.tv_cjsj = (TextView) convertView.findViewById(R.id.tv_cjsj);
            holder.tv_shdz = (TextView) convertView.findViewById(R.id.tv_shdz);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyOrderHPTJoinBean.DataBean.ListBean bean = (MyOrderHPTJoinBean.DataBean.ListBean) getItem(position);
        holder.txt_order_number.setText("订单编号 "+bean.getOrder_no());
        holder.t_good_name.setText(bean.getDesc1());
        // String concatenation turns a null fee into the text "¥null".
        holder.tv_yufu_price.setText("¥" + bean.getDeposit_fee());
        // The raw status goes through MTHConstant.hptOrderStatus to produce the label, while the
        // button logic below compares the raw value.
        holder.txt_statue.setText(MTHConstant.hptOrderStatus(bean.getStatus()));
        holder.tv_tihuoma.setText(bean.getLoaded_code());
        holder.tv_cjsj.setText(bean.getOrder_date());
        holder.tv_shdz.setText(bean.getAddress());
        String s_shfs;
        // Only the exact value "pick_up" gives the store-pickup label, and any other value,
        // including null, gives home delivery; calling equals on the literal keeps a null mode
        // from throwing.
        if ("pick_up".equals(bean.getReceived_mode())) {
            s_shfs = "门店自提";
        } else {
            s_shfs = "送货上门";
        }
        holder.tv_shfs.setText(s_shfs);

        String picinfo = bean.getGoods_json_data();
        if (!TextUtils.isEmpty(picinfo)) {

            try {
                // Malformed JSON, or JSON without "path_id", throws here, and the empty catch then
                // skips the image load without any report.
                JSONObject jsonObject = new JSONObject(picinfo);
                String img = jsonObject.getString("path_id");
                // A path_id with no entry in urlMap yields a null URL, which Glide shows as the
                // default_picture_m drawable.
                String img1 = urlMap.get(img);
                Glide.with(mContext).load(img1).
                        error(R.drawable.default_picture_m).
                        placeholder(R.drawable.default_picture_m).
                        fitCenter().into(holder.img_good);
            } catch (Exception e1) {
            }

        }
        // Only "paid" shows cancel and only "delivered" shows confirm, while every other status
        // hides both; both visibilities are set in each branch because a recycled row may carry
        // the previous row's state.
        if ("paid".equals(bean.getStatus())) {
            // 已支付
            holder.btn_cancle_order.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.GONE);
        } else if ("delivered".equals(bean.getStatus())) {
            //已送达
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.VISIBLE);
        } else {
            //其他状态
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.GONE);
        }

        // Listeners are rebound on every bind so that a recycled row reports its current position,
        // and each click reads mList at that position when it happens.
        holder.btn_ckdd_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrde != null) {
                    onClickOrde.lockorderClick(mList.get(position));
                }
            }
        });
        holder.btn_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrde != null) {
                    onClickOrde.cancleClick(mList.get(position));
                }
            }
        });
        holder.btn_confirm_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrde != null) {
                    onClickOrde.confirmClick(mList.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * May be called after rows are drawn, because each click reads the field when it happens.
     */
    public void setOnClickOrder(OnClickOrder OnClickOrder) {
        this.onClickOrde = OnClickOrder;
    }

    /**
     * The callbacks receive the bean at the clicked row, for the view-detail, cancel-application
     * and confirm-receipt buttons in that order.
     */
    public interface OnClickOrder {
        //查看详情
        public void lockorderClick(MyOrderHPTJoinBean.DataBean.ListBean list);

        //取消申请
        public void cancleClick(MyOrderHPTJoinBean.DataBean.ListBean list);

        //确认收货
        public void confirmClick(MyOrderHPTJoinBean.DataBean.ListBean list);
    }
}
