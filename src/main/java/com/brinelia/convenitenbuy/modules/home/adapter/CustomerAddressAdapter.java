/*
 * Supplies rows for a swipeable list of customer delivery addresses. Each row shows the consignee,
 * the mobile number, a region prefix followed by the street address, and a default-address marker.
 * The region prefix comes from getSSQ, which reads a comma-separated area path from the local
 * database through rb and db, and falls back to AddressUtil when that path is empty. Tapping a
 * row's default button does no work here; it posts an AddressEvenBean with the row position on the
 * default EventBus for subscribers to handle.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.AddressEvenBean;
import com.brinelia.convenitenbuy.dao.DBHelper;
import com.brinelia.convenitenbuy.dao.recordBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.utils.AddressUtil;
import com.brinelia.convenitenbuy.widget.swipemenulistview.BaseSwipListAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerAddressAdapter extends BaseSwipListAdapter {
    private List<ConsumerAddress.ConsumerData> list;
    private Context context;
    private DBHelper db = null;
    private recordBean rb = null;

    public CustomerAddressAdapter(Context c, List<ConsumerAddress.ConsumerData> l) {
        context = c;
        list = l;
        // db is still null when the constructor runs, so a new DBHelper and recordBean are created
        // for every adapter, and getSSQ needs both.
        if (null == db) {
            db = new DBHelper(c);
            rb = new recordBean();
        }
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
        // The id is just the position, so it changes when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_address, null);

            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relat);

            viewHolder.t_phone = (TextView) convertView.findViewById(R.id.t_phone);

            viewHolder.t_name = (TextView) convertView.findViewById(R.id.t_name);

            viewHolder.t_addressDetail = (TextView) convertView.findViewById(R.id.t_addressDetail);

            viewHolder.btn_default = (TextView) convertView.findViewById(R.id.btn_default);

            viewHolder.tv_btn_default = (TextView) convertView.findViewById(R.id.tv_btn_default);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The texts and the marker image are rewritten on each bind because a recycled view still
        // holds the previous row's values.
        viewHolder.t_name.setText(list.get(position).getConsignee());
        viewHolder.t_phone.setText(list.get(position).getMobile());

        viewHolder.t_addressDetail.setText(getSSQ(list.get(position).getArea_id()) + list.get(position).getAddress());

        // Only the exact value "Y" shows the "on" card image; any other value shows "off".
        if (list.get(position).getIs_major_addr().equals("Y")) {
            viewHolder.btn_default.setBackgroundResource(R.drawable.img_card_on);
        } else {
            viewHolder.btn_default.setBackgroundResource(R.drawable.img_card_off);
        }
        // The listener is replaced on every bind so the position it posts is the one this view now
        // shows, not the row it was first created for.
        viewHolder.tv_btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddressEvenBean(position));
            }
        });

        return convertView;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

    /**
     * Turns an area id into a region prefix. A lookup error is swallowed and leaves the path
     * empty, which sends control to the AddressUtil fallback. A non-empty path with exactly four
     * comma parts drops part 0 and joins the rest without separators; any other part count is
     * returned as read, commas included.
     */
    private String getSSQ(String all_id) {
        String address_path = "";
        try {
            address_path = rb.findAREA_PATH(db, all_id);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(address_path)) {
            String d_address_path[] = address_path.split(",");
            if (d_address_path.length == 4) {
                String path1 = d_address_path[1];
                String path2 = d_address_path[2];
                String path3 = d_address_path[3];
                // When part 2 already contains part 1, part 1 is not repeated: "x,A,AB,C" gives
                // "ABC", while "x,P,Q,R" gives "PQR".
                if (path2.contains(path1)) {
                    address_path = path2 + path3;
                } else {
                    address_path = path1 + path2 + path3;
                }
            }
        } else {
            address_path = AddressUtil.getRegionData(context, all_id);
        }
        return address_path;
    }

    class ViewHolder {
        private TextView t_phone;
        private TextView t_name;
        private TextView t_addressDetail;
        private RelativeLayout relativeLayout;
        private TextView btn_default;
        private TextView tv_btn_default;
    }
}
