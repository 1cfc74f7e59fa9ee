/*
 * Supplies a fixed set of ten home-screen entries to an AdapterView, with each row inflated from
 * item_home_recyler. getCount pins the row count at ten. getView maps each position to a hardcoded
 * drawable, a label and a two-digit code. A click hands that code to
 * HomeJumpUtil.jumpToConvenientStore_contextActivity together with the adapter's context. Rows are
 * recycled through a ViewHolder kept in the view's tag, so every bind rewrites the image, the
 * label and the click listener on the reused view.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.jump.HomeJumpUtil;

public class Home_RecylerViewAdapter extends BaseAdapter{

    /**
     * Created once from the constructor's context and reused for every inflation in getView.
     */
    private LayoutInflater mInflater;
    /**
     * Used both for Glide loads and as the context passed to HomeJumpUtil by every click handler.
     */
    private Context context;
    public Home_RecylerViewAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Fixed at ten to match cases 0 through 9 in getView, so every position the AdapterView
        // asks for has a case.
        return 10;
    }

    @Override
    public Object getItem(int i) {
        // No data object backs the rows, so every position returns null; the row content comes
        // from the position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which stays stable because the ten rows never change.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates only when the AdapterView offers no recycled view. Passing the parent with
        // attachToRoot false applies the parent's layout params without adding the row to it.
        if (convertView==null){
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_home_recyler, viewGroup, false);
            holder.ivService = (ImageView) convertView.findViewById(R.id.item_home_recyler_img);
            holder.tvName = (TextView)convertView.findViewById(R.id.icon_name);
            // Storing the holder in the tag lets later binds of this view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }


        // Each case sets the image, the click listener and the label, so a recycled view carries
        // nothing over from the position it last showed. For example, a view first bound at
        // position 0 and reused for position 3 gets homefra_recycle_gw, code "04" and its own
        // label.
        switch (i){
            case 0:
                // centerCrop fills the ImageView bounds and crops any overflow.
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk,
                // so scrolling back can reload from the disk cache.
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_bld)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);

                // The listener covers the whole row, not just the icon. It is replaced on every
                // bind because this view may previously have served another position.
                convertView .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // The code "01" and the flag true are passed unchanged; whatever they
                        // select is decided inside HomeJumpUtil.
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"01",true);
                    }
                });
                holder.tvName.setText("便利店");
                break;

            case 1:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_ms)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"02",true);
                    }
                });
                holder.tvName.setText("美食");
                break;

            case 2:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_sgxh1)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"03",true);
                    }
                });
                holder.tvName.setText("水果鲜花");
                break;

            case 3:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_gw)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"04",true);
                    }
                });
                holder.tvName.setText("购物");
                break;

            case 4:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_shfw)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"05",true);
                    }
                });
                holder.tvName.setText("生活服务");
                break;

            case 5:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_yy1)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"06",true);
                    }
                });
                holder.tvName.setText("医药");
                break;

            case 6:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_my1)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"07",true);
                    }
                });
                holder.tvName.setText("美业");
                break;

            case 7:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_xxyl)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"08",true);
                    }
                });
                holder.tvName.setText("休闲娱乐");
                break;

            case 8:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_zs)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"09",true);
                    }
                });
                holder.tvName.setText("住宿");
                break;

            case 9:
                Glide.with(context)
                        .load(R.drawable.homefra_recycle_gd1)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivService);
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // The last entry follows the same pattern with code "10", which completes
                        // the codes "01" to "10" for positions 0 to 9.
                        HomeJumpUtil.jumpToConvenientStore_contextActivity(context,"10",true);

                    }
                });
                holder.tvName.setText("更多");
                break;

        }


        // A recycled view is returned with the holder it already had, so its tag stays valid for
        // the next reuse.
        return convertView;
    }

    /**
     * Filled once when a row is inflated and read back from the tag on each later bind.
     */
    public static class ViewHolder {
        ImageView ivService;

        TextView tvName;
    }



}
