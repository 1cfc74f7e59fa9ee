/*
 * Hosts a promotion H5 page in a WebView4Scroll and connects its scripts to native screens.
 * onCreate reads the intent extras, builds the views and WebView settings, installs the "jsObj"
 * bridge, then calls resfWebWiew(true). That call either loads url at once or, for a first-level
 * "payback" page, starts a location lookup; mListener then calls getAreaCode, which rebuilds url
 * with coordinates and an area id before loading. Page scripts call JavaScriptinterface methods,
 * which open other activities or answer a named JS callback through loadUrl("javascript:..."). The
 * url field is shared state: onPageFinished overwrites it, and refresh and sharing reuse it, while
 * issecond separates first-level pages from nested ones.
 */
package com.brinelia.convenitenbuy.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.imlife.base.ReLoginEMCline;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.request.SetDefaultStoresRequestEdit;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStore_WebActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment;
import com.brinelia.convenitenbuy.modules.home.ui.MySotreCollected_WebActivity;
import com.brinelia.convenitenbuy.modules.home.ui.ShopCar_PerGroupActivity;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.modules.me.ui.BingingTaobaoActivity;
import com.brinelia.convenitenbuy.modules.me.ui.LLMOrderActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.OpenTaoBaoApp;
import com.brinelia.convenitenbuy.utils.RegetUserInfo;
import com.brinelia.convenitenbuy.widget.WebView4Scroll;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 淘淘领H5页面
 */
public class Browser_llmActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * App-level token read once in onCreate; when it is null, the location callback loads url
     * unchanged instead of asking the server for an area code.
     */
    private AppToken appToken;
    private BrineLiaApplication app;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Non-cancelable loading dialog shown by creatDialog before the claim request; each callback
     * of that request and each early return in getStoreData_Post dismisses it.
     */
    private MTHProgressDialog materialDialog;
    private WebView4Scroll mWebView;
    private ProgressBar mProgressBar;
    /**
     * Current page address: starts as the "url" extra, is replaced by getAreaCode with a located
     * payback address, and by onPageFinished with each finished http(s) page, so refresh and share
     * act on the latest page.
     */
    private String url;
    /**
     * Only the value "payback" makes resfWebWiew start a location lookup before loading.
     */
    private String type;
    /**
     * Fullscreen-video callback kept between onShowCustomView calls; a second call hides and
     * clears it instead of storing the new one.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;
    /**
     * Maps a page URL to the header text captured in onReceivedTitle while history exists; back
     * navigation removes the entry of the page being left, and leaving the activity clears it.
     */
    private HashMap<String, String> mTitleMap = new HashMap<>();
    /**
     * Default share image built from the app logo, used for first-level pages whose URL has no
     * "detail" or "publish".
     */
    private UMImage image;
    /**
     * Optional "cate" extra; getAreaCode appends it as "&cate=" only when non-empty, and
     * TextUtils.isEmpty also covers a missing (null) extra.
     */
    private String cate = "";
    /**
     * True for nested pages opened from detail or publish links; it shows the share button, skips
     * location and makes WebViewClient1 load every in-host link in place.
     */
    private boolean issecond = false;
    /**
     * The four s_share_ fields are filled by the page through share() and read by the share
     * listener only when url contains "detail" or "publish"; they start empty.
     */
    private String s_share_title = "";
    private String s_share_desc = "";
    private String s_share_imgpath = "";
    private String s_share_url = "";
    /**
     * Last JSON passed by showSelectDialog, kept so the posted runnable can hand it to
     * creatDialog.
     */
    private String selectdialog_json = "";
    /**
     * Database helper and record bean created together in onCreate; chatWithCustomerServiceAgent
     * uses both to save the chat partner before opening the chat.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar flags and tint are applied to the window before the layout is inflated, which
        // is why findViews pads the title bar by the status bar height.
        initSystemBar();
        setContentView(R.layout.activity_webview_notitle);
        app = (BrineLiaApplication) getApplication();
        // issecond must be read before findViews, because findViews picks the header buttons from
        // it.
        issecond = getIntent().getBooleanExtra("issecond", false);
        appToken = ((BrineLiaApplication) getApplication()).getAppToken();
        // Order matters: findViews creates mWebView and bgaRefreshLayout, initEvent reads type and
        // cate, loadData reads url and installs the bridge, and only then can resfWebWiew use type
        // and url.
        findViews();
        initEvent();
        loadData();
        resfWebWiew(true);
        // Registration pairs with the unregister in onDestroy; it lets onEvent(PayBean) trigger a
        // reload.
        EventBus.getDefault().register(this);
        // Guard keeps a single helper and bean for the activity's life.
        if (db == null) {
            db = new DBHelper_hy(this);
            rb = new recordBean_hy();
        }
    }

    protected void findViews() {
        // With a translucent status bar the content starts under it, so the title bar gets top
        // padding equal to its height (0 when the system dimension is missing).
        int sh = getStatusBarHeight();
        findViewById(R.id.title_bar).setPadding(0, sh, 0, 0);
        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        materialDialog.setCancelable(false);
        // Share SDK handle kept in a field so onActivityResult can forward results to it.
        mShareAPI = UMShareAPI.get(this);
        image = new UMImage(this, R.drawable.logo);
        bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ImageView iv_guize = (ImageView) findViewById(R.id.iv_guize);
        LinearLayout lay_right = (LinearLayout) findViewById(R.id.lay_right);
        // Nested page: share button shown, and it opens the share dialog only once url is
        // non-empty, since the listener builds targets from url.
        if (issecond) {
            iv_share.setVisibility(View.VISIBLE);
            iv_guize.setVisibility(View.GONE);
            lay_right.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        mShareDialog = new ShareDialog(Browser_llmActivity.this, listener);
                        mShareDialog.show();
                    }
                }
            });
        } else {
            // First-level page: rule icon shown, and the right area opens the order list, or the
            // login screen when logged out.
            iv_share.setVisibility(View.GONE);
            iv_guize.setVisibility(View.VISIBLE);
            lay_right.setVisibility(View.VISIBLE);
            lay_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!app.isLogin()) {
                        MineJumpUtil.jumpToLoginActivity(0, Browser_llmActivity.this, 0, "");
                    } else {
                        Intent intent = new Intent(Browser_llmActivity.this, LLMOrderActivity.class);
                        startActivity(intent);
                    }
                }
            });

        }

        mWebView = (WebView4Scroll) findViewById(R.id.m_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the "jsObj" bridge and for the "javascript:" URLs used to
        // answer page callbacks.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // DOM storage lets the H5 page keep state in localStorage between loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Link routing lives in WebViewClient1; the chrome client for progress and titles is set
        // separately on each load.
        mWebView.setWebViewClient(new WebViewClient1());
    }

    protected void initEvent() {
        type = getIntent().getStringExtra("type");
        cate = getIntent().getStringExtra("cate");
        iv_back.setOnClickListener(this);
        // Spinner shows from the start and is stopped by onProgressChanged when progress reaches
        // 100.
        bgaRefreshLayout.setRefreshing(true);
        bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes false, so it reloads the current url without repeating
                // the location lookup.
                resfWebWiew(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon behaves like the hardware back key in onKeyDown: step back through WebView
        // history unless the page is about:blank, dropping the stored title of the page being
        // left; otherwise finish.
        switch (v.getId()) {
            case R.id.iv_back://返回
                if (mWebView.canGoBack() && !"about:blank".equals(mWebView.getUrl())) {
                    String currentUrl = mWebView.getUrl();
                    if (!mTitleMap.isEmpty() && !TextUtils.isEmpty(mTitleMap.get(currentUrl))) {
                        mTitleMap.remove(currentUrl);
                    }
                    mWebView.goBack();
                } else {
                    finish();
                    mTitleMap.clear();
                }
                break;
            case R.id.iv_guize://规则
                // Calls the page's own showRule function by loading a "javascript:" URL.
                mWebView.loadUrl("javascript:showRule()");
                break;
        }
    }

    protected void loadData() {
        url = getIntent().getStringExtra("url");
        Log.i("mylog", url);
        // Kept in a field because onReceivedTitle puts it in place of the page's own title on the
        // root page.
        mFirstTitle = getIntent().getStringExtra("title");
        tv_title.setText(mFirstTitle);
        // Intent area id used by openMPH; getAreaCode overwrites it after a successful location
        // lookup.
        area_id = getIntent().getStringExtra("area_id");
        longitude = getIntent().getStringExtra("area_id");
        latitude = getIntent().getStringExtra("latitude");
        // 将Java成员变量JavaBean对象作为参数注入到js全局对象window中,并且给注入的对象起一个别名jsObj.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Static flag set on each resume so other screens can see that this browser is showing.
        HomeFragment.isBrowserShowing = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The location service exists only when resfWebWiew took the payback path, so the null
        // check skips unregistering otherwise.
        if (locationService != null && mListener != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        // 注销eventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With islocate true, a first-level payback page starts location and leaves loading to
     * mListener; any other call loads url at once. Example: onCreate with type "payback" and
     * issecond false starts location, while a refresh or a PayBean event passes false and reloads
     * directly.
     */
    private void resfWebWiew(boolean islocate) {
        if (islocate && !issecond && ("payback".equals(type))) {
            locationService = new LocationService(Browser_llmActivity.this);
            locationService.registerListener(mListener);
            locationService.start();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
            // A fresh chrome client is set on each direct load so progress and title callbacks
            // reach this activity.
            mWebView.setWebChromeClient(new WebViewClient());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed (true) in both branches, so default handling never finishes the
        // activity while web history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack() && !"about:blank".equals(mWebView.getUrl())) {
                String currentUrl = mWebView.getUrl();
                if (!mTitleMap.isEmpty() && !TextUtils.isEmpty(mTitleMap.get(currentUrl))) {
                    mTitleMap.remove(currentUrl);
                }
                mWebView.goBack();
            } else {
                finish();
                mTitleMap.clear();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Chrome client, despite its name, that drives the progress bar, the refresh spinner,
     * fullscreen video and the header title.
     */
    class WebViewClient extends WebChromeClient {

        /**
         * 监听加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // At 100 the load is complete: hide the bar and end a refresh started by initEvent or
            // a pull gesture.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                bgaRefreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 设置加载进度的view
        public View getVideoLoadingProgressView() {
            // Plain progress bar shown while a video is buffering.
            return new ProgressBar(Browser_llmActivity.this);
        }

        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Toggle: if a fullscreen callback is already held, it is hidden and cleared and the
            // new view is ignored; otherwise the callback is stored.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            myCallback = callback;
        }

        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.v("zyl", "onReceivedTitle:" + view.getUrl());
            // No history means the root page, where a non-empty title extra replaces the page's
            // title before it reaches super; on deeper pages the current header text is stored
            // under the page URL. Example: opened with title "A", the root page's own title is
            // discarded in favour of "A".
            if (!mWebView.canGoBack()) {
                if (!TextUtils.isEmpty(mFirstTitle)) {
                    title = mFirstTitle;
                }
            } else {
                mTitleMap.put(view.getUrl(), tv_title.getText().toString());
            }
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results from share platforms to the share SDK so umShareListener receives
            // them; any exception is ignored.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    public void initSystemBar() {
        // The translucent status flag exists only from API 19, hence the version check before
        // setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);//透明状态栏
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);//设置可以显示系统颜色
        // Tint fills the status bar area with the text_color_normal resource behind the
        // translucent bar.
        tintManager.setStatusBarTintResource(R.color.text_color_normal);//状态颜色的资源
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 接收eventBus发送的消息
     */
    public void onEvent(PayBean event) {
        // Only events of type 66 reload the page, without location; other PayBean types are
        // ignored here.
        if (event.type == 66) {
            resfWebWiew(false);
        }
    }

    /**
     * Parses goods_code, goods_url and amount from the page JSON. Without a default store it shows
     * a three-option dialog whose options open three different screens with those same extras,
     * each sending a logged-out user to login first. With a default store it shows the loading
     * dialog and claims directly for that store via getStoreData_Post. If any key is missing,
     * getString throws and the dialog branch shows nothing.
     */
    private void creatDialog(String json) {
        Log.v("zyl", "BrineLiaApplication.defaultStoresId:" + BrineLiaApplication.defaultStoresId);
        Log.v("zyl", "BrineLiaApplication.defaultStoresName:" + BrineLiaApplication.defaultStoresName);
        if (TextUtils.isEmpty(BrineLiaApplication.defaultStoresId)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String goods_code = jsonObject.getString("goods_code");
                final String goods_url = jsonObject.getString("goods_url");
                final String amount = jsonObject.getString("amount");
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_browser_llm, null);
                //添加事件
                TextView tvdia1 = (TextView) linearLayout.findViewById(R.id.dia_llm_tv1);
                TextView tvdia2 = (TextView) linearLayout.findViewById(R.id.dia_llm_tv2);
                TextView tvdia3 = (TextView) linearLayout.findViewById(R.id.dia_llm_tv3);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(linearLayout);
                // Kept in a field so the option listeners can dismiss it; they dismiss only on the
                // logged-in path, so it stays open while login is shown.
                dialog = builder.show();
                tvdia1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!app.isLogin()) {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llmActivity.this, 0, "");
                        } else {
                            Intent intent = new Intent(Browser_llmActivity.this, MySotreCollected_WebActivity.class);
                            intent.putExtra("goods_code", goods_code);
                            intent.putExtra("goods_url", goods_url);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                tvdia2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!app.isLogin()) {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llmActivity.this, 0, "");
                        } else {
                            Intent intent = new Intent(Browser_llmActivity.this, FreeScanActivity.class);
                            intent.putExtra("goods_code", goods_code);
                            intent.putExtra("goods_url", goods_url);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
                tvdia3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!app.isLogin()) {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llmActivity.this, 0, "");
                        } else {
                            Intent intent = new Intent(Browser_llmActivity.this, ConvenientStore_WebActivity.class);
                            intent.putExtra("goods_code", goods_code);
                            intent.putExtra("goods_url", goods_url);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            materialDialog.show();
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String goods_code = jsonObject.getString("goods_code");
                final String goods_url = jsonObject.getString("goods_url");
                final String amount = jsonObject.getString("amount");
                getStoreData_Post(BrineLiaApplication.defaultStoresId, BrineLiaApplication.defaultStoresName, goods_code, goods_url, amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Claims a free item for the given store. The nickname is optional and stays empty on failure,
     * but the mobile is required: with no user info, or when reading it throws, user info is
     * requested again, a retry toast is shown and the method returns. On success it toasts and
     * opens the order list; each callback dismisses materialDialog.
     */
    private void getStoreData_Post(String store_id, String store_name, String goods_code, String goods_url, String amount) {
        //昵称
        ConsumerBean consumerBean = ((BrineLiaApplication) getApplication()).getConsumer();
        String s_nikename = "";
        if (consumerBean != null) {
            try {
                s_nikename = consumerBean.getNick_name();
            } catch (Exception e) {

            }
        }
        //手机号
        UserInfoBean userInfo = ((BrineLiaApplication) getApplication()).getUserInfo();
        if (userInfo == null) {
            RegetUserInfo.RegetUserInfo(app.getUserToken(), Browser_llmActivity.this);
            ShowCustomToast.makeText(Browser_llmActivity.this, "网络连接错误，请点击重试", 2);
            materialDialog.dismiss();
            return;
        }
        String s_mobile = "";
        try {
            s_mobile = userInfo.getMobile();
        } catch (Exception e) {
            RegetUserInfo.RegetUserInfo(app.getUserToken(), Browser_llmActivity.this);
            ShowCustomToast.makeText(Browser_llmActivity.this, "网络连接错误，请点击重试", 2);
            materialDialog.dismiss();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The outer map carries the token and service name; the business fields travel as one JSON
        // string under "params", e.g. {"goods_code":"g1","recommend_stores_id":"s9",...}.
        map.put("user_token", app.getUserToken().getUser_token());
        map.put("service", "order.consumerFreeGetRecordCreate");
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_code", goods_code);
        params.put("goods_url", goods_url);
        params.put("mobile", s_mobile);
        params.put("nick_name", s_nikename);
        // The user token is read without a null check; the only caller path, showSelectDialog,
        // reaches here after app.isLogin() returned true.
        params.put("member_id", app.getUserToken().getMember_id());
        params.put("stores_name", store_name);
        params.put("recommend_stores_id", store_id);
        Gson gson = new Gson();
        map.put("params", gson.toJson(params).toString());

        // MTHParams adds the user-level common parameters to the map before HomeDao posts it.
        HomeDao.getInstance().getStoreData_Post(this, MTHParams.getInstances().getUserParams(map, app.getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                materialDialog.dismiss();
                if (TextUtils.isEmpty(errMsg)) {
                    ShowCustomToast.makeText(Browser_llmActivity.this, "网络连接错误3！", 2);
                } else {
                    ShowCustomToast.makeText(Browser_llmActivity.this, errMsg, 2);
                }
            }

            @Override
            public void failed(String errCode, String errMsg) {
                if (TextUtils.isEmpty(errMsg)) {
                    ShowCustomToast.makeText(Browser_llmActivity.this, "网络连接错误2！", 2);
                } else {
                    ShowCustomToast.makeText(Browser_llmActivity.this, errMsg, 2);
                }
                materialDialog.dismiss();
            }

            @Override
            public void failed(Object data) {
                ShowCustomToast.makeText(Browser_llmActivity.this, "网络连接错误1！", 2);
                materialDialog.dismiss();
            }

            @Override
            public void success(Object data) {
                ShowCustomToast.makeText(Browser_llmActivity.this, "领取成功", 1);
                Intent intent = new Intent(Browser_llmActivity.this, LLMOrderActivity.class);
                startActivity(intent);
                materialDialog.dismiss();
            }
        });
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means not found
        // and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Object exposed to page scripts as "jsObj". Bridge calls arrive off the main thread, so most
     * methods post to handler, which is bound to the main looper because the object is built in
     * loadData during onCreate.
     */
    private class JavaScriptinterface {
        private Context mContext;
        private Handler handler = new Handler();

        /**
         * 实例化
         */
        public JavaScriptinterface(Context c) {
            mContext = c;
        }

        /**
         * 返回memberId
         */
        @JavascriptInterface
        public void getMemberId(final String getmemerid) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
                    if (userToken == null) {
                        GoToLogin goToLogin = new GoToLogin();
                        goToLogin.setGoToLogin(Browser_llmActivity.this, "invalid user_token", false);
                    } else {
                        mWebView.loadUrl("javascript:" + getmemerid + "(" + userToken.getMember_id() + ")");
                    }
                }
            });
        }

        /**
         * 返回用户绑定的淘宝会员名
         */
        @JavascriptInterface
        public void getTaobaoMemberName(final String taobaoname) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
                    if (userToken == null) {
                        GoToLogin goToLogin = new GoToLogin();
                        goToLogin.setGoToLogin(Browser_llmActivity.this, "invalid user_token", false);
                    } else {
                        String account_id = userToken.getAccount_id();
                        String account_no = userToken.getAccount_no();
                        if ("-1".equals(account_id)) {
                            getTaobaoMes(taobaoname);
                        } else {
                            if (TextUtils.isEmpty(account_id))
                                account_id = "";
                            if (TextUtils.isEmpty(account_no))
                                account_no = "";
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("account_id", account_id);
                                jsonObject.put("account_no", account_no);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String tempData = "'" + jsonObject.toString() + "'";
                            mWebView.loadUrl("javascript:" + taobaoname + "(" + tempData + ")");
                        }
                    }
                }
            });
        }

        /**
         * 绑定
         */
        @JavascriptInterface
        public void bindTaobaoMemberName() {
            // Opens the account binding screen on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Browser_llmActivity.this,
                            BingingTaobaoActivity.class);
                    startActivity(intent);
                }
            });
        }

        //js调用此方法转向
        @JavascriptInterface
        public void showStore(String store_id) {
            // Expects JSON with "stores_id" and starts the store detail screen straight from the
            // bridge thread; a parse error is only logged.
            try {
                JSONObject jsob = new JSONObject(store_id);
                String s_store_id = jsob.getString("stores_id");
                Intent it = new Intent(Browser_llmActivity.this, ConvenientStoreDetailActivity.class);
                it.putExtra("INTENT_FLAG_SOURCE", true);
                it.putExtra("storeId", s_store_id);
                startActivity(it);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 显示选择弹框
         */
        @JavascriptInterface
        public void showSelectDialog(final String string) {
            // The JSON is stored before the login check, but the dialog is built only for a
            // logged-in user.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    selectdialog_json = string;
                    if (!app.isLogin()) {
                        MineJumpUtil.jumpToLoginActivity(0, Browser_llmActivity.this, 0, "");
                    } else {
                        creatDialog(selectdialog_json);
                    }
                }
            });
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void closeWebView() {
            // Finishes the activity directly from the bridge thread, without posting.
            Browser_llmActivity.this.finish();
        }

        /**
         * 跳转淘宝
         */
        @JavascriptInterface
        public void openTaobao(final String taokouling) {
            // A delay of 0 behaves like post: the open runs on the main thread after the bridge
            // call returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("zyl", "获取淘口令：" + taokouling);
                    OpenTaoBaoApp.open(getApplicationContext(), taokouling);
                }
            }, 0);
        }

        /**
         * 拼团跳转
         */
        @JavascriptInterface
        public void buyGroupGoods(final String goodid) {
            // Passes the page's goods id unchanged as the "goodid" extra.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Browser_llmActivity.this, ShopCar_PerGroupActivity.class);
                    intent.putExtra("goodid", goodid);
                    startActivity(intent);
                }
            }, 0);
        }

        /**
         * 跳转对话
         */
        @JavascriptInterface
        public void chatWithCustomerServiceAgent(final String s_1) {
            // Needs login and a non-empty IM user id, otherwise returns silently. Reads chat_id,
            // title and head_pic_path from the JSON, saves the partner record (errors ignored),
            // then checks the IM login and opens the chat with userId and groupName; a failed
            // re-login does nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!app.isLogin()) {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llmActivity.this, 0, "");
                        } else {
                            String s_im_user_id = app.getUserToken().getIm_user_id();
                            if (TextUtils.isEmpty(s_im_user_id)) {
                                return;
                            } else {
                                JSONObject jsonObject = new JSONObject(s_1);
                                final String chatid = jsonObject.getString("chat_id");
                                final String title = jsonObject.getString("title");
                                final String hand = jsonObject.getString("head_pic_path");
                                try {
                                    rb.saveMember(db, "", chatid, title, "", hand, "0");
                                } catch (Exception e) {

                                }
                                ReLoginEMCline reLoginEMCline = new ReLoginEMCline(s_im_user_id);
                                reLoginEMCline.CheckAndReloginIm(new ReLoginEMCline.OnReLoginEMClientListeners() {
                                    @Override
                                    public void onReLoginSucc() {
                                        //已登录
                                        Intent intent = new Intent(Browser_llmActivity.this, ChatActivity.class);
                                        intent.putExtra("userId", chatid);
                                        intent.putExtra("groupName", title);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onReLoginSucc_ForNet() {
                                        //网络超时，但可继续操作
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent = new Intent(Browser_llmActivity.this, ChatActivity.class);
                                                intent.putExtra("userId", chatid);
                                                intent.putExtra("groupName", title);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onReLoginFail() {
                                        //处理失败，token无效等
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 0);
        }

        /**
         * 设置分享内容
         */
        @JavascriptInterface
        public void share(final String s_1) {
            // Stores the page's share content. Fields are assigned in order, so a JSON missing
            // "imgPath" updates title and desc but keeps the old image path and url; empty input
            // changes nothing.
            if (TextUtils.isEmpty(s_1)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s_1);
                s_share_title = jsonObject.getString("title");
                s_share_desc = jsonObject.getString("desc");
                s_share_imgpath = jsonObject.getString("imgPath");
                s_share_url = jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转品牌领
         */
        @JavascriptInterface
        public void openMPH() {
            // Opens the exchange page with the current area_id, e.g. "330100" gives OPENAPI_HOST +
            // "h5/c/gold-exchange?area_id=330100".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(Browser_llmActivity.this, Browser_jbdActivity.class);
                    mIntent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/gold-exchange?area_id=" + area_id);
                    mIntent.putExtra("title", "品牌领");
                    mIntent.putExtra("type", "gold-exchange");
                    mIntent.putExtra("isgoforllm", true);
                    startActivity(mIntent);
                }
            }, 0);
        }

        /**
         * 广告页打开链接
         */
        @JavascriptInterface
        public void openAdLayer(final String jsonData) {
            // Reads "url" from the JSON and shows it in the ad web screen; a parse error is only
            // logged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.v("zyl", "openAdLayer jsonData:" + jsonData);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(Browser_llmActivity.this, WebViewAdActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }

    /**
     * Queries the member's external accounts as a consumer. If the first listed account has both
     * id and number, they are written into the UserToken and saved back to the application; then
     * the JS callback gets the token's current values, with empties as "". The failure callbacks
     * never answer the page. The token is used without a null check; the bridge caller checked it.
     */
    public void getTaobaoMes(final String taobaoname) {

        UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "memberExternalAccount.app.memberExternalAccountListFind");
        Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("member_id", userToken.getMember_id());
        hashmap.put("member_type_key", "consumer");
        Gson gson = new Gson();
        params.put("params", gson.toJson(hashmap).toString());
        try {
            BrineLiaApplication.getHttpRequest().httpPost(this,
                    MTHParams.getInstances().getUserParams(params, userToken), HomeAction.GET_STORE_NAME,
                    HomeAction.class.getName(), BingingTaobaoBean.class, new BaseCallBack() {

                        @Override
                        public void success(Object data) {
                            if (data instanceof BingingTaobaoBean) {
                                BingingTaobaoBean bean = (BingingTaobaoBean) data;

                                // The response list is read without a null check on getData() or
                                // getList().
                                if (bean.getData().getList().size() > 0) {
                                    BingingTaobaoBean.DataBean.ListBean listbean = bean.getData().getList().get(0);
                                    if (listbean != null) {
                                        String account_id = listbean.getAccount_id();
                                        String account_no = listbean.getAccount_no();
                                        if (!(TextUtils.isEmpty(account_id) || TextUtils.isEmpty(account_no))) {
                                            UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
                                            userToken.setAccount_id(account_id);
                                            userToken.setAccount_no(account_no);
                                            ((BrineLiaApplication) getApplication()).setUserToken(userToken);
                                        }
                                    }
                                }
                                UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
                                String account_id = userToken.getAccount_id();
                                String account_no = userToken.getAccount_no();
                                if (TextUtils.isEmpty(account_id))
                                    account_id = "";
                                if (TextUtils.isEmpty(account_no))
                                    account_no = "";
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("account_id", account_id);
                                    jsonObject.put("account_no", account_no);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String tempData = "'" + jsonObject.toString() + "'";
                                mWebView.loadUrl("javascript:" + taobaoname + "(" + tempData + ")");

                            }
                        }

                        @Override
                        public void failed(int errCode, String errMsg) {

                        }

                        @Override
                        public void failed(String errorCode, String data) {
                            super.failed(errorCode, data);
                        }
                    });
        } catch (Exception e) {

        }
    }

    private UMShareAPI mShareAPI;

    /**
     * 分享dialog 按钮的监听事件
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
        @Override
        public void FriendCircle(View v) {
            if (url.contains("detail") || url.contains("publish")) {
                new ShareAction(Browser_llmActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llmActivity.this, s_share_imgpath))
                        .withText(s_share_desc).withTargetUrl(s_share_url).share();
            } else {
                new ShareAction(Browser_llmActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withTitle("淘淘领")
                        .withMedia(image).withText("淘淘领").withTargetUrl(url + "&s=1").share();
            }
            // The dialog is dismissed right after starting the share; the result arrives later
            // through umShareListener.
            mShareDialog.dismiss();
        }

        @Override
        public void SMS(View v) {
        }

        @Override
        public void WeChatFriends(View v) {
            if (url.contains("detail") || url.contains("publish")) {
                new ShareAction(Browser_llmActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llmActivity.this, s_share_imgpath))
                        .withText(s_share_desc).withTargetUrl(s_share_url).share();
            } else {
                new ShareAction(Browser_llmActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withTitle("淘淘领")
                        .withMedia(image).withText("淘淘领").withTargetUrl(url + "&s=1").share();
            }
            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {
            if (url.contains("detail") || url.contains("publish")) {
                new ShareAction(Browser_llmActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llmActivity.this, s_share_imgpath))
                        .withText(s_share_desc).withTargetUrl(s_share_url).share();
            } else {
                new ShareAction(Browser_llmActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withTitle("淘淘领").withMedia(image).withText("淘淘领").withTargetUrl(url + "&s=1").share();
            }
            mShareDialog.dismiss();
        }

        @Override
        public void Email(View v) {
        }

        @Override
        public void QQZone(View v) {
            if (url.contains("detail") || url.contains("publish")) {
                new ShareAction(Browser_llmActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llmActivity.this, s_share_imgpath))
                        .withText(s_share_desc).withTargetUrl(s_share_url).share();
            } else {
                new ShareAction(Browser_llmActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withTitle("淘淘领").withMedia(image).withText("淘淘领").withTargetUrl(url + "&s=1").share();
            }
            mShareDialog.dismiss();
        }

        @Override
        public void Copy(View v) {

        }
    };
    /**
     * Result callbacks for every share started by the dialog; each shows a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Browser_llmActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Browser_llmActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel toasts are suppressed for the QQ and QZONE platforms, compared by their
            // string names.
            if (!"QQ".equals(platform.toString()) && !"QZONE".equals(platform.toString())) {
                Toast.makeText(Browser_llmActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private SetDefaultStoresRequestEdit setDefaultStoresRequest;
    private String mFirstTitle;
    private ShareDialog mShareDialog;
    private SwipeRefreshLayout bgaRefreshLayout;
    private Dialog dialog;
    /**
     * City and district from the last location fix.
     */
    private String s_district = "";
    private String s_city = "";
    /**
     * Handles the first fix and stops the service. A missing fix, a server error or an unset
     * latitude (Double.MIN_VALUE) loads url unchanged. Otherwise the coordinates become strings,
     * e.g. 30.25 and 120.16 give "30.25" and "120.16", are saved as localX (latitude) and localY
     * (longitude), and getAreaCode is called when an app token exists.
     */
    BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            locationService.stop();
            if (location == null || location.getLocType() == BDLocation.TypeServerError || location.getLatitude() == Double.MIN_VALUE
                    || location.getLatitude() == Double.MIN_VALUE) {
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebViewClient());
                return;
            }
            s_district = location.getDistrict();
            s_city = location.getCity();
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
            try {
                // Preference write errors are ignored so the page load still goes ahead.
                CWSys.setSharedString("localX", latitude);
                CWSys.setSharedString("localY", longitude);
            } catch (Exception e) {

            }
            if (appToken == null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebViewClient());
            } else {
                getAreaCode(location.getLatitude() + "", location.getLongitude() + "");
            }

        }
    };
    private String area_id, latitude, longitude;
    // 百度定位
    private LocationService locationService;

    /**
     * Asks member.areaCodeFind for the area of the fix, adding consumer_id when a member id
     * exists. With a code it saves it as "area_id" and rebuilds url as the payback page, e.g.
     * "...payback?longitude=120.16&latitude=30.25&area_id=330100&bind=1", adding mi and mobile
     * when logged in. An empty code or any failure loads the old url.
     */
    private void getAreaCode(final String latitude, final String longitude) {
        String memberid = null;
        UserToken userToken = app.getUserToken();
        if (userToken != null) {
            memberid = userToken.getMember_id();
        }
        Map<String, String> params = new HashMap<String, String>();
        // App-level request: only the app token is sent, so no login is needed.
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.areaCodeFind");
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        if (!TextUtils.isEmpty(memberid)) {
            map.put("consumer_id", memberid + "");
        }
        Gson gson = new Gson();
        params.put("params", gson.toJson(map));
        HomeDao.getInstance().getAreaCode(Browser_llmActivity.this,
                MTHParams.getInstances().getParams(params, appToken), new BaseCallBack() {

                    @Override
                    public void success(Object data) {
                        AreaCodeBean Areacode = (AreaCodeBean) data;
                        if (Areacode == null || TextUtils.isEmpty(Areacode.getAreaCode())) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mWebView.loadUrl(url);
                            mWebView.setWebChromeClient(new WebViewClient());
                        } else {
                            try {
                                CWSys.setSharedString("area_id", Areacode.getAreaCode());
                            } catch (Exception e) {

                            }
                            area_id = Areacode.getAreaCode();
                            String s_cate = "";
                            if (!TextUtils.isEmpty(cate)) {
                                s_cate = "&cate=" + cate;
                            }
                            if (!app.isLogin()) {
                                url = BaseAction.OPENAPI_HOST + "h5/c/payback?longitude=" + longitude + "&latitude="
                                        + latitude + "&area_id=" + area_id + "&bind=1";
                            } else {
                                url = BaseAction.OPENAPI_HOST + "h5/c/payback?longitude=" + longitude + "&latitude="
                                        + latitude + "&area_id=" + area_id + "&mi="
                                        + app.getUserToken().getMember_id() + "&mobile="
                                        + app.getUserToken().getMobile() + "&bind=1";
                            }
                            // cate is added only to the loaded address, not stored in url;
                            // onPageFinished later records the loaded address anyway.
                            String s_url = url + s_cate;
                            Log.i("mylog", "点位后url " + s_url);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mWebView.loadUrl(s_url);
                            mWebView.setWebChromeClient(new WebViewClient());
                        }
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(url);
                        mWebView.setWebChromeClient(new WebViewClient());
                    }

                    @Override
                    public void failed(String errCode, String errMsg) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(url);
                        mWebView.setWebChromeClient(new WebViewClient());
                    }

                    @Override
                    public void failed(Object data) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(url);
                        mWebView.setWebChromeClient(new WebViewClient());
                    }

                    @Override
                    public void failed(int errorCode, Object data) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(url);
                        mWebView.setWebChromeClient(new WebViewClient());
                    }

                    @Override
                    public void failed(String errorCode, Object data) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(url);
                        mWebView.setWebChromeClient(new WebViewClient());
                    }
                });

    }

    /**
     * Keeps navigation inside the app for links on the API host and hands other links to the
     * system.
     */
    public class WebViewClient1 extends android.webkit.WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.loadUrl("");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s_url) {
            // Links outside OPENAPI_HOST go to an ACTION_VIEW intent (an app scheme, for example);
            // if no activity can handle it, the exception is only logged.
            if (!s_url.startsWith(BaseAction.OPENAPI_HOST)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s_url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (issecond) {//不需要定位
                view.loadUrl(s_url);
            } else {
                // Checks run in order, so a link containing both "detail" and "lottery" opens a
                // nested copy of this activity with issecond set.
                if (s_url.contains("detail")||s_url.contains("publish") ) {
                    Intent intent = new Intent(Browser_llmActivity.this, Browser_llmActivity.class);
                    intent.putExtra("url", s_url);
                    intent.putExtra("title", "淘淘领");
                    intent.putExtra("issecond", true);
                    startActivity(intent);
                } else if (s_url.contains("freshman")) {
                    Intent intent = new Intent(Browser_llmActivity.this, Browser_llm_freshmanActivity.class);
                    intent.putExtra("url", s_url);
                    intent.putExtra("title", "新人专享");
                    startActivity(intent);
                } else if (s_url.contains("lottery")) {
                    Intent intent = new Intent(Browser_llmActivity.this, Browser_Luckydraw_Activity.class);
                    intent.putExtra("url", s_url);
                    intent.putExtra("title", "活动");
                    startActivity(intent);
                } else {
                    view.loadUrl(s_url);
                }
            }
            // Returning true means the WebView never navigates by itself; every in-page load above
            // goes through view.loadUrl.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String s_url) {
            // Records only http and https pages, leaving url unchanged for schemes such as about:
            // or javascript:.
            if (s_url.startsWith("http")) {
                url = s_url;
            }
        }
    }
}
