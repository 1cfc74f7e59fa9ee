/*
 * Feeds a RecyclerView with service entries, each an icon from a drawable resource id and a name.
 * The child views are looked up once in onCreateViewHolder and kept on the ViewHolder, so
 * onBindViewHolder only sets the icon and the text.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.home.bean.ServiceBean;

import java.util.List;

/**
 * 门店详情里横向排列的门店服务：图标和名称
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private List<ServiceBean> serviceList;
    private Context context;

    public ServiceAdapter(List<ServiceBean> serviceList, Context context) {
        this.serviceList = serviceList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout parameters, while the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_recyler, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivService = (ImageView) view.findViewById(R.id.item_home_recyler_img);
        viewHolder.tvName = (TextView) view.findViewById(R.id.icon_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceBean bean = serviceList.get(position);
        // getResId must return a valid drawable resource id for setImageResource.
        holder.ivService.setImageResource(bean.getResId());
        holder.tvName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly.
        return serviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivService;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
