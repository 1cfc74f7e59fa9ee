/*
 * Drives the home screen: it shows an ad slider, a countdown-timed recommended-goods block,
 * group-purchase and brand-goods lists, and a top-left store label. Most entries open a browser
 * activity on a URL built from OPENAPI_HOST. loadData starts location and, one second later,
 * fetches the ads, recommended goods and group-purchase goods with the app token; the brand list
 * is fetched only after group-purchase data arrives. A location fix saves its coordinates as
 * shared strings and triggers the area-code request, which in turn loads the favourite store
 * (logged in) or the nearby store. Pull-to-refresh repeats the whole chain, first fetching a new
 * app token when the old one is missing or was rejected.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.Browser_ExchangePhone_Activity;
import com.brinelia.convenitenbuy.activity.Browser_hptActivity;
import com.brinelia.convenitenbuy.activity.Browser_jbdActivity;
import com.brinelia.convenitenbuy.activity.Browser_llmActivity;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.adapter.DirectingListViewAdapter;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.HomeHptAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.HomeMingpinhuiAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.LLMListAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.RecommendAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.bean.HomeHptBean;
import com.brinelia.convenitenbuy.modules.home.bean.MinpinhuiBean;
import com.brinelia.convenitenbuy.modules.home.bean.ReCommendProduce;
import com.brinelia.convenitenbuy.modules.home.request.QiandaoRequet;
import com.brinelia.convenitenbuy.modules.me.bean.AdBean;
import com.brinelia.convenitenbuy.modules.neighbor.ui.SaoCommunityActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.ImageSliderView;
import com.brinelia.convenitenbuy.widget.transformer.MyTransformer;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;
import com.brinelia.mobilelib.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements
        ViewPagerEx.OnPageChangeListener, RecommendAdapter.OnitemListener {

    public static final String Tag = HomeFragment.class.getSimpleName();
    /**
     * Static, so every instance and every later fragment sees the same value. This class only ever
     * sets it to false, in loadData and on refresh; while it is true the location listener stops
     * the service and ignores the fix, so no area-code or store request follows.
     */
    public static boolean isBrowserShowing = false;
    private TextView tvScan;
    /**
     * First and second group-purchase items from the last getHPT response, shown as the two
     * recommendation cards. They stay null until a response with at least two items arrives, and
     * the card click handlers do nothing while they are null.
     */
    private HomeHptBean.DataBean.ListBean listBeanOne;
    private HomeHptBean.DataBean.ListBean listBeanTwo;
    /**
     * First and second recommended goods, set by setRecommendInfo. The first card's click handler
     * checks storesOne for null because these are filled only after a response with two or more
     * items.
     */
    private ReCommendProduce.Stores storesOne;
    private ReCommendProduce.Stores storesTwo;
    private SwipeRefreshLayout bgaRefreshLayout;
    private ObservableScrollView scrollView;
    private MainActivity mainActivity;
    private AppToken appToken;
    /**
     * Set to true when a store or area-code request fails with the error code "invalid app_token".
     * The next pull-to-refresh then skips the cached token and fetches a new one before reloading,
     * and clears the flag first.
     */
    private boolean isapptokenfail = false;
    private SliderLayout imageSliderLayout;
    private BrineLiaApplication app;
    /**
     * Id of the store named in the top-left label. An empty string means no store is known, and a
     * tap on the label then does nothing. Each store request either sets it or resets it to empty.
     */
    private String bllm_store_id = "";
    /**
     * Area code sent as area_id in the browser URLs. It keeps this starting value until
     * getAreaCode gets a non-empty code from the server, and it is not reset when a later lookup
     * fails.
     */
    private String s_ared_code = "100000";
    private View black_top;
    private DirectingListViewAdapter adapter;
    private RecyclerView mRecyclerView;
    private TextView tv_top_left_text, tv_recommend_hour, tv_recommend_min, tv_recommend_sec;
    private LinearLayout ll_top_left_show, lin_llm_twoAd, lin_hpt_twoAd;
    private HomeMingpinhuiAdapter mingpinhuiAdapter;
    private HomeHptAdapter hptAdapter;
    private LLMListAdapter llmListAdapter;
    /**
     * The brand-goods list and the group-purchase list, each with its map of image path keys to
     * addresses, are handed to their adapters once in findViews. Responses refill these same
     * objects with clear and putAll/addAll and then notify the adapter; they are never reassigned.
     */
    private List<MinpinhuiBean.DataBean.ListBean> list_mingpinghui = new ArrayList<>();
    private HashMap<String, String> map_mingpinghui = new HashMap<>();
    private List<HomeHptBean.DataBean.ListBean> list_hpt = new ArrayList<>();
    private HashMap<String, String> map_hpt = new HashMap<>();
    private ListView lv_mmh;
    private ListView lv_hpt;
    private RelativeLayout rl_qiandao;
    /**
     * Ads parsed from the last ad-list response. It is cleared before each parse, so on a refresh
     * it holds only the new entries.
     */
    private List<AdBean> adBeanList = new ArrayList<>();
    /**
     * Last recommended-goods response that started or restarted the countdown. updateTime reads
     * the diff_time of its first item on every tick, so it must be assigned before the first tick
     * message is handled.
     */
    private ReCommendProduce recommendInfo;
    private QiandaoRequet qiandaoRequet;
    private LinearLayout hpt_tuijian_one, hpt_tuijian_two;
    private LinearLayout ll_huafeichongzhi, ll_yypt, ll_lj, ll_xsgl;
    private LocationService locationService;
    private ImageView iv_recommend_icon, iv_mryg, hpt_recommend_icon_one, hpt_recommend_icon_two;
    /**
     * Recommended goods from index 2 onward. The first two are shown as fixed cards, and only
     * these extra items go to the horizontal RecyclerView adapter.
     */
    private List<ReCommendProduce.Stores> tempList;

    /**
     * Countdown ticker. Message 0 adds one second to min_second and redraws the remaining time,
     * and runnable sends that message once a second. The same handler also runs the one-second
     * delayed load in loadData. It is built with the no-argument constructor, so it runs on the
     * looper of the thread that created the fragment.
     */
    Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The increment comes before updateTime, so the first tick after a reset
                    // passes 1, not 0. The countdown therefore shows one second already gone as
                    // soon as it starts.
                    min_second = min_second + 1;
                    updateTime(min_second);
                    break;
            }
        }

        ;
    };

    @Override
    public int setView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews(View view) {

        // Registered here and unregistered in onDestroy. The two calls must stay paired so the bus
        // does not keep holding this fragment. A view made again finds it registered already.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here. Later code relies on this mainActivity for the login state, tokens, toasts and the
        // application object.
        mainActivity = (MainActivity) getActivity();
        app = mainActivity.getBrineLiaApplication();
        // black_top is a spacer at the top of the layout. setMaigntop gives it the height of the
        // status bar so the content below starts under it.
        black_top = view.findViewById(R.id.margin_top);
        setMaigntop();

        imageSliderLayout = (SliderLayout) view.findViewById(R.id.imageslider);  //广告

        scrollView = (ObservableScrollView) view.findViewById(R.id.os); //ScrollView

        // The horizontal manager is for the RecyclerView that shows the extra recommended goods
        // (items from index 2 onward) in one scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ll_top_left_show = (LinearLayout) view.findViewById(R.id.ll_top_left_show); //距离最近的门店名称
        tv_top_left_text = (TextView) view.findViewById(R.id.tv_top_left_text);
        bgaRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.rl_scrollview_refresh);

        // The spinner shows before any data is requested. onResume turns it off again, and so do
        // the location, area-code and store callbacks when they finish or fail.
        bgaRefreshLayout.setRefreshing(true);
        bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onBGARefreshLayoutBeginRefreshing();
            }
        });
        hpt_recommend_icon_one = (ImageView) view.findViewById(R.id.hpt_recommend_icon_one);
        hpt_recommend_icon_two = (ImageView) view.findViewById(R.id.hpt_recommend_icon_two);
        lv_mmh = (ListView) view.findViewById(R.id.lv_mmh);
        // The adapters get the fragment's own list and map objects, which the response handlers
        // refill in place before calling notifyDataSetChanged.
        mingpinhuiAdapter = new HomeMingpinhuiAdapter(getActivity(), list_mingpinghui, map_mingpinghui);
        lv_mmh.setAdapter(mingpinhuiAdapter);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        hpt_tuijian_one = (LinearLayout) view.findViewById(R.id.hpt_tuijian_one);
        hpt_tuijian_two = (LinearLayout) view.findViewById(R.id.hpt_tuijian_two);
        lv_hpt = (ListView) view.findViewById(R.id.lv_hpt);
        hptAdapter = new HomeHptAdapter(getActivity(), list_hpt, map_hpt);
        lv_hpt.setAdapter(hptAdapter);

        tvScan = (TextView) view.findViewById(R.id.tv_scan);
        rl_qiandao = (RelativeLayout) view.findViewById(R.id.rl_qiandao); // 签到
        ll_huafeichongzhi = (LinearLayout) view.findViewById(R.id.ll_huafeichongzhi);
        ll_yypt = (LinearLayout) view.findViewById(R.id.ll_yypt);
        ll_lj = (LinearLayout) view.findViewById(R.id.ll_lj);
        ll_xsgl = (LinearLayout) view.findViewById(R.id.ll_xsgl);
        tv_recommend_hour = (TextView) view.findViewById(R.id.tv_recommend_hour);
        tv_recommend_min = (TextView) view.findViewById(R.id.tv_recommend_min);
        tv_recommend_sec = (TextView) view.findViewById(R.id.tv_recommend_sec);
        iv_recommend_icon = (ImageView) view.findViewById(R.id.recommend_icon);
        iv_mryg= (ImageView) view.findViewById(R.id.iv_mryg);
        lin_llm_twoAd = (LinearLayout) view.findViewById(R.id.ll_llm_xsms_mryg); // 领了吗两个Ad
        lin_hpt_twoAd = (LinearLayout) view.findViewById(R.id.ll_hpt_twoad); // 伙拼团两个Ad



        // The click wiring must run after every view above has been found, because several
        // listeners are set on fields assigned earlier in this method.
        initHomeActivity(view);
    }

    /**
     * 跳转到伙拼团界面
     */
    public void toHPTActivity() {
        // A login check of the form used across this class: not logged in, a null user token or an
        // empty member id all go to the login screen. Only a non-empty member id reaches the
        // group-purchase page.
        if (!app.isLogin()) {
            MineJumpUtil.jumpToLoginActivity(0,
                    mainActivity, 0, "");
        } else {
            UserToken userToken = mainActivity.getUserToken();
            String memberid = "";
            if (userToken != null) {
                memberid = userToken.getMember_id();
                if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                    MineJumpUtil.jumpToLoginActivity(0,
                            mainActivity, 0, "");
                } else {
                    Intent tv_hpt = new Intent(getActivity(), Browser_hptActivity.class);
                    // The location listener saves the longitude under "localY" and the latitude
                    // under "localX". Both are read here as saved by the last good fix and sent
                    // as-is.
                    String longitude = CWSys.getSharedString("localY");
                    String latitude = CWSys.getSharedString("localX");
                    // 跳转到伙拼团的界面
                    tv_hpt.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/hpt?"
                            + "longitude="
                            + longitude
                            + "&"
                            + "latitude="
                            + latitude
                            + "&member_id="
                            + memberid
                            + "&area_id="
                            + s_ared_code
                            + "&v="
                            + Util.getVersionName(getActivity()));
                    tv_hpt.putExtra("title", "伙拼团");
                    tv_hpt.putExtra("type", "group-purchase");
                    getActivity().startActivity(tv_hpt);
                }
            } else {
                MineJumpUtil.jumpToLoginActivity(0,
                        mainActivity, 0, "");
            }
        }
    }

    /**
     * 跳转到领了吗的界面
     */
    public void toLLMActivity() {
        // No login is required here. When mainActivity reports a login, the URL gains a trailing
        // "mi" parameter with the member id; otherwise it carries only the coordinates and the
        // area code.
        Intent intent = new Intent(getActivity(), Browser_llmActivity.class);
        String longitude = CWSys.getSharedString("localY");
        String latitude = CWSys.getSharedString("localX");
        if (mainActivity.isLogin()) {
            intent.putExtra(
                    "url",
                    BaseAction.OPENAPI_HOST + "h5/c/payback?"
                            + "longitude=" + longitude
                            + "&latitude=" + latitude
                            + "&area_id=" + s_ared_code
                            + "&mi=" + mainActivity.getUserToken().getMember_id());
            // Writes the same URL built just above to the verbose log under the tag "zyl".
            Log.v("zyl", "llmrul:" + BaseAction.OPENAPI_HOST + "h5/c/payback?"
                    + "longitude=" + longitude
                    + "&latitude=" + latitude
                    + "&area_id=" + s_ared_code
                    + "&mi=" + mainActivity.getUserToken().getMember_id());
        } else {
            intent.putExtra(
                    "url",
                    BaseAction.OPENAPI_HOST + "h5/c/payback?"
                            + "longitude=" + longitude
                            + "&latitude=" + latitude + "&area_id="
                            + s_ared_code);
        }
        intent.putExtra("title", "领了吗");
        intent.putExtra("type", "payback");

        getActivity().startActivity(intent);
    }

    private void initHomeActivity(View view) {

        // 领了吗专区第一个推荐
        view.findViewById(R.id.ll_llm_tuijian_one).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before the recommended goods have loaded are ignored, since
                        // storesOne is filled only by setRecommendInfo.
                        if (storesOne != null) {
                            Intent intent = new Intent(getActivity(),
                                    Browser_llmActivity.class);
                            if (mainActivity.isLogin()) {
                                // The goods detail page gets the member id and mobile number only
                                // when logged in. The "issecond" extra marks it as a detail page,
                                // while the list pages pass a "type" extra instead.
                                intent.putExtra(
                                        "url",
                                        BaseAction.OPENAPI_HOST + "h5/c/payback/detail?goods_id="
                                                + storesOne.goods_id
                                                + "&mi="
                                                + mainActivity.getUserToken()
                                                .getMember_id()
                                                + "&mobile="
                                                + mainActivity.getUserToken()
                                                .getMobile());
                            } else {
                                intent.putExtra(
                                        "url",
                                        BaseAction.OPENAPI_HOST + "h5/c/payback/detail?goods_id="
                                                + storesOne.goods_id);
                            }
                            intent.putExtra("title", "领了吗");
                            intent.putExtra("issecond", true);
                            getActivity().startActivity(intent);
                        }
                    }
                });
        // 领了吗专区第二个推荐，打开预告列表
        view.findViewById(R.id.ll_llm_tuijian_two).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same list page as toLLMActivity with "cate=forecast" added.
                        // The value goes both into the query string and into a separate "cate"
                        // extra for the browser activity.
                        Intent intent = new Intent(getActivity(),
                                Browser_llmActivity.class);
                        String longitude = CWSys.getSharedString("localY");
                        String latitude = CWSys.getSharedString("localX");
                        if (mainActivity.isLogin()) {
                            intent.putExtra(
                                    "url",
                                    BaseAction.OPENAPI_HOST + "h5/c/payback?"
                                            + "longitude=" + longitude
                                            + "&latitude=" + latitude
                                            + "&area_id=" + s_ared_code
                                            + "&mi=" + mainActivity.getUserToken().getMember_id()
                                            + "&cate=forecast");
                        } else {
                            intent.putExtra(
                                    "url",
                                    BaseAction.OPENAPI_HOST + "h5/c/payback?"
                                            + "longitude=" + longitude
                                            + "&latitude=" + latitude + "&area_id="
                                            + s_ared_code
                                            + "&cate=forecast");
                        }
                        intent.putExtra("title", "领了吗");
                        intent.putExtra("type", "payback");
                        intent.putExtra("cate", "forecast");
                        getActivity().startActivity(intent);
                    }
                });

        view.findViewById(R.id.tv_llm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toLLMActivity();
                    }
                });

        view.findViewById(R.id.relat_mph).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the brand page for the current area code. It needs no login, and
                        // its detail pages are opened from the brand ListView below.
                        Intent mIntent = new Intent(mainActivity, Browser_jbdActivity.class);
                        mIntent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/gold-exchange?area_id=" + s_ared_code);
                        mIntent.putExtra("title", "品牌领");
                        mIntent.putExtra("type", "gold-exchange");
                        mainActivity.startActivity(mIntent);
                    }
                });

        view.findViewById(R.id.relat_hpt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toHPTActivity();
                    }
                });

        ll_top_left_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a known store id the tap is dropped. "INTENT_FLAG_SOURCE" true and the
                // store id are the two extras given to the store detail screen.
                if (!TextUtils.isEmpty(bllm_store_id)) {
                    Intent intent = new Intent(getActivity(),
                            ConvenientStoreDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("storeId", bllm_store_id);
                    startActivity(intent);
                }
            }
        });


        lv_mmh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mainActivity, Browser_jbdActivity.class);
                // The row position is used directly as an index into list_mingpinghui, the list
                // given to this ListView's adapter.
                intent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/gold-exchange/detail?goods_id=" + list_mingpinghui.get(position).getGoods_id());
                intent.putExtra("title", "品牌领");
                intent.putExtra("issecond", true);
                startActivity(intent);
            }
        });

        lv_hpt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the same three-step login check as toHPTActivity before it opens the
                // goods detail page.
                if (!app.isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0,
                            mainActivity, 0, "");
                } else {
                    String memberid = "";
                    UserToken userToken = mainActivity.getUserToken();
                    if (userToken != null) {
                        memberid = userToken.getMember_id();
                    }
                    if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    } else {
                        String longitude = CWSys.getSharedString("localY");
                        String latitude = CWSys.getSharedString("localX");
                        Intent intent = new Intent(mainActivity, Browser_hptActivity.class);
                        // list_hpt holds only the group-purchase items from index 2 onward,
                        // because getHPT shows the first two as cards. Row 0 here is therefore the
                        // third item of the server list.
                        intent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/hpt/detail?member_id=" + memberid + "&goods_id=" + list_hpt.get(position).getGoods_id() + "&longitude=" + longitude + "&latitude=" + latitude + "&v=" + Util.getVersionName(getActivity()));
                        intent.putExtra("title", "商品详情");
                        intent.putExtra("type", "group-purchase");
                        intent.putExtra("issecond", true);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    protected void init() {
        // appToken can still be null at this point. loadData and refresh both fetch a token over
        // the network when it is missing.
        appToken = mainActivity.getAppToken();

        // One-time slider setup. The ad-list callback later fills the slides and sets the
        // auto-cycle duration based on how many ads arrived.
        imageSliderLayout.setPagerTransformer(true, new MyTransformer());
        imageSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        imageSliderLayout.setCustomAnimation(new DescriptionAnimation());
        imageSliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE, 0xffaaaaaa);
        // The fragment registers itself as a page listener; its three page callbacks are empty, so
        // page changes trigger nothing.
        imageSliderLayout.addOnPageChangeListener(this);
    }

    //获取不需定位的数据
    private void getMessNoLocatonData(){
        // The three requests run one after another without waiting on each other, and each returns
        // at once when appToken is null. The brand list is not started here; getHPT requests it
        // after a group-purchase response.
        setAdListData();
        getRecommendProduce(); //推荐产品
        getHPT();
    }


    @Override
    protected void loadData() {
        // Clears the static flag so the first location fix after loading is handled and not
        // skipped.
        isBrowserShowing = false;
        // Uses the application's shared LocationService and registers mListener on it. onDestroy
        // unregisters the same listener and stops the service.
        locationService = ((BrineLiaApplication) mainActivity.getApplicationContext()).locationService;
        locationService.registerListener(mListener);
        locationService.start();
        // The data load is delayed by 1000 ms and posted on mHandle. If the token fetch fails,
        // nothing is loaded until the next refresh; the location chain can still fetch a token
        // itself.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果appToken不是空的那么直接获取数据请求，如果appToken是空的先获取appToken
                if (appToken != null) {
                    getMessNoLocatonData();
                } else {
                    mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
                        @Override
                        public void succ() {
                            appToken = mainActivity.getAppToken();
                            getMessNoLocatonData();
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }
            }
        }, 1000);

    }

    /**
     * 签到
     */
    private void qiandaoRequest() {
        // The same login checks as the group-purchase entry apply, so only a logged-in user with a
        // member id sends the check-in request. The QiandaoRequet instance is created once and
        // reused.
        if (!app.isLogin()) {
            MineJumpUtil.jumpToLoginActivity(0,
                    mainActivity, 0, "");
        } else {
            String memberid = "";
            UserToken userToken = mainActivity.getUserToken();
            if (userToken != null) {
                memberid = userToken.getMember_id();
            }
            if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                MineJumpUtil.jumpToLoginActivity(0,
                        mainActivity, 0, "");
            } else {
                if (qiandaoRequet == null) {
                    qiandaoRequet = new QiandaoRequet();
                }

                qiandaoRequet.start(getActivity(), userToken, new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {

                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        Log.v("zyl", "" + data);
                    }

                    @Override
                    public void success(String str) {
                        super.success(str);
                        Log.v("zyl", "str success:" + str);
                        // Expects {"data":{"path_url","title","url"}}. A missing key throws a
                        // JSONException, which is caught, so no event is posted.
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            JSONObject js_data = jsonObject.getJSONObject("data");
                            String picUrl = js_data.getString("path_url");
                            String title = js_data.getString("title");
                            String qiandaoUrl = js_data.getString("url");
                            if (!TextUtils.isEmpty(qiandaoUrl) && qiandaoUrl.startsWith("www")) {
                                qiandaoUrl = "http://" + qiandaoUrl;
                            }
                            Log.v("zyl", "qiandaoUrl:" + qiandaoUrl);
                            // Posts event type 2001 with the image, title and link. This
                            // fragment's onEvent reacts only to type 2000, so its own handler
                            // ignores this event.
                            EventBus.getDefault().post(new EvenBean(2001, picUrl, title, qiandaoUrl));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        // Only a failure whose message equals this exact network-error text shows
                        // a toast. Every other failure is only logged.
                        if ("请检查网络是否正常!".equals(data)) {
                            mainActivity.showToastAlert("请检查网络是否正常!", 2);
                        }
                        Log.v("zyl", "failed2:" + data);
                    }

                });
            }
        }
    }


    /**
     * 设置倒计时显示
     *
     * @param min_second 已经过去的秒数
     */
    private void updateTime(long min_second) {
        // diff_time is a millisecond count held as a string. Worked example: diff_time "3725000"
        // is 3725 s; after one tick, 3724 s remain, giving hour 1, minute 62 − 60 = 2 and second
        // 3724 − 3600 − 120 = 4, shown as "01", "02" and "04". A negative remainder is shown as
        // zero, and an hour count above 99 prints with all its digits.
        long hour_num = 0;
        long min_num = 0;
        long second_num = 0;
        // With zero seconds gone the labels keep their current text. Ticks from mHandle never pass
        // zero, because min_second is increased before this call.
        if (min_second == 0) {

        } else {
            // Long.valueOf throws NumberFormatException when diff_time is not a whole number, so
            // the value must be numeric.
            long difftime = Long.valueOf(recommendInfo.list.get(0).diff_time) / 1000 - min_second;
            if(difftime<0){
                difftime=0;// 超过时间计数的，默认显示倒计时0的，不显示负值了
            }
            hour_num = difftime / 3600;
            min_num = difftime / 60 - 60 * hour_num;
            second_num = difftime - 60 * hour_num * 60 - 60 * min_num;

            if (hour_num <= 9) {
                tv_recommend_hour.setText("0" + hour_num);
            } else {
                tv_recommend_hour.setText("" + hour_num);
            }
            if (min_num <= 9) {
                tv_recommend_min.setText("0" + min_num);
            } else {
                tv_recommend_min.setText("" + min_num);
            }
            if (second_num <= 9) {
                tv_recommend_sec.setText("0" + second_num);
            } else {
                tv_recommend_sec.setText("" + second_num);
            }
        }
    }


    @Override
    protected FragmentActivity getFragmentActivity() {
        return getActivity();
    }


    /**
     * The status-bar height is looked up once and cached in maigntop. A failed lookup stores -1,
     * which equals ViewGroup.LayoutParams.MATCH_PARENT, so the spacer would then take its parent's
     * height. Because -1 is not 0, the lookup is also not repeated.
     */
    public void setMaigntop() {
        if (maigntop == 0) {
            maigntop = getSysStatusH();
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maigntop);
        black_top.setLayoutParams(layoutParams);
    }

    private int getSysStatusH() {
        int result = -1;
        // Looks up the platform's "status_bar_height" dimension by name. getIdentifier returns 0
        // when no such resource exists, and the method then returns -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void onBGARefreshLayoutBeginRefreshing() {
        Log.i("mylog", "刷新的时候");
        isBrowserShowing = false;
        // A cached token that has not been rejected is reused. The data requests run, and location
        // is restarted, or created and registered if loadData never set it up. The new fix then
        // refreshes the area code and the store label.
        if (appToken != null && !isapptokenfail) {
            getMessNoLocatonData();
            if (locationService != null) {
                locationService.stop();
                locationService.restart();
            } else {
                locationService = new LocationService(mainActivity);
                locationService.registerListener(mListener);
                locationService.start();
            }
        } else {
            // Clears the flag before the token request so a later rejection can set it again. The
            // spinner stops here only if the token request fails; after a new token arrives, the
            // same reload as the other branch runs.
            isapptokenfail = false;
            // 获取APPToken
            mainActivity
                    .getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

                        @Override
                        public void succ() {
                            appToken = mainActivity.getAppToken();
                            getMessNoLocatonData();
                            if (locationService != null) {
                                locationService.stop();
                                locationService.restart();
                            } else {
                                locationService = new LocationService(mainActivity);
                                locationService.registerListener(mListener);
                                locationService.start();
                            }
                        }

                        @Override
                        public void fail() {
                            bgaRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * The interface callbacks below are empty; item clicks and slider page changes have no effect
     * in this fragment.
     */
    @Override
    public void onitemClick(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onDestroy() {
        // 停止定位
        if (locationService != null && mListener != null) {
            // Stops location updates for this fragment. The service object belongs to the
            // application, so only this fragment's listener is removed from it.
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }
        EventBus.getDefault().unregister(this);
        // Removing runnable ends the one-second countdown chain, so no more ticks reach views
        // after the fragment is destroyed.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }


    // 收到设置默认门店的事件后，重新加载顶部门店
    public void onEvent(EvenBean evenBean) {
        // The event bus delivers every posted EvenBean to this public onEvent method. Only type
        // 2000 reloads the store label: the favourite store when logged in, otherwise the nearby
        // store.
        Log.v("zyl", "设为默认门店");
        if (evenBean.type == 2000) { // 重新设置默认门店了
            if (mainActivity.isLogin()) {
                Log.v("zyl", "已经登录");
                loadDefaultStoresData();
            } else {
                Log.v("zyl", "没有登录");
                getTopNearByStoreData();
            }
        }
    }

    /**
     * 获取领了吗数据，
     */
    private void getRecommendProduce() {
        // Service "goods.fgGoodsActivityHomeForConsumerFind" is called with an empty params map,
        // which Gson turns into "{}". The response is read from the raw string, not from the typed
        // object.
        Log.v("zzz", "领了吗");
        if (appToken == null) {
            return;
        }

        String app_token = appToken.getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "goods.fgGoodsActivityHomeForConsumerFind");
        Map<String, String> hashmap = new HashMap<String, String>();

        params.put("params", new Gson().toJson(hashmap).toString());

        try {
            BrineLiaApplication.getHttpRequest().httpPost(
                    getActivity(),
                    MTHParams.getInstances().getParams(params, appToken),
                    HomeAction.FEATURE_GOOD_ACTION,
                    HomeAction.class.getName(),
                    FeatureGood.class,
                    new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String errMsg) {
                            Log.v("zyl", "failed :" + errMsg);
                            mRecyclerView.setVisibility(View.GONE);
                        }

                        @Override
                        public void success(String str) {
                            if (str == null) {

                                return;
                            }
                            try {
                                JSONObject jo = new JSONObject(str);

                                if (jo.has("data")) {
                                    String string = jo.getString("data");
                                    TypeToken<ReCommendProduce> typetoken = new TypeToken<ReCommendProduce>() {
                                    };
                                    ReCommendProduce recommendInfo = GsonParser
                                            .getInstance().fromJson(string, typetoken);
                                    Log.v("zyl", "recommendInfo.list.size():" + recommendInfo.list.size());
                                    // With three or more items, the row of extras is shown and
                                    // both cards are filled. With exactly two, only the cards are
                                    // filled. With zero or one item, the else branch stops the
                                    // countdown and shows the gray background with a 00:00:00
                                    // timer, so a single item is not displayed.
                                    if (recommendInfo.list.size() > 2) { //多于2个才显示列表
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        Log.v("zyl", "setRecommendInfo");
                                        setRecommendInfo(recommendInfo);
                                    } else if (recommendInfo.list.size() == 2) { // 如果数量是2个
                                        mRecyclerView.setVisibility(View.GONE);
                                        Log.v("zyl", "setRecommendInfo");
                                        setRecommendInfo(recommendInfo);
                                    } else { // 如果没有数据
                                        mRecyclerView.setVisibility(View.GONE);
                                        try {
                                            // Stops any countdown from an earlier response before
                                            // the timer labels are set to zero.
                                            mHandle.removeCallbacks(runnable); //先停掉
                                            Glide.with(mainActivity) //开始设置默认的图片
                                                    .load("")
                                                    .fitCenter()
                                                    .error(R.drawable.home_llm_gray_bg)
                                                    .placeholder(R.drawable.home_llm_gray_bg)
                                                    .into(iv_recommend_icon);
                                            tv_recommend_hour.setText("00");
                                            tv_recommend_min.setText("00");
                                            tv_recommend_sec.setText("00");
                                        } catch (Exception e) {
                                        }

                                    }

                                }
                            } catch (AppException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                            Log.v("zyl", "failed :" + data);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * 获取名品汇的列表数据
     */
    private void getMingpinhui() {
        // Service "goods.geGoodsActivityHomeForConsumerFind" is called with an empty params map.
        // In the normal flow this runs only from getHPT's success handler, after the
        // group-purchase list has been refilled.
        Log.v("zzz", "名品汇");
        if (appToken == null) {
            return;
        }

        String app_token = appToken.getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "goods.geGoodsActivityHomeForConsumerFind");
        Map<String, String> hashmap = new HashMap<String, String>();

        params.put("params", new Gson().toJson(hashmap).toString());

        try {
            BrineLiaApplication.getHttpRequest().httpPost(
                    getActivity(),
                    MTHParams.getInstances().getParams(params, appToken),
                    HomeAction.FEATURE_GOOD_ACTION,
                    HomeAction.class.getName(),
                    MinpinhuiBean.class,
                    new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String errMsg) {
                            lv_mmh.setVisibility(View.GONE);
                        }

                        @Override
                        public void success(final Object data) {
                            if (data instanceof MinpinhuiBean) {
                                MinpinhuiBean bean = (MinpinhuiBean) data; //拿到数据了
                                // doc_url maps image path keys to image addresses and is passed to
                                // the adapter together with the goods list. A null map or list
                                // leaves the earlier content in place.
                                HashMap<String, String> mphmap = bean.getData().getDoc_url();
                                if (mphmap != null) {
                                    map_mingpinghui.clear();
                                    map_mingpinghui.putAll(mphmap); //设置图片的地址前缀
                                }
                                List<MinpinhuiBean.DataBean.ListBean> mphlist = bean.getData().getList();
                                if (mphlist != null) {
                                    list_mingpinghui.clear();
                                    list_mingpinghui.addAll(mphlist);
                                }
                                // Visibility depends on the size of the image-key map. An empty
                                // map hides the list, even if the goods list was refilled.
                                if (map_mingpinghui.size() == 0) { // 如果没有数据
                                    lv_mmh.setVisibility(View.GONE);
                                } else {
                                    lv_mmh.setVisibility(View.VISIBLE);
                                }
                                mingpinhuiAdapter.notifyDataSetChanged();
                                // The height is set after the adapter is notified, so it is based
                                // on the refreshed rows. Showing the two ad rows here makes them
                                // appear only once the brand data has arrived.
                                Util.setListViewHeight(lv_mmh);
                                lin_hpt_twoAd.setVisibility(View.VISIBLE);
                                lin_llm_twoAd.setVisibility(View.VISIBLE);


                                try {
                                    // Returns the scroll view to the top after the lists change
                                    // size. Any exception from the scale read or the scroll is
                                    // caught and dropped.
                                    if (scrollView.getScaleY() > 0) {
                                        scrollView.scrollTo(0, 0);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);

                            lv_mmh.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
        }

    }


    /**
     * 获取伙拼团的数据
     */
    private void getHPT() {
        // Service "goods.groupGoodsActivityHomeForConsumerFind". On a response of the expected
        // type this fills the two recommendation cards and the list, then starts the brand
        // request. A failed response therefore leaves the brand list unloaded.
        Log.v("zzz", "伙拼团");
        if (appToken == null) {
            return;
        }

        String app_token = appToken.getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "goods.groupGoodsActivityHomeForConsumerFind");
        Map<String, String> hashmap = new HashMap<String, String>();

        params.put("params", new Gson().toJson(hashmap).toString());

        try {
            BrineLiaApplication.getHttpRequest().httpPost(
                    getActivity(),
                    MTHParams.getInstances().getParams(params, appToken),
                    HomeAction.FEATURE_GOOD_ACTION,
                    HomeAction.class.getName(),
                    HomeHptBean.class,
                    new BaseCallBack() {

                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(final Object data) {
                            if (data instanceof HomeHptBean) {
                                HomeHptBean bean = (HomeHptBean) data; //拿到数据了
                                HashMap<String, String> hptmap = bean.getData().getDoc_url();
                                if (hptmap != null) {
                                    map_hpt.clear();
                                    map_hpt.putAll(hptmap); //设置图片的地址前缀
                                }
                                List<HomeHptBean.DataBean.ListBean> hptlist = bean.getData().getList();
                                Log.v("zyl", "获取到伙拼团商品数据hptlist：" + (hptlist == null ? 0 : hptlist.size()));
                                if (hptlist != null) {
                                    // With fewer than two items the list is only hidden; list_hpt
                                    // and the cards keep their earlier content.
                                    if(hptlist.size()<2){ //小于两个 不显示吧
                                        lv_hpt.setVisibility(View.GONE);
                                    }else {
                                        list_hpt.clear();
                                        listBeanOne = hptlist.get(0); //好货推荐数据
                                        listBeanTwo = hptlist.get(1);
                                        Log.v("zyl","好货推荐：" + listBeanOne.getTitle());
                                        Log.v("zyl", "更多团购：" + listBeanTwo.getTitle());
                                        for (int i = 0; i < hptlist.size(); i++) {
                                            Log.v("zyl", "hptlist  i:" + i + "  " + hptlist.get(i).getTitle());
                                        }
                                        String urlOne = "";
                                        String urlTwo = "";
                                        try {
                                            // pic_info is a JSON array in a string; the path_id of
                                            // its first element is a key into map_hpt. Example:
                                            // pic_info [{"path_id":"p1"}] with map_hpt holding
                                            // "p1" loads the address stored under "p1". An empty
                                            // array leaves the key as "", and a parse error stops
                                            // both lookups.
                                            JSONArray jsonArray = new JSONArray(listBeanOne.getPic_info());
                                            if (jsonArray.length() > 0) {
                                                urlOne = jsonArray.getJSONObject(0).getString("path_id");
                                            }
                                            jsonArray = new JSONArray(listBeanTwo.getPic_info());
                                            if (jsonArray.length() > 0) {
                                                urlTwo = jsonArray.getJSONObject(0).getString("path_id");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        if (map_hpt != null) {
                                            try {
                                                Glide.with(getActivity())
                                                        .load(map_hpt.get(urlOne))
                                                        .error(R.drawable.pic_home_tuijian_default)
                                                        .placeholder(R.drawable.pic_home_tuijian_default)
                                                        .into(hpt_recommend_icon_one);
                                                Glide.with(getActivity())
                                                        .load(map_hpt.get(urlTwo))
                                                        .error(R.drawable.pic_home_tuijian_default)
                                                        .placeholder(R.drawable.pic_home_tuijian_default)
                                                        .into(hpt_recommend_icon_two);
                                            } catch (Exception e) {

                                            }

                                            // Items at index 2 and after go into the list. Indexes
                                            // 0 and 1 are skipped because they are the two cards
                                            // above; with exactly two items the list becomes
                                            // empty.
                                            for (int i = 0; i < hptlist.size(); i++) {
                                                Log.v("zyl", "i:" + i + "  " + hptlist.get(i).getTitle());
                                                if (i == 0 || i == 1) {

                                                } else {
                                                    list_hpt.add(hptlist.get(i));
                                                }
                                            }
                                            Log.v("zyl", "list_hpt:" + list_hpt.size());
                                            lv_hpt.setVisibility(View.VISIBLE);

                                        } else {
                                            lv_hpt.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    lv_hpt.setVisibility(View.GONE);
                                }

                                hptAdapter.notifyDataSetChanged();
                                Util.setListViewHeight(lv_hpt);
                                // The brand request is chained here, so it runs only after a
                                // successful response of the expected type.
                                getMingpinhui(); // 伙拼团加载完再加载名品汇
                            }
                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                        }
                    });
        } catch (Exception e) {
        }

    }


    /**
     * 特价热卖-即领了吗
     */
    private void setRecommendInfo(final ReCommendProduce recommendInfo) {
        // Callers pass only lists with two or more items, since both index 0 and index 1 are read
        // without a size check.
        storesOne = recommendInfo.list.get(0);
        storesTwo = recommendInfo.list.get(1);
        try {
            TypeToken<List<ReCommendProduce.Stores.PicInfo>> typetoken = new TypeToken<List<ReCommendProduce.Stores.PicInfo>>() {
            };
            List<ReCommendProduce.Stores.PicInfo> picInfo = GsonParser
                    .getInstance().fromJson(recommendInfo.list.get(0).pic_info,
                            typetoken); //拿到第一个商品
            // The first PicInfo's path_id is a key into the response's doc_url map, and its value
            // is the image address. An empty PicInfo list throws inside get(0), and the outer
            // catch then skips the rest of the method.
            if (picInfo != null) {
                Glide.with(mainActivity)
                        .load(recommendInfo.doc_url.get(picInfo.get(0).path_id))
                        .error(R.drawable.pic_home_tuijian_default)
                        .placeholder(R.drawable.pic_home_tuijian_default)
                        .fitCenter()
                        .into(iv_recommend_icon);
            }
            // Must be stored before the first tick below, because updateTime reads diff_time from
            // this field and not from the parameter.
            this.recommendInfo = recommendInfo;

            //初始化倒计时
            if (Long.valueOf(recommendInfo.list.get(0).diff_time) > 0) {
                min_second = 0;
                mHandle.removeCallbacks(runnable);
                mHandle.sendEmptyMessage(0);
                mHandle.postDelayed(runnable, 1000); // 每隔1s执行

            }

            TypeToken<List<ReCommendProduce.Stores.PicInfo>> typetoken1 = new TypeToken<List<ReCommendProduce.Stores.PicInfo>>() {
            };
            List<ReCommendProduce.Stores.PicInfo> picInfo2 = GsonParser.getInstance().fromJson(recommendInfo.list.get(1).pic_info,
                    typetoken1); //拿到第二个商品
            // This log calls get(0) on picInfo2 before the null check below, so a null or empty
            // list throws here and the outer catch skips the rest of the method.
            Log.v("zyl", "recommendInfo.doc_url.get(picInfo2.get(0).path_id):" + recommendInfo.doc_url.get(picInfo2.get(0).path_id));
            if (picInfo2 != null) {
                Glide.with(mainActivity)
                        .load(recommendInfo.doc_url.get(picInfo2.get(0).path_id))
                        .error(R.drawable.pic_home_tuijian_default)
                        .placeholder(R.drawable.pic_home_tuijian_default)
                        .fitCenter()
                        .into(iv_mryg);
            }

            tempList = new ArrayList<>();
            // A new adapter is built on each response from items 2 and after. The two-item case
            // skips this and keeps any adapter set earlier; the caller hides the row in that case.
            if (recommendInfo.list.size() > 2) {
                for (int i = 0; i < recommendInfo.list.size(); i++) {
                    if (i == 0 || i == 1) {

                    } else {
                        tempList.add(recommendInfo.list.get(i));
                    }
                }
                Log.v("zyl", "tempList.size:" + tempList.size());
                if (tempList.size() > 0) {
                    llmListAdapter = new LLMListAdapter(getActivity(), tempList, recommendInfo.doc_url, new LLMListAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(ReCommendProduce.Stores storesTemp) {
                            Intent intent = new Intent(getActivity(), Browser_llmActivity.class);
                            // Same detail URL as the first card: the member id and mobile number
                            // are added only when logged in.
                            if (mainActivity.isLogin()) {
                                intent.putExtra(
                                        "url",
                                        BaseAction.OPENAPI_HOST + "h5/c/payback/detail?goods_id="
                                                + storesTemp.goods_id
                                                + "&mi="
                                                + mainActivity.getUserToken()
                                                .getMember_id()
                                                + "&mobile="
                                                + mainActivity.getUserToken()
                                                .getMobile());
                            } else {
                                intent.putExtra(
                                        "url",
                                        BaseAction.OPENAPI_HOST + "h5/c/payback/detail?goods_id="
                                                + storesTemp.goods_id);
                            }
                            intent.putExtra("title", "领了吗");
                            intent.putExtra("issecond", true);
                            getActivity().startActivity(intent);
                        }
                    });
                    mRecyclerView.setAdapter(llmListAdapter);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bgaRefreshLayout != null) {
                // Each resume stops the pull-to-refresh spinner, including the one started in
                // findViews.
                bgaRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests page 1 with page size 1 from "member.nearbyAllStoreFindForHomePage" using the saved
     * coordinates, and shows the first returned store. Every outcome stops the spinner. appToken
     * is read without a null check, so callers must run only once a token is held.
     */
    private void getTopNearByStoreData() {
        Log.v("zzz", "获取附近门店");
        String longitude = "";
        String latitude = "";
        try {
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        } catch (Exception e) {

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token()); // app_token

        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.nearbyAllStoreFindForHomePage");
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);

        params.put("params", new Gson().toJson(map));

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_no", "1");
        maps.put("page_size", "1");
        params.put("page", new Gson().toJson(maps));
        HomeDao.getInstance().getStoreData(
                getActivity(),
                MTHParams.getInstances().getParams(params, appToken),
                new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        bllm_store_id = "";
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        // Only this failure form checks for "invalid app_token". It sets the flag
                        // so the next pull-to-refresh fetches a new token.
                        if ("invalid app_token".equals(errCode)) {
                            isapptokenfail = true;
                        }
                        bllm_store_id = "";
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(Object data) { // 获取数据失败
                        bllm_store_id = "";
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        bllm_store_id = "";
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(String errorCode, Object data) {
                        bllm_store_id = "";
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void success(Object data) { // 获取数据成功
                        bgaRefreshLayout.setRefreshing(false);
                        try {
                            // A response that is not a ConvientStoreBean throws ClassCastException
                            // here. The catch below treats it like an empty result: the id is
                            // cleared and the "no store nearby" label is shown.
                            ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
                            List<ConvientStoreBean.Convient> list = convientStoreBean
                                    .getList();
                            if (list == null || list.size() < 1) {
                                bllm_store_id = "";
                                tv_top_left_text.setText("您附近没有可服务门店");
                                return;
                            }
                            ConvientStoreBean.Convient bean = list.get(0); //拿到第一个
                            bllm_store_id = bean.getStores_id();
                            tv_top_left_text.setText(bean.getStores_name());

                        } catch (Exception e) {
                            bgaRefreshLayout.setRefreshing(false);
                            bllm_store_id = "";
                            tv_top_left_text.setText("您附近没有可服务门店");
                        }

                    }
                });
    }

    /**
     * 获取广告列表
     */
    private void setAdListData() {
        // Asks "gdAppAdvert.app.gdAppAdvertFind" for category "c_app_home" and rebuilds the slider
        // from the raw JSON. Any parse error is caught, and because removeAllSliders runs only
        // after the list parses, the old slides then stay.
        Log.v("zzz", "获取广告列表");
        if (appToken == null) {
            return;
        }

        String app_token = appToken.getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "gdAppAdvert.app.gdAppAdvertFind");
        Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("category", "c_app_home");

        params.put("params", new Gson().toJson(hashmap).toString());

        BrineLiaApplication.getHttpRequest().httpPost(
                getActivity(),
                MTHParams.getInstances().getParams(params, appToken),
                HomeAction.FEATURE_GOOD_ACTION, HomeAction.class.getName(),
                FeatureGood.class, new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {

                    }

                    @Override
                    public void success(String str) {
                        super.success(str);
                        Log.v("zyl", "str success:" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            JSONObject js_data = jsonObject.getJSONObject("data");
                            // Each entry needs path_id, title and url; a missing key throws and
                            // drops the whole update. adBeanList is cleared first so a refresh
                            // does not add entries twice.
                            JSONArray array = js_data.getJSONArray("list");
                            JSONObject temJson;
                            adBeanList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                temJson = array.getJSONObject(i);
                                AdBean adBean = new AdBean();
                                adBean.setPath_id(temJson.getString("path_id"));
                                adBean.setTitle(temJson.getString("title"));
                                adBean.setUrl(temJson.getString("url"));
                                adBeanList.add(adBean);
                            }
                            Log.v("zyl", "广告list:" + adBeanList.size());
                            imageSliderLayout.removeAllSliders(); // 移除所有

                            // doc_url is turned into a map from path_id to image address, and each
                            // slide loads the address stored under its ad's path_id.
                            String doc_url = js_data.getString("doc_url");
                            Map<String, String> map = Utils.getMapForJson(doc_url);
                            for (int i = 0; i < adBeanList.size(); i++) {
                                ImageSliderView imageSliderView;
                                imageSliderView = new ImageSliderView(getActivity());
                                Log.v("zyl", "要加载的url：" + map.get(adBeanList.get(i).getPath_id()));
                                imageSliderView
                                        .image(map.get(adBeanList.get(i).getPath_id()))
                                        .error(R.drawable.default_picture_l)
                                        .setScaleType(BaseSliderView.ScaleType.Fit);
                                //add your extra information
                                imageSliderView.bundle(new Bundle());
                                imageSliderView.getBundle()
                                        .putString("extra", adBeanList.get(i).getPath_id());
                                // The url is copied into a final local so each slide's click
                                // listener keeps its own ad link. An empty link makes the tap do
                                // nothing.
                                final String url = adBeanList.get(i).getUrl();
                                imageSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        if (!TextUtils.isEmpty(url)) {  // 有url则打开
                                            Intent intent = new Intent(getActivity(), WebViewAdActivity.class);
                                            intent.putExtra("url", url);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // This runs inside the loop, but the branch depends only on the
                                // total ad count, so every pass makes the same choice. One ad
                                // stops auto-cycling and sets the duration to 0; two or more cycle
                                // every 4000 ms.
                                if (adBeanList.size() <= 1) { // 如果图片只有一张那么就不让自动滚了
                                    imageSliderLayout.stopAutoCycle();
                                    imageSliderLayout.setDuration(0);
                                } else {
                                    imageSliderLayout.setDuration(4000);
                                }

                                imageSliderLayout.addSlider(imageSliderView);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 获取AreaCode
     */
    private void getAreaCode(String latitude, String longitude) {
        // Sends the fix's coordinates to "member.areaCodeFind", adding consumer_id only when
        // logged in with a non-empty member id. appToken is read without a null check; the
        // location listener fetches a token first when it has none.
        Log.v("zzz", "获取AreaCode");
        String memberid = null;
        if (app.isLogin()) {
            UserToken userToken = mainActivity.getUserToken();
            if (userToken != null) {
                memberid = userToken.getMember_id();
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token()); // app_token
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.areaCodeFind");
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        if (!TextUtils.isEmpty(memberid)) {
            map.put("consumer_id", "" + memberid);
        }

        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getAreaCode(
                getActivity(),
                MTHParams.getInstances().getParams(params, appToken),
                new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        if ("invalid app_token".equals(errCode)) {
                            isapptokenfail = true;
                        }
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(Object data) {
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(String errorCode, Object data) {
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void success(Object data) {
                        AreaCodeBean Areacode = (AreaCodeBean) data;
                        if (Areacode == null
                                || TextUtils.isEmpty(Areacode.getAreaCode())) {
                            bgaRefreshLayout.setRefreshing(false);
                        } else {
                            try {
                                CWSys.setSharedString("area_id",
                                        Areacode.getAreaCode());
                            } catch (Exception e) {
                            }
                            // The code is saved both as the shared string "area_id" and in
                            // s_ared_code, for the URLs built later. The store request follows,
                            // and its callbacks stop the spinner.
                            s_ared_code = Areacode.getAreaCode();
                            if (mainActivity.isLogin()) {
                                loadDefaultStoresData();
                            } else {
                                getTopNearByStoreData();
                            }

                        }

                    }
                });
    }


    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The service is stopped on the first callback, so each start or restart produces one
            // handled fix.
            locationService.stop(); // 定位完成之后停止定位

            if (isBrowserShowing) {
                return;
            }

            // 4.9E-324 is Double.MIN_VALUE as Java prints it. A latitude equal to it, a null
            // location or a server error is treated as a failed fix. The same latitude test appears
            // twice.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || ("" + location.getLatitude()).equals("4.9E-324")
                    || ("" + location.getLatitude()).equals("4.9E-324")) {
                mainActivity.showToastAlert(R.string.accept_location_failed,
                        2);
                bgaRefreshLayout.setRefreshing(false);
                return;
            }

            Log.i("location", "经度：" + location.getLongitude());
            Log.i("location", "纬度：" + location.getLatitude());

            // A fix without a city only stops the spinner: nothing is saved and no area code is
            // requested.
            String city = location.getCity();
            if (TextUtils.isEmpty(city)) {
                bgaRefreshLayout.setRefreshing(false);

            } else {

                try {
                    // Latitude is stored under "localX" and longitude under "localY"; every URL
                    // and store request in this class reads them back with that mapping.
                    CWSys.setSharedString("localX", location.getLatitude() + "");
                    CWSys.setSharedString("localY", location.getLongitude() + "");
                    CWSys.setSharedString("city", location.getCity() + "");
                    CWSys.setSharedString("district", location.getDistrict() + "");
                    CWSys.setSharedString("province", location.getProvince() + "");
                    CWSys.setSharedString("streetName", location.getStreet() + "");
                    CWSys.setSharedString("streetNumber", location.getStreetNumber() + "");
                } catch (Exception e) {
                }


                // With no app token yet, one is fetched first and the area-code request runs in
                // its success callback. If the token fetch fails, only the spinner stops.
                if (appToken == null) {
                    // 获取APPToken
                    mainActivity
                            .getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

                                @Override
                                public void succ() {
                                    appToken = mainActivity.getAppToken();
                                    Log.v("zyl", "获取appToken成功");
                                    getAreaCode(location.getLatitude() + "",
                                            location.getLongitude() + "");
                                }

                                @Override
                                public void fail() {
                                    bgaRefreshLayout.setRefreshing(false);
                                }
                            });
                } else {
                    getAreaCode(location.getLatitude() + "",
                            location.getLongitude() + "");
                }

            }
        }

    };

    /**
     * Cached status-bar height in pixels; 0 means it has not been looked up yet.
     */
    int maigntop = 0;
    /**
     * Seconds elapsed since the countdown was last reset in setRecommendInfo, increased by one on
     * each tick message.
     */
    private long min_second = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mHandle.sendEmptyMessage(0);
            // Reposts itself every 1000 ms until removeCallbacks(runnable) is called, in
            // setRecommendInfo, on an empty recommend response and in onDestroy.
            mHandle.postDelayed(this, 1000); // 设置延迟时间，此处是1000ms
        }
    };

    /**
     * 加载默认门店
     */
    protected void loadDefaultStoresData() {
        // Asks "member.favoriteStoreList" for the consumer's favourite stores with is_llm_stores
        // "Y". It is reached only after a login check and reads the member id without a null
        // check.
        Log.v("zzz", "加载默认门店");
        String app_token = appToken.getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "member.favoriteStoreList");
        Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("consumer_id", mainActivity.getUserToken().getMember_id());
        hashmap.put("is_llm_stores", "Y");
        params.put("params", new Gson().toJson(hashmap).toString());

        BrineLiaApplication.getHttpRequest().httpPost(
                getActivity(),
                MTHParams.getInstances().getParams(params, appToken),
                HomeAction.GET_STORE_NAME, HomeAction.class.getName(),
                FeatureGood.class, new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        bgaRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void success(String str) {
                        super.success(str);
                        bgaRefreshLayout.setRefreshing(false);
                        try {
                            JSONObject jo = new JSONObject(str);
                            if (jo.has("data")) {
                                String string = jo.getString("data"); //拿到门店数据
                                Log.v("zyl", "获取到默认门店：" + string);
                                TypeToken<CollectedStoresBean> typetoken = new TypeToken<CollectedStoresBean>() {
                                };
                                CollectedStoresBean collectedStoresBean = GsonParser
                                        .getInstance().fromJson(string, typetoken);

                                // Exactly one favourite store becomes the default and goes into
                                // the label. Zero or several clear the saved default id and name,
                                // both in the static fields and in the "data" preferences, and
                                // fall back to the nearby-store lookup.
                                if (collectedStoresBean.list.size() == 0) {
                                    Log.v("zyl", "获取到默认门店为空，按以前逻辑走");
                                    getTopNearByStoreData();
                                    BrineLiaApplication.defaultStoresId = "";
                                    BrineLiaApplication.defaultStoresName = "";
                                    SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("defaultStoresId", "");
                                    editor.putString("defaultStoresName", "");
                                    // commit() writes the preferences synchronously on this
                                    // thread, and its result is not checked.
                                    editor.commit();

                                } else if (collectedStoresBean.list.size() == 1) { // 有且只有一个，设为默认
                                    Log.v("zyl", "获取到默认门店，首页显示默认门店");
                                    CollectedStoresBean.Stores stores = collectedStoresBean.list.get(0); //直接拿到第一个
                                    tv_top_left_text.setText(stores.stores_name);
                                    bllm_store_id = stores.stores_id;
                                    BrineLiaApplication.defaultStoresId = bllm_store_id;
                                    SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("defaultStoresId", bllm_store_id);
                                    editor.putString("defaultStoresName", stores.stores_name);
                                    // The static defaultStoresName is not set in this branch; only
                                    // the preferences receive the store name.
                                    editor.commit();
                                } else {
                                    BrineLiaApplication.defaultStoresId = "";
                                    SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("defaultStoresId", "");
                                    editor.putString("defaultStoresName", "");
                                    editor.commit();
                                    getTopNearByStoreData();
                                }
                            }
                        } catch (Exception e) {
                            bgaRefreshLayout.setRefreshing(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        bgaRefreshLayout.setRefreshing(false);
                        Log.v("zyl", "获取失败，按以前逻辑去获取附近门店");
                        getTopNearByStoreData();
                    }
                });
    }



    @Override
    protected void initEvent() {

        // The scan entry uses the same three-step login check as the group-purchase entry before
        // it opens the community scan screen.
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0,
                            mainActivity, 0, "");
                } else {
                    String memberid = "";
                    UserToken userToken = mainActivity.getUserToken();
                    if (userToken != null) {
                        memberid = userToken.getMember_id();
                    }
                    if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    } else {
                        Intent intent = new Intent(getActivity(),
                                SaoCommunityActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        // 好货推荐第一个
        hpt_tuijian_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0,
                            mainActivity, 0, "");
                } else {
                    String memberid = "";
                    UserToken userToken = mainActivity.getUserToken();
                    if (userToken != null) {
                        memberid = userToken.getMember_id();
                    }
                    if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    } else {
                        // A tap before group-purchase data has loaded does nothing, because
                        // listBeanOne is still null.
                        if (listBeanOne != null) {
                            String longitude = CWSys.getSharedString("localY");
                            String latitude = CWSys.getSharedString("localX");
                            Intent intent = new Intent(mainActivity, Browser_hptActivity.class);
                            intent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/hpt/detail?member_id=" + memberid + "&goods_id=" + listBeanOne.getGoods_id() + "&longitude=" + longitude + "&latitude=" + latitude + "&v=" + Util.getVersionName(getActivity()));
                            intent.putExtra("title", "商品详情");
                            intent.putExtra("type", "group-purchase");
                            intent.putExtra("issecond", true);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        hpt_tuijian_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0,
                            mainActivity, 0, "");
                } else {
                    String memberid = "";
                    UserToken userToken = mainActivity.getUserToken();
                    if (userToken != null) {
                        memberid = userToken.getMember_id();
                    }
                    if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    } else {
                        if (listBeanTwo != null) {
                            String longitude = CWSys.getSharedString("localY");
                            String latitude = CWSys.getSharedString("localX");
                            Intent intent = new Intent(mainActivity, Browser_hptActivity.class);
                            intent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/hpt/detail?member_id=" + memberid + "&goods_id=" + listBeanTwo.getGoods_id() + "&longitude=" + longitude + "&latitude=" + latitude + "&v=" + Util.getVersionName(getActivity()));
                            intent.putExtra("title", "商品详情");
                            intent.putExtra("type", "group-purchase");
                            intent.putExtra("issecond", true);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        ll_huafeichongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!app.isLogin()) {
                    MineJumpUtil.jumpToLoginActivity(0,
                            mainActivity, 0, "");
                } else {
                    String memberid = "";
                    UserToken userToken = mainActivity.getUserToken();
                    if (userToken != null) {
                        memberid = userToken.getMember_id();
                    }
                    if (TextUtils.isEmpty(memberid)) { // 如果tekon里面没有，那么跳到登录界面吧
                        MineJumpUtil.jumpToLoginActivity(0,
                                mainActivity, 0, "");
                    } else {
                        // The phone top-up page gets the member id and member_type_key "consumer".
                        // This needs the login check above, because the URL reads the member id
                        // again from the user token.
                        Intent intent = new Intent(mainActivity, Browser_ExchangePhone_Activity.class);
                        intent.putExtra("url",
                                BaseAction.OPENAPI_HOST + "h5/common/mobile-fee?member_id="
                                        + mainActivity.getUserToken().getMember_id()
                                        + "&member_type_key=consumer");
                        intent.putExtra("title", "话费充值");
                        startActivity(intent);
                    }
                }

            }
        });

        ll_yypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toHPTActivity();
            }
        });

        ll_xsgl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewAdActivity.class);
                // "isNew" is passed as the string "true", not as a boolean extra, so the receiving
                // activity must read it as a string.
                intent.putExtra("isNew", "true");
                intent.putExtra("url", BaseAction.HELP_HOST + "?id=1006");
                intent.putExtra("title", "新手攻略");
                startActivity(intent);
            }
        });

        ll_lj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLLMActivity();
            }
        });

        rl_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check-in starts only on a tap. A successful response is broadcast as event 2001
                // on the event bus.
                qiandaoRequest();
            }
        });

    }




}
