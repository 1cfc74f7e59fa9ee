/*
 * Drives the home screen's RecyclerView as a fixed five-row list: three header rows, one goods row
 * and a load-more footer. Hosting code pushes data in through setters: the ad banner, the
 * recommended goods, the store name and three goods lists that grow with each call. Footer state
 * goes in through the setCanloadmore family, and the view holders read all of this shared state
 * when they bind; nothing here calls notifyDataSetChanged, so new data shows only when rows are
 * rebound. The selected big and small category live in static fields of HomeFragment_NewFragment,
 * which the category row writes on click and the goods row reads to choose among three list
 * adapters. User actions leave through HomeAdapterOnClickListener, and several view references are
 * adapter fields filled during binding, so methods that restyle views directly only reach them
 * after the matching row has bound.
 */
package com.brinelia.convenitenbuy.modules.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.modules.home.bean.HomeAdBean;
import com.brinelia.convenitenbuy.modules.home.bean.HomePPLBean;
import com.brinelia.convenitenbuy.modules.home.bean.HomePTLBean;
import com.brinelia.convenitenbuy.modules.home.bean.HomeTTlAllBean;
import com.brinelia.convenitenbuy.modules.home.bean.ReCommendProduce;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment_NewFragment;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.ImageSliderView;
import com.brinelia.convenitenbuy.widget.transformer.MyTransformer;
import com.brinelia.mobilelib.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Extends the raw RecyclerView.Adapter, so holders come back untyped and onBindViewHolder has to
 * cast each one by its view type.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType; for the three headers the id equals the row
     * position, so row 0 gets type 0, row 1 type 1 and row 2 type 2.
     */
    public static final int TYPE_Top_View_0 = 0;
    public static final int TYPE_Top_View_1 = 1;
    public static final int TYPE_Top_View_2 = 2;
    /**
     * Past the headers ids and positions no longer match: TYPE_foot is 3 but the footer sits at
     * position 4, and TYPE_Goods is 4 but the goods row sits at position 3.
     */
    public static final int TYPE_foot = 3;
    public static final int TYPE_Goods = 4;

    /**
     * Count of header rows; getItemCount adds one goods row and one footer to it, so the list
     * always has 3 + 1 + 1 = 5 rows.
     */
    public static  final int top_type_num = 3;

    private Context mContext;

    private HomeAdapterOnClickListener homeAdapterOnClickListener;

    private BrineLiaApplication application;

    /**
     * mContext is reused for layout inflation, Glide requests, color lookups and the Intent that
     * opens an ad's web page.
     */
    public HomeAdapter(Context context) {
        mContext = context;
        // The cast throws ClassCastException if BaseApplication.getApplication() returns an
        // application of any other type.
        application = (BrineLiaApplication) BaseApplication.getApplication();
    }

    /**
     * Only records the footer state, without touching views: true selects state 2, the no-goods
     * picture and text, and false selects state 4, a blank footer; either takes effect at the
     * footer's next bind.
     */
    public void setFialloadmore(boolean isnodatevisible) {
        if (isnodatevisible) {
            canloadmore_type = 2;
        } else {
            canloadmore_type = 4;
        }
    }

    /**
     * Empties the three goods lists and the picture map that is passed to the type 2 list adapter;
     * no notify call follows, so rows already on screen keep their old content until they are
     * rebound.
     */
    public void setClearalllistdata() {
        list_ttlall.clear();
        list_ptl.clear();
        list_ppl.clear();
        map.clear();
    }


    /**
     * Footer state read by FootViewHolder.bindData: 0 no more items, 1 loading, 2 no goods, 4
     * blank, 5 loading, 6 no network; 3 is never assigned. It starts at 1 so a freshly created
     * footer shows the loading look.
     */
    private int canloadmore_type = 1;

    /**
     * Updates the stored state and, if a footer has already bound, its views at once. Before the
     * first footer bind the view fields are null; the exception that follows is swallowed by the
     * catch, and the stored state is applied when the footer binds.
     */
    public void setCanloadmore(boolean canloadmore) {
        if (!canloadmore) {
            canloadmore_type = 0;
            try {
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                lin_notdata.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        } else {
            try {
                // The state is assigned before the first view call, so it survives even when the
                // view updates throw.
                canloadmore_type = 1;
                progressBar.setVisibility(View.VISIBLE);
                lin_notdata.setVisibility(View.GONE);
                textView.setText("加载中");
            } catch (Exception e) {

            }

        }
    }

    /**
     * Records state 5, which FootViewHolder draws exactly like state 1: progress bar shown,
     * loading text, empty panel hidden.
     */
    public void setCanloadmore_havewith() {
        try {
            canloadmore_type = 5;
            progressBar.setVisibility(View.VISIBLE);
            textView.setText("加载中");
            lin_notdata.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Always records state 6; the views change now only when isset is true, otherwise the
     * no-network picture and text appear at the footer's next bind.
     */
    public void setCanloadmore_nonet(boolean isset) {
        canloadmore_type = 6;
        if (isset) {
            try {
                progressBar.setVisibility(View.GONE);
                textView.setText("");
                lin_notdata.setVisibility(View.VISIBLE);
                homelin_nodata_img.setBackgroundResource(R.drawable.no_net_new);
                homelin_nodata_tv.setText("没找到网络");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Banner source read by Topview_0.bindData; setting a new one has no visible effect until that
     * header rebinds.
     */
    private HomeAdBean homeAdBean;

    public void setHomeAdBean(HomeAdBean homeAdBean) {
        this.homeAdBean = homeAdBean;
    }

    /**
     * Recommendation data for Topview_1, whose bindData does nothing unless the list holds at
     * least two entries.
     */
    private ReCommendProduce reCommendProduce;

    public void setReCommendProduce(ReCommendProduce reCommendProduce) {
        this.reCommendProduce = reCommendProduce;
    }

    /**
     * Goods for big types 1 and 4, read by the type 1 list adapter and TTLAllGoodsViewHolder.
     */
    private List<HomeTTlAllBean.DataBean.Convient> list_ttlall = new ArrayList<>();

    /**
     * Appends rather than replaces, so successive pages accumulate; call setClearalllistdata first
     * for a fresh load. A null argument makes addAll throw NullPointerException.
     */
    public void setTTLAllList(List<HomeTTlAllBean.DataBean.Convient> listBean) {
        list_ttlall.addAll(listBean);
    }

    /**
     * Picture URL lookup keyed by path_id, filled only through setPTLAllList and read by
     * PTLAllGoodsViewHolder and the type 2 list adapter.
     */
    private HashMap<String, String> map = new HashMap<>();
    private List<HomePTLBean.DataBean.Convient> list_ptl = new ArrayList<>();

    /**
     * putAll merges the new map in, so a path_id already present takes the newer URL while keys
     * from earlier pages stay.
     */
    public void setPTLAllList(List<HomePTLBean.DataBean.Convient> listBean, HashMap<String, String> map) {
        list_ptl.addAll(listBean);
        this.map.putAll(map);
    }

    /**
     * Entries for big type 3, read by PPLAllGoodsViewHolder and the type 3 list adapter.
     */
    private List<HomePPLBean.DataBean.Convient> list_ppl = new ArrayList<>();

    public void setPPLAllList(List<HomePPLBean.DataBean.Convient> listBean) {
        list_ppl.addAll(listBean);
    }

    /**
     * Kept so Topview_0 can show the name and route the store click even when setStoreMes runs
     * before that header has bound.
     */
    private String s_top_storename, s_top_storeid;

    /**
     * Writes straight to the header TextView only when the header has bound and the name is
     * non-empty; an empty name leaves the previous text showing, though the empty value is still
     * stored.
     */
    public void setStoreMes(String storename, String storeid) {
        s_top_storename = storename;
        s_top_storeid = storeid;
        if (top_storename != null && !TextUtils.isEmpty(storename)) {
            top_storename.setText(storename);
        }
    }


    @Override
    public int getItemCount() {
        // Fixed at 5 whatever the data size, because all goods render inside the single goods
        // row's ListView rather than as rows of their own.
        return top_type_num + 1 + 1;//1为底部的一个item
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to the headers and position 4, getItemCount() - 1, to the
        // footer, so the final else branch only ever sees position 3, the goods row.
        int type;
        if (position == 0) {
            type = TYPE_Top_View_0;
        } else if (position == 1) {
            type = TYPE_Top_View_1;
        } else if (position == 2) {
            type = TYPE_Top_View_2;
        } else if (position == getItemCount() - 1) {
            type = TYPE_foot;
        } else {
            type = TYPE_Goods;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown type, which getItemViewType never yields since it returns
        // one of the five ids.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_Top_View_0) {
            // The first two headers are inflated with no parent, while the other three rows
            // inflate against parent without attaching to it.
            View view = View.inflate(mContext, R.layout.home_top_view_0, null);
            holder = new Topview_0(view);
        } else if (viewType == TYPE_Top_View_1) {
            View view = View.inflate(mContext, R.layout.home_top_view_1, null);
            holder = new Topview_1(view);
        } else if (viewType == TYPE_Top_View_2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_top_view_2, parent, false);
            holder = new Topview_2(view);
        } else if (viewType == TYPE_Goods) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_reclyview, parent, false);
            holder = new view_reclyview(view);
        } else if (viewType == TYPE_foot) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_pulltorefresh_more, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        initListener(holder, position);
        // The type is re-derived from the position and the holder cast to match; this relies on
        // onCreateViewHolder having built the holder for that same type.
        if (getItemViewType(position) == TYPE_Top_View_0) {
            Topview_0 headerViewHolder = (Topview_0) holder;
            headerViewHolder.bindData();
        } else if (getItemViewType(position) == TYPE_Top_View_1) {
            Topview_1 headerViewHolder = (Topview_1) holder;
            headerViewHolder.bindData();
        } else if (getItemViewType(position) == TYPE_Top_View_2) {
            Topview_2 headerViewHolder = (Topview_2) holder;
            headerViewHolder.bindData();
        } else if (getItemViewType(position) == TYPE_Goods) {
            view_reclyview headerViewHolder = (view_reclyview) holder;
            headerViewHolder.bindData();
        } else if (getItemViewType(position) == TYPE_foot) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.bindData();
        }
    }


    private void initListener(RecyclerView.ViewHolder holder, final int position) {

    }


    /**
     * Footer views held at adapter level so the setCanloadmore methods can reach them;
     * FootViewHolder.bindData reassigns them on every bind, so they point at the most recently
     * bound footer.
     */
    private TextView textView;
    private ProgressBar progressBar;
    private LinearLayout lin_notdata;
    private TextView homelin_nodata_tv;
    private ImageView homelin_nodata_img;

    /**
     * Draws the current canloadmore_type; each handled state sets the progress bar, the load text
     * and the empty panel together, so a rebound footer carries no leftovers from a previous
     * state.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_nomal;
        private View itemView;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            lin_nomal = (LinearLayout) itemView.findViewById(R.id.homelin_loaddata);
        }

        public void bindData() {
            // Looked up here rather than in the constructor, so the adapter fields follow
            // whichever footer holder bound last.
            homelin_nodata_img = (ImageView) itemView.findViewById(R.id.homelin_nodata_img);
            homelin_nodata_tv = (TextView) itemView.findViewById(R.id.homelin_nodata_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pull_to_refresh_progress);
            textView = (TextView) itemView.findViewById(R.id.load_more);
            lin_notdata = (LinearLayout) itemView.findViewById(R.id.homelin_nodata);
            // A value matching none of the branches, such as 3, leaves all footer views as they
            // were.
            if (canloadmore_type == 1) {
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("加载中");
                lin_notdata.setVisibility(View.GONE);
            } else if (canloadmore_type == 0) {
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                lin_notdata.setVisibility(View.GONE);
            } else if (canloadmore_type == 2) {
                progressBar.setVisibility(View.GONE);
                textView.setText("");
                lin_notdata.setVisibility(View.VISIBLE);
                homelin_nodata_img.setBackgroundResource(R.drawable.no_data_new);
                homelin_nodata_tv.setText("没找到商品");
            } else if (canloadmore_type == 4) {
                progressBar.setVisibility(View.GONE);
                textView.setText("");
                lin_notdata.setVisibility(View.GONE);
            } else if (canloadmore_type == 5) {
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("加载中");
                lin_notdata.setVisibility(View.GONE);
            } else if (canloadmore_type == 6) {
                progressBar.setVisibility(View.GONE);
                textView.setText("");
                lin_notdata.setVisibility(View.VISIBLE);
                homelin_nodata_img.setBackgroundResource(R.drawable.no_net_new);
                homelin_nodata_tv.setText("没找到网络");
            }
        }
    }

    /**
     * Assigned when Topview_0 binds and null until then, which is why setStoreMes and bindData
     * both test it before writing.
     */
    private TextView top_storename;

    /**
     * Header with the scan button, store name, ad banner and five shortcut entries; the slider is
     * configured once in the constructor and refilled with slides on every bind.
     */
    class Topview_0 extends RecyclerView.ViewHolder{

        private View itemView;
        private LinearLayout ll_top_left_show;

        private TextView tv_scan;

        private SliderLayout sliderLayout;

        private RelativeLayout ll_qiandao;
        private LinearLayout ll_huafeichongzhi;
        private LinearLayout ll_xinrengonglue;
        private LinearLayout ll_huiyuanquanyi;
        private LinearLayout ll_hezuoshangjia;

        public Topview_0(View itemView) {
            super(itemView);
            this.itemView = itemView;

            ll_top_left_show = (LinearLayout) itemView.findViewById(R.id.ll_top_left_show);

            tv_scan = (TextView) itemView.findViewById(R.id.tv_scan);

            sliderLayout = (SliderLayout) itemView.findViewById(R.id.imageslider);
            // Done in the constructor, so the transformer, indicator and animation are set once
            // per holder instead of on every bind.
            sliderLayout.setPagerTransformer(true, new MyTransformer());
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            sliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE,0xFFAAAAAA);

            ll_qiandao = (RelativeLayout) itemView.findViewById(R.id.rl_qiandao);
            ll_huafeichongzhi = (LinearLayout) itemView.findViewById(R.id.ll_huafeichongzhi);
            ll_xinrengonglue = (LinearLayout) itemView.findViewById(R.id.ll_xinrengonglue);
            ll_huiyuanquanyi = (LinearLayout) itemView.findViewById(R.id.ll_huiyuanquanyi);
            ll_hezuoshangjia = (LinearLayout) itemView.findViewById(R.id.ll_hezuoshangjia);

        }

        public void bindData() {

            top_storename = (TextView) itemView.findViewById(R.id.tv_top_left_text);

            // Clears slides left from an earlier bind before adding the current ones, so rebinding
            // does not append duplicates.
            sliderLayout.removeAllSliders();

            tv_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.ScanClick();
                    }
                }
            });

            ll_top_left_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store click is dropped for an empty id and for the id "-1", so
                    // StoreDetailClick only ever sees other values.
                    if (!TextUtils.isEmpty(s_top_storeid) && !"-1".equals(s_top_storeid)) {
                        if (homeAdapterOnClickListener != null) {
                            homeAdapterOnClickListener.StoreDetailClick(s_top_storeid);
                        }
                    }
                }
            });

            if (top_storename != null && !TextUtils.isEmpty(s_top_storename)) {
                top_storename.setText(s_top_storename);
            }


            // With no ad data the slider stays empty, since the earlier removeAllSliders already
            // cleared it.
            if (homeAdBean != null) {
                // Any exception, for example from a null data object or list, ends the loop;
                // slides added so far remain and the rest are dropped without notice.
                try {
                    // Each ad's image URL is found by looking its path_id up in doc_url; a path_id
                    // missing from the map passes null to image().
                    final List<HomeAdBean.DataBean.ListBean> list = homeAdBean.getData().getList();
                    final HashMap<String, String> map = homeAdBean.getData().getDoc_url();
                    for (int i = 0; i < list.size(); i++) {
                        ImageSliderView imageSliderView = new ImageSliderView(mContext);
                        imageSliderView
                                .image(map.get(list.get(i).getPath_id()))
                                .error(R.drawable.default_picture_l)
                                .setScaleType(BaseSliderView.ScaleType.Fit);
                        //add your extra information
                        imageSliderView.bundle(new Bundle());
                        // The ad's path_id travels in the slide's bundle under the key "extra".
                        imageSliderView.getBundle()
                                .putString("extra", list.get(i).getPath_id());

                        // Captured per iteration so each slide opens its own link; a slide with an
                        // empty link does nothing when tapped.
                        final String url = list.get(i).getUrl();
                        imageSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent = new Intent(mContext, WebViewAdActivity.class);
                                    intent.putExtra("url", url);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        //判断只有一张图片的时候 不进行滚动效果

                        if (list.size() <= 1) {
                            // Checked on every iteration with the same outcome: with one ad
                            // auto-cycling stops and the duration is 0, and with two or more each
                            // slide gets a duration of 4000.
                            sliderLayout.stopAutoCycle();
                            sliderLayout.setDuration(0);
                        } else {
                            sliderLayout.setDuration(4000);
                        }
                        sliderLayout.addSlider(imageSliderView);
                    }

                } catch (Exception e) {

                }
            }

            // The shortcut listeners are attached again on every bind; each one forwards only
            // after a listener has been registered.
            ll_qiandao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.SigninClick();
                    }
                }
            });

            ll_huafeichongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.TelChargingClick();
                    }
                }
            });

            ll_xinrengonglue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.NewStrategyClick();
                    }
                }
            });

            ll_huiyuanquanyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.RightsinterestsClick();
                    }
                }
            });

            ll_hezuoshangjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.MerchantsClick();
                    }
                }
            });
        }
    }

    /**
     * Recommendation header: entry 0 and entry 1 fill two fixed images, and entries from index 2
     * onward fill a horizontal list.
     */
    class Topview_1 extends RecyclerView.ViewHolder {
        private View itemView;


        private ImageView iv_recommend_icon;
        private ImageView iv_mryg;

        private RecyclerView mRecyclerView;

        private LinearLayout linearLayout;

        public Topview_1(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_recommend_icon = (ImageView) itemView.findViewById(R.id.recommend_icon);
            iv_mryg = (ImageView) itemView.findViewById(R.id.iv_mryg);

            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.home_top_view1_recyclerview);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.home_top_view1_lin_recyclerview);

            // The horizontal layout manager and animator are set once per holder here; bindData
            // only swaps the adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        public void bindData() {
            // With no data or fewer than two entries nothing is rebound, so the row keeps whatever
            // it showed before, or its initial layout.
            if (reCommendProduce == null || reCommendProduce.list.size() < 2) {
                return;
            }

            ReCommendProduce.Stores stores =reCommendProduce.list.get(0);
            ReCommendProduce.Stores stores1 =reCommendProduce.list.get(1);

            // A failure here, for example malformed pic_info JSON, stops the rest of the bind;
            // views already updated keep their new content.
            try {
                // pic_info holds JSON text that Gson turns into a PicInfo list through the
                // TypeToken; only the first picture's path_id is used, resolved through doc_url.
                TypeToken<List<ReCommendProduce.Stores.PicInfo>> typeToken = new TypeToken<List<ReCommendProduce.Stores.PicInfo>>() {};
                List<ReCommendProduce.Stores.PicInfo> picInfo = GsonParser.getInstance()
                        .fromJson(reCommendProduce.list.get(0).pic_info,typeToken);
                // A picture list that is empty shows the default picture.
                if (picInfo != null){
                    // Reached only for a non-null parse result; when Gson returns null, no load is
                    // issued and the image keeps its earlier content.
                    Glide.with(mContext)
                            .load(picInfo.isEmpty() ? null : reCommendProduce.doc_url.get(picInfo.get(0).path_id))
                            .error(R.drawable.pic_home_tuijian_default)
                            .placeholder(R.drawable.pic_home_tuijian_default)
                            .fitCenter()
                            .into(iv_recommend_icon);
                }

                // The click reads reCommendProduce when tapped, not when bound, so it follows any
                // object set later through setReCommendProduce.
                iv_recommend_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeAdapterOnClickListener != null){
                            homeAdapterOnClickListener.llmDetailClick(reCommendProduce.list.get(0).goods_id);
                        }
                    }
                });

                List<ReCommendProduce.Stores.PicInfo> picInfo2 = GsonParser.getInstance()
                        .fromJson(reCommendProduce.list.get(1).pic_info,typeToken);
                if (picInfo2 != null){
                    Glide.with(mContext)
                            .load(picInfo2.isEmpty() ? null : reCommendProduce.doc_url.get(picInfo2.get(0).path_id))
                            .error(R.drawable.pic_home_tuijian_default)
                            .placeholder(R.drawable.pic_home_tuijian_default)
                            .fitCenter()
                            .into(iv_mryg);
                }

                // Entry 1 reports to llmTomorrowForecastClick, not to llmDetailClick like entry 0.
                iv_mryg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeAdapterOnClickListener != null){
                            homeAdapterOnClickListener.llmTomorrowForecastClick(reCommendProduce.list.get(1).goods_id);
                        }
                    }
                });

                // Collects every entry after the first two; for five entries it holds indices 2, 3
                // and 4, in order.
                List<ReCommendProduce.Stores> tempList = new ArrayList<>();
                if (reCommendProduce.list.size() > 2) {
                    linearLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < reCommendProduce.list.size(); i++) {
                        if (i != 0 && i != 1) {
                            tempList.add(reCommendProduce.list.get(i));
                        }
                    }
                    if (tempList.size() > 0) {
                        // A new LLMListAdapter is built on every bind; taps on its items go to
                        // llmDetailClick, the same callback as entry 0.
                        LLMListAdapter llmListAdapter = new LLMListAdapter(mContext, tempList,reCommendProduce.doc_url, new LLMListAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(ReCommendProduce.Stores storesTemp) {
                                if (homeAdapterOnClickListener != null){
                                    homeAdapterOnClickListener.llmDetailClick(storesTemp.goods_id);
                                }
                            }
                        });

                        mRecyclerView.setAdapter(llmListAdapter);
                    }
                }else{
                    // Exactly two entries hide the list section, leaving only the two fixed
                    // images.
                    linearLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Category row views kept at adapter level so setHomeadpterType can restyle them outside a
     * bind; all stay null until Topview_2 has bound.
     */
    private LinearLayout home_type_smalltype_bg;

    private RelativeLayout rl_type_ttl;
    private RelativeLayout rl_type_ptl;
    private RelativeLayout rl_type_ppl;
    private RelativeLayout rl_type_xpl;

    private RelativeLayout rl_typesmall_ryjj;
    private RelativeLayout rl_typesmall_smjd;
    private RelativeLayout rl_typesmall_myyp;
    private RelativeLayout rl_typesmall_fsxb;
    private RelativeLayout rl_typesmall_spsx;

    private TextView tv_type_ttl;
    private TextView tv_type_ptl;
    private TextView tv_type_ppl;
    private TextView tv_type_xpl;
    private TextView tv_type_small_ryjj;
    private TextView tv_type_small_smjd;
    private TextView tv_type_small_myyp;
    private TextView tv_type_small_fsxb;
    private TextView tv_type_small_spsx;

    private ImageView img_type_ttl;
    private ImageView img_type_ptl;
    private ImageView img_type_ppl;
    private ImageView img_type_xpl;
    private ImageView img_type_small_ryjj;
    private ImageView img_type_small_smjd;
    private ImageView img_type_small_myyp;
    private ImageView img_type_small_fsxb;
    private ImageView img_type_small_spsx;

    /**
     * Category row with four big types and five small types; bindData looks every view up into the
     * adapter fields and wires the clicks.
     */
    class Topview_2 extends RecyclerView.ViewHolder {
        private View itemView;

        public Topview_2(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bindData() {
            // Lookups run on each bind, so the adapter fields always point at the category row
            // bound most recently.
            home_type_smalltype_bg = (LinearLayout) itemView.findViewById(R.id.home_type_smalltype_bg);

            rl_type_ttl = (RelativeLayout) itemView.findViewById(R.id.rl_type_ttl);
            rl_type_ptl = (RelativeLayout) itemView.findViewById(R.id.rl_type_ptl);
            rl_type_ppl = (RelativeLayout) itemView.findViewById(R.id.rl_type_ppl);
            rl_type_xpl = (RelativeLayout) itemView.findViewById(R.id.rl_type_xpl);

            rl_typesmall_ryjj = (RelativeLayout) itemView.findViewById(R.id.rl_type_small_ryjj);
            rl_typesmall_smjd = (RelativeLayout) itemView.findViewById(R.id.rl_type_small_smjd);
            rl_typesmall_myyp = (RelativeLayout) itemView.findViewById(R.id.rl_type_small_myyp);
            rl_typesmall_fsxb = (RelativeLayout) itemView.findViewById(R.id.rl_type_small_fsxb);
            rl_typesmall_spsx = (RelativeLayout) itemView.findViewById(R.id.rl_type_small_spsx);


            tv_type_ttl = (TextView) itemView.findViewById(R.id.tv_type_ttl);
            tv_type_ptl = (TextView) itemView.findViewById(R.id.tv_type_ptl);
            tv_type_ppl = (TextView) itemView.findViewById(R.id.tv_type_ppl);
            tv_type_xpl = (TextView) itemView.findViewById(R.id.tv_type_xpl);

            img_type_ttl = (ImageView) itemView.findViewById(R.id.img_type_ttl);
            img_type_ptl = (ImageView) itemView.findViewById(R.id.img_type_ptl);
            img_type_ppl = (ImageView) itemView.findViewById(R.id.img_type_ppl);
            img_type_xpl = (ImageView) itemView.findViewById(R.id.img_type_xpl);


            tv_type_small_ryjj = (TextView) itemView.findViewById(R.id.tv_type_small_ryjj);
            tv_type_small_smjd = (TextView) itemView.findViewById(R.id.tv_type_small_smjd);
            tv_type_small_myyp = (TextView) itemView.findViewById(R.id.tv_type_small_myyp);
            tv_type_small_fsxb = (TextView) itemView.findViewById(R.id.tv_type_small_fsxb);
            tv_type_small_spsx = (TextView) itemView.findViewById(R.id.tv_type_small_spsx);


            img_type_small_ryjj = (ImageView) itemView.findViewById(R.id.img_type_small_ryjj);
            img_type_small_smjd = (ImageView) itemView.findViewById(R.id.img_type_small_smjd);
            img_type_small_myyp = (ImageView) itemView.findViewById(R.id.img_type_small_myyp);
            img_type_small_fsxb = (ImageView) itemView.findViewById(R.id.img_type_small_fsxb);
            img_type_small_spsx = (ImageView) itemView.findViewById(R.id.img_type_small_spsx);



            // Each big-type click writes the static bigtype and resets smalltype to 0 before
            // restyling, because setBigtypecheck and hindallsmallType read those statics.
            rl_type_ttl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment_NewFragment.bigtype = 1;
                    HomeFragment_NewFragment.smalltype = 0;
                    setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl, tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl, img_type_xpl);

                    hindallsmallType(home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);

                    if (homeAdapterOnClickListener != null) {
                        // The listener gets the new bigtype; across the four tabs that is 1, 2, 3
                        // or 4.
                        homeAdapterOnClickListener.BigTypeClick(HomeFragment_NewFragment.bigtype);
                    }
                }
            });

            rl_type_ptl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment_NewFragment.bigtype = 2;
                    HomeFragment_NewFragment.smalltype = 0;
                    setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl, tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl, img_type_xpl);

                    hindallsmallType(home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.BigTypeClick(HomeFragment_NewFragment.bigtype);
                    }

                }
            });

            rl_type_ppl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment_NewFragment.bigtype = 3;
                    HomeFragment_NewFragment.smalltype = 0;
                    setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl, tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl, img_type_xpl);

                    hindallsmallType(home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);

                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.BigTypeClick(HomeFragment_NewFragment.bigtype);
                    }
                }
            });

            rl_type_xpl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment_NewFragment.bigtype = 4;
                    HomeFragment_NewFragment.smalltype = 0;
                    setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl, tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl, img_type_xpl);

                        hindallsmallType(home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                                img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);


                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.BigTypeClick(HomeFragment_NewFragment.bigtype);
                    }

                }
            });


            // Small-type clicks go through setSmalltypecheck, which stores the index in the static
            // smalltype, and then report the same index, 1 to 5, to SmallTypeClick.
            rl_typesmall_ryjj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSmalltypecheck(1,home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.SmallTypeClick(1);
                    }
                }
            });

            rl_typesmall_smjd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSmalltypecheck(2,home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.SmallTypeClick(2);
                    }

                }
            });

            rl_typesmall_myyp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSmalltypecheck(3,home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.SmallTypeClick(3);
                    }

                }
            });

            rl_typesmall_fsxb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSmalltypecheck(4,home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.SmallTypeClick(4);
                    }

                }
            });

            rl_typesmall_spsx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSmalltypecheck(5,home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                            img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.SmallTypeClick(5);
                    }

                }
            });
        }

    }

    /**
     * The single goods row: a ListView whose adapter is chosen by the static bigtype each time the
     * row binds.
     */
    class view_reclyview extends RecyclerView.ViewHolder {

        private View itemView;
        private ListView mRecyclerView;

        public view_reclyview(View itemView) {
            super(itemView);
            this.itemView = itemView;

            mRecyclerView = (ListView) itemView.findViewById(R.id.home_item_listview);
        }

        public void bindData() {
            // Big types 1 and 4 share list_ttlall and the same adapter class; a bigtype outside 1
            // to 4 sets no adapter, so the ListView keeps its previous one.
            if (HomeFragment_NewFragment.bigtype == 1 || HomeFragment_NewFragment.bigtype == 4) {
                // A fresh adapter is built over the adapter's own list on each bind, so showing
                // new goods means rebinding this row.
                HomeAdapterView1Adapter adapter = new HomeAdapterView1Adapter(mContext, list_ttlall);
                adapter.setonTTLAllGoodsAdapterOnClickListener(new HomeAdapterView1Adapter.TTLAllGoodsAdapterOnClickListener() {
                    @Override
                    public void check(String goodid) {
                        if (homeAdapterOnClickListener != null) {
                            homeAdapterOnClickListener.llmDetailClick(goodid);
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
                Util.setListViewHeight(mRecyclerView);

            } else if (HomeFragment_NewFragment.bigtype == 2) {
                // Type 2 also gets map so its items can resolve picture path ids to URLs.
                HomeAdapterView2Adapter adapter = new HomeAdapterView2Adapter(mContext, list_ptl, map);
                adapter.setonTTLAllGoodsAdapterOnClickListener(new HomeAdapterView2Adapter.TTLAllGoodsAdapterOnClickListener() {
                    @Override
                    public void check(String goodid) {
                        if (homeAdapterOnClickListener != null) {
                            homeAdapterOnClickListener.ptlDetailClick(goodid);
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
                Util.setListViewHeight(mRecyclerView);

            } else if (HomeFragment_NewFragment.bigtype == 3) {
                // Type 3 items report to pplDetailClick instead of a goods-detail callback.
                HomeAdapterView3Adapter adapter = new HomeAdapterView3Adapter(mContext, list_ppl);
                adapter.setonTTLAllGoodsAdapterOnClickListener(new HomeAdapterView3Adapter.TTLAllGoodsAdapterOnClickListener() {
                    @Override
                    public void check(String goodid) {
                        if (homeAdapterOnClickListener != null) {
                            homeAdapterOnClickListener.pplDetailClick(goodid);
                        }
                    }
                });
                mRecyclerView.setAdapter(adapter);
                Util.setListViewHeight(mRecyclerView);

            }


        }
    }

    /**
     * Binds one list_ttlall entry by position; styling follows bigtype, with 1 using one palette
     * and every other value the other.
     */
    class TTLAllGoodsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout;
        private ImageView img;
        private TextView type;
        private TextView title;
        private TextView titilelab1, titilelab2, titilelab3;
        private TextView tv_return, per_pay, handprice, readypay;

        public TTLAllGoodsViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.homeitemttlall_rela);
            img = (ImageView) itemView.findViewById(R.id.homeitemttlall_img);
            type = (TextView) itemView.findViewById(R.id.homeitemttlall_type);
            title = (TextView) itemView.findViewById(R.id.homeitemttlall_title);
            titilelab1 = (TextView) itemView.findViewById(R.id.homeitemttlall_tv_lab1);
            titilelab2 = (TextView) itemView.findViewById(R.id.homeitemttlall_tv_lab2);
            titilelab3 = (TextView) itemView.findViewById(R.id.homeitemttlall_tv_lab3);
            tv_return = (TextView) itemView.findViewById(R.id.homeitemttlall_retrun);
            per_pay = (TextView) itemView.findViewById(R.id.homeitemttlall_perpay);
            // setFlags replaces the paint's whole flag set with strike-through alone, giving the
            // prefilled-price look.
            per_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            handprice = (TextView) itemView.findViewById(R.id.homeitemttlall_handprice);
            readypay = (TextView) itemView.findViewById(R.id.homeitemttlall_readypay);
        }

        public void bindData(final int position) {
            // Any bigtype other than 1, including 2 and 3, takes the second palette and label
            // text.
            if (HomeFragment_NewFragment.bigtype == 1) {
                type.setBackgroundResource(R.drawable.border_homettl);
                type.setTextColor(mContext.getResources().getColor(R.color.home_type_tv1));
                type.setText("淘淘领");

                titilelab1.setTextColor(mContext.getResources().getColor(R.color.home_type_tv1));
                titilelab2.setTextColor(mContext.getResources().getColor(R.color.home_type_tv1));
                titilelab3.setTextColor(mContext.getResources().getColor(R.color.home_type_tv1));

                titilelab1.setBackgroundResource(R.drawable.border_null_ea5d08);
                titilelab2.setBackgroundResource(R.drawable.border_null_ea5d08);
                titilelab3.setBackgroundResource(R.drawable.border_null_ea5d08);
            } else {
                type.setBackgroundResource(R.drawable.border_homexpl);
                type.setTextColor(mContext.getResources().getColor(R.color.home_type_tv4));
                type.setText("新品领");

                titilelab1.setTextColor(mContext.getResources().getColor(R.color.home_type_tv4));
                titilelab2.setTextColor(mContext.getResources().getColor(R.color.home_type_tv4));
                titilelab3.setTextColor(mContext.getResources().getColor(R.color.home_type_tv4));

                titilelab1.setBackgroundResource(R.drawable.border_null_40aa62);
                titilelab2.setBackgroundResource(R.drawable.border_null_40aa62);
                titilelab3.setBackgroundResource(R.drawable.border_null_40aa62);
            }

            // The list is read at tap time with the position captured at bind, so list_ttlall must
            // still hold that index when the row is tapped.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.llmDetailClick(list_ttlall.get(position).getGoods_id());
                    }
                }
            });

            HomeTTlAllBean.DataBean.Convient bean = list_ttlall.get(position);
            // An exception part-way through leaves the later views with whatever an earlier bind
            // gave them.
            try {
                // Glide shows default_picture_s while loading and again if the load fails.
                Glide.with(mContext).load(bean.getPic_info_url())
                        .error(R.drawable.default_picture_s)
                        .placeholder(R.drawable.default_picture_s)
                        .fitCenter()
                        .into(img);

                title.setText(bean.getTitle());
                // per_pay shows the market price, struck through by the constructor, and handprice
                // shows the discount price.
                per_pay.setText("预付¥" + bean.getMarket_price());
                handprice.setText("¥" + bean.getDiscount_price());
                // MoneyUtil.moneySub receives the market price first and the discount price
                // second; its string result follows the return text.
                String money = MoneyUtil.moneySub(bean.getMarket_price(), bean.getDiscount_price());
                tv_return.setText("返还¥" + money);

                // Remaining stock is stock minus sold. For example, 50 stocked and 12 sold shows
                // 38. Text that is not a number leaves the count empty.
                try {
                    int qty = Integer.parseInt(bean.getStock_qty()) - Integer.parseInt(bean.getSale_qty());
                    readypay.setText("" + qty);
                } catch (NumberFormatException e) {
                    readypay.setText("");
                }
                String label = bean.getLabel();
                // An empty or missing label hides all three tags, because it is tested before the
                // length branches.
                String[] d_label = TextUtils.isEmpty(label) ? new String[0] : label.split(",");
                if (TextUtils.isEmpty(label)) {
                    titilelab1.setVisibility(View.INVISIBLE);
                    titilelab2.setVisibility(View.INVISIBLE);
                    titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length == 1) {
                    titilelab1.setText(d_label[0]);
                    titilelab1.setVisibility(View.VISIBLE);
                    titilelab2.setVisibility(View.INVISIBLE);
                    titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length == 2) {
                    titilelab1.setText(d_label[0]);
                    titilelab1.setVisibility(View.VISIBLE);
                    titilelab2.setText(d_label[1]);
                    titilelab2.setVisibility(View.VISIBLE);
                    titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length > 2) {
                    titilelab1.setText(d_label[0]);
                    titilelab1.setVisibility(View.VISIBLE);
                    titilelab2.setText(d_label[1]);
                    titilelab2.setVisibility(View.VISIBLE);
                    titilelab3.setText(d_label[2]);
                    titilelab3.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Binds one list_ptl entry by position, resolving its picture through the adapter's map.
     */
    class PTLAllGoodsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout;
        private ImageView img;
        private TextView type;
        private TextView title;
        private TextView titilelab1, titilelab2, titilelab3;
        private TextView per_price, price, chengtuan;

        public PTLAllGoodsViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.homeitemptlall_rela);
            img = (ImageView) itemView.findViewById(R.id.homeitemptlall_img);
            type = (TextView) itemView.findViewById(R.id.homeitemptlall_type);
            title = (TextView) itemView.findViewById(R.id.homeitemptlall_title);
            per_price = (TextView) itemView.findViewById(R.id.homeitemptlall_preprice);
            price = (TextView) itemView.findViewById(R.id.homeitemptlall_price);
            per_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            chengtuan = (TextView) itemView.findViewById(R.id.homeitemptlall_chengtuan);
            titilelab1 = (TextView) itemView.findViewById(R.id.homeitemptlall_tv_lab1);
            titilelab2 = (TextView) itemView.findViewById(R.id.homeitemptlall_tv_lab2);
            titilelab3 = (TextView) itemView.findViewById(R.id.homeitemptlall_tv_lab3);
        }

        public void bindData(final int position) {
            // As with the other holders, the tap reads list_ptl at tap time using the position
            // captured at bind.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.ptlDetailClick(list_ptl.get(position).getGoods_id());
                    }
                }
            });
            HomePTLBean.DataBean.Convient bean = list_ptl.get(position);
            // The picture and the text are in separate try blocks, so a bad pic_info does not stop
            // the title and prices from being set. A bad pic_info shows the default picture.
            String url = null;
            try {
                String pic_info = bean.getPic_info();
                JSONArray jsonArray = new JSONArray(pic_info);
                // Takes the first element's path_id; an empty array makes getJSONObject(0) throw,
                // so url stays null.
                String pid = jsonArray.getJSONObject(0).getString("path_id");

                // Only keys merged in through setPTLAllList resolve; an unknown path_id also
                // yields null.
                url = map.get(pid);
            }catch (Exception e){}
            // Issued outside the try, so a load is always requested, with a null url whenever
            // parsing or lookup failed.
            Glide.with(mContext).load(url).error(R.drawable.default_picture_s).placeholder(R.drawable.default_picture_s).fitCenter()
                    .into(img);

            try {


                title.setText(bean.getTitle());
                per_price.setText("原价¥" + bean.getMarket_price());
                chengtuan.setText(bean.getTs_min_num() + "人即可成团");
                // Only the group price goes through MoneyUtil.formatMoney; the market price above
                // is shown exactly as stored.
                price.setText("¥" + MoneyUtil.formatMoney(bean.getTs_price()));

                String label = bean.getLabel();
                String[] d_label = TextUtils.isEmpty(label) ? new String[0] : label.split(",");
                if (TextUtils.isEmpty(label)) {
                    titilelab1.setVisibility(View.INVISIBLE);
                    titilelab2.setVisibility(View.INVISIBLE);
                    titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length == 1) {
                    titilelab1.setText(d_label[0]);
                    titilelab1.setVisibility(View.VISIBLE);
                    titilelab2.setVisibility(View.INVISIBLE);
                    titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length == 2) {
                    titilelab1.setText(d_label[0]);
                    titilelab1.setVisibility(View.VISIBLE);
                    titilelab2.setText(d_label[1]);
                    titilelab2.setVisibility(View.VISIBLE);
                    titilelab3.setVisibility(View.INVISIBLE);
                } else if (d_label.length > 2) {
                    titilelab1.setText(d_label[0]);
                    titilelab1.setVisibility(View.VISIBLE);
                    titilelab2.setText(d_label[1]);
                    titilelab2.setVisibility(View.VISIBLE);
                    titilelab3.setText(d_label[2]);
                    titilelab3.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){}


        }
    }

    //拼品乐
    class PPLAllGoodsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows only a brand image; a tap sends the brand name, not a goods id, to pplDetailClick.
         */
        private LinearLayout linearLayout;
        private ImageView img;

        public PPLAllGoodsViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lin_mmp);
            img = (ImageView) itemView.findViewById(R.id.iv_mmp);
        }

        public void bindData(final int position) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeAdapterOnClickListener != null) {
                        homeAdapterOnClickListener.pplDetailClick(list_ppl.get(position).getBrandName());
                    }
                }
            });
            try {
                Glide.with(mContext)
                        .load(list_ppl.get(position).getBrandImg())
                        .error(R.drawable.default_picture_l)
                        .placeholder(R.drawable.default_picture_l)
                        .fitCenter()
                        .into(img);
            }catch (Exception e){

            }
        }
    }


    //进入对应模块
    public interface HomeAdapterOnClickListener {
        /**
         * Callbacks out of the adapter; every call site checks for a null listener first, so with
         * none registered all taps do nothing.
         */
        void BigTypeClick(int type);

        void SmallTypeClick(int smalltype);

        void ScanClick();

        /**
         * Receives only a non-empty store id other than "-1".
         */
        void StoreDetailClick(String storeid);

        void SigninClick();

        void TelChargingClick();

        void NewStrategyClick();

        void RightsinterestsClick();

        void MerchantsClick();

        /**
         * Fired by recommendation entry 0, the LLM list items, the type 1 and 4 goods list and TTL
         * rows.
         */
        void llmDetailClick(String goodsid);

        void llmTomorrowForecastClick(String goodsid);

        void ptlDetailClick(String goodsid);

        /**
         * Receives a brand name from PPLAllGoodsViewHolder, and whatever string the type 3 list
         * adapter passes when called from the goods row.
         */
        void pplDetailClick(String brandName);
    }

    /**
     * Replaces any earlier listener; passing null turns every callback off.
     */
    public void setonHomeAdapterOnClickListener(HomeAdapterOnClickListener homeAdapterOnClickListener) {
        this.homeAdapterOnClickListener = homeAdapterOnClickListener;
    }


    /**
     * 选择小分类,划重点
     * @param smlltype
     */
    public void setSmalltypecheck(int smlltype,LinearLayout linearLayout,TextView tv1,TextView tv2,TextView tv3,TextView tv4
            ,TextView tv5,ImageView img1,ImageView img2,ImageView img3,ImageView img4,ImageView img5){
        // The choice is stored in the static first, so a later setHomeadpterType(false) can
        // restore it.
        HomeFragment_NewFragment.smalltype = smlltype;

        int colorlight = 0;
        int color = 0;
        int circle=0;
        // Palettes exist for bigtype 1, 2 and 4; for 3 or any other value all three stay 0, so
        // text colors become fully transparent and setBackgroundResource(0) clears any circle.
        if(HomeFragment_NewFragment.bigtype==1){
            colorlight = mContext.getResources().getColor(R.color.home_type_tv1_light);
            color = mContext.getResources().getColor(R.color.home_type_tv1);
            circle = R.drawable.circle_hometype_1;
        }else if(HomeFragment_NewFragment.bigtype==2){
            colorlight = mContext.getResources().getColor(R.color.home_type_tv2_light);
            color = mContext.getResources().getColor(R.color.home_type_tv2);
            circle = R.drawable.circle_hometype_2;
        }else if(HomeFragment_NewFragment.bigtype==4){
            colorlight = mContext.getResources().getColor(R.color.home_type_tv4_light);
            color = mContext.getResources().getColor(R.color.home_type_tv4);
            circle = R.drawable.circle_hometype_4;
        }



        // Exactly one indicator shows for smlltype 1 to 5; for example, 3 shows img3 with the
        // circle and tv3 in the strong color. With 0, as after a big-type click, all five take the
        // light color.
        if(smlltype==1){
            img1.setVisibility(View.VISIBLE);
            img1.setBackgroundResource(circle);
            tv1.setTextColor(color);

        }else{
            img1.setVisibility(View.INVISIBLE);
            tv1.setTextColor(colorlight);
        }

        if(smlltype==2){
            img2.setVisibility(View.VISIBLE);
            img2.setBackgroundResource(circle);
            tv2.setTextColor(color);

        }else{
            img2.setVisibility(View.INVISIBLE);
            tv2.setTextColor(colorlight);
        }

        if(smlltype==3){
            img3.setVisibility(View.VISIBLE);
            img3.setBackgroundResource(circle);
            tv3.setTextColor(color);

        }else{
            img3.setVisibility(View.INVISIBLE);
            tv3.setTextColor(colorlight);
        }

        if(smlltype==4){
            img4.setVisibility(View.VISIBLE);
            img4.setBackgroundResource(circle);
            tv4.setTextColor(color);

        }else{
            img4.setVisibility(View.INVISIBLE);
            tv4.setTextColor(colorlight);
        }

        if(smlltype==5){
            img5.setVisibility(View.VISIBLE);
            img5.setBackgroundResource(circle);
            tv5.setTextColor(color);

        }else{
            img5.setVisibility(View.INVISIBLE);
            tv5.setTextColor(colorlight);
        }

    }

    /**
     * 隐藏所以小分类
     * @param tv1
     * @param tv2
     * @param tv3
     * @param img1
     * @param img2
     * @param img3
     */
    public void hindallsmallType(LinearLayout linearLayout,TextView tv1,TextView tv2,TextView tv3,TextView tv4
            ,TextView tv5,ImageView img1,ImageView img2,ImageView img3,ImageView img4,ImageView img5){

        // Same palette choice as setSmalltypecheck plus the bar's background; bigtype 3 hides the
        // bar with GONE and leaves colorlight at 0.
        int colorlight = 0;
        if(HomeFragment_NewFragment.bigtype==1){
            colorlight = mContext.getResources().getColor(R.color.home_type_tv1_light);
            linearLayout.setBackgroundResource(R.color.home_type_bg1);
            linearLayout.setVisibility(View.VISIBLE);
        }else if(HomeFragment_NewFragment.bigtype==2){
            colorlight = mContext.getResources().getColor(R.color.home_type_tv2_light);
            linearLayout.setBackgroundResource(R.color.home_type_bg2);
            linearLayout.setVisibility(View.VISIBLE);
        }else if(HomeFragment_NewFragment.bigtype==3){
            linearLayout.setVisibility(View.GONE);
        }else if(HomeFragment_NewFragment.bigtype==4){
            colorlight = mContext.getResources().getColor(R.color.home_type_tv4_light);
            linearLayout.setBackgroundResource(R.color.home_type_bg4);
            linearLayout.setVisibility(View.VISIBLE);
        }

        // All five small types are reset to unselected whatever bigtype is.
        img1.setVisibility(View.INVISIBLE);
        tv1.setTextColor(colorlight);

        img2.setVisibility(View.INVISIBLE);
        tv2.setTextColor(colorlight);

        img3.setVisibility(View.INVISIBLE);
        tv3.setTextColor(colorlight);

        img4.setVisibility(View.INVISIBLE);
        tv4.setTextColor(colorlight);

        img5.setVisibility(View.INVISIBLE);
        tv5.setTextColor(colorlight);

    }

    /**
     * 选择大分类,划重点  现在是四种大类型
     */
    public void setBigtypecheck(TextView tv1,TextView tv2,TextView tv3,TextView tv4,ImageView img1,ImageView img2,ImageView img3,ImageView img4){
        // colorwhite and color are resolved color values for setTextColor, while colortransparent
        // stays a resource id because it goes to setBackgroundResource.
        int colorwhite = mContext.getResources().getColor(R.color.white);
        int color = mContext.getResources().getColor(R.color.text_color_normal);//未选择
        int colortransparent = R.color.transparent;
        // Each tab is tested on its own, so exactly one is highlighted for bigtype 1 to 4 and none
        // for any other value.
        if(HomeFragment_NewFragment.bigtype==1){
            tv1.setBackgroundResource(R.drawable.ttl_type_bg);
            tv1.setTextColor(colorwhite);
            img1.setVisibility(View.VISIBLE);
        }else{
            tv1.setBackgroundResource(colortransparent);
            tv1.setTextColor(color);
            img1.setVisibility(View.INVISIBLE);
        }

        if(HomeFragment_NewFragment.bigtype==2){
            tv2.setBackgroundResource(R.drawable.ptl_type_bg);
            tv2.setTextColor(colorwhite);
            img2.setVisibility(View.VISIBLE);
        }else{
            tv2.setBackgroundResource(colortransparent);
            tv2.setTextColor(color);
            img2.setVisibility(View.INVISIBLE);
        }

        if(HomeFragment_NewFragment.bigtype==3){
            tv3.setBackgroundResource(R.drawable.ppl_type_bg);
            tv3.setTextColor(colorwhite);
            img3.setVisibility(View.VISIBLE);
        }else{
            tv3.setBackgroundResource(colortransparent);
            tv3.setTextColor(color);
            img3.setVisibility(View.INVISIBLE);
        }

        if(HomeFragment_NewFragment.bigtype==4){
            tv4.setBackgroundResource(R.drawable.xpl_type_bg);
            tv4.setTextColor(colorwhite);
            img4.setVisibility(View.VISIBLE);
        }else{
            tv4.setBackgroundResource(colortransparent);
            tv4.setTextColor(color);
            img4.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Re-applies the static category state to the category row without a rebind: true clears the
     * small-type selection look, false re-highlights the stored smalltype. Call it only after
     * Topview_2 has bound, since the view fields are null before then.
     */
    public void setHomeadpterType(boolean isbig) {

        if (isbig) {

            setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl, tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl, img_type_xpl);

            hindallsmallType(home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                    img_type_small_ryjj,  img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);

        } else {
            setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl, tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl, img_type_xpl);
            // Uses the static smalltype as stored, so a value of 0 shows no small type selected.
            setSmalltypecheck(HomeFragment_NewFragment.smalltype,home_type_smalltype_bg,tv_type_small_ryjj, tv_type_small_smjd, tv_type_small_myyp, tv_type_small_fsxb, tv_type_small_spsx,
                    img_type_small_ryjj, img_type_small_smjd, img_type_small_myyp, img_type_small_fsxb, img_type_small_spsx);
        }
    }

}
