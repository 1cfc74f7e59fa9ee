/*
 * RecyclerView adapter that shows one image card for each store in a ConvientStoreBean and opens
 * ConvenientStoreDetailActivity when a card is tapped. Each image address is looked up in the
 * bean's getDoc_url() by the store's neighbor_pic_path. The tap passes the store id and
 * INTENT_FLAG_SOURCE set to true.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;

import java.util.List;

public class DirectingAdapter extends RecyclerView.Adapter<DirectingAdapter.ViewHolder>  {

    private ConvientStoreBean convientStoreBean;
    private LayoutInflater mInflater;
    private List<ConvientStoreBean.Convient> convientList;
    private Context context;

    public DirectingAdapter(ConvientStoreBean convientStoreBean, Context context) {
        this.context=context;
        this.convientStoreBean=convientStoreBean;
        mInflater=LayoutInflater.from(context);
        // The list reference is captured once here for binding, while getItemCount reads getList()
        // again on every call.
        convientList=convientStoreBean.getList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once per holder, so binding only reloads the image and replaces the
        // click listener.
        View view = mInflater.inflate(R.layout.item_home_diring, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.img_bg = (ImageView) view.findViewById(R.id.img_bg);
        viewHolder.img_up = (ImageView) view.findViewById(R.id.img_up);
        viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.item_homediring);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ConvientStoreBean.Convient convient = convientList.get(position);
            // The default picture is shown while the image loads and stays if loading fails.
            Glide.with(context).load(convientStoreBean.getDoc_url().get(convient.getNeighbor_pic_path())).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).into(holder.img_bg);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(context, ConvenientStoreDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE",true);
                    // The listener looks up the store again by the position captured at bind time.
                    intent.putExtra("storeId", convientList.get(position).getStores_id());
                    context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of an exception.
        return convientStoreBean.getList()==null ? 0 : convientStoreBean.getList().size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_bg,img_up;
        RelativeLayout relativeLayout;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
