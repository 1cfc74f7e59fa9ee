/*
 * ListView counterpart of DirectingAdapter: each row shows a store image from the
 * ConvientStoreBean list and opens ConvenientStoreDetailActivity with the store id. Rows are
 * recycled through a Holder stored in the view tag.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;

import java.util.List;

public class DirectingListViewAdapter extends BaseAdapter {

    private ConvientStoreBean convientStoreBean;
    private List<ConvientStoreBean.Convient> convientList;
    private Context mContext;

    public DirectingListViewAdapter(ConvientStoreBean convientStoreBean, Context context) {
        mContext = context;
        this.convientStoreBean=convientStoreBean;
        convientList=convientStoreBean.getList();
    }

    @Override
    public int getCount() {
        // The count comes from the list captured in the constructor, so getList() must not be
        // null.
        return convientList.size();
    }

    @Override
    public Object getItem(int position) {
        return convientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row; items are never identified by id.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        // Only a new row inflates the layout and finds its views; a recycled row reuses the Holder
        // from its tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_lv_diring, null);
            holder.dir_bg= (ImageView) view.findViewById(R.id.dir_bg);
            holder.rel_bg =(RelativeLayout) view.findViewById(R.id.rel_bg);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final ConvientStoreBean.Convient convient=convientList.get(position);
            // The image address is looked up in getDoc_url() by the row's neighbor_pic_path, with
            // the default picture as placeholder and error image.
            Glide.with(mContext).load(convientStoreBean.getDoc_url().get(convient.getNeighbor_pic_path())).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).into(holder.dir_bg);

        // A new listener is set on every getView call, so a recycled row opens the store for its
        // current position.
        holder.rel_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ConvenientStoreDetailActivity.class);
                intent.putExtra("INTENT_FLAG_SOURCE",true);
                intent.putExtra("storeId", convientList.get(position).getStores_id());
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    class Holder {

        ImageView dir_bg;

        RelativeLayout rel_bg;
    }


}
