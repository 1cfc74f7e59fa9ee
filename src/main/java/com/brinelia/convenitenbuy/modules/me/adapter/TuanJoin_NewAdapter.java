/*
 * Binds order records into ListView rows using the item_tuan layout, with a Holder kept in each
 * row's tag. The deposit fee is written into the lin_ctjg section, and the row's image comes from
 * the goods JSON "path_id" looked up in urlMap, or the default picture when that JSON is empty.
 * The status decides which of the cancel, confirm and logistics buttons show. The logistics button
 * appears only when a parsed logistics JSON holds both a company and a number, and it opens
 * BrowserActivity on a tracking page. The other buttons send the row's bean to an OnClickOrder
 * callback.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.BrowserActivity;
import com.brinelia.convenitenbuy.modules.home.bean.MyOrderHPTJoinBean;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.MTHConstant;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list and url map are held by reference, so the caller refreshes the view after changing
 * them.
 */
public class TuanJoin_NewAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyOrderHPTJoinBean.DataBean.ListBean> mList;
    /**
     * A null callback makes the detail, cancel and confirm buttons do nothing, while the logistics
     * button works without it.
     */
    private OnClickOrder onClickOrde;
    private Map<String, String> urlMap;

    public TuanJoin_NewAdapter(Context context, List<MyOrderHPTJoinBean.DataBean.ListBean> list, Map<String, String> urlMap) {
        mContext = context;
        mList = list;
        this.urlMap = urlMap;
    }

    @Override
    public int getCount() {
        // mList must be non-null.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Besides the fields found in the other order adapter, this holder keeps the lin_ctjg section,
     * its tv_ctjg text and the logistics button.
     */
    class Holder {

        TextView txt_order_number;
        TextView txt_statue;
        TextView t_good_name;//商品名称
        TextView tv_yufu_price;//预付金价格
        LinearLayout lin_ctjg;
        TextView tv_ctjg;
        ImageView img_good;
        TextView tv_tihuoma;
        Button btn_ckdd_order;
        Button btn_cancle_order;
        Button btn_confirm_order;
        Button btn_logisitice_order;
        TextView tv_shfs; // 提货方式
        TextView tv_cjsj; //创建时间
        TextView tv_shdz; //收货地址

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // A new row is inflated and its views are looked up once, and recycled rows reuse the
        // Holder stored in their tag.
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
            holder.btn_logisitice_order = (Button) convertView.findViewById(R.id.btn_logisitice_order);
            holder.tv_shfs = (TextView) convertView.findViewById(R.id.tv_shfs);
            holder.tv_cjsj = (TextView) convertView.findViewById(R.id.tv_cjsj);
            holder.tv_shdz = (TextView) convertView.findViewById(R.id.tv_shdz);
            holder.lin_ctjg = (LinearLayout) convertView.findViewById(R.id.lin_ctjg);
            holder.tv_ctjg = (TextView) convertView.findViewById(R.id.tv_ctjg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The bean is final so the logistics listener below can capture values taken from the same
        // bind.
        final MyOrderHPTJoinBean.DataBean.ListBean bean = (MyOrderHPTJoinBean.DataBean.ListBean) getItem(position);
        holder.txt_order_number.setText("订单编号 "+bean.getOrder_no());
        holder.t_good_name.setText(bean.getDesc1());
        holder.txt_statue.setText(MTHConstant.hptOrderStatus(bean.getStatus()));
        holder.tv_tihuoma.setText(bean.getLoaded_code());
        holder.tv_cjsj.setText(bean.getOrder_date());
        holder.tv_shdz.setText(bean.getAddress());
        // The section is made visible on every bind, and the fee goes into tv_ctjg inside it, with
        // a null fee shown as "¥null".
        holder.lin_ctjg.setVisibility(View.VISIBLE);
        holder.tv_ctjg.setText("¥" + bean.getDeposit_fee());
        String s_shfs;
        // Only "pick_up" gives the store-pickup label, and null or any other mode gives home
        // delivery.
        if ("pick_up".equals(bean.getReceived_mode())) {
            s_shfs = "门店自提";
        } else {
            s_shfs = "送货上门";
        }
        holder.tv_shfs.setText(s_shfs);

        String picinfo = bean.getGoods_json_data();
        // Empty goods JSON loads a null URL, so the default picture replaces any image from a
        // recycled row.
        if (TextUtils.isEmpty(picinfo)) {
            Glide.with(mContext).load((String) null).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).fitCenter().into(holder.img_good);
        } else {

            try {
                // JSON that fails to parse or lacks "path_id" throws, and the empty catch skips
                // the image load for this bind.
                JSONObject jsonObject = new JSONObject(picinfo);
                String img = jsonObject.getString("path_id");
                // A path_id missing from urlMap gives a null URL, which Glide shows as the default
                // picture.
                String img1 = urlMap.get(img);
                Glide.with(mContext).load(img1).
                        error(R.drawable.default_picture_m).
                        placeholder(R.drawable.default_picture_m).
                        fitCenter().into(holder.img_good);
            } catch (Exception e1) {
            }

        }
        // Each branch sets all three buttons, and the logistics button is hidden in every branch
        // so that the block below starts from GONE and can only turn it on; reversing the two
        // blocks would hide it again.
        if ("paid".equals(bean.getStatus())) {
            // 已支付
            holder.btn_cancle_order.setVisibility(View.VISIBLE);
            holder.btn_confirm_order.setVisibility(View.GONE);
            holder.btn_logisitice_order.setVisibility(View.GONE);
        } else if ("delivered".equals(bean.getStatus())) {
            //已送达
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.VISIBLE);
            holder.btn_logisitice_order.setVisibility(View.GONE);
        } else {
            //其他状态
            holder.btn_cancle_order.setVisibility(View.GONE);
            holder.btn_confirm_order.setVisibility(View.GONE);
            holder.btn_logisitice_order.setVisibility(View.GONE);

        }

        // Only these three statuses can reveal the logistics button. A "paid" order keeps it
        // hidden even when it has logistics data.
        if ("delivered".equals(bean.getStatus())||"received".equals(bean.getStatus())||"refunded".equals(bean.getStatus())) {
            // 有物流信息时显示查看物流按钮
            String s_log = bean.getLogistics();
            if (!TextUtils.isEmpty(s_log)) {

                try {
                    // Both keys must exist, because getString throws JSONException for a missing
                    // key, which leaves the button hidden and prints the trace. For example,
                    // {"company":"A","number":"123"} shows the button, while
                    // {"company":"","number":"123"} does not.
                    JSONObject jsonObject = new JSONObject(s_log);
                    final String s_company = jsonObject.getString("company");
                    final String s_number = jsonObject.getString("number");
                    if ((!TextUtils.isEmpty(s_company)) && (!TextUtils.isEmpty(s_number))) {
                        holder.btn_logisitice_order.setVisibility(View.VISIBLE);

                        //打开物流网页

                        holder.btn_logisitice_order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BrowserActivity.class);
                                // Only the number goes into the query string. With number "123"
                                // the URL is OPENAPI_HOST plus
                                // "h5/c/hpt/logistics?logistics_number=123", and the title extra
                                // labels the page as the logistics view.
                                intent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/hpt/logistics?logistics_number=" + s_number);
                                intent.putExtra("title", "查看物流");
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
        // These three listeners are rebound on every bind so that a recycled row reports its
        // current position, and each click reads mList when it happens.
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
     * Can be set after rows exist, because clicks read the field when they happen.
     */
    public void setOnClickOrder(OnClickOrder OnClickOrder) {
        this.onClickOrde = OnClickOrder;
    }

    /**
     * Same callback contract as the other order adapter: each method gets the bean at the clicked
     * row.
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
