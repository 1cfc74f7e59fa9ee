/*
 * Shows stores near the device's position in a pull-to-refresh, load-more list, filtered by a
 * distance range and a store type picked from drop-down popups. A location fix from
 * LocationService reaches mListener, which saves the coordinates, fetches an app token if none is
 * held, loads the type groups once and calls getStoreData. getStoreData builds a paged request
 * from the shared fields pageIndex, pageSize and type and from the range kept as the tag of
 * txt_address. Its callback fills listBean and urlMap, which the list adapter reads directly.
 * findViews has to run before init and initEvent, because both use the views it binds.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.modules.home.adapter.ChooseTxtAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.ConvientStoreAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.TxtBean;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment;
import com.brinelia.convenitenbuy.modules.home.ui.StoreMapActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 雷达
 */
public class DiscoverFragment extends BaseFragment {

    public final static String Tag = DiscoverFragment.class.getSimpleName();
    /**
     * Created on first use by loadData or ReLocation, and null until one of them runs.
     */
    private LocationService locationService;//百度(定位、地理编码)
    private MainActivity mainActivity;
    /**
     * Shows the city of the last fix and keeps its district as the tag; tapping it starts a new
     * fix.
     */
    private TextView bllm_address;
    /**
     * Set from mainActivity once a token fetch succeeds; ReLocation fetches a token first when
     * this is null or isapptokenfail is set.
     */
    private AppToken appToken;
    private boolean isapptokenfail = false;
    /**
     * Latitude (altitu) and longitude (longtitu) of the last fix; both stay 0.0 until a fix
     * arrives, and refresh, load-more and the filter popups send them as strings.
     */
    private double altitu, longtitu;
    private ProgressWheel pw;
    /**
     * Position of the last fix, null until one arrives; the radar button shows a toast instead of
     * opening the map while it is null.
     */
    private LatLng p;
    private LinearLayout lin_leida;
    private TextView txt_address;
    private TextView txt_type;
    private LinearLayout tab_address, tab_type, tab_tuijian;
    private PopupWindow pop;
    private View popView1, popView2, popView3;
    /**
     * Adapters for the range, type and sort popups; mAdapter2 stays null until getStoreType
     * succeeds.
     */
    private ChooseTxtAdapter mAdapter1, mAdapter2, mAdapter3;
    private ImageView img_tab1, img_tab2, img_tab3;
    //附近店铺列表的适配器
    private ConvientStoreAdapter mHelpYouDiscountAdapter;
    private CustomListView mXListView;
    private ListView primaryListview1, primaryListview2, primaryListview3;
    private TextView txt_tuijian;
    private ImageView img_listshow_bg;
    private ImageView imgnodata;
    /**
     * Screen size in pixels. The 300 defaults remain if reading the display metrics fails, and
     * popups use the full width and at most half of this height.
     */
    private int sWidth = 300, sHeight = 300;
    /**
     * Option lists for the range, type and sort popups; in each TxtBean the id is the value used
     * and str is the label shown.
     */
    private ArrayList<TxtBean> strList1 = new ArrayList<TxtBean>();
    private ArrayList<TxtBean> strList2 = new ArrayList<TxtBean>();
    private ArrayList<TxtBean> strList3 = new ArrayList<TxtBean>();
    /**
     * pageIndex is the 1-based page sent as page_no. Refresh, filter changes and relocation reset
     * it to 1, and load-more increments it.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Range in meters as a string; "30000" stands for the whole city and is left out of requests.
     */
    private String sreRang = "";
    /**
     * Store type group id used as a filter; null means all types and leaves the parameter out.
     */
    private String type = null;
    /**
     * Backing list of mHelpYouDiscountAdapter, also handed to the map screen; it is cleared and
     * refilled in place so the adapter keeps the same reference.
     */
    private List<ConvientStoreBean.Convient> listBean = new ArrayList<ConvientStoreBean.Convient>();
    /**
     * Document URLs from each response, shared with the adapter and merged page by page.
     */
    private Map<String, String> urlMap = new HashMap<>();
    private TextView txt_nodata;

    @Override
    public int setView() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void findViews(View view) {
        // Screen metrics are read first so the popups can size to them; any failure leaves the
        // 300-pixel defaults.
        try {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            sWidth = metric.widthPixels;// 屏幕宽度（像素
            sHeight = metric.heightPixels;  //屏幕高度（像素）

        } catch (Exception e) {
        }
        imgnodata = (ImageView) view.findViewById(R.id.img_nodata);
        // The top spacer gets the status bar's height so content starts below it.
        View statusTitle = view.findViewById(R.id.margin_top);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getSysStatusH());
        statusTitle.setLayoutParams(layoutParams);

        //组件初始化

        //召唤伙伴
        pw = (ProgressWheel) view.findViewById(R.id.pw);
        bllm_address = (TextView) view.findViewById(R.id.tv_bllm_address);
        tab_address = (LinearLayout) view.findViewById(R.id.h_layout_address);
        tab_type = (LinearLayout) view.findViewById(R.id.h_layout_type);
        tab_tuijian = (LinearLayout) view.findViewById(R.id.h_layout_tuijian);
        mXListView = (CustomListView) view.findViewById(R.id.xlv_listview);

        img_tab1 = (ImageView) view.findViewById(R.id.img_tab1);
        img_tab2 = (ImageView) view.findViewById(R.id.img_tab2);
        img_tab3 = (ImageView) view.findViewById(R.id.img_tab3);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);
        img_listshow_bg = (ImageView) view.findViewById(R.id.img_listshow_bg);

        txt_address = (TextView) view.findViewById(R.id.txt_address);
        // Starts at the whole-city label with no tag, which every reader of the tag turns into
        // range 30000.
        txt_address.setText("全城");
        txt_type = (TextView) view.findViewById(R.id.txt_type);
        txt_tuijian = (TextView) view.findViewById(R.id.txt_tuijian);

        lin_leida = (LinearLayout) view.findViewById(R.id.discover_leida);
    }

    @Override
    protected void initEvent() {
        lin_leida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listBean is never null here, so only a missing fix shows the toast.
                if (listBean == null || p == null) {
                    mainActivity.showToastAlert(R.string.accept_current_location, 2);
                } else {
                    Intent intent = new Intent(getActivity(), StoreMapActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    // The ArrayList goes as a Serializable extra, which requires its Convient
                    // elements to be serializable too.
                    intent.putExtra("listbean", (Serializable) listBean);
                    intent.putExtra("myLocal", p);
                    intent.putExtra("title", "雷达");
                    startActivity(intent);
                }
            }
        });
        //召唤伙伴
        mXListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page with the current filters; because pageIndex is no longer
                // 1, the callback appends to listBean instead of clearing it.
                pageIndex++;
                Object rang = txt_address.getTag();
                if (rang == null) {
                    sreRang = "30000";
                } else {
                    sreRang = rang.toString();
                }
                getStoreData("" + longtitu, "" + altitu, type, sreRang, false);
            }
        });
        mXListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the callback clears listBean and urlMap before it
                // adds the new page.
                pageIndex = 1;
                Object rang = txt_address.getTag();
                if (rang == null) {
                    sreRang = "30000";
                } else {
                    sreRang = rang.toString();
                }
                getStoreData("" + longtitu, "" + altitu, type, sreRang, false);
            }
        });
        txt_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text resets all three filters to their defaults and
                // starts a new fix, which reloads the list.
                txt_address.setText("全城");
                txt_address.setTag(null);
                txt_type.setText("全部");
                txt_tuijian.setText("推荐");
                sreRang = "30000";
                type = null;
                ReLocation();
            }
        });
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a store row, and row p maps to listBean index p-1. When p-1
                // equals the list size nothing opens; with five stores, position 6 gives index 5
                // and is ignored.
                if (position != 0) {
                    if (listBean.size() > 0 && listBean.size() != position - 1) {
                        ConvientStoreBean.Convient bean = listBean.get(position - 1);
                        Intent intent = new Intent(mainActivity, ConvenientStoreDetailActivity.class);
                        intent.putExtra("INTENT_FLAG_SOURCE", true);
                        intent.putExtra("storeId", bean.getStores_id());
                        startActivity(intent);
                    }
                }
            }
        });
        bllm_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fix reloads page 1 with the current filters.
                ReLocation();
            }
        });
        tab_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any open popup is dismissed and the arrows reset first, because one PopupWindow
                // is shared by all three tabs.
                closePopWindow();
                primaryListview1.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();

                //根据数据动态设置listview的高度
                int i = 0;
                // The popup height is the list's full height capped at half the screen. With
                // sHeight 1920, a 2400-pixel list gets 960 and a 400-pixel list keeps 400.
                if (Util.getTotalHeightofListView(primaryListview1) > sHeight / 2)
                    i = sHeight / 2;
                else
                    i = Util.getTotalHeightofListView(primaryListview1);
                showPopwindow(popView1, v, sWidth, i);
                //再根据数据设置listview的高度
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sWidth, i);
                // The list gets the same size, so it scrolls inside the popup when the cap
                // applies.
                primaryListview1.setLayoutParams(lp);
                img_tab1.setImageResource(R.drawable.img_arrow_up);
            }
        });
        tab_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopWindow();
                try {
                    // mAdapter2 is null until the type groups load, so notifyDataSetChanged
                    // throws; the catch then leaves the tab without a popup.
                    primaryListview2.setAdapter(mAdapter2);
                    mAdapter2.notifyDataSetChanged();

                    //根据数据动态设置listview的高度
                    int i = 0;
                    if (Util.getTotalHeightofListView(primaryListview2) > sHeight / 2)
                        i = sHeight / 2;
                    else
                        i = Util.getTotalHeightofListView(primaryListview2);
                    showPopwindow(popView2, v, sWidth, i);
                    //再根据数据设置listview的高度
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sWidth, i);
                    primaryListview2.setLayoutParams(lp);
                    img_tab2.setImageResource(R.drawable.img_arrow_up);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tab_tuijian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                closePopWindow();

                // The sort popup is sized by the same rule as the other two.
                primaryListview3.setAdapter(mAdapter3);
                mAdapter3.notifyDataSetChanged();

                //根据数据动态设置listview的高度
                int i = 0;
                if (Util.getTotalHeightofListView(primaryListview3) > sHeight / 2)
                    i = sHeight / 2;
                else
                    i = Util.getTotalHeightofListView(primaryListview3);
                showPopwindow(popView3, v, sWidth, i);
                //再根据数据设置listview的高度
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sWidth, i);
                primaryListview3.setLayoutParams(lp);
                img_tab3.setImageResource(R.drawable.img_arrow_up);
            }
        });
    }

    /**
     * 重新定位
     */
    private void ReLocation() {
        // Relocating restarts paging and clears the browser-showing flag, which would otherwise
        // make mListener drop the fix. With a usable token the existing service is restarted or a
        // new one is created and started. Otherwise a token is fetched first, and location starts
        // only in its success callback.
        bllm_address.setText("定位中");
        pageIndex = 1;
        HomeFragment.isBrowserShowing = false;
        if (appToken != null && !isapptokenfail) {
            if (locationService != null) {
                locationService.stop();
                locationService.restart();
            } else {
                locationService = new LocationService(mainActivity);
                locationService.registerListener(mListener);
                locationService.start();
            }
        } else {
            // The flag is cleared before the fetch, and succ stores the new token in appToken
            // before location starts.
            isapptokenfail = false;
            mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

                @Override
                public void succ() {
                    appToken = mainActivity.getAppToken();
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

                }
            });
        }
    }

    @Override
    protected void init() {
        //获取activity
        mainActivity = (MainActivity) getActivity();
        //初始化popuwindow
        initPopwindow();
        //设置店铺列表的适配器
        mHelpYouDiscountAdapter = new ConvientStoreAdapter(listBean, mainActivity, urlMap);
        mXListView.setAdapter(mHelpYouDiscountAdapter);
    }

    @Override
    protected void loadData() {
        //刷新页面
        HomeFragment.isBrowserShowing = false;
        if (locationService != null) {
            locationService.stop();
            locationService.restart();
        } else {
            locationService = new LocationService(getActivity());
            locationService.registerListener(mListener);
            locationService.start();
        }
    }

    /**
     * 定位监听
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // One fix per request is enough, so the service stops at once and ReLocation or
            // loadData restart it; while HomeFragment.isBrowserShowing is set, the fix is dropped.
            locationService.stop();
            if (HomeFragment.isBrowserShowing)
                return;
            // A null result, a server-error type, or a latitude whose text equals the literal
            // below counts as failure. The list is then hidden and the empty state shown, whose
            // text can be tapped to retry.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError
                    || ("" + bdLocation.getLatitude()).equals("4.9E-324") || ("" + bdLocation.getLatitude()).equals("4.9E-324")) {
                mainActivity.showToastAlert(R.string.accept_location_failed, 2);
                bllm_address.setText("定位中");
                pw.setVisibility(View.GONE);
                mXListView.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
                imgnodata.setVisibility(View.VISIBLE);
                return;
            }
            longtitu = bdLocation.getLongitude();
            altitu = bdLocation.getLatitude();
            Log.i("location", "经度_c：" + longtitu);
            Log.i("location", "纬度_c：" + altitu);
            // LatLng takes latitude first, so altitu comes before longtitu.
            p = new LatLng(altitu, longtitu);
            String city = bdLocation.getCity();
            // Without a city name the fix stays in the fields, but no list request is made.
            if (!TextUtils.isEmpty(city)) {
                bllm_address.setText(bdLocation.getCity());
                bllm_address.setTag(bdLocation.getDistrict());//区
                try {
                    // The fix is also saved as shared strings under these keys; errors here are
                    // ignored so the list still loads.
                    CWSys.setSharedString("localX", bdLocation.getLatitude() + "");//纬度
                    CWSys.setSharedString("localY", bdLocation.getLongitude() + "");//经度
                    CWSys.setSharedString("city", bdLocation.getCity() + "");//城市
                    CWSys.setSharedString("district", bdLocation.getDistrict() + "");//地区
                    CWSys.setSharedString("province", bdLocation.getProvince() + "");//省份
                    CWSys.setSharedString("streetName", bdLocation.getStreet() + "");//街道
                    CWSys.setSharedString("streetNumber", bdLocation.getStreetNumber() + "");//门牌号
                } catch (Exception e) {
                }
                Object rangTag = txt_address.getTag();
                // No tag on txt_address means the whole-city value 30000.
                final String rang = rangTag == null ? "30000" : rangTag.toString();
                // When no token is held yet, one is fetched and the same requests run from its
                // success callback.
                if (appToken == null) {
                    mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
                        @Override
                        public void succ() {
                            appToken = mainActivity.getAppToken();
                            // Type groups are requested only while strList2 is empty, because
                            // getStoreType appends to it.
                            if (strList2 == null || strList2.size() == 0) {
                                getStoreType();
                            }
                            // A new fix queries with the range shown in txt_address and the
                            // current type.
                            getStoreData(bdLocation.getLongitude() + "", bdLocation.getLatitude() + "", type, rang, false);

                        }

                        @Override
                        public void fail() {
                        }
                    });
                } else {
                    if (strList2 == null || strList2.size() == 0) {
                        getStoreType();
                    }
                    getStoreData(bdLocation.getLongitude() + "", bdLocation.getLatitude() + "", type, rang, false);
                }
            }
        }
    };

    /**
     * 方法必须重写 获取不到 fragmentactivity，
     */
    @Override
    protected FragmentActivity getFragmentActivity() {
        return null;
    }

    //********召唤伙伴 start********

    /**
     * 获取店铺类型分组
     */
    private void getStoreType() {
        //请求参数
        Map<String, String> param = new HashMap<String, String>();
        // The token comes from mainActivity, and the params map is empty, so Gson sends it as an
        // empty JSON object.
        param.put("app_token", mainActivity.getAppToken().getApp_token());
        param.put("service", "stores.consumer.storesTypeGroupFind");
        Map<String, String> params = new HashMap<String, String>();
        param.put("params", new Gson().toJson(params).toString());
        //联网请求
        BrineLiaApplication.getHttpRequest().httpPostStr(mainActivity, MTHParams.getInstances().getParams(param, mainActivity.getAppToken()), HomeAction.GET_TYPE, HomeAction.class.getName(),
                new BaseCallBack() {
                    @Override
                    public void success(String data) {
                        super.success(data);
                        try {
                            // Each element of the response's data array becomes a TxtBean from its
                            // index and content fields. A "全部" entry with id 000 goes first; the
                            // type popup maps that id to no filter.
                            JSONObject d = new JSONObject(data);
                            JSONArray jj = d.getJSONArray("data");
                            try {
                                JSONArray jsonArray = new JSONArray(jj.toString());
                                TxtBean bean1 = new TxtBean();
                                bean1.setId("000");
                                bean1.setStr("全部");
                                strList2.add(bean1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //遍历jsonarray数组，把每一个对象转成json对象
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    TxtBean bean = new TxtBean();
                                    bean.setId(jsonObject.getString("index"));
                                    bean.setStr(jsonObject.getString("content"));
                                    strList2.add(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The adapter is created only here, after strList2 is filled, even
                            // when parsing stopped partway; the type tab opens a popup only after
                            // this runs.
                            mAdapter2 = new ChooseTxtAdapter(getActivity(), strList2);
                            mAdapter2.notifyDataSetChanged();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                    }
                });
    }

    //初始化popuwindow
    private void initPopwindow() {
        // All three popups inflate the same layout, each with its own list.
        popView1 = LayoutInflater.from(mainActivity).inflate(R.layout.pop_layout1, null);
        primaryListview1 = (ListView) popView1.findViewById(R.id.primaryListview);

        popView2 = LayoutInflater.from(mainActivity).inflate(R.layout.pop_layout1, null);
        primaryListview2 = (ListView) popView2.findViewById(R.id.primaryListview);

        popView3 = LayoutInflater.from(mainActivity).inflate(R.layout.pop_layout1, null);
        primaryListview3 = (ListView) popView3.findViewById(R.id.primaryListview);

        // Range options use meters as ids; 30000, labelled whole city, is the value getStoreData
        // leaves out of the request.
        TxtBean bean = new TxtBean();
        bean.setId("500");
        bean.setStr("<500m");
        strList1.add(bean);
        TxtBean bean2 = new TxtBean();
        bean2.setId("1000");
        bean2.setStr("<1km");
        strList1.add(bean2);
        TxtBean bean3 = new TxtBean();
        bean3.setId("3000");
        bean3.setStr("<3km");
        strList1.add(bean3);
        TxtBean bean4 = new TxtBean();
        bean4.setId("30000");
        bean4.setStr("全城");
        strList1.add(bean4);
        mAdapter1 = new ChooseTxtAdapter(mainActivity, strList1);

        TxtBean bean8 = new TxtBean();
        bean8.setId("1");
        bean8.setStr("距离优先");
        strList3.add(bean8);
        TxtBean bean9 = new TxtBean();
        bean9.setId("2");
        bean9.setStr("最新发布");
        strList3.add(bean9);
        TxtBean bean10 = new TxtBean();
        bean10.setId("3");
        bean10.setStr("销量优先");
        strList3.add(bean10);
        mAdapter3 = new ChooseTxtAdapter(mainActivity, strList3);


        primaryListview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    closePopWindow();
                    // The chosen range id becomes the tag of txt_address, where refresh, load-more
                    // and the location callback read it. Page 1 then reloads with isTop true.
                    TxtBean bean = strList1.get(position);
                    pageIndex = 1;
                    txt_address.setText(bean.getStr());
                    txt_address.setTag(bean.getId());
                    Object rang = txt_address.getTag();
                    if (rang == null) {
                        sreRang = "30000";
                    } else {
                        sreRang = rang.toString();
                    }
                    getStoreData("" + longtitu, "" + altitu, type, sreRang, true);
                } catch (Exception e) {

                }
            }
        });
        primaryListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    closePopWindow();
                    TxtBean bean = strList2.get(position);
                    pageIndex = 1;
                    txt_type.setText(bean.getStr());
                    // The 000 id of the "全部" entry maps to a null type, so the type filter is
                    // dropped.
                    if (bean.getId().equals("000")) {
                        type = null;
                    } else {
                        type = bean.getId();
                    }
                    Object rang = txt_address.getTag();
                    if (rang == null) {
                        sreRang = "30000";
                    } else {
                        sreRang = rang.toString();
                    }
                    getStoreData("" + longtitu, "" + altitu, type, sreRang, true);
                } catch (Exception e) {

                }
            }
        });
        primaryListview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    closePopWindow();
                    TxtBean bean = strList3.get(position);
                    txt_tuijian.setText(bean.getStr());
                } catch (Exception e) {

                }
            }
        });

    }

    //获取附近的店铺信息
    private void getStoreData(String longtitu, String altitu, String type, String sreRang, boolean isTop) {
        // Empty coordinate strings end the refresh and show the empty state; otherwise the list is
        // shown and the progress wheel hidden before the reply. The request is sent in both cases.
        if (TextUtils.isEmpty(longtitu) || TextUtils.isEmpty(altitu)) {
            mXListView.onRefreshComplete();
            pw.setVisibility(View.GONE);
            mXListView.setVisibility(View.GONE);
            txt_nodata.setVisibility(View.VISIBLE);
            imgnodata.setVisibility(View.VISIBLE);
        } else {
            pw.setVisibility(View.GONE);
            mXListView.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);
            imgnodata.setVisibility(View.GONE);
        }
        AppToken app = mainActivity.getAppToken();
        //传入参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app.getApp_token());
        params.put("service", "stores.consumer.nearbyStoresTypeListPageFind");
        Map<String, String> map = new HashMap<String, String>();
        map.put("longitude", "" + longtitu);
        map.put("latitude", "" + altitu);
        // Range 30000 means the whole city, so no range is sent; with tag 1000 the params carry
        // range 1000. An empty type likewise drops stores_type_group.
        if (!"30000".equals(sreRang)) {
            map.put("range", sreRang);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("stores_type_group", type);
        }
        Map<String, String> maps = new HashMap<String, String>();
        // Paging goes in a separate page JSON; page 2 at size 10 sends page_no 2 and page_size 10.
        maps.put("page_no", "" + pageIndex);
        maps.put("page_size", "" + pageSize);
        params.put("page", new Gson().toJson(maps).toString());
        params.put("params", new Gson().toJson(map).toString());
        //联网请求
        HomeDao.getInstance().getStoreData(mainActivity, MTHParams.getInstances().getParams(params, app), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void failed(String errCode, String errMsg) {
                // Only the string-code failure changes the view: it shows the message, ends the
                // refresh and shows the empty state.
                mainActivity.showToastAlert(errMsg, 2);
                mXListView.onRefreshComplete();
                pw.setVisibility(View.GONE);
                mXListView.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(Object data) {
                pw.setVisibility(View.GONE);
                if (data != null) {
                    ConvientStoreBean storeBean = (ConvientStoreBean) data;
                    // total is the server's page count and decides whether load-more stays on.
                    // With 3 pages, pages 1 and 2 leave it on and page 3 turns it off.
                    int total = storeBean.getPage().getTotal_page();
                    if (pageIndex == 1) {
                        mXListView.onRefreshComplete();
                        // Page 1 replaces the contents by clearing the list and URL map in place,
                        // because the adapter holds these same objects.
                        urlMap.clear();
                        listBean.clear();
                        if (pageIndex >= total) {
                            mXListView.setCanLoadMore(false);
                        } else {
                            mXListView.setCanLoadMore(true);
                        }
                        if (storeBean.getList() != null && storeBean.getList().size() > 0) {
                            if (storeBean.getList().size() == 1) {
                                imgnodata.setVisibility(View.VISIBLE);
                            } else {
                                imgnodata.setVisibility(View.GONE);
                            }
                            mXListView.setVisibility(View.VISIBLE);
                            txt_nodata.setVisibility(View.GONE);
                        } else {
                            imgnodata.setVisibility(View.VISIBLE);
                            txt_nodata.setVisibility(View.VISIBLE);
                            mXListView.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages only end the load-more state and append.
                        mXListView.onLoadMoreComplete();
                        if (pageIndex >= total) {
                            mXListView.setCanLoadMore(false);
                        }
                    }
                    urlMap.putAll(storeBean.getDoc_url());
                    if (storeBean.getList() != null) {
                        listBean.addAll(storeBean.getList());
                    }
                    // Filter changes pass isTop true and invalidate the adapter; refresh,
                    // load-more and relocation only notify a change.
                    if (isTop) {
                        mHelpYouDiscountAdapter.notifyDataSetInvalidated();
                    } else {
                        mHelpYouDiscountAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null result leaves listBean unchanged but hides the list.
                    imgnodata.setVisibility(View.VISIBLE);
                    mXListView.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //*******召唤伙伴 end*********
    //在锚点下方显示筛选弹窗
    private void showPopwindow(View popView, View anchor, int width, int height) {
        // One PopupWindow is created on first use and then reused with new content and size for
        // each tab.
        if (pop == null) {
            pop = new PopupWindow();
        }
        // The background image is shown behind the popup and hidden again by the dismiss listener.
        img_listshow_bg.setVisibility(View.VISIBLE);
        pop.setContentView(popView);
        pop.setWidth(width);
        pop.setHeight(height);
        pop.showAsDropDown(anchor);
        // Outside-touch and focus are set after showAsDropDown, so update() applies them to the
        // window that is already showing.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.update();
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                img_listshow_bg.setVisibility(View.GONE);
            }
        });
        // A touch that reaches the content view itself dismisses the popup and resets the arrows.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop != null) {
                    pop.setFocusable(false);
                    pop.dismiss();
                    reset();
                }
                return true;
            }
        });
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        // Back closes the popup. The listener returns true for every key, so all key events on the
        // content are consumed.
        popView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (pop != null) {
                        pop.setFocusable(false);
                        pop.dismiss();
                        reset();
                    }
                }
                return true;
            }
        });

    }

    /**
     * The arrows are reset even when no popup has been created yet.
     */
    private void closePopWindow() {
        if (pop != null) {
            pop.dismiss();
        }
        reset();
    }

    private void reset() {
        img_tab1.setImageResource(R.drawable.img_arrow_down);
        img_tab2.setImageResource(R.drawable.img_arrow_down);
        img_tab3.setImageResource(R.drawable.img_arrow_down);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its size in pixels,
     * or -1 when it is not found.
     */
    private int getSysStatusH() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters the listener; it is registered again here, so a later relocation
        // gets its fix.
        if (locationService != null) {
            locationService.registerListener(mListener);
        }
    }

    @Override
    public void onStop() {
        // locationService is null if loadData never ran, and the catch absorbs that. Stopping here
        // also halts any pending fix while the fragment is not visible.
        try {
            locationService.unregisterListener(mListener);
            locationService.stop();
        } catch (Exception e) {

        }
        super.onStop();
    }
}
