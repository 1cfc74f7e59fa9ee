/*
 * Runs the discover tab: it finds the device location, turns it into an area code, then fills the
 * default or nearby store card, the hsyz card, a recommended store list and a live store list,
 * while its buttons open service, circle, scan and store screens. A load starts from loadData, a
 * pull to refresh or a tap on the address text, and each of these starts or restarts the location
 * service. Its listener mListener saves the coordinates under "localX" (latitude) and "localY"
 * (longitude) and calls getAreaCode. The area code result branches on login into
 * loadDefaultStoresData or getTopNearByStoreData, whose success paths lead to getStoreData, which
 * then calls getLiveStroe; getStoreSoppers runs alongside. The fields appToken, isapptokenfail and
 * Areacode are shared across these asynchronous callbacks, so a token must be held before any
 * request and the area code must arrive before the store lists are asked for.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.adapter.DirectingListViewAdapter;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.modules.home.adapter.Home_RecylerViewAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.RecommendAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.home.ui.Discover_ServiceActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HelpYouDiscountActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment;
import com.brinelia.convenitenbuy.modules.home.ui.HomeSearchActivity;
import com.brinelia.convenitenbuy.modules.home.ui.MySotreCollectedActivity;
import com.brinelia.convenitenbuy.modules.home.ui.Shoppers_HptActivity;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
发现
 */
public class NewCommunityFragment extends BaseFragment implements View.OnClickListener {
    // 日志Tag
    public static final String Tag = NewCommunityFragment.class.getSimpleName();
    /**
     * Set spinning in findViews; callbacks along the location and request chain turn it off, and
     * so does onResume.
     */
    private SwipeRefreshLayout bgaRefreshLayout;// 刷新
    private RelativeLayout tvMoreStore;//更多便利店
    /**
     * Rebuilt from scratch on each successful getStoreData response.
     */
    private RecommendAdapter recommendAdapter;
    /**
     * Shows convientStore's stores; the item click handler uses the row position directly as an
     * index into convientStore.getList(), so the adapter and that field must come from the same
     * response.
     */
    private ListView recyclerView; //便利店horizontal
    private DirectingListViewAdapter adapter;
    /**
     * Shown only when the live response has at least one entry, hidden otherwise.
     */
    private ListView directListView; //直播horizontal
    /**
     * Made visible by the getStoreData and getLiveStroe callbacks, by several getAreaCode failures
     * and by a failed location.
     */
    private GridView recyclerView_top;//发现服务horizontal
    private LinearLayout lin_bllm_search;//搜索
    /**
     * Tapping it opens bllm_store_id, which the default-store and nearby-store loads set or clear.
     */
    private LinearLayout lin_bllm_store;//默认
    private TextView tv_bllm_store_name;
    /**
     * Shown when the nearby lookup returns no store or its handling throws.
     */
    private TextView lin_bllm_nomess;//无数据
    private TextView tv_bllm_store_add;
    private TextView tv_bllm_store_add1;
    /**
     * Shows the located city; tapping it starts a new location round.
     */
    private TextView bllm_address;//位置
    private TextView item_txt_name_store;
    private TextView item_txt_location;
    /**
     * Becomes visible once getStoreSoppers receives exactly one entry.
     */
    private RelativeLayout rl_hsyz_item;
    private ImageView item_img_store;
    private TextView tv_distance;
    private ObservableScrollView scrollView;

    /**
     * Last recommended-store response; null until the first getStoreData success, and row taps are
     * ignored while it is null.
     */
    private ConvientStoreBean convientStore;
    /**
     * Last live-store response, kept after it has been handed to the live adapter.
     */
    private ConvientStoreBean liveconvientStore;
    private RelativeLayout rl_hyfx;//好友发现
    /**
     * Set in init by casting the host activity; used as context, as the source of the app and user
     * tokens, and for login checks and toasts.
     */
    private MainActivity mainActivity;
    private BrineLiaApplication app; //application
    /**
     * Null until init or a token fetch supplies one; every request builder reads its app_token
     * without a null check, so callers must fetch a token first.
     */
    private AppToken appToken; //access_token
    /**
     * Written by each successful getAreaCode response and read when getTopNearByStoreData and
     * loadDefaultStoresData request the recommended list.
     */
    private AreaCodeBean Areacode;//AreaCodeBean
    /**
     * Set true when the area or nearby lookup fails with errCode "invalid app_token"; the refresh
     * path and the address tap then fetch a new token before locating, clearing the flag as they
     * start.
     */
    private boolean isapptokenfail = false;
    /**
     * The starting value is replaced by each non-empty area code that getAreaCode receives.
     */
    private String s_ared_code = "100000";
    /**
     * Refilled from each recommended-store response; it is cleared before putAll so keys from an
     * older response do not remain.
     */
    private HashMap<String, String> docUrl = new HashMap<>(); //便利店图片
    /**
     * Created on the first start and reused; later starts call stop and restart on the same
     * instance.
     */
    private LocationService locationService;
    // 默认便利店
    private String bllm_store_id = "";
    // 惠商驿站便利店
    private String hsyz_stores_id = "";

    @Override
    public int setView() {
        return R.layout.fragment_faxian;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in findViews so onEvent is no longer delivered after
            // destruction; any exception from unregister is ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {}
    }

    /**
     * Binds the layout's views, points the fixed-target buttons at onClick, sizes the status bar
     * spacer and sets up the refresh spinner; registration with EventBus also happens here.
     */
    @Override
    protected void findViews(View v) {
        //注册EventBus
        try {
            // EventBus throws when the same instance registers twice, so the try keeps a repeated
            // findViews from crashing view setup.
            EventBus.getDefault().register(this);
        } catch (Exception e) {}

        RelativeLayout rl_discover_service = (RelativeLayout) v.findViewById(R.id.rl_discover_service);
        rl_discover_service.setOnClickListener(this);
        recyclerView = (ListView) view.findViewById(R.id.id_recyclerview_horizontal);
        tvMoreStore = (RelativeLayout) v.findViewById(R.id.tv_more_store);
        recyclerView_top = (GridView) v.findViewById(R.id.top_recycleview);
        Home_RecylerViewAdapter Adapter = new Home_RecylerViewAdapter(getActivity());
        recyclerView_top.setAdapter(Adapter);

        // Each id given this listener here has a matching case in onClick's switch.
        v.findViewById(R.id.disconver_toplin_1).setOnClickListener(this);
        v.findViewById(R.id.disconver_toplin_2).setOnClickListener(this);
        v.findViewById(R.id.disconver_toplin_3).setOnClickListener(this);
        v.findViewById(R.id.disconver_toplin_4).setOnClickListener(this);
        v.findViewById(R.id.relat_scan).setOnClickListener(this);
        v.findViewById(R.id.rl_collect).setOnClickListener(this);
        v.findViewById(R.id.rl_hsyz).setOnClickListener(this);

        v.findViewById(R.id.discover_icon_1).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_2).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_3).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_4).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_5).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_6).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_7).setOnClickListener(this);
        v.findViewById(R.id.discover_icon_8).setOnClickListener(this);


        scrollView = (ObservableScrollView) v.findViewById(R.id.os);

        directListView = (ListView) v.findViewById(R.id.directListView);
        rl_hyfx = (RelativeLayout) v.findViewById(R.id.rl_hyfx);

        // 沉浸式状态栏适配
        View statusTitle = v.findViewById(R.id.margin_top);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getSysStatusH());
        statusTitle.setLayoutParams(layoutParams);

        bgaRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.rl_scrollview_refresh);
        // The spinner is shown from the start because the first load, begun by loadData, does not
        // go through a pull gesture.
        bgaRefreshLayout.setRefreshing(true);

        bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh takes the same path as any other refresh, passing null.
                onBGARefreshLayoutBeginRefreshing(null);
            }
        });

        lin_bllm_search = (LinearLayout) v.findViewById(R.id.lin_bllm_search);
        lin_bllm_store = (LinearLayout) v.findViewById(R.id.lin_bllm_store);
        tv_bllm_store_name = (TextView) v.findViewById(R.id.tv_bllm_store_name);
        tv_bllm_store_add = (TextView) v.findViewById(R.id.tv_bllm_store_add);
        tv_bllm_store_add1 = (TextView) v.findViewById(R.id.tv_bllm_store_add1);
        lin_bllm_nomess = (TextView) v.findViewById(R.id.lin_bllm_nomess);
        bllm_address = (TextView) v.findViewById(R.id.tv_bllm_address);

        // 惠商驿站
        rl_hsyz_item = (RelativeLayout) v.findViewById(R.id.rl_hsyz_item);
        item_img_store = (ImageView) v.findViewById(R.id.item_img_store);
        item_txt_name_store = (TextView) v.findViewById(R.id.item_txt_name_store);
        item_txt_location = (TextView) v.findViewById(R.id.item_txt_location);
        tv_distance = (TextView) v.findViewById(R.id.tv_distance);
    }

    /**
     * Starts a new location round for a refresh. When no token is held, or the last area or nearby
     * call reported an invalid token, it first asks MainActivity for a token and starts locating
     * only in succ, stopping the spinner in fail. Otherwise it goes straight to the location
     * service.
     */
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Log.i("mylog", "刷新的时候_c");
        // mListener drops every location result while HomeFragment.isBrowserShowing is true, so
        // each start path clears it first.
        HomeFragment.isBrowserShowing = false;

        if (appToken == null || isapptokenfail) {
            isapptokenfail = false;

            mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
                @Override
                public void succ() {
                    // The new token is read back from MainActivity only after the fetch reports
                    // success.
                    appToken = mainActivity.getAppToken();
                    // mListener stops the service on every result, so an existing service must be
                    // stopped and restarted to deliver again; a new one is created once, with
                    // mListener registered before start.
                    if (locationService != null) {
                        locationService.stop();
                        locationService.restart();
                    } else {
                        //定位服务
                        locationService = new LocationService(mainActivity);
                        locationService.registerListener(mListener);
                        //注册监听
                        locationService.start();// 定位SDK
                    }
                }

                @Override
                public void fail() {
                    bgaRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            if (locationService != null) {
                locationService.stop();
                locationService.restart();
            } else {
                //定位服务
                locationService = new LocationService(mainActivity);
                locationService.registerListener(mListener);
                //注册监听
                locationService.start();// 定位SDK
            }
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns its pixel size. With no
     * such resource it returns -1, which a LayoutParams height reads as MATCH_PARENT.
     */
    private int getSysStatusH() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Wires the handlers that depend on state instead of a fixed target: the two store cards open
     * ConvenientStoreDetailActivity with the id saved by the last load, the address text restarts
     * locating, and list rows open the tapped recommended store.
     */
    @Override
    protected void initEvent() {
        tvMoreStore.setOnClickListener(this);
        lin_bllm_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
            }
        });

        lin_bllm_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means no store was found or the last lookup failed, so the tap does
                // nothing.
                if (!TextUtils.isEmpty(bllm_store_id)) {
                    Intent intent = new Intent(getActivity(), ConvenientStoreDetailActivity.class);
                    // Every ConvenientStoreDetailActivity launch in this class sets this flag to
                    // true.
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("storeId", bllm_store_id);
                    startActivity(intent);
                }
            }
        });

        rl_hsyz_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("zyl", "rl_hsyz_item.setOnClickListener");
                Log.v("zyl", "hsyz_stores_id:" + hsyz_stores_id);
                // hsyz_stores_id is set only when the hsyz request returns exactly one entry, and
                // it is cleared in all other outcomes.
                if (!TextUtils.isEmpty(hsyz_stores_id)) {
                    Intent intent = new Intent(getActivity(), ConvenientStoreDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("storeId", hsyz_stores_id);
                    startActivity(intent);
                }
            }
        });

        bllm_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder stays until mListener writes the city; a failed location writes
                // the same text back.
                bllm_address.setText("定位中");
                HomeFragment.isBrowserShowing = false;
                // Same steps as the refresh path with the test inverted; here an empty fail()
                // leaves the spinner and the placeholder text as they are when the token fetch
                // fails.
                if (appToken != null && !isapptokenfail) {
                    if (locationService != null) {
                        locationService.stop();
                        locationService.restart();
                    } else {
                        //定位服务
                        locationService = new LocationService(mainActivity);
                        locationService.registerListener(mListener);
                        //注册监听
                        locationService.start();// 定位SDK
                    }
                } else {
                    isapptokenfail = false;

                    mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
                        @Override
                        public void succ() {
                            appToken = mainActivity.getAppToken();
                            if (locationService != null) {
                                locationService.stop();
                                locationService.restart();
                            } else {
                                //定位服务
                                locationService = new LocationService(mainActivity);
                                locationService.registerListener(mListener);
                                //注册监听
                                locationService.start();// 定位SDK
                            }
                        }
                        @Override
                        public void fail() {
                        }
                    });
                }
            }
        });

        rl_hyfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_dh = new Intent(getActivity(), BrowserCommunity_friendfirstActivity.class);
                // mListener writes longitude under localY and latitude under localX, so the names
                // are read crosswise here.
                String longitude_dh = CWSys.getSharedString("localY");
                String latitude_dh = CWSys.getSharedString("localX");
                String area_id_dh = CWSys.getSharedString("area_id");
                String area_name = CWSys.getSharedString("area_name");
                String memmberId = mainActivity.getUserToken() == null ? "" : mainActivity.getUserToken().getMember_id();
                // The query values are joined in as stored, without URL encoding. A name
                // containing '&' or spaces changes how the URL is read. The member id comes from
                // getUserToken() and is left empty when no user is logged in.
                intent_dh.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/community" + "?mi=" + memmberId + "&area_name=" + area_name + "&area_id=" + area_id_dh + "&longitude=" + longitude_dh + "&latitude=" + latitude_dh + "&cate=" + "choiceness");
                intent_dh.putExtra("title", "精选");
                intent_dh.putExtra("area_id", area_id_dh); //小区ID
                intent_dh.putExtra("type", "community"); //小区
                intent_dh.putExtra("whitchtype", "choiceness");  //选择分类
                startActivity(intent_dh);
            }
        });

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the first recommended response convientStore is null and taps do nothing;
                // after it, the row position indexes the list of the bean the adapter was built
                // from.
                if (convientStore != null) {
                    ConvientStoreBean.Convient bean = convientStore.getList().get(position);
                    Intent intent = new Intent(mainActivity, ConvenientStoreDetailActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    intent.putExtra("storeId", bean.getStores_id());
                    intent.putExtra("latitude", bean.getLatitude()); //下单用到纬度
                    intent.putExtra("longitude", bean.getLongitude());//下单用到经度
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Caches the host MainActivity, its application and its current app token. The cast requires
     * MainActivity as the host. The token may still be null here, and mListener and the refresh
     * path fetch one in that case.
     */
    @Override
    protected void init() {
        mainActivity = (MainActivity) getActivity();
        app = mainActivity.getBrineLiaApplication();
        appToken = mainActivity.getAppToken();
    }

    /**
     * Starts the first location round without checking the token; mListener fetches a token if
     * appToken is still null when a location result arrives.
     */
    @Override
    protected void loadData() {
        HomeFragment.isBrowserShowing = false;
        if (locationService != null) {
            locationService.stop();
            locationService.restart();
        } else {
            //定位服务
            locationService = new LocationService(getActivity());
            locationService.registerListener(mListener);
            //注册监听
            locationService.start();// 定位SDK
        }
    }

    @Override
    protected FragmentActivity getFragmentActivity() {
        return null;
    }

    /**
     * Each case launches an activity. The eight service icons share Discover_ServiceActivity and
     * differ only in the type and name extras. The four circle entries share
     * BrowserCommunity_friendfirstActivity and differ only in cate, title and whitchtype.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 社区服务
            case R.id.rl_discover_service:
                Log.v("zyl", "社区服务");
                Intent intent_service9 = new Intent(getActivity(), CommunityServiceActivity.class);
                startActivity(intent_service9);
                break;
            case R.id.discover_icon_1:
            /* 免费wifi */
                Intent intent_service1 = new Intent(getActivity(), Discover_ServiceActivity.class);
                // The type sent does not follow the icon number: icons 1 to 8 send 1, 2, 3, 6, 21,
                // 8, 14 and 16.
                intent_service1.putExtra("type", "1");
                intent_service1.putExtra("name", "免费WiFi");
                startActivity(intent_service1);
                break;
            case R.id.discover_icon_2:
            /* 免费厕所 */
                Intent intent_service2 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service2.putExtra("type", "2");
                intent_service2.putExtra("name", "免费厕所");
                startActivity(intent_service2);
                break;
            case R.id.discover_icon_3:
            /* 免费热水 */
                Intent intent_service3 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service3.putExtra("type", "3");
                intent_service3.putExtra("name", "免费热水");
                startActivity(intent_service3);
                break;
            case R.id.discover_icon_4:
            /* 手机充电 */
                Intent intent_service4 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service4.putExtra("type", "6");
                intent_service4.putExtra("name", "手机充电");
                startActivity(intent_service4);
                break;
            case R.id.discover_icon_5:
            /* 简易工具 */
                Intent intent_service5 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service5.putExtra("type", "21");
                intent_service5.putExtra("name", "简易工具");
                startActivity(intent_service5);
                break;
            case R.id.discover_icon_6:
            /* 快递收发 */
                Intent intent_service6 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service6.putExtra("type", "8");
                intent_service6.putExtra("name", "快递收发");
                startActivity(intent_service6);
                break;
            case R.id.discover_icon_7:
            /* 便民开锁 */
                Intent intent_service7 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service7.putExtra("type", "14");
                intent_service7.putExtra("name", "便民开锁");
                startActivity(intent_service7);
                break;
            case R.id.discover_icon_8:
            /* 管道疏通 */
                Intent intent_service8 = new Intent(getActivity(), Discover_ServiceActivity.class);
                intent_service8.putExtra("type", "16");
                intent_service8.putExtra("name", "管道疏通");
                startActivity(intent_service8);
                break;
            case R.id.disconver_toplin_1:
            /*  生活圈 */
                Intent intent_dh = new Intent(getActivity(), BrowserCommunity_friendfirstActivity.class);
                // Values are read from the shared strings on every tap, so the link always
                // reflects the latest saved location and area.
                String longitude_dh = CWSys.getSharedString("localY");
                String latitude_dh = CWSys.getSharedString("localX");
                String area_id_dh = CWSys.getSharedString("area_id");
                String area_name = CWSys.getSharedString("area_name");
                String memmberId = mainActivity.getUserToken() == null ? "" : mainActivity.getUserToken().getMember_id();
                intent_dh.putExtra("url", BaseAction.OPENAPI_HOST +
                        "h5/c/community" + "?mi=" + memmberId + "&area_name=" + area_name + "&area_id="
                        + area_id_dh + "&longitude=" + longitude_dh + "&latitude=" + latitude_dh +
                        "&cate=life");
                intent_dh.putExtra("title", "生活圈");
                intent_dh.putExtra("area_id", area_id_dh); //小区ID
                intent_dh.putExtra("type", "community"); //小区
                intent_dh.putExtra("whitchtype", "life");  //选择分类
                startActivity(intent_dh);
                break;

            case R.id.disconver_toplin_2:
            /*  工作圈 */
                Intent intent_dh1 = new Intent(getActivity(), BrowserCommunity_friendfirstActivity.class);
                String longitude_dh1 = CWSys.getSharedString("localY");
                String latitude_dh1 = CWSys.getSharedString("localX");
                String area_id_dh1 = CWSys.getSharedString("area_id");
                String area_name1 = CWSys.getSharedString("area_name");
                String memberid1 = mainActivity.getUserToken() == null ? "" : mainActivity.getUserToken().getMember_id();
                intent_dh1.putExtra("url", BaseAction.OPENAPI_HOST +
                        "h5/c/community" + "?mi=" + memberid1 + "&area_name=" + area_name1 + "&area_id="
                        + area_id_dh1 + "&longitude=" + longitude_dh1 + "&latitude=" + latitude_dh1 +
                        "&cate=work");
                intent_dh1.putExtra("title", "工作圈");
                intent_dh1.putExtra("area_id", area_id_dh1); //小区ID
                intent_dh1.putExtra("type", "community"); //小区
                intent_dh1.putExtra("whitchtype", "work");  //选择分类
                startActivity(intent_dh1);
                break;

            case R.id.disconver_toplin_3:
            /*  家乡圈 */
                Intent intent_dh2 = new Intent(getActivity(), BrowserCommunity_friendfirstActivity.class);
                String longitude_dh2 = CWSys.getSharedString("localY");
                String latitude_dh2 = CWSys.getSharedString("localX");
                String area_id_dh2 = CWSys.getSharedString("area_id");
                String area_name2 = CWSys.getSharedString("area_name");
                String memberid2 = mainActivity.getUserToken() == null ? "" : mainActivity.getUserToken().getMember_id();
                intent_dh2.putExtra("url", BaseAction.OPENAPI_HOST +
                        "h5/c/community" + "?mi=" + memberid2 + "&area_name=" + area_name2 + "&area_id="
                        + area_id_dh2 + "&longitude=" + longitude_dh2 + "&latitude=" + latitude_dh2 +
                        "&cate=hometown");
                intent_dh2.putExtra("title", "家乡圈");
                intent_dh2.putExtra("area_id", area_id_dh2); //小区ID
                intent_dh2.putExtra("type", "community"); //小区
                intent_dh2.putExtra("whitchtype", "hometown");  //选择分类
                startActivity(intent_dh2);
                break;

            case R.id.disconver_toplin_4:
            /*  兴趣圈 */
                Intent intent_dh3 = new Intent(getActivity(), BrowserCommunity_friendfirstActivity.class);
                String longitude_dh3 = CWSys.getSharedString("localY");
                String latitude_dh3 = CWSys.getSharedString("localX");
                String area_id_dh3 = CWSys.getSharedString("area_id");
                String area_name3 = CWSys.getSharedString("area_name");
                String memberid3 = mainActivity.getUserToken() == null ? "" : mainActivity.getUserToken().getMember_id();
                intent_dh3.putExtra("url", BaseAction.OPENAPI_HOST +
                        "h5/c/community" + "?mi=" + memberid3 + "&area_name=" + area_name3 + "&area_id="
                        + area_id_dh3 + "&longitude=" + longitude_dh3 + "&latitude=" + latitude_dh3 +
                        "&cate=hobby");
                intent_dh3.putExtra("title", "兴趣圈");
                intent_dh3.putExtra("area_id", area_id_dh3); //小区ID
                intent_dh3.putExtra("type", "community"); //小区
                intent_dh3.putExtra("whitchtype", "hobby");  //选择分类
                startActivity(intent_dh3);
                break;

            // 扫一扫
            case R.id.relat_scan:
                Intent intent = new Intent(mainActivity, SaoCommunityActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_collect:
                Intent intent_collected = new Intent(getActivity(), MySotreCollectedActivity.class);
                startActivity(intent_collected);
                break;

            case R.id.rl_hsyz:
                Intent intenthsyz = new Intent(getActivity(), Shoppers_HptActivity.class);
                startActivity(intenthsyz);
                break;

            // Opens HelpYouDiscountActivity with the same source flag used for the store detail
            // launches.
            case R.id.tv_more_store:
                Intent tdis = new Intent(getActivity(), HelpYouDiscountActivity.class);
                tdis.putExtra("INTENT_FLAG_SOURCE", true);
                startActivity(tdis);
                break;
        }
    }

    /**
     * Requests recommended stores for an area through member.storesRecommendFind and, on success,
     * chains to getLiveStroe. Parameters go as a flat map whose params entry is itself a JSON
     * string; for areaId A1 it is {"area_id":"A1"}. Both failure overloads stop the spinner and
     * show the service grid, while on success the spinner is left to getLiveStroe.
     */
    private void getStoreData(String areaId) {
        Log.v("zzz", "今日特惠");
        Map<String, String> params = new HashMap<>();
        // appToken is read without a null check, so callers must hold a token.
        params.put("app_token", appToken.getApp_token());
        params.put("service", "member.storesRecommendFind");
        Map<String, String> map = new HashMap<>();
        map.put("area_id", areaId);
        params.put("params", new Gson().toJson(map));
        HomeDao
                .getInstance()
                .getStoreData(mainActivity, MTHParams.getInstances().getParams(params, appToken),
                        new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {
                                bgaRefreshLayout.setRefreshing(false);
                                recyclerView_top.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                bgaRefreshLayout.setRefreshing(false);
                                recyclerView_top.setVisibility(View.VISIBLE);

                            }


                            @Override
                            public void success(Object data) {
                                // Null data leaves the previous list in place and ends the chain
                                // here without calling getLiveStroe.
                                if (data != null) {
                                    convientStore = (ConvientStoreBean) data;
                                    docUrl.clear();
                                    docUrl.putAll(convientStore.getDoc_url());
                                    recommendAdapter = new RecommendAdapter(convientStore, mainActivity);
                                    recyclerView.setAdapter(recommendAdapter);
                                    Util.setListViewHeight(recyclerView);
                                    getLiveStroe();
                                }
                            }
                        });
    }

    // 获取直播数据
    private void getLiveStroe() {
        // Fetches live stores near the saved coordinates through live.queryLiveStoresList. If
        // reading the shared strings throws, both coordinates are sent as empty strings, since
        // they start out empty.
        Log.v("zzz", "获取直播列表数据");
        String longitude = "";
        String latitude = "";
        try {
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        } catch (Exception e1) {
        }

        Map<String, String> params = new HashMap<>();
        params.put("app_token", appToken.getApp_token());
        params.put("service", "live.queryLiveStoresList");
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("latitude", latitude);
        params2.put("longitude", longitude);
        params.put("params", new Gson().toJson(params2));

        HomeDao
                .getInstance()
                .getLive(mainActivity, MTHParams.getInstances().getParams(params, appToken),
                        new BaseCallBack() {

                            @Override
                            public void success(Object data) {
                                super.success(data);
                                // The scroll reset is wrapped so that an error in it cannot stop
                                // the live list from being shown.
                                try {
                                    if (scrollView.getScaleY() > 0 && recyclerView_top.getVisibility() == View.VISIBLE) {
                                        scrollView.scrollTo(0, 0);
                                    }
                                } catch (Exception e) {
                                }


                                if (data != null) {
                                    liveconvientStore = (ConvientStoreBean) data;
                                    // With data present the spinner stops here, which ends a
                                    // successful refresh.
                                    bgaRefreshLayout.setRefreshing(false);
                                    // A missing or empty list hides the live section instead of
                                    // showing an empty one.
                                    if (liveconvientStore.getList() != null && liveconvientStore.getList().size() > 0) {
                                        directListView.setVisibility(View.VISIBLE);
                                        adapter = new DirectingListViewAdapter(liveconvientStore, mainActivity);
                                        directListView.setAdapter(adapter);
                                        Util.setListViewHeight(directListView);
                                    } else {
                                        directListView.setVisibility(View.GONE);
                                    }
                                }
                                // The service grid is shown whether or not data came back.
                                recyclerView_top.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void failed(int errCode, String errMsg) {
                                bgaRefreshLayout.setRefreshing(false);
                                recyclerView_top.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void failed(String errorCode, String data) {
                                bgaRefreshLayout.setRefreshing(false);
                                recyclerView_top.setVisibility(View.VISIBLE);
                            }
                        });
    }

    //获取地域编码
    private void getAreaCode(String latitude, String longitude) {
        // Turns coordinates into an area code through member.areaCodeFind. consumer_id is added
        // only when the application reports a login and the user token has a non-empty member id.
        // The coordinates arrive as strings built from the location's doubles by mListener.
        Log.v("zzz", "getAreaCode");
        String memberid = null;
        if (app.isLogin()) {
            UserToken userToken = mainActivity.getUserToken();
            if (userToken != null) {
                memberid = userToken.getMember_id();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.areaCodeFind");
        map.put("longitude", "" + longitude);//经度
        map.put("latitude", "" + latitude);//纬度
        if (!TextUtils.isEmpty(memberid)) {
            map.put("consumer_id", "" + memberid);
        }
        params.put("params", new Gson().toJson(map));
        HomeDao
                .getInstance()
                .getAreaCode(getActivity(), MTHParams.getInstances().getParams(params, appToken),
                        new BaseCallBack() {

                            @Override
                            public void failed(int errCode, String errMsg) {
                                bgaRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                // Only this overload recognises an expired token; setting
                                // isapptokenfail makes the next refresh or address tap fetch a new
                                // token before locating.
                                if ("invalid app_token".equals(errCode)) {
                                    isapptokenfail = true;
                                }
                                recyclerView_top.setVisibility(View.VISIBLE);
                                bgaRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void failed(Object data) {
                                recyclerView_top.setVisibility(View.VISIBLE);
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
                                // A null result or an empty area code stops the spinner and starts
                                // no store requests. Otherwise the code is saved under area_id,
                                // which the circle and featured links read.
                                Areacode = (AreaCodeBean) data;
                                if (Areacode != null && !TextUtils.isEmpty(Areacode.getAreaCode())) {
                                    try {
                                        CWSys.setSharedString("area_id", Areacode.getAreaCode());
                                    } catch (Exception e) {
                                    }
                                    s_ared_code = Areacode.getAreaCode();

                                    // Logged-in users get their saved default store first, and
                                    // loadDefaultStoresData falls back to the nearest store;
                                    // others get the nearest store directly. Both routes request
                                    // the recommended list with the Areacode just set.
                                    // getStoreSoppers then runs either way, but returns at once
                                    // without a user token.
                                    if (mainActivity.isLogin()) {
                                        Log.v("zyl", "已经登录");
                                        // 获取默认便利店
                                        loadDefaultStoresData();

                                    } else {
                                        Log.v("zyl", "没有登录");
                                        getTopNearByStoreData();
                                    }
                                    // 惠商驿站
                                    getStoreSoppers();
                                } else {
                                    bgaRefreshLayout.setRefreshing(false);
                                }
                            }
                        });
    }

    @Override
    public void onResume() {
        // Hides the spinner every time the tab resumes, even while a request of the chain is still
        // running.
        super.onResume();
        try {
            if (bgaRefreshLayout != null) {
                bgaRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取附近门店
    private void getTopNearByStoreData() {
        // Asks member.nearbyAllStoreFindForHomePage for page 1 with a page size of 1, so only the
        // first store reaches the card. Without saved coordinates it returns before any request
        // and leaves the spinner and card as they were.
        Log.v("zzz", "获取附近门店");
        String longitude = "";
        String latitude = "";
        try {
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        } catch (Exception e1) {
        }

        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.nearbyAllStoreFindForHomePage");
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        params.put("params", new Gson().toJson(map));
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_no", "1");
        maps.put("page_size", "1");
        // The paging data is a separate JSON string beside params, an object with page_no "1" and
        // page_size "1".
        params.put("page", new Gson().toJson(maps));
        HomeDao
                .getInstance()
                .getStoreData(getActivity(), MTHParams.getInstances().getParams(params, appToken),
                        new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {
                                // Each failure overload clears bllm_store_id, so a card tap no
                                // longer opens an earlier store.
                                bllm_store_id = "";
                                bgaRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                if ("invalid app_token".equals(errCode)) {
                                    isapptokenfail = true;
                                }
                                bllm_store_id = "";
                                bgaRefreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void failed(Object data) {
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
                            public void success(Object data) {
                                bgaRefreshLayout.setRefreshing(false);
                                try {
                                    // The recommended list is requested before the nearby result
                                    // is read, so it loads even when no store is near. If Areacode
                                    // is still null, as when onEvent reaches here before any area
                                    // lookup, the exception skips the rest and the catch shows the
                                    // card empty.
                                    getStoreData(Areacode.getAreaCode());

                                    ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
                                    List<ConvientStoreBean.Convient> list = convientStoreBean.getList();
                                    // An empty result clears the id and the three texts and shows
                                    // the no-data label.
                                    if (list == null || list.size() < 1) {
                                        lin_bllm_nomess.setVisibility(View.VISIBLE);
                                        bllm_store_id = "";
                                        tv_bllm_store_name.setText("");
                                        tv_bllm_store_add.setText("");
                                        tv_bllm_store_add1.setText("");
                                        return;
                                    }
                                    lin_bllm_nomess.setVisibility(View.GONE);
                                    ConvientStoreBean.Convient bean = list.get(0);
                                    bllm_store_id = bean.getStores_id();
                                    // 附近门店
                                    tv_bllm_store_name.setText(bean.getStores_name());
                                    tv_bllm_store_add.setText(bean.getAddress());
                                    // The distance gets a metre suffix, so a distance of 350 shows
                                    // as 350米.
                                    tv_bllm_store_add1.setText(bean.getDistance() + "米");
                                } catch (Exception e) {
                                    lin_bllm_nomess.setVisibility(View.VISIBLE);
                                    bllm_store_id = "";
                                    tv_bllm_store_name.setText("");
                                    tv_bllm_store_add.setText("");
                                    tv_bllm_store_add1.setText("");
                                }
                            }
                        });
    }

    // 获取惠商驿站
    private void getStoreSoppers() {
        // Loads the nearest hsyz entry with the user token instead of the app token, through
        // stores.consumer.nearbyHSPostListPageFind and MTHParams.getUserParams. Without a user
        // token it returns at once and leaves the card as it was.
        Log.v("zzz", "获取惠商驿站信息");
        UserToken userToken = mainActivity.getUserToken();
        if (userToken == null) {
            return;
        }
        String longitude = "";
        String latitude = "";
        try {
            longitude = CWSys.getSharedString("localY");
            latitude = CWSys.getSharedString("localX");
        } catch (Exception e1) {
        }

        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "stores.consumer.nearbyHSPostListPageFind");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_no", "1");
        // With a page size of 1, the success handler expects exactly one entry.
        maps.put("page_size", "1");
        params.put("page", new Gson().toJson(maps));
        Map<String, String> map = new HashMap<String, String>();
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        params.put("params", new Gson().toJson(map));

        MeDao.getInstance().getMySoppers(getActivity(), MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {

            @Override
            public void failed(int errCode, String errMsg) {
                hsyz_stores_id = "";
            }

            @Override
            public void failed(String errCode, String errMsg) {
                hsyz_stores_id = "";
            }

            @Override
            public void success(Object data) {
                // Both failure overloads only clear hsyz_stores_id.
                ShoppersBean shoppersHistoricalBean = (ShoppersBean) data;
                Map<String, String> map = shoppersHistoricalBean.getDoc_url();
                // The card is filled only for exactly one entry. Otherwise just the id is cleared,
                // so taps stop opening a store while the card keeps what it last showed.
                if (shoppersHistoricalBean.getList() != null && shoppersHistoricalBean.getList().size() == 1) {
                    // The image URL is found by using the entry's neighbor_pic_path as the key
                    // into the response's doc_url map.
                    String url_store = map.get(shoppersHistoricalBean.getList().get(0).getNeighbor_pic_path());
                    rl_hsyz_item.setVisibility(View.VISIBLE);
                    item_txt_name_store.setText(shoppersHistoricalBean.getList().get(0).getStores_name());
                    item_txt_location.setText(shoppersHistoricalBean.getList().get(0).getAddress());
                    tv_distance.setText(shoppersHistoricalBean.getList().get(0).getDistance() + "米");
                    hsyz_stores_id = shoppersHistoricalBean.getList().get(0).getStores_id();

                    // Without a URL, Glide is not called and the image view keeps what it already
                    // had.
                    if (!TextUtils.isEmpty(url_store)) {
                        Glide.with(mainActivity).load(url_store).error(R.drawable.home_llm_gray_bg).placeholder(R.drawable.home_llm_gray_bg).fitCenter().into(item_img_store);
                    }

                } else {
                    hsyz_stores_id = "";
                }
            }
        });

    }

    //加载默认便利店
    protected void loadDefaultStoresData() {
        // Asks member.favoriteStoreList for the user's stores flagged is_llm_stores "Y", posting
        // through the application's HTTP helper and parsing the data field itself with GsonParser.
        // It needs a logged-in user, because getUserToken() is dereferenced without a check; both
        // callers test isLogin() first.
        Log.v("zzz", "加载默认门店");
        String app_token = appToken.getApp_token();
        Map<String, String> params = new HashMap<>();
        params.put("app_token", app_token);
        params.put("service", "member.favoriteStoreList");
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("consumer_id", mainActivity.getUserToken().getMember_id());
        hashmap.put("is_llm_stores", "Y");
        params.put("params", new Gson().toJson(hashmap).toString());
        BrineLiaApplication.getHttpRequest().httpPost(getActivity(),
                MTHParams.getInstances().getParams(params, appToken),
                HomeAction.GET_STORE_NAME, HomeAction.class.getName(), FeatureGood.class, new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Unlike failed(String, String), this overload only stops the spinner and
                        // does not fall back to the nearby lookup.
                        bgaRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void success(String result) {
                        super.success(result);

                        try {
                            JSONObject jo = new JSONObject(result);
                            // A response without a data field leads to no further action.
                            if (jo.has("data")) {
                                String string = jo.getString("data");
                                Log.v("zyl", "获取到默认门店：" + string);

                                TypeToken<CollectedStoresBean> token1 = new TypeToken<CollectedStoresBean>() {
                                };
                                CollectedStoresBean convientStoreBean = GsonParser
                                        .getInstance().fromJson(string, token1);
                                // With no saved store, the nearest store is shown instead, and the
                                // stored default is cleared in BrineLiaApplication and in the
                                // "data" preferences.
                                if (convientStoreBean.list.size() == 0) {
                                    Log.v("zyl", "获取到默认门店为空，按以前逻辑走");
                                    getTopNearByStoreData();

                                    BrineLiaApplication.defaultStoresId ="";
                                    BrineLiaApplication.defaultStoresName ="";
                                    SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("defaultStoresId",  "");
                                    editor.putString("defaultStoresName", "");
                                    // commit writes synchronously and returns only after the
                                    // values are stored.
                                    editor.commit();//提交
                                } else if (convientStoreBean.list.size() == 1) {
                                    // Only this branch updates both
                                    // BrineLiaApplication.defaultStoresId and the "data"
                                    // preferences with the chosen store. Distance is left blank
                                    // because this response provides none.
                                    bgaRefreshLayout.setRefreshing(false);
                                    lin_bllm_nomess.setVisibility(View.GONE);
                                    Log.v("zyl", "获取到默认门店，首页显示默认门店");
                                    // 默认门店
                                    CollectedStoresBean.Stores stores = convientStoreBean.list.get(0);
                                    tv_bllm_store_name.setText(""+stores.stores_name);
                                    tv_bllm_store_add.setText(stores.address);
                                    tv_bllm_store_add1.setText("");
                                    bllm_store_id = stores.stores_id;

                                    BrineLiaApplication.defaultStoresId = bllm_store_id;
                                    SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("defaultStoresId",  bllm_store_id);
                                    editor.putString("defaultStoresName", stores.stores_name);
                                    editor.commit();//提交

                                    // Only this branch requests the recommended list directly; the
                                    // other two reach it through getTopNearByStoreData.
                                    getStoreData(Areacode.getAreaCode());
                                } else {
                                    // More than one store is treated like none: the default id and
                                    // both preference values are cleared and the nearest store is
                                    // shown. defaultStoresName on BrineLiaApplication is not reset
                                    // here.
                                    BrineLiaApplication.defaultStoresId ="";

                                    SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("defaultStoresId",  "");
                                    editor.putString("defaultStoresName", "");
                                    editor.commit();//提交
                                    getTopNearByStoreData();
                                }
                            }
                        } catch (Exception e) {
                            // Parsing and view errors are only printed; the spinner and card stay
                            // as they were.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void failed(String errorCode, String data) {
                        super.failed(errorCode, data);
                        bgaRefreshLayout.setRefreshing(false);
                        Log.v("zyl", "获取失败，按以前逻辑去获取附近门店");
                        // A failed call falls back to the nearest store, as an empty list does,
                        // but leaves the stored default as it was.
                        getTopNearByStoreData();
                    }
                });
    }

    /********************定位相关内容*************************/

    //定位监听
    private BDLocationListener mListener = new BDLocationListener() {

        // Handles each location result. It stops the service first, which is why every start path
        // stops and restarts an existing service, and it ignores the result entirely while
        // HomeFragment.isBrowserShowing is true.
        @Override
        public void onReceiveLocation(final BDLocation location) {
            locationService.stop();
            if (!HomeFragment.isBrowserShowing) {
                // The fix is accepted only when it is non-null, not a server error, and its
                // latitude does not print as "4.9E-324", which is the text form of
                // Double.MIN_VALUE. Any rejected fix falls through to the failure branch below.
                if (location != null && location.getLocType() != BDLocation.TypeServerError && !("" + location.getLatitude()).equals("4.9E-324") && !("" + location.getLatitude()).equals("4.9E-324")) {
                    Log.i("location", "经度_c：" + location.getLongitude() + "");
                    Log.i("location", "纬度_c：" + location.getLatitude() + "");
                    String city = location.getCity();
                    // A result with no city stops the spinner and ends the round: no coordinates
                    // are saved and no area lookup runs.
                    if (TextUtils.isEmpty(city)) {
                        bgaRefreshLayout.setRefreshing(false);
                    } else {
                        bllm_address.setText(location.getCity());
                        // The district is kept as the address view's tag alongside the city text.
                        bllm_address.setTag(location.getDistrict());
                        try {
                            // Values are stored as text; a latitude of 39.9 is saved as "39.9",
                            // and later requests send these strings unchanged.
                            CWSys.setSharedString("localX", "" + location.getLatitude());
                            CWSys.setSharedString("localY", "" + location.getLongitude());
                            CWSys.setSharedString("city", "" + location.getCity());
                            CWSys.setSharedString("district", "" + location.getDistrict());
                            CWSys.setSharedString("province", "" + location.getProvince());
                            CWSys.setSharedString("streetName", "" + location.getStreet());
                            CWSys.setSharedString("streetNumber", "" + location.getStreetNumber());

                        } catch (Exception e) {
                        }
                        // Without a token, the area lookup waits for a token fetch. location is
                        // final, so succ uses the same coordinates that were just saved.
                        if (appToken == null) {
                            mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

                                @Override
                                public void succ() {
                                    appToken = mainActivity.getAppToken();
                                    getAreaCode("" + location.getLatitude(), "" + location.getLongitude());
                                }

                                @Override
                                public void fail() {
                                    bgaRefreshLayout.setRefreshing(false);
                                }
                            });
                        } else {
                            getAreaCode("" + location.getLatitude(), "" + location.getLongitude());
                        }
                    }
                } else {
                    // A rejected result shows a failure toast, stops the spinner, restores the
                    // placeholder and reveals the service grid; coordinates saved by an earlier
                    // round stay in place.
                    mainActivity.showToastAlert(R.string.accept_location_failed, 2);
                    bgaRefreshLayout.setRefreshing(false);
                    bllm_address.setText("定位中");
                    recyclerView_top.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * EventBus finds this handler by its onEvent name and EvenBean parameter and runs it on the
     * posting thread. Only type 2000 acts: it reloads the store card with the same login split as
     * getAreaCode, using the Areacode already held and no new location or area lookup.
     */
    public void onEvent(EvenBean evenBean) {
        Log.v("zyl", "设为默认门店");
        if (evenBean.type == 2000) {
            if (mainActivity.isLogin()) {
                Log.v("zyl", "已经登录");
                // 获取默认便利店
                loadDefaultStoresData();

            } else {
                Log.v("zyl", "没有登录");
                getTopNearByStoreData();
            }
        }
    }
}
