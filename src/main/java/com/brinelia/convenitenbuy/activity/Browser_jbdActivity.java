/*
 * Shows a web page in a WebView with a title bar, pull-to-refresh, a progress bar and a JavaScript
 * bridge named jsObj that lets the page open native screens. onCreate sorts the "url" extra into
 * one of three modes: detail/publish pages, list pages, or the root page. Only the root page,
 * unless the isgoforllm extra is set, first waits for a location fix; the fix goes to an area-code
 * service that can rebuild the URL before anything loads. In-host links that match detail, publish
 * or list open a new instance of this activity, and links outside OPENAPI_HOST go to an external
 * viewer. The page can open store details, ads and chat, can start an exchange that checks the
 * gold balance before opening payment, and can supply share data that the share dialog uses. The
 * activity registers with EventBus in onCreate, unregisters in onDestroy, and reloads when a
 * PayBean event of type 66 arrives.
 */
package com.brinelia.convenitenbuy.activity;

import android.annotation.TargetApi;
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
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.OrderBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.TokenDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.ui.ConvenientStoreDetailActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment;
import com.brinelia.convenitenbuy.modules.home.ui.OrderPayActivity;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.CWSys;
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

public class Browser_jbdActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private ImageView iv_back;
    private TextView tv_title;
    private ProgressBar mProgressBar;
    /**
     * Fullscreen video callback. onShowCustomView alternates between storing a callback and
     * dismissing the stored one.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;
    /**
     * Maps a page URL to the title-bar text shown while it was open. onReceivedTitle adds entries
     * once the WebView has history, and back navigation removes the entry for the page being left.
     */
    private HashMap<String, String> mTitleMap = new HashMap<String, String>();
    /**
     * Title from the "title" extra. While the WebView has no history, it replaces the title
     * reported by the page.
     */
    private String mFirstTitle;
    private UMShareAPI mShareAPI;
    private AppToken appToken;
    private LocationService locationService;
    // 定位的经纬度
    private String longitude;
    private String latitude;
    private SwipeRefreshLayout bgaRefreshLayout;
    private String s_share_title = "";
    private String s_share_desc = "";
    private String s_share_imgpath = "";
    private String s_share_url = "";
    /**
     * Set in onCreate when the starting URL contains "detail" or "publish". It shows the share
     * button and makes shouldOverrideUrlLoading load every in-host link in place. The mode is
     * derived from the URL, not read from the boolean extras that shouldOverrideUrlLoading puts.
     */
    private boolean issecond = false;
    /**
     * Set when the starting URL contains "list" but neither "detail" nor "publish". Like issecond,
     * it skips the location lookup.
     */
    private boolean issecond_list = false;
    /**
     * Read from the intent only when the URL matches neither pattern. When true, the page loads
     * without a location lookup.
     */
    private boolean isgoforllm = false;
    /**
     * Chat record store, created once in onCreate together with rb. chatWithCustomerServiceAgent
     * uses it to save the conversation.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;
    private String s_district = "";
    private String s_city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSystemBar();

        setContentView(R.layout.activity_webview_notitle);
        app = (BrineLiaApplication) getApplication();
        // Snapshot of the app token taken once. If it is null here, the location callback loads
        // url as given instead of asking for an area code.
        appToken = ((BrineLiaApplication) getApplication()).getAppToken();

        // Precondition: the "url" extra must be present, because the log call and the contains
        // checks below need a non-null string.
        url = getIntent().getStringExtra("url");
        Log.i("mylog",url);

        // Checks run in order, so detail/publish wins over list. For example,
        // ".../list/detail?id=1" sets only issecond.
        if(url.contains("detail") || url.contains("publish")){
            issecond = true;
        }else if(url.contains("list")){
            issecond_list = true;
        }else{
            isgoforllm = getIntent().getBooleanExtra("isgoforllm", false);
        }


        // Order matters: findViews creates mWebView and reads issecond, initEvent and loadData use
        // the views it looked up, and resfWebWiew needs mWebView and mProgressBar.
        findViews();
        initEvent();
        loadData();


        // true asks for a location fix first, but only the root page honours it; the other modes
        // load url at once.
        resfWebWiew(true);

        EventBus.getDefault().register(this);

        // db is null on every new instance, so the store and the record helper are created once
        // per onCreate.
        if(db == null){
            db = new DBHelper_hy(this);
            rb = new recordBean_hy();
        }

    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        if(locationService != null && mListener != null){
            // locationService exists only when the root page started a lookup, which is why the
            // null check comes first.
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        // Pairs with the register call in onCreate, so a destroyed instance stops receiving
        // PayBean events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Either starts a location fix, whose listener loads the page later, or loads url immediately.
     * Pull-to-refresh and the PayBean event pass false, so they reload the current url, which
     * onPageFinished keeps up to date. A new chrome client is installed with each load.
     */
    private void resfWebWiew(boolean islocate) {

        if(islocate && !issecond && !issecond_list && !isgoforllm){
            //开启定位
            locationService = new LocationService(this);
            locationService.registerListener(mListener);
            locationService.start();
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
            mWebView.setWebChromeClient(new WebViewClient());
        }
    }
    /**
     * 定位监听器
     */
    BDLocationListener mListener = new BDLocationListener() {
        // Stops the service on the first callback, so only one fix is used. A usable fix stores
        // latitude under "localX" and longitude under "localY", then either loads url directly (no
        // app token) or calls getAreaCode to rebuild it. Any other result loads url unchanged and
        // returns.
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            locationService.stop();
            if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getLatitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
                s_district = location.getDistrict();
                s_city = location.getCity();
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                // Failures writing shared storage are ignored, so the page still loads.
                try {
                    CWSys.setSharedString("localX", latitude);
                    CWSys.setSharedString("localY", longitude);
                } catch (Exception e) {
                }
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebViewClient());
                return;
            }

            // getAreaCode reads appToken for its request, so without a token the page loads with
            // the URL it arrived with.
            if(appToken == null){
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebViewClient());
            }else{
                getAreaCode(location.getLatitude() + "", location.getLongitude() + "");
            }

        }
    };

    protected void findViews() {

        // initSystemBar makes the status bar translucent, so the title bar is padded by the status
        // bar height to keep it below the bar.
        int sh = getStatusBarHeight();
        findViewById(R.id.title_bar).setPadding(0,sh,0,0);

        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);

        mShareAPI = UMShareAPI.get(this);
        image = new UMImage(this, R.drawable.logo);

        bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // Detail/publish pages show the share icon. Every other mode shows the rule icon and makes
        // the right-hand area open OrderActivity with type 4.
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ImageView iv_guize = (ImageView) findViewById(R.id.iv_guize);
        LinearLayout lay_right = (LinearLayout) findViewById(R.id.lay_right);

        if(issecond){
            iv_share.setVisibility(View.VISIBLE);
            iv_guize.setVisibility(View.GONE);

            lay_right.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when url is non-empty. Its listener builds each share
                    // from url and from the s_share_* fields the page set through share().
                    if (!TextUtils.isEmpty(url)) {
                        mShareDialog = new ShareDialog(Browser_jbdActivity.this, listener);
                        mShareDialog.show();
                    }
                }
            });
        }else{
            iv_share.setVisibility(View.GONE);
            iv_guize.setVisibility(View.VISIBLE);

            lay_right.setVisibility(View.VISIBLE);
            lay_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent torder = new Intent(Browser_jbdActivity.this, OrderActivity.class);
                    torder.putExtra("INTENT_FLAG_SOURCE", true);
                    torder.putExtra("type", 4);
                    startActivity(torder);
                }
            });
        }


        mWebView = (WebView) findViewById(R.id.m_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must stay on for the jsObj bridge and for javascript: calls such as
        // showRule() and setCartNum(0).
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);//支持本地存储
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置加载模式
        webSettings.setAllowFileAccess(true);//支持文件访问
        webSettings.setAppCacheEnabled(true);//支持缓存
        // This anonymous subclass replaces only the URL routing; the error handling and
        // onPageFinished tracking of WebViewClient1 still apply.
        mWebView.setWebViewClient(new WebViewClient1() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Routing rules: URLs outside OPENAPI_HOST go to ACTION_VIEW, and failures such as
                // no matching app are printed and ignored. On root and list pages, in-host
                // detail/publish/list links open a new instance; everything else loads in place.
                // For example, a list page tapping ".../detail?id=7" starts an activity whose
                // onCreate marks it issecond.
                if (!url.startsWith(BaseAction.OPENAPI_HOST)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(!issecond){
                    if(url.contains("detail") || url.contains("publish")){
                        Intent intent = new Intent(Browser_jbdActivity.this, Browser_jbdActivity.class); //再次启动Activity
                        intent.putExtra("url", url);
                        intent.putExtra("title", "品牌领");
                        intent.putExtra("issecond",true);
                        startActivity(intent);
                    }else if(url.contains("list")){
                        Intent intent = new Intent(Browser_jbdActivity.this, Browser_jbdActivity.class); //再次启动Activity
                        intent.putExtra("url", url);
                        intent.putExtra("title", "品牌领");
                        intent.putExtra("issecond_list",true);
                        startActivity(intent);
                    }else{
                        view.loadUrl(url);
                    }
                }else{
                    view.loadUrl(url);
                }

                // Returning true tells the WebView the URL was handled here, so it never navigates
                // on its own.
                return true;
            }
        });
    }

    protected void initEvent() {
        type = getIntent().getStringExtra("type");

        iv_back.setOnClickListener(this);
        // The spinner shows from the start and is cleared only when onProgressChanged reaches 100.
        bgaRefreshLayout.setRefreshing(true);
        bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false skips the location step, so a refresh reloads the last url recorded by
                // onPageFinished.
                resfWebWiew(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon matches the hardware back key in onKeyDown: it steps back in history and
        // drops the stored title of the page being left, or finishes when there is no history.
        switch (v.getId()) {
            case R.id.iv_back:
                if (mWebView.canGoBack()) {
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
            case R.id.iv_guize:
                // Runs the page's own showRule() JavaScript function.
                mWebView.loadUrl("javascript:showRule()");
                break;
            default:
                break;
        }
    }

    protected void loadData() {
        mFirstTitle = getIntent().getStringExtra("title");
        tv_title.setText(mFirstTitle);

        area_id = getIntent().getStringExtra("area_id");
        longitude = getIntent().getStringExtra("area_id");
        latitude = getIntent().getStringExtra("latitude");

        // Exposes the bridge to page script as window.jsObj. On API 17 and later, only methods
        // annotated @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Static flag on HomeFragment, set every time this screen resumes; it is not cleared in
        // this class.
        HomeFragment.isBrowserShowing = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }



    /**
     * Bridge methods are called on a WebView thread rather than the UI thread. The handler is
     * created during onCreate, so it posts to the main looper; openAdLayer and chat use it, while
     * the other methods act directly.
     */
    private class JavaScriptinterface {
        private Context mContext;
        private Handler handler = new Handler();

        public JavaScriptinterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showStore(String store_id) {//打开门店详情

            try {
                // Expects JSON such as {"stores_id":"12"}. Malformed JSON or a missing key is
                // printed, and no screen opens.
                String s_store_id = new JSONObject(store_id).getString("stores_id");

                Intent it = new Intent(Browser_jbdActivity.this, ConvenientStoreDetailActivity.class);
                it.putExtra("INTENT_FLAG_SOURCE", true);
                it.putExtra("storeId", s_store_id);
                startActivity(it);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openAdLayer(final String jsonData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.v("zyl", "openAdLayer jsonData:" + jsonData);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // A missing "url" key throws inside the try, and the broad catch only
                        // prints it.
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(Browser_jbdActivity.this, WebViewAdActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebView() {
            finish();
        }

        @JavascriptInterface
        public void exchangeNow(String shopBean) {  //立即兑换
            // The TypeToken keeps the OrderBean type for GsonParser. On AppException, jbdBean
            // stays null and is still passed on to queryAsset.
            TypeToken<OrderBean> types = new TypeToken<OrderBean>() {
            };
            OrderBean jbdBean = null;
            try {
                jbdBean = GsonParser.getInstance().fromJson(shopBean, types);
            } catch (AppException e) {
                e.printStackTrace();
            }
            Log.v("zyl", "金币兑支付");

            // Logged-in users go on to the balance check; everyone else is sent to the login flow
            // with the reason "invalid user_token".
            if (((BrineLiaApplication) getApplication()).isLogin) {
                Log.v("zyl", "已经登录过的");
                queryAsset(jbdBean);
            } else {
                Log.v("zyl", "没有登录");
                GoToLogin goToLogin = new GoToLogin();
                goToLogin.setGoToLogin(Browser_jbdActivity.this, "invalid user_token", false);
            }

        }
        @JavascriptInterface
        public void chatWithCustomerServiceAgent(final String chat){//与客服聊天

            // A zero delay just moves the work onto the handler's main-thread queue.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (!app.isLogin()) { // 没有登录
                            MineJumpUtil.jumpToLoginActivity(0, Browser_jbdActivity.this, 0, ""); // 跳转到登录页面
                            return;
                        }else{
                            // Expects the keys chat_id, title and head_pic_path. Any missing key
                            // throws before ChatActivity starts.
                            JSONObject jsonObject = new JSONObject(chat);
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            String chatid = jsonObject.getString("chat_id");
                            String title = jsonObject.getString("title");
                            String hand = jsonObject.getString("head_pic_path");
                            intent.putExtra("userId", chatid);
                            intent.putExtra("groupName", title);
                            mContext.startActivity(intent);

                            try {
                                // The conversation is saved only after ChatActivity has been
                                // started, and save errors are ignored so the chat still opens.
                                rb.saveMember(db, "", chatid, title, "", hand, "0");//保存会话
                            } catch (Exception e) {
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },0);
        }

        @JavascriptInterface
        public void share(String shareJson) {       //分享

            // Stores the share fields for the dialog; an empty argument keeps the previous values.
            // Keys are read in order, so JSON holding title and desc but no imgPath updates only
            // title and desc.
            if (!TextUtils.isEmpty(shareJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(shareJson);
                    s_share_title = jsonObject.getString("title");
                    s_share_desc = jsonObject.getString("desc");
                    s_share_imgpath = jsonObject.getString("imgPath");
                    s_share_url = jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    public class WebViewClient1 extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the failing page by loading an empty URL.
            view.loadUrl("");
        }

        @Override
        public void onPageFinished(WebView view, final String s_url) {
            // URLs that do not start with "http", such as about:blank, leave url unchanged.
            if (s_url.startsWith("http")) {
                url = s_url;
                Log.i("mylog",url);
            }
        }
    }

    /**
     * Chrome client that drives the progress bar and the refresh spinner, tracks the fullscreen
     * video callback and keeps per-URL titles.
     */
    class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // At 100 both the progress bar and the pull-to-refresh spinner are hidden; this is the
            // only place the spinner is stopped.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                bgaRefreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {

            // This local progress bar hides the field and is returned as the placeholder shown
            // while a video loads.
            ProgressBar mProgressBar = new ProgressBar(Browser_jbdActivity.this);
            return mProgressBar;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The first call stores the callback. The next call reports the stored view as hidden
            // and clears it, without storing the new callback.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            } else {
                myCallback = callback;
            }

        }

        @Override
        public void onHideCustomView() {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // On the first history entry, a non-empty intent title replaces the page title. Later
            // pages store the current title-bar text under their URL; the title bar itself is not
            // changed here.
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

    /**
     * Shows the loading dialog, fetches an app token and stores it on the application object; the
     * appToken field of this activity keeps its earlier value.
     */
    private void gAppToken() {
        materialDialog.show();
        TokenDao.getInstance().getToken(this, "YOUR_APP_ID", "YOUR_APP_SECRET", new BaseCallBack() {

            @Override
            public void success(Object data) {
                materialDialog.dismiss();
                if (data != null) {
                    AppToken appToken = (AppToken) data;
                    CWLog.i("appToken", "-------------appToken----------");
                    app.setAppToken(appToken);
                }
            }

            @Override
            public void failed(String errorCode, String data) {
                materialDialog.dismiss();
            }

            @Override
            public void failed(int errCode, String errMsg) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed, and returning true stops the system from also handling
        // it; every other key goes to super.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                String currentUrl = mWebView.getUrl();
                if (!mTitleMap.isEmpty() && !TextUtils.isEmpty(mTitleMap.get(currentUrl))) {
                    mTitleMap.remove(currentUrl);
                }
                mWebView.goBack();
            } else {
                finish();
                mTitleMap.clear();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {

        @Override
        public void FriendCircle(View v) {

            // The current url is checked here, not issecond, so after in-place navigation the
            // choice follows whichever page is showing.
            if(url.contains("detail") || url.contains("publish")){
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_jbdActivity.this, s_share_imgpath))
                        .withText(s_share_desc)
                        .withTargetUrl(s_share_url)
                        .share();
            }else{
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle("品牌领")
                        .withMedia(image)
                        .withText("品牌领")
                        .withTargetUrl(url+"&s=1")
                        .share();
            }


            // The dialog is dismissed after the share has been started.
            mShareDialog.dismiss();
        }

        @Override
        public void WeChatFriends(View v) {



            if(url.contains("detail") || url.contains("publish")){
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_jbdActivity.this, s_share_imgpath))
                        .withText(s_share_desc)
                        .withTargetUrl(s_share_url)
                        .share();
            }else{
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle("品牌领")
                        .withMedia(image)
                        .withText("品牌领")
                        .withTargetUrl(url+"&s=1")
                        .share();

            }

            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {


            if(url.contains("detail") || url.contains("publish")){
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_jbdActivity.this, s_share_imgpath))
                        .withText(s_share_desc)
                        .withTargetUrl(s_share_url)
                        .share();
            }else{
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle("品牌领")
                        .withMedia(image)
                        .withText("品牌领")
                        .withTargetUrl(url+"&s=1")
                        .share();
            }

            mShareDialog.dismiss();
        }

        @Override
        public void QQZone(View v) {
            if(url.contains("detail") || url.contains("publish")){
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_jbdActivity.this, s_share_imgpath))
                        .withText(s_share_desc)
                        .withTargetUrl(s_share_url)
                        .share();
            }else{
                new ShareAction(Browser_jbdActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle("品牌领")
                        .withMedia(image)
                        .withText("品牌领")
                        .withTargetUrl(url+"&s=1")
                        .share();
            }
            mShareDialog.dismiss();
        }

        // The Copy, SMS and Email options do nothing.
        @Override
        public void Copy(View v) {
        }

        @Override
        public void SMS(View v) {
        }

        @Override
        public void Email(View v) {
        }
    };




    /**
     * Shows a short toast for success, failure or cancellation of a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(Browser_jbdActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Browser_jbdActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The cancel toast is skipped for the QQ and QZONE platforms, matched by the enum's
            // toString.
            if (!"QQ".equals(platform.toString())
                    && !"QZONE".equals(platform.toString())) {
                Toast.makeText(Browser_jbdActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing results on to UMShareAPI lets the share SDK deliver its callbacks after the
        // target app returns.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private String type;
    private MTHProgressDialog materialDialog;
    /**
     * Page to load. It starts as the intent extra and is replaced by getAreaCode's rebuilt URL and
     * by each finished http page.
     */
    private String url;
    private UMImage image;
    private BrineLiaApplication app;
    private ShareDialog mShareDialog;
    private String area_id;



    /**
     * EventBus calls this by name on the thread that posted the event. Type 66 reloads the current
     * url without location, then calls the page's setCartNum(0).
     */
    public void onEvent(PayBean event) {
        if (event.type == 66) {
            resfWebWiew(false);
            mWebView.loadUrl("javascript:setCartNum(0)");
        }
    }


    /**
     * 查询用户账号余额
     */
    private void queryAsset(final OrderBean orderBean) {

        // The balance check needs a user token; without one the user is sent to login. The request
        // uses service finance.memberAssetFind with params such as {"member_id":"42"}. A
        // non-negative gold value opens OrderPayActivity with both tokens, type "X_03" and the
        // order; any failure shows the message and finishes this activity.
        if (((BrineLiaApplication) getApplication()).getUserToken() == null) {
            Log.v("zyl", "查询资产信息时候token为空");
            GoToLogin goToLogin = new GoToLogin();
            goToLogin.setGoToLogin(this, "invalid user_token", false);

        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", ((BrineLiaApplication) getApplication()).getUserToken().getUser_token());
            params.put("service", "finance.memberAssetFind");
            params.put("params", "{\"member_id\":\"" + ((BrineLiaApplication) getApplication()).getUserToken().getMember_id() + "\"}");
            WalletDao.getInstance().queryAsset(this, MTHParams.getInstances().getUserParams(params, ((BrineLiaApplication) getApplication()).getUserToken()), new BaseCallBack() {
                @Override
                public void success(Object data) {

                    AssetBean assetBean = (AssetBean) data;
                    if (assetBean != null) {
                        String goldBalance = assetBean.getGold();
                        // Integer.valueOf throws on a non-numeric balance. A balance of "0" is not
                        // below zero, so it still goes on to payment.
                        int has_gold = Integer.valueOf(goldBalance);
                        if (has_gold < 0) {
                            Toast.makeText(getApplicationContext(), "金币余额不足,支付取消", Toast.LENGTH_SHORT).show();
                        } else {   //一切正常

                            Intent it = new Intent(Browser_jbdActivity.this, OrderPayActivity.class);
                            it.putExtra("INTENT_FLAG_SOURCE", true);
                            it.putExtra("apptoken", ((BrineLiaApplication) getApplication()).getAppToken());
                            it.putExtra("usertoken", ((BrineLiaApplication) getApplication()).getUserToken());
                            it.putExtra("type", "X_03");
                            it.putExtra("order", orderBean);
                            startActivity(it);
                        }

                    }

                }

                @Override
                public void failed(int errCode, String errMsg) {
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void failed(String errCode, String errMsg) {
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                    finish();
                }

            });
        }
    }



    /**
     * From API 19 the status bar is made translucent, then tinted with text_color_normal;
     * findViews pads the title bar to match.
     */
    public void initSystemBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.text_color_normal);//通知栏所需颜色
    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected int getStatusBarHeight() {      //获取状态栏高度
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform has no such dimen, so the method returns 0 and no
        // padding is added.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**获取地点
     * */
    private void getAreaCode(final String latitude,final String longitude) {

        // Precondition: appToken is non-null, which the location listener checks before calling.
        // The member id is optional and is sent as consumer_id only when non-empty.
        String memberid = null;

        UserToken userToken = app.getUserToken();
        if (userToken != null) {
            memberid = userToken.getMember_id();
        }


        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<String, String>();
        params.put("service", "member.areaCodeFind");
        map.put("longitude", longitude + "");// 经度
        map.put("latitude", latitude + ""); // 纬度
        if (!TextUtils.isEmpty(memberid)) {
            map.put("consumer_id", memberid + ""); // 用户id
        }

        // The inner map is sent as a JSON string under "params", for example
        // {"longitude":"121.4","latitude":"31.2"}. Key order follows HashMap and is not fixed.
        params.put("params", new Gson().toJson(map));

        HomeDao.getInstance().getAreaCode(this, MTHParams.getInstances().getParams(params, appToken), new BaseCallBack() {
            @Override
            public void success(Object data) {
                AreaCodeBean Areacode = (AreaCodeBean) data;
                // With a non-empty code such as "A1", the code is saved under "area_id" and url
                // becomes OPENAPI_HOST + "h5/c/gold-exchange?area_id=A1" before loading. An empty
                // or null result loads url unchanged.
                if (Areacode != null && !TextUtils.isEmpty(Areacode.getAreaCode())) {
                    try {
                        CWSys.setSharedString("area_id", Areacode.getAreaCode());
                    }catch (Exception e){}

                    area_id = Areacode.getAreaCode();
                    url = BaseAction.OPENAPI_HOST+"h5/c/gold-exchange?area_id="+area_id;
                    Log.i("mylog","点位后url "+url);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                    mWebView.setWebChromeClient(new WebViewClient());
                }else{
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                    mWebView.setWebChromeClient(new WebViewClient());
                }
            }

            @Override
            public void failed(String errCode, String errMsg) {
                // Every failure variant falls back to loading url as it arrived, so the page still
                // shows without an area code.
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebViewClient());
            }

            @Override
            public void failed(int errCode, String errMsg) {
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

}
