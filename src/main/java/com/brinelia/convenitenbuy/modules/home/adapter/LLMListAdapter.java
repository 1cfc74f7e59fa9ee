/*
 * Binds a list of ReCommendProduce.Stores into a RecyclerView, one item_home_llm_item row per
 * store. Each row shows the title, the discount price and a struck-through market price. The
 * picture comes from the store's pic_info JSON, which GsonParser parses into PicInfo entries. The
 * first entry's path_id is looked up in the doc_url map to get the address Glide loads. Clicks on
 * a row's RelativeLayout pass that row's store to the optional OnRecyclerViewItemClickListener.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.modules.home.bean.ReCommendProduce;

import java.util.List;
import java.util.Map;

public class LLMListAdapter extends RecyclerView.Adapter<LLMListAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Receives the store shown in the clicked row; the constructor may be given null, because each
     * click checks for it.
     */
    public interface OnRecyclerViewItemClickListener {

        void onItemClick(ReCommendProduce.Stores strList);

    }
    /**
     * Held by reference as given, so getItemCount and onBindViewHolder read whatever the list
     * contains at the time they run.
     */
    private List<ReCommendProduce.Stores>storesList;
    /**
     * Maps a picture's path_id to the model Glide loads; an id missing from the map yields null,
     * and Glide then shows the gray error drawable.
     */
    private Map<String, String> doc_url;

    public LLMListAdapter(Context context,  List<ReCommendProduce.Stores>storesList, Map<String, String> doc_url,OnRecyclerViewItemClickListener listener){
        this.context = context;
        this.storesList = storesList;
        this.doc_url = doc_url;
        mInflater = LayoutInflater.from(context);
        this.listener=listener;
    }


    /**
     * The fields are assigned in onCreateViewHolder right after construction, not in this
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_homellm_img;
        private TextView item_homellm_name;
        private TextView item_homellm_price;
        private TextView item_homellm_market_price;

        private RelativeLayout item_homehpt_relat;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_llm_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.item_homellm_img = (ImageView) view.findViewById(R.id.item_homellm_img);
        viewHolder.item_homellm_name = (TextView) view.findViewById(R.id.item_homellm_name);
        viewHolder.item_homellm_price = (TextView) view.findViewById(R.id.item_homellm_price);
        viewHolder.item_homellm_market_price = (TextView) view.findViewById(R.id.item_homellm_market_price);
        viewHolder.item_homehpt_relat = (RelativeLayout) view.findViewById(R.id.item_homehpt_relat);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the store for this position.
        final ReCommendProduce.Stores strList =   storesList.get(position);
        holder.item_homellm_name.setText(strList.title);
        holder.item_homellm_price.setText("¥"+strList.discount_price);
        holder.item_homellm_market_price.setText("¥"+strList.market_price);

        Log.v("homellm","title:"+strList.title);
        Log.v("homellm","discount_price:"+strList.discount_price);
        Log.v("homellm","market_price:"+strList.market_price);

        //设置中划线
        holder.item_homellm_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds PicInfo
        // objects instead of generic maps.
        TypeToken<List<ReCommendProduce.Stores.PicInfo>> type = new TypeToken<List<ReCommendProduce.Stores.PicInfo>>() {};
        try {
            // Malformed pic_info JSON throws here and falls through to the catch block, which
            // shows the default image.
            List<ReCommendProduce.Stores.PicInfo> list = GsonParser.getInstance().fromJson(strList.pic_info, type);
            // An empty or unparsable list shows the gray default image, so a recycled holder
            // does not keep its previous picture.
            if (list!=null && !list.isEmpty()){
                Log.v("homellm","doc_url.get(picInfo.get(0).path_id):"+doc_url.get(list.get(0).path_id));
                Glide.with(context)
                        .load(doc_url.get(list.get(0).path_id))
                        .error(R.drawable.home_llm_gray_bg)
                        .placeholder(R.drawable.home_llm_gray_bg)
                        .fitCenter()
                        .into(holder.item_homellm_img);
            } else {
                showDefaultImage(holder.item_homellm_img);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showDefaultImage(holder.item_homellm_img);
        }
        // The listener is set again on every bind, so a recycled holder reports the store it
        // currently shows and not the one it was created for.
        holder. item_homehpt_relat.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(strList);

                }
            }
        });





    }

    /**
     * Loading a null model makes Glide replace any earlier request on this view and display the
     * gray drawable.
     */
    private void showDefaultImage(ImageView view) {
        Glide.with(context)
                .load((String) null)
                .error(R.drawable.home_llm_gray_bg)
                .placeholder(R.drawable.home_llm_gray_bg)
                .into(view);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the list order rather than the store.
        return position;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of calling size
        // on null.
        return storesList == null ? 0 : storesList.size();
    }
}
