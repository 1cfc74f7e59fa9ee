/*
 * Lists the entries of a MiandanquanBean list in an AdapterView and marks one of them as selected.
 * getView styles each row by the entry's getIscanuser flag. When the flag is true, the row gets
 * colored backgrounds, white text and a visible selector; when false, it gets gray backgrounds,
 * weak text color and a hidden selector. The row then shows getRemark, getPrivate_key,
 * getLimited_price and getExpired_date. The selected row is the one whose position equals i_check,
 * and setcheck only stores that value, so a row shows the change the next time getView binds it.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.MiandanquanBean;

import java.util.List;

public class MiandanquanAdapter  extends BaseAdapter {
    /**
     * Defaults to 0, so the first row is drawn as selected until setcheck changes it. A value
     * outside the range 0 to count-1 leaves no row selected.
     */
    private int i_check;
    private Context mContext;
    /**
     * Held by reference and read directly by getCount and getItem, so it must not be null.
     */
    private List<MiandanquanBean.DataBean.ListBean> mList;

    public MiandanquanAdapter(Context cxt, List<MiandanquanBean.DataBean.ListBean> arrlist) {
        mContext = cxt;
        mList = arrlist;
    }

    public void setcheck(int id) {
        this.i_check = id;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder view = null;
        if (convertView == null) {
            view = new Holder();
            // Inflating with a null parent means the layout params on item_mdq's root are not
            // applied to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mdq, null);
            view.title = (TextView) convertView.findViewById(R.id.tv1);
            view.lin_left = (LinearLayout) convertView.findViewById(R.id.item_miandan_lin_left);
            view.rela_right = (RelativeLayout) convertView.findViewById(R.id.item_miandan_lin_right);
            view.No = (TextView) convertView.findViewById(R.id.tv_no);
            view.tv_xzje = (TextView) convertView.findViewById(R.id.tv_xzje);
            view.tv_xzje_title = (TextView) convertView.findViewById(R.id.tv_xzje_title);
            view.tv_jzrq = (TextView) convertView.findViewById(R.id.tv_jzrq);
            view.tv_jzrq_title = (TextView) convertView.findViewById(R.id.tv_jzrq_title);
            view.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(view);
        } else {
            view = (Holder) convertView.getTag();
        }
        MiandanquanBean.DataBean.ListBean item = (MiandanquanBean.DataBean.ListBean) getItem(position);

        // The two branches set the same backgrounds, visibility and text colors, so a recycled row
        // never keeps the styling of the entry it showed before.
        if(item.getIscanuser()){

            view.lin_left.setBackgroundResource(R.drawable.pic_mdq_left);
            view.rela_right.setBackgroundResource(R.drawable.pic_mdq_right);
            view.tv_select.setVisibility(View.VISIBLE);
            view.title.setTextColor(mContext.getResources().getColor(R.color.white));
            view.No.setTextColor(mContext.getResources().getColor(R.color.white));
            view.tv_xzje.setTextColor(mContext.getResources().getColor(R.color.white));
            view.tv_jzrq.setTextColor(mContext.getResources().getColor(R.color.white));
            view.tv_xzje_title.setTextColor(mContext.getResources().getColor(R.color.white));
            view.tv_jzrq_title.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            view.lin_left.setBackgroundResource(R.drawable.pic_mdq_left_gray);
            view.rela_right.setBackgroundResource(R.drawable.pic_mdq_right_gray);
            view.tv_select.setVisibility(View.GONE);
            view.title.setTextColor(mContext.getResources().getColor(R.color.text_color_weak));
            view.No.setTextColor(mContext.getResources().getColor(R.color.text_color_weak));
            view.tv_xzje.setTextColor(mContext.getResources().getColor(R.color.text_color_weak));
            view.tv_jzrq.setTextColor(mContext.getResources().getColor(R.color.text_color_weak));
            view.tv_xzje_title.setTextColor(mContext.getResources().getColor(R.color.text_color_weak));
            view.tv_jzrq_title.setTextColor(mContext.getResources().getColor(R.color.text_color_weak));
        }
       String s_title = item.getRemark();
       // A null or empty remark falls back to a fixed label instead of leaving the title blank.
       if(TextUtils.isEmpty(s_title)){
           view.title.setText("系统赠送");
       }else {
           view.title.setText(item.getRemark());
       }
        view.No.setText(item.getPrivate_key());
        view.tv_xzje.setText(item.getLimited_price());
        view.tv_jzrq.setText(item.getExpired_date());
        // Selection is by position only and ignores getIscanuser; tv_select is merely hidden for
        // entries whose flag is false. For example, after setcheck(2), row 2 gets pic_mdq_select
        // and every other row gets pic_mdq_no_select.
        if (i_check == position) {
            view.tv_select.setBackgroundResource(R.drawable.pic_mdq_select);
        } else {
            view.tv_select.setBackgroundResource(R.drawable.pic_mdq_no_select);
        }

        return convertView;
    }

    /**
     * A non-static inner class that holds the row's views. It is created once per inflated row and
     * reused through the tag.
     */
    class Holder {
        TextView title,No,tv_xzje,tv_jzrq,tv_select,tv_xzje_title,tv_jzrq_title;
        LinearLayout lin_left;
        RelativeLayout rela_right;
    }
}
