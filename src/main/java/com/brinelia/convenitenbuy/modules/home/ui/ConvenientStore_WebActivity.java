/*
 * Finds the device location, loads the stores near it page by page, and lets the user pick one to
 * claim the goods item named in the launching intent. init registers mListener and starts the
 * location service. The first usable fix stops the service, stores the coordinates and requests
 * page 1 through getStoreData, whose callback fills the list shared with the adapter.
 * Pull-to-refresh and load-more reuse those coordinates and pageIndex. Tapping a store opens a
 * yes/no dialog: both buttons submit the claim through getStoreData_Post, "yes" also calls
 * setDefaultStores, and the claim's result ends the activity on success and on a server error.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.ConvientStore_WebAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.request.SetDefaultStoresRequestCreate;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.utils.RegetUserInfo;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialogYesOrNo;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.DeviceUtils;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**本地门店WEBACTIVITY
 */
public class ConvenientStore_WebActivity extends MTHBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * The list is used as though it has a header row: the item click handler ignores position 0
     * and maps every other position to store index position - 1.
     */
    private PullToRefreshSwipeMenuListView mListView;
    private ConvientStore_WebAdapter mAdapter;
    private LatLng p;
    private LocationService locationService;//自定义服务
    /**
     * Shared by the adapter, the map intent and the click handler. A page-1 response clears it
     * before appending, and later pages only append.
     */
    private List<ConvientStoreBean.Convient> convientStoreList = new ArrayList<ConvientStoreBean.Convient>();
    private LocationClient locationClient;
    /**
     * Emptied and refilled from the response's doc_url map on every page-1 success.
     */
    private Map<String, String> urlMap = new HashMap<String, String>();
    private ProgressWheel pw;
    /**
     * 1-based page number sent as page_no. onRefresh resets it and onLoadMore increments it. The
     * callbacks read its value when they run to decide between replacing and appending.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private TextView txt_nodata, txt_loaction;
    private ImageView img_nodata;
    /**
     * Minute-precision pattern used for the timestamp passed to RefreshTime.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());//设置日期格式
    /**
     * Each usable fix stops the location service and issues a store request, so one fix normally
     * produces one page-1 load.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // A fix is accepted only when it is non-null and not a server or criteria error.
            if (location != null && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != BDLocation.TypeCriteriaException) {

                locationService.stop();
                Log.i("mylog", "经度：" + location.getLongitude());
                Log.i("mylog", "纬度：" + location.getLatitude());
                Log.i("mylog", "地——址：" + location.getAddrStr());
                // The label is only touched for a non-empty address that contains a province;
                // otherwise it keeps its layout text.
                if (location.getAddrStr() != null && !location.getAddrStr().isEmpty()) {
                    //截取省后边的详细地址
                    if (location.getAddrStr().contains("省")) {
                        // Keeps everything after the first "省". For example, "X省Y市Z路" becomes
                        // "Y市Z路".
                        txt_loaction.setText(location.getAddrStr().substring(location.getAddrStr().indexOf("省") + 1, location.getAddrStr().length()));
                    }
                }
                // These boxed coordinates stay null until a usable fix arrives. onRefresh checks
                // for that before requesting.
                longtitu = location.getLongitude();
                altitu = location.getLatitude();
                p = new LatLng(location.getLatitude(), location.getLongitude());//经纬度

                getStoreData(longtitu, altitu);
            } else {
                // On this branch stop is not called and no store request is made.
                showToastAlert(R.string.accept_location_failed, 2);
            }
        }
    };
    private Double longtitu;
    private Double altitu;
    /**
     * goods_code and goods_url are read from the intent in init and sent with the claim request.
     */
    private String goods_code, goods_url, amount;

    /**
     * Created on the first setDefaultStores call and reused after that.
     */
    private SetDefaultStoresRequestCreate setDefaultStoresRequestCreate;
    /**
     * Non-cancelable loading dialog shown for the claim request. It is dismissed in each claim
     * callback and on each early return of getStoreData_Post.
     */
    private MTHProgressDialog mthProgressDialog;
    private ProgressDialog mProgressDialog;

    @Override
    protected int setView() {
        return R.layout.activity_convenient_store;
    }

    @Override
    protected void findViews() {
        txt_loaction = (TextView) findViewById(R.id.conveninet_store_location);
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.conveninet_store_listview);
        pw = (ProgressWheel) findViewById(R.id.pw);
        txt_nodata = (TextView) findViewById(R.id.relat_nodata);
        img_nodata = (ImageView) findViewById(R.id.img_nodata);
        // The dialog is built here so getStoreData_Post can show it without a null check.
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        mthProgressDialog.setCancelable(false);
    }

    @Override
    protected void init() {
        super.init();
        setRightImageView(R.drawable.leida_titlebar);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setTitle();
        // The extras may be absent. In that case null values go into the claim request map.
        goods_code = getIntent().getStringExtra("goods_code");
        goods_url = getIntent().getStringExtra("goods_url");
        amount = getIntent().getStringExtra("amount");

        // The adapter holds the same list instance, so the callbacks only need
        // notifyDataSetChanged after changing convientStoreList.
        mAdapter = new ConvientStore_WebAdapter(convientStoreList, this);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshTime(RefreshTime.getRefreshTime(this));
        // -----------location config ------------
        locationService = new LocationService(this);
        //注册监听
        locationService.registerListener(mListener);
        // Starting location is what sets off the first store load. No request is made before a fix
        // arrives.
        locationService.start();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setTitle() {
        setTitleText(R.string.convenitent_store);
        Glide.with(this).load(R.drawable.store_guanggao2).error(R.drawable.default_picture_m).placeholder(R.drawable.default_picture_m).into(img_nodata);
    }

    /**
     * Tells the server to use storeId as the member's default store. On success it posts
     * EvenBean(2000) on the EventBus for subscribers. Failures are only logged. It calls
     * getUserToken().getMember_id(), so callers must have checked the user token first.
     */
    private void setDefaultStores(String storeId) {
        if (setDefaultStoresRequestCreate == null) {
            setDefaultStoresRequestCreate = new SetDefaultStoresRequestCreate();

        }

        setDefaultStoresRequestCreate.start(this, getAppToken(),getUserToken().getMember_id(),storeId, new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                super.success(data);
                Log.v("zyl","设置默认成功");
                // Event code 2000 is what subscribers receive to learn that the default store
                // changed.
                EventBus.getDefault().post(new EvenBean(2000));
            }


            @Override
            public void failed(String errorCode, String data) {
                super.failed(errorCode, data);
                Log.v("zyl","failed2:"+data);
            }
        });
    }


    @Override
    protected void initEvent() {
        // Load-more starts disabled. A page-1 response turns it on only when total_page is larger
        // than 1.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // 跳转至地图
                if (null == convientStoreList || null == p) {
                    showToastAlert(R.string.accept_current_location, 3);
                } else {
                    Intent intent = new Intent(ConvenientStore_WebActivity.this, StoreMapActivity.class);
                    intent.putExtra("INTENT_FLAG_SOURCE", true);
                    // The list is cast to Serializable to travel as an extra. The map screen
                    // receives the stores loaded so far, not a live reference.
                    intent.putExtra("listbean", (Serializable) convientStoreList);
                    // p is null until a location fix arrives; the check above keeps it from
                    // reaching the map screen.
                    intent.putExtra("myLocal", p);
                    startActivity(intent);
                }
            }
        });
        // 点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row. For example, position 3 opens the dialog for
                // convientStoreList.get(2). Positions past the list's end, such as a footer, fail
                // the bounds check and do nothing.
                if (position == 0) {
                    return;
                }
                // 点击选择门店，询问是否设为默认门店
                if (position - 1 < convientStoreList.size()) {
                    final ConvientStoreBean.Convient bean = convientStoreList.get(position - 1);
                    mAlertTipsDialog = new AlertTipsDialogYesOrNo(ConvenientStore_WebActivity.this, R.style.dialog_with_alpha, new AlertTipsDialogYesOrNo.AlertDialogListener() {

                        @Override
                        public void onConfirmClick() {
                            // isFastClick filters repeated taps so one tap cannot send two claims.
                            if (!Util.isFastClick()) {
                                mAlertTipsDialog.dismiss();
                                UserToken userToken = getUserToken();
                                if (userToken == null) {
                                    GoToLogin goToLogin = new GoToLogin();
                                    goToLogin.setGoToLogin(ConvenientStore_WebActivity.this, "invalid user_token", false);
                                } else {

                                    // Both requests start without waiting for each other. The
                                    // claim's callback finishes the activity, so the default-store
                                    // callback may run after the screen is gone.
                                    getStoreData_Post(bean.getStores_id(),bean.getStores_name());
                                    setDefaultStores(bean.getStores_id());


                                }

                            }
                        }

                        @Override
                        public void onCancelClick() {
                            mAlertTipsDialog.dismiss();


                            // Declining the default still claims the goods with the chosen store
                            // as recommended store. Only the setDefaultStores call is skipped.
                            if (!Util.isFastClick()) {
                                mAlertTipsDialog.dismiss();
                                UserToken userToken = getUserToken();
                                if (userToken == null) {
                                    GoToLogin goToLogin = new GoToLogin();
                                    goToLogin.setGoToLogin(ConvenientStore_WebActivity.this, "invalid user_token", false);
                                } else {
                                    getStoreData_Post(bean.getStores_id(),bean.getStores_name());
                                }

                            }


                        }
                    });
                    // The title and text are set after show().
                    mAlertTipsDialog.show();
                    mAlertTipsDialog.showTitle(true);
                    mAlertTipsDialog.setDialogTitle("提示");
                    mAlertTipsDialog.setDialogContent("是否将此门店设为默认门店");


                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Only stamps the refresh time. Store data is loaded from the location callback instead.
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is not assigned in this class, so this branch runs only if something else
        // sets it.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
        // 取消注册监听接口
        if (locationService != null) {
            // Unregistering keeps a late fix from calling getStoreData on a destroyed activity.
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop();
        }

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
        // 尚未定位成功时无法请求
        if (longtitu == null || altitu == null) {
            mListView.stopRefresh();
            return;
        }
        getStoreData(longtitu, altitu);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request, and neither failure path moves it back.
        pageIndex++;
        getStoreData(longtitu, altitu);
    }

    /**
     * 门店的网络请求
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void getStoreData(double longitude, double latitude) {
        // Builds a two-level request: the outer map carries app_token, service, and two JSON
        // strings. For example, pageIndex 2 gives page {"page_no":"2","page_size":"20"}, and
        // params holds longitude and latitude as strings. The whole map then goes through
        // MTHParams.getParams with the app token.
        AppToken appToken = getAppToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<String, String>();
        /**方法名*/
        params.put("service", "member.nearbyAllStoreFindForFreeGet");

        /**分页*/
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("page_no", "" + pageIndex);
        maps.put("page_size", "" + pageSize);
        params.put("page", new Gson().toJson(maps));
        /**筛选参数
         */
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getStoreData(this, MTHParams.getInstances().getParams(params, appToken), new BaseCallBack() {

            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void failed(String errCode, String errMsg) {
                // Every failure still updates the refresh time, hides the wheel, and stops both
                // the refresh and load-more spinners so the list does not stay stuck.
                RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                pw.setVisibility(View.GONE);
                // On a page-1 failure the list is hidden and the empty-state text shown.
                if (pageIndex == 1) {
                    mListView.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.VISIBLE);
                }

                showToastAlert(errMsg, 2);
                mListView.stopRefresh();
                mListView.stopLoadMore();

            }

            @Override
            public void failed(Object data) {
                // Delegates with empty code and message so this path gets the same UI reset.
                failed("", "");
            }

            @Override
            public void success(Object data) {
                pw.setVisibility(View.GONE);
                if (data != null) {
                    ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
                    // For example, with total_page 3 a page-1 response enables load-more. Pages 2
                    // and 3 only stop the spinner, so load-more stays enabled after the last page.
                    int totalPage = convientStoreBean.getPage().getTotal_page();
                    if (pageIndex == 1) {
                        mListView.stopRefresh();
                        // Clearing before the append below makes a refresh replace the list rather
                        // than extend it.
                        urlMap.clear();
                        convientStoreList.clear();
                        if (pageIndex >= totalPage) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                        urlMap.putAll(convientStoreBean.getDoc_url());
                        // The empty state depends only on the page-1 list. Later empty pages
                        // change nothing.
                        if (null != convientStoreBean.getList() && convientStoreBean.getList().size() > 0) {
                            txt_nodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            txt_nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }

                    } else {
                        mListView.stopLoadMore();
                    }
                    // A null list on a later page appends nothing, but the adapter is still
                    // notified.
                    if (null != convientStoreBean.getList()) {
                        convientStoreList.addAll(convientStoreBean.getList());
                    }

                    mAdapter.notifyDataSetChanged();

                }
            }

        });

    }

    /**
     * 领取活动商品，并把所选门店作为推荐门店提交
     */
    private  void getStoreData_Post(String store_id,String store_name) {
        // Collects the nickname and mobile from the application's cached beans, then posts the
        // free-goods claim. When the user info bean is missing, or reading its mobile throws, it
        // asks RegetUserInfo to reload the info, shows a retry toast, dismisses the dialog and
        // returns without sending.
        mthProgressDialog.show();

        String s_nikename="";
        ConsumerBean consumerBean = ((BrineLiaApplication) ConvenientStore_WebActivity.this.getApplication()).getConsumer();
        if (consumerBean != null) {
            // A failure reading the nickname is swallowed, and the empty nickname is sent.
            try
            {
                s_nikename = consumerBean.getNick_name();

            }catch (Exception e){

            }
        }

        /**手机号*/
        String s_mobile="";
        UserInfoBean userInfoBean = ((BrineLiaApplication) ConvenientStore_WebActivity.this.getApplication()).getUserInfo();
        if (userInfoBean != null) {
            try {
                s_mobile  = userInfoBean.getMobile();
            }catch (Exception e){
                RegetUserInfo.RegetUserInfo(BrineLiaApplication.app.getUserToken(),this);
                ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
                mthProgressDialog.dismiss();
                return;



            }


        }
        else
        {
            // 用户信息缺失时重新获取
            RegetUserInfo.RegetUserInfo(BrineLiaApplication.app.getUserToken(),this);
            ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
            mthProgressDialog.dismiss();
            return;

        }



        // user_token, service and a JSON params object go through MTHParams.getUserParams. The
        // JSON holds goods, contact, member and store fields, with the chosen store sent as both
        // stores_name and recommend_stores_id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "order.consumerFreeGetRecordCreate");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("goods_code", goods_code);
        maps.put("goods_url", goods_url);
        maps.put("mobile", s_mobile);
        maps.put("nick_name", s_nikename);
        maps.put("member_id", getUserToken().getMember_id());
        maps.put("stores_name", store_name);
        maps.put("recommend_stores_id", store_id);
        params.put("params", new Gson().toJson(maps).toString());
        HomeDao.getInstance().getStoreData_Post(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                mthProgressDialog.dismiss();

            }

            @Override
            public void failed(Object data) {
                mthProgressDialog.dismiss();

            }

            @Override
            public void failed(String errCode, String errMsg) {
                mthProgressDialog.dismiss();

                // The blacklist error code gets a full-screen toast instead of the server message.
                // Either way the activity finishes after a string-coded failure.
                if ("blacklist_req_error".equals(errCode)) {
                    creatBlackmunuToast();
                } else {
                    showToastAlert(errMsg, 2);
                }
                finish();

            }

            @Override
            public void success(Object data) {
                mthProgressDialog.dismiss();
                showToastAlert("领取成功", 1);
                // A successful claim opens the order list and closes this screen.
                Intent intent = new Intent(ConvenientStore_WebActivity.this, LLMOrderActivity.class);
                startActivity(intent);
                finish();

            }
        });



    }

    private Toast toast;
    /**
     * The screen size is looked up once, on the first blacklist toast, and cached.
     */
    private int screenwdith = 0;
    private int screenhight = 0;
    private AlertTipsDialogYesOrNo mAlertTipsDialog;

    /**
     * 黑名单弹出
     *
     */


    private void creatBlackmunuToast() {
        // Builds a long toast from a custom layout and stretches its background to the full screen
        // size so it covers the screen.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.toast_llm_blackmenu, null);
        LinearLayout bg = (LinearLayout) view.findViewById(R.id.toast_llm_black_bg);
        // The zero check stands for "not yet looked up". After the first lookup the cached values
        // are reused.
        if (screenwdith == 0 || screenhight == 0) {
            screenwdith = DeviceUtils.getScreenWdith();
            screenhight = DeviceUtils.getScreenHeight();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenwdith, screenhight);

        bg.setLayoutParams(params);
        toast.setView(view);

        toast.show();

    }

}
