/*
 * RecyclerView adapter for a strip of picked photos with an "add" tile after them, limited to five
 * photos. Each tile click reports its position to OnitemListener, and the listener tells a photo
 * from the add tile by comparing that position with the list size.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private List<String> photoList;
    private Context context;
    private OnitemListener listener;

    public PhotoAdapter(List<String> photoList, Context context, OnitemListener listener) {
        this.photoList = photoList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_photo_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, listener);
        viewHolder.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tile at position == photoList.size() is the add tile: with 3 photos there are 4
        // tiles, and position 3 shows add_photo.
        if (position == photoList.size()) {
            holder.ivPhoto.setImageResource(R.drawable.add_photo);
            if (position == 5) {
                holder.ivPhoto.setVisibility(View.GONE);
            }
        } else {
            // Real photos load through Glide, with default_picture_s shown while loading and kept
            // if loading fails.
            Glide.with(context).load(photoList.get(position)).error(R.drawable.default_picture_s).placeholder(R.drawable.default_picture_s).into(holder.ivPhoto);
        }

    }

    @Override
    public int getItemCount() {
        // Below five photos there is one extra tile for adding: 0 photos give 1 tile and 4 photos
        // give 5. Exactly five photos give 5 tiles with no add tile.
        int imgSize = photoList.size();
        if (imgSize != 5) {
            imgSize = imgSize + 1;
        }
        return imgSize;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public ViewHolder(View itemView, final OnitemListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition() is read when the click happens, so it reports the holder's
                    // current position even after the item has been rebound.
                    listener.onitemClick(getPosition());
                }
            });
        }
    }


    public interface OnitemListener {

        void onitemClick(int position);
    }
}
