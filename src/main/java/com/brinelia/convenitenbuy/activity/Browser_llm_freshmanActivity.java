/*
 * Hosts a full-screen WebView for the freshman area page and for the second-level pages opened
 * from it, and links the page to native login, store, chat, ordering and sharing screens. onCreate
 * wires the views and reads the intent extras, then calls resfWebWiew. For a first-level page of
 * type payback, resfWebWiew takes one location fix, asks the server for an area code through
 * getAreaCode and rebuilds the url from it; otherwise it loads the url directly. WebViewClient1
 * routes each navigation to one of four places: a new instance of this activity, the lottery
 * screen, an in-place load when the host matches, or an outside viewer. JavaScriptinterface,
 * exposed as jsObj, answers the page by loading javascript: addresses that call a function name
 * the page supplied. The url field is shared state: onPageFinished and getAreaCode overwrite it,
 * and the share listener reads it to choose between a generic share and the fields the page stored
 * through share().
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
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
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
 * 领了么新人区，和领了么二级页面
 */
public class Browser_llm_freshmanActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout bgaRefreshLayout;
    /**
     * Holds the callback kept by the last onShowCustomView call that stored one; that method
     * alternates between storing a callback and releasing it.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Current page address. It starts as the intent's url extra and is replaced by getAreaCode's
     * rebuilt address and by each http or https page that finishes loading. Reloads, refreshes and
     * the share listener all read it.
     */
    private String url;
    /**
     * Title from the intent. It is shown in the bar at start, and onReceivedTitle passes it on
     * while the WebView has no back history.
     */
    private String mFirstTitle;
    /**
     * Maps a page address to the bar text recorded when that page's title arrived with back
     * history present. The back handlers drop the entry for the page being left.
     */
    private HashMap<String, String> mTitleMap = new HashMap<>();
    private BrineLiaApplication app;
    private LocationService locationService;
    /**
     * Intent extra; only the value payback makes the first load wait for a location fix.
     */
    private String type;
    /**
     * True for pages opened from a first-level page's detail or publish link. It switches the bar
     * to the share icon, skips the location step and limits link routing to the host check.
     */
    private boolean issecond = false;
    /**
     * Filled by the page through share(); these four fields are used only when the current url
     * contains detail or publish.
     */
    private String s_share_title = "";
    private String s_share_desc = "";
    private String s_share_imgpath = "";
    private String s_share_url = "";
    /**
     * Last JSON handed to showSelectDialog by the page.
     */
    private String selectdialog_json = "";
    private UMImage image;
    /**
     * Read once in onCreate; when it is null, the location step loads the url without asking for
     * an area code.
     */
    private AppToken appToken;
    /**
     * Starts from the intent extra and is replaced by the area code the server returns.
     */
    private String area_id;

    /**
     * Shown while the default-store claim request runs; the request's callbacks dismiss it.
     */
    private MTHProgressDialog mthProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView. With a translucent status bar the layout
        // draws under it, which findViews offsets with top padding.
        initSystemBar();
        setContentView(R.layout.activity_webview_notitle);
        app = (BrineLiaApplication) getApplication();
        // Read before findViews, which picks the bar icons from it.
        issecond = getIntent().getBooleanExtra("issecond", false);
        appToken = ((BrineLiaApplication) this.getApplication())
                .getAppToken();

        // findViews must run first because initEvent and loadData use tv_title, mWebView and the
        // refresh layout. initEvent reads type and loadData reads url, and resfWebWiew needs both.
        findViews();
        initEvent();
        loadData();
        // True lets a first-level payback page ask for location before loading; pull-to-refresh
        // and the payment event pass false.
        resfWebWiew(true);
        // Registration lets onEvent(PayBean) receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // db and rb back the contact record saved in chatWithCustomerServiceAgent.
        if (db == null) {
            db = new DBHelper_hy(this);
            rb = new recordBean_hy();
        }

        // Not cancelable, so it stays up until code dismisses it.
        mthProgressDialog = new MTHProgressDialog(this,
                R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        mthProgressDialog.setCancelable(false);
    }
    /**
     * Rebuilt on each share tap; the share listener dismisses it after a platform is chosen.
     */
    private ShareDialog mShareDialog;
    private UMShareAPI mShareAPI;

    protected void findViews() {
        // Status bar height in pixels, or 0 if the system resource is missing. Padding the title
        // bar by it keeps the bar below the translucent status bar.
        int sh=getStatusBarHeight()   ;
        findViewById(R.id.title_bar).setPadding(0, sh, 0, 0);
        // Needed by onActivityResult, which forwards results to the share SDK.
        mShareAPI = UMShareAPI.get(this);
        // Logo image used for the generic share.
        image = new UMImage(this, R.drawable.logo);
        bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        ImageView iv_guize = (ImageView) findViewById(R.id.iv_guize);
        LinearLayout lay_right = (LinearLayout) findViewById(R.id.lay_right);
        // Second-level pages show the share icon. First-level pages show a help icon, and
        // lay_right, the area holding the icons, opens the help page instead.
        if (issecond) {
            iv_share.setVisibility(View.VISIBLE);
            iv_guize.setVisibility(View.GONE);
            lay_right.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing needs an address, since the share listener builds its target from
                    // url.
                    if (!TextUtils.isEmpty(url)) {
                        mShareDialog = new ShareDialog(
                                Browser_llm_freshmanActivity.this, listener);
                        mShareDialog.show();
                    }
                }
            });
        } else {
            iv_share.setVisibility(View.GONE);
            iv_guize.setVisibility(View.VISIBLE);
            iv_guize.setBackgroundResource(R.drawable.help_icon);
            lay_right.setVisibility(View.VISIBLE);
            lay_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Browser_llm_freshmanActivity.this,BrowserActivity.class);
                    // Opens the help entry with id=1002 in BrowserActivity under the title shown
                    // in the bar.
                    intent.putExtra("url", BaseAction.HELP_HOST + "?id=1002");
                    intent.putExtra("title", "帮助");
                    startActivity(intent);
                }
            });
        }

        mWebView = (WebView) findViewById(R.id.m_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置能够解析Javascript

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 不启用内置缩放控件
        // Routes each link through WebViewClient1; the chrome client is installed separately each
        // time a page is loaded.
        mWebView.setWebViewClient(new WebViewClient1());

    }




    protected void initEvent() {
        // type must be set before resfWebWiew(true) runs in onCreate.
        type = getIntent().getStringExtra("type");
        iv_back.setOnClickListener(this);
        // The spinner keeps running until the chrome client reports progress 100.
        bgaRefreshLayout.setRefreshing(true);
        bgaRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Refresh reloads url without asking for location again.
                        resfWebWiew(false);
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:// 回退
                // With history, the title entry of the page being left is removed before going
                // back; with none, the activity closes.
                if (mWebView.canGoBack()) {
                    String currentUrl = mWebView.getUrl();
                    // The entry is removed only when the map holds non-empty text for the current
                    // address.
                    if (mTitleMap.isEmpty()
                            || TextUtils.isEmpty(mTitleMap.get(currentUrl))) {
                    } else {
                        mTitleMap.remove(currentUrl);
                    }
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                    mTitleMap.clear();
                }
                break;
            case R.id.iv_guize:// 规则
                // Asks the page to run its showRule JavaScript function.
                mWebView.loadUrl("javascript:showRule()");
                break;

            default:
                break;
        }
    }

    protected void loadData() {
        // url, title, area_id and the coordinates come from the starting intent; getAreaCode and
        // the location listener may replace them later.
        url = getIntent().getStringExtra("url");
        Log.i("mylog",url);
        mFirstTitle = getIntent().getStringExtra("title");
        tv_title.setText(mFirstTitle);
        area_id = getIntent().getStringExtra("area_id");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        // The page reaches JavaScriptinterface as window.jsObj. The interface is built here on the
        // main thread, so its Handler posts back to that thread.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * A WebChromeClient despite its name; a new instance is installed with each load.
     */
    class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar tracks the loading percent. At 100 it hides and the pull-to-refresh spinner
            // stops, so both reset only when a page fully loads.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                // 加载完毕进度条消失
                mProgressBar.setVisibility(View.GONE);
                bgaRefreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 视频加载时显示的进度视图
        @Override
        public View getVideoLoadingProgressView() {
            return new ProgressBar(Browser_llm_freshmanActivity.this);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Calls alternate. If a callback is already held, it is told the view is hidden and
            // cleared, and the new callback is dropped; otherwise the new one is kept. Example:
            // the first call stores A, the second hides A and stores nothing, the third stores C.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }
            myCallback = callback;
        }

        @Override
        public void onHideCustomView() {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.v("zyl", "onReceivedTitle:" + view.getUrl());
            // With no back history, the intent title, if any, replaces the page title given to
            // super. With history, the current bar text is recorded under this page's address. The
            // bar text itself is not changed here.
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Static flag that other screens read to tell that this browser is on screen.
        HomeFragment.isBrowserShowing = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // locationService exists only when resfWebWiew took the location path, so these checks
        // guard the unregister and stop.
        if (locationService != null && mListener != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private DBHelper_hy db = null;
    private recordBean_hy rb = null;

    // 加载网页
    private void resfWebWiew(boolean islocate) {

        // The location path runs only on the first load of a first-level page whose type is
        // payback; the page then loads from mListener or getAreaCode instead of here. Other calls
        // show the bar, load url and install a new chrome client.
        if (islocate && !issecond && "payback".equals(type)) {
            locationService = new LocationService(this);
            locationService.registerListener(mListener);
            locationService.start();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
            mWebView.setWebChromeClient(new WebViewClient());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back logic as the back icon. Returning true consumes the key, so the system does
        // not close the activity while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退
            if (mWebView.canGoBack()) {// 表示按返回键,时的操作
                // goBack()表示返回WebView的上一页面
                String currentUrl = mWebView.getUrl();
                if (mTitleMap.isEmpty()
                        || TextUtils.isEmpty(mTitleMap.get(currentUrl))) {
                } else {
                    mTitleMap.remove(currentUrl);
                }
                mWebView.goBack();
            } else {
                finish();
                mTitleMap.clear();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish a share started through ShareAction.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void initSystemBar() {
        // Translucent status needs API 19; the tint manager then colors the area behind the status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.text_color_normal);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent status bit changes; other window flags are kept by OR-ing the bit
        // in or AND-ing with its complement.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private boolean isTrustedUrl(String link) {
        // Addresses without a host, such as javascript: or relative ones, yield null and fail the
        // check.
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        // The comparison uses the intent's original url extra, not the url field, so the accepted
        // host stays the one the activity started with after getAreaCode or later pages change
        // url. Letter case is ignored, and the OPENAPI_HOST host also matches.
        String start = getIntent().getStringExtra("url");
        return (start != null && host.equalsIgnoreCase(Uri.parse(start).getHost()))
                || host.equalsIgnoreCase(Uri.parse(BaseAction.OPENAPI_HOST).getHost());
    }

    private void openOutside(String link) {
        try {
            // Hands the address to any app that can view it; if none can, the exception is printed
            // and nothing opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WebViewClient1 extends android.webkit.WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            view.loadUrl("");// 避免出现默认的错误界面
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {

            // First-level pages branch on substrings in this order, so an address containing both
            // detail and freshman takes the first branch. detail or publish opens a second-level
            // copy of this activity, and freshman opens a first-level copy. lottery opens
            // Browser_Luckydraw_Activity. Any other address loads in place when isTrustedUrl
            // accepts its host, and otherwise goes to openOutside.
            if (!issecond) {
                if (url.contains("detail") || url.contains("publish")) {
                    Intent intent = new Intent(Browser_llm_freshmanActivity.this,
                            Browser_llm_freshmanActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "领了么");
                    intent.putExtra("issecond", true);
                    startActivity(intent);
                } else if (url.contains("freshman")) {
                    Intent intent = new Intent(Browser_llm_freshmanActivity.this,
                            Browser_llm_freshmanActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "领了么");
                    startActivity(intent);
                } else if (url.contains("lottery")) {
                    Intent intent = new Intent(Browser_llm_freshmanActivity.this,
                            Browser_Luckydraw_Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "活动");
                    startActivity(intent);
                } else if (isTrustedUrl(url)) {
                    webview.loadUrl(url);
                } else {
                    openOutside(url);
                }
            } else if (isTrustedUrl(url)) {
                webview.loadUrl(url);
            } else {
                openOutside(url);
            }
            // Returning true stops the WebView's own navigation; in-place loads happen only
            // through the explicit loadUrl calls above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String s_url) {
            // Only http and https addresses replace url, so a non-http page such as about:blank
            // leaves the last real page as the share and reload target.
            if (s_url.startsWith("http")) {
                url = s_url;
            }
        }

    }

    /**
     * Methods here are called on the WebView's JavaScript bridge thread. Those that touch the
     * WebView post to handler, which belongs to the main thread because loadData creates the
     * interface there.
     */
    private class JavaScriptinterface {
        private Context mContext;
        private Handler handler = new Handler();

        /**
         * 构造函数
         */
        public JavaScriptinterface(Context c) {
            mContext = c;
        }

        /**
         * web页面上调用本地去先用登陆的function 参数是用来定义的function
         */
        @JavascriptInterface
        public void getMemberId(final String getmemerid) {
            // getmemerid is the name of a page function, which is called with the member id as a
            // bare argument. Example: a function named cb and member id 42 produce
            // javascript:cb(42).
            handler.post(new Runnable() {

                @Override
                public void run() {
                    UserToken userToken=((BrineLiaApplication) Browser_llm_freshmanActivity
                            .this.getApplication()).getUserToken();
                    // Without a user token the login flow starts and the page function is not
                    // called.
                    if(userToken==null){
                        GoToLogin goToLogin=new GoToLogin();
                        goToLogin.setGoToLogin(Browser_llm_freshmanActivity.this,"invalid user_token",false);
                    }else {
                        mWebView.loadUrl("javascript:" + getmemerid + "("
                                + userToken.getMember_id() + ")");
                    }
                }
            });
        }

        /**
         * 获取淘宝信息
         */
        @JavascriptInterface
        public void getTaobaoMemberName(final String taobaoname) {

            handler.post(new Runnable() {

                @Override
                public void run() {
                    Log.i("mylog","dd " + taobaoname);
                    UserToken userToken = ((BrineLiaApplication) Browser_llm_freshmanActivity
                            .this.getApplication()).getUserToken();
                    if(userToken==null){
                        GoToLogin goToLogin=new GoToLogin();
                        goToLogin.setGoToLogin(Browser_llm_freshmanActivity.this,"invalid user_token",false);
                    }else {
                        String account_id = userToken.getAccount_id();
                        String account_no=userToken.getAccount_no();
                        // An account_id of -1 makes getTaobaoMes fetch the account from the
                        // server, and that method then calls the page function itself. Other
                        // values are answered at once.
                        if ("-1".equals(account_id)) {
                            getTaobaoMes(taobaoname);
                        }else{
                            // Missing values become empty strings, so both keys always appear in
                            // the JSON.
                            if(TextUtils.isEmpty(account_id)){
                                account_id = "";
                            }
                            if(TextUtils.isEmpty(account_no)){
                                account_no = "";
                            }

                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("account_id",account_id);
                                jsonObject.put("account_no",account_no);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            // The JSON is wrapped in single quotes so the page receives it as a
                            // string. Example: id 7 and no account number give
                            // name('{"account_id":"7","account_no":""}').
                            String tempData = "'"+jsonObject.toString()+"'";
                            mWebView.loadUrl("javascript:"+ taobaoname+"("+tempData+")");
                        }

                    }
                }
            });
        }

        /**
         * 绑定淘宝和跳转
         */
        @JavascriptInterface
        public void bindTaobaoMemberName() {
            // Posted to the main thread, where it opens BingingTaobaoActivity.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(Browser_llm_freshmanActivity.this,
                            BingingTaobaoActivity.class);
                    startActivity(intent);
                }
            });

        }

        /**
         * 跳转店铺
         */
        @JavascriptInterface
        public void showStore(String store_id) {
            // Runs on the bridge thread without posting. The argument must be a JSON object with a
            // stores_id key; otherwise the JSONException is printed and no store screen opens.
            try {
                JSONObject s_stored = new JSONObject(store_id);

                String s_store_id = s_stored.getString("stores_id");

                Intent it = new Intent(Browser_llm_freshmanActivity.this, ConvenientStoreDetailActivity.class);
                it.putExtra("INTENT_FLAG_SOURCE", true);
                it.putExtra("storeId", s_store_id);
                startActivity(it);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 弹出框
         */
        @JavascriptInterface
        public void showSelectDialog(final String string) {

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Kept in selectdialog_json. When logged out, the login screen opens and no
                    // dialog is shown.
                    selectdialog_json = string;
                    if (app.isLogin()) {
                        creatDialog(selectdialog_json);
                    } else {
                        MineJumpUtil.jumpToLoginActivity(0, Browser_llm_freshmanActivity.this, 0, "");
                    }

                }
            });
        }

        @JavascriptInterface
        public void closeWebView() {
            // finish is called straight from the bridge thread.
            finish();
        }

        /**
         * 打开淘口令
         */
        @JavascriptInterface
        public void openTaobao(final String taokouling) {

            // A zero delay behaves like post: the open runs on the main thread on its next turn.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v("zyl", "获取淘口令：" + taokouling);
                    OpenTaoBaoApp.open(getApplicationContext(), taokouling);
                }
            }, 0);
        }

        /**
         * 购买拼团
         */
        @JavascriptInterface
        public void buyGroupGoods(final String goodid) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // goodid is passed through as received, without parsing.
                    Intent intent = new Intent(Browser_llm_freshmanActivity.this, ShopCar_PerGroupActivity.class);
                    intent.putExtra("goodid", goodid);
                    startActivity(intent);
                }
            }, 0);

        }

        /**
         * 打开广告层
         */
        @JavascriptInterface
        public void openAdLayer(final String jsonData) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Log.v("zyl", "openAdLayer jsonData:" + jsonData);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // This local url shadows the field, so the page address used for sharing
                        // and reloading is unchanged.
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(Browser_llm_freshmanActivity.this, WebViewAdActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
            });
        }

        /**
         * 客服
         */
        @JavascriptInterface
        public void chatWithCustomerServiceAgent(final String chat) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Login is required. The JSON must hold chat_id, title and head_pic_path,
                        // and a missing key throws before anything opens.
                        if (app.isLogin()) {
                            JSONObject jsonObject = new JSONObject(chat);
                            String chatid = jsonObject.getString("chat_id");
                            String title = jsonObject.getString("title");
                            String hand = jsonObject.getString("head_pic_path");
                            Intent intent = new Intent(Browser_llm_freshmanActivity.this, ChatActivity.class);
                            intent.putExtra("userId", chatid);
                            intent.putExtra("groupName", title);
                            startActivity(intent);
                            // The contact is recorded after the chat screen starts; a failure here
                            // is ignored and does not undo the chat.
                            try {
                                rb.saveMember(db, "", chatid,
                                        title, "", hand, "0");
                            } catch (Exception e) {
                                ;
                            }
                        } else {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llm_freshmanActivity.this, 0, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, 0);
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void share(String shareJson) {
            // Runs on the bridge thread. Fields are filled in order, so a missing key stops the
            // rest and the later fields keep their earlier values; empty input changes nothing.
            if (!TextUtils.isEmpty(shareJson)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(shareJson);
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

    /**
     * EventBus delivers this by method name; only PayBean events whose type is 66 reload the page,
     * without location.
     */
    public void onEvent(PayBean event) {
        if (event.type == 66) {
            resfWebWiew(false);
        }
    }

    private void creatDialog(String jsonString) {
        // With no default store, a three-option dialog is built from goods_code, goods_url and
        // amount. With one, the claim is submitted for that store directly under the progress
        // dialog. In either branch a missing key ends the work before anything is shown or sent.
        if (TextUtils.isEmpty(BrineLiaApplication.defaultStoresId)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                final String goods_code = jsonObject.getString("goods_code");
                final String goods_url = jsonObject.getString("goods_url");
                final String amount = jsonObject.getString("amount");
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
                        .inflate(R.layout.dialog_browser_llm, null);
                TextView tvdia1 = (TextView) linearLayout.findViewById(R.id.dia_llm_tv1);
                TextView tvdia2 = (TextView) linearLayout.findViewById(R.id.dia_llm_tv2);
                TextView tvdia3 = (TextView) linearLayout.findViewById(R.id.dia_llm_tv3);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(linearLayout);
                // builder.show returns the dialog, which is kept in the field so the option
                // handlers can dismiss it.
                dialog = builder.show();
                tvdia1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option checks login again, since it may change while the dialog is
                        // open; a logged-out tap opens login and leaves the dialog up.
                        if (app.isLogin()) {
                            //添加收藏
                            Intent intent = new Intent(Browser_llm_freshmanActivity.this, MySotreCollected_WebActivity.class);
                            intent.putExtra("goods_code", goods_code);
                            intent.putExtra("goods_url", goods_url);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            // A second-level page closes itself after handing off to the next
                            // screen.
                            if (issecond) {
                                finish();
                            }
                            dialog.dismiss();
                        } else {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llm_freshmanActivity.this, 0, "");
                        }

                    }
                });
                tvdia2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (app.isLogin()) {
                            //免费领取城市
                            Intent intent = new Intent(Browser_llm_freshmanActivity.this, FreeScanActivity.class);
                            intent.putExtra("goods_code", goods_code);
                            intent.putExtra("goods_url", goods_url);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            if (issecond) {
                                finish();
                            }
                            dialog.dismiss();
                        } else {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llm_freshmanActivity.this, 0, "");
                        }
                    }
                });
                tvdia3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (app.isLogin()) {
                            //便利店领取
                            Intent intent = new Intent(Browser_llm_freshmanActivity.this, ConvenientStore_WebActivity.class);
                            intent.putExtra("goods_code", goods_code);
                            intent.putExtra("goods_url", goods_url);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            if (issecond) {
                                finish();
                            }
                            dialog.dismiss();
                        } else {
                            MineJumpUtil.jumpToLoginActivity(0, Browser_llm_freshmanActivity.this, 0, "");
                        }

                    }
                });

            } catch (Exception e1) {

            }
        } else {
            // Shown before the request is built; getStoreData_Post closes it on its early returns
            // and in its callbacks.
            mthProgressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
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
     * Submits the free-claim record for the given store. The request needs the stored user info
     * for the mobile number. When that info is missing, or reading it throws, a refresh is
     * started, an error toast shows and the progress dialog closes.
     */
    private void getStoreData_Post(String store_id, String store_name, String goods_code, String goods_url, String amount) {
        ConsumerBean consumerBean = ((BrineLiaApplication) getApplication())
                .getConsumer();

        // The nick name defaults to empty when no consumer profile is stored.
        String s_nikename = "";
        if (consumerBean != null) {
            try {
                s_nikename = consumerBean.getNick_name();
            } catch (Exception e) {

            }
        }

        UserInfoBean userInfo = ((BrineLiaApplication) getApplication()).getUserInfo();
        if (userInfo != null) {
            String s_mobile = "";
            try {
                s_mobile = userInfo.getMobile();
            } catch (Exception e) {
                RegetUserInfo.RegetUserInfo(app.getUserToken(), this);
                ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
                mthProgressDialog.dismiss();
                return;
            }
            // The outer map carries the token and the service name. The claim fields are
            // serialized by Gson into one JSON string under params, e.g.
            // {"goods_code":"A1","member_id":"9",...}.
            Map<String, String> map = new HashMap<>();
            map.put("user_token", app.getUserToken().getUser_token());
            map.put("service", "order.consumerFreeGetRecordCreate");
            Map<String, String> params = new HashMap<>();
            params.put("goods_code", goods_code);
            params.put("goods_url", goods_url);
            params.put("mobile", s_mobile);
            params.put("nick_name", s_nikename);
            params.put("member_id", app.getUserToken().getMember_id());
            params.put("stores_name", store_name);
            params.put("recommend_stores_id", store_id);


            map.put("params", new Gson().toJson(params).toString());

            // Each of the four overridden callbacks dismisses the progress dialog; success also
            // shows a toast and opens LLMOrderActivity.
            HomeDao.getInstance().getStoreData_Post(this, MTHParams.getInstances().getUserParams(map,
                    app.getUserToken()), new BaseCallBack() {
                @Override
                public void failed(int errCode, String errMsg) {
                    mthProgressDialog.dismiss();
                    ShowCustomToast.makeText(Browser_llm_freshmanActivity.this, errMsg, 2);
                }

                @Override
                public void failed(String errCode, String errMsg) {
                    ShowCustomToast.makeText(Browser_llm_freshmanActivity.this, errMsg, 2);
                    mthProgressDialog.dismiss();
                }

                @Override
                public void failed(Object data) {
                    mthProgressDialog.dismiss();
                }

                @Override
                public void success(Object data) {
                    ShowCustomToast.makeText(Browser_llm_freshmanActivity.this, "领取成功", 1);
                    final Intent intent = new Intent(Browser_llm_freshmanActivity.this, LLMOrderActivity.class);
                    startActivity(intent);
                    mthProgressDialog.dismiss();
                }
            });
        } else {
            RegetUserInfo.RegetUserInfo(app.getUserToken(), this);
            ShowCustomToast.makeText(this, "网络连接错误，请点击重试", 2);
            mthProgressDialog.dismiss();
        }

    }

    /**
     * Set in creatDialog and read by its option handlers.
     */
    private Dialog dialog;


    /**
     * 利用系统代码,获取到状态栏标高
     *
     * @return int result 状态栏标高
     */
    protected int getStatusBarHeight(){
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取文件
        // A resource id of 0 means the platform has no such dimension, so 0 is returned.
        if (resourceId > 0) {//判断结果
            result = getResources().getDimensionPixelSize(resourceId);  // 获取高度
        }
        return result ;
    }

    // ShareDialog点击监听
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
        @Override
        public void WeChatFriends(View v) {// 微信好友
            // If url has neither detail nor publish, the share uses the fixed title, the logo and
            // url plus &s=1 as target; e.g. a url ending in ?area_id=5 becomes ?area_id=5&s=1.
            // Detail and publish pages share the title, text, image and link the page set through
            // share().
            if (!url.contains("detail") && !url.contains("publish")) {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withTitle("领了么")
                        .withMedia(image).withText("领了么")
                        .withTargetUrl(url + "&s=1").share();
            } else {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llm_freshmanActivity.this, s_share_imgpath)).
                        withText(s_share_desc)
                        .withTargetUrl(s_share_url).share();
            }
            mShareDialog.dismiss();
        }

        @Override
        public void FriendCircle(View v) {// 朋友圈
            // Same choice between the generic share and the page-supplied fields as WeChatFriends,
            // for the WEIXIN_CIRCLE platform.
            if (!url.contains("detail") && !url.contains("publish")) {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withTitle("领了么")
                        .withMedia(image).withText("领了么")
                        .withTargetUrl(url + "&s=1").share();
            } else {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llm_freshmanActivity.this, s_share_imgpath)).
                        withText(s_share_desc)
                        .withTargetUrl(s_share_url).share();
            }
            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {// QQ好友
            // Same choice as WeChatFriends, for the QQ platform.
            if (!url.contains("detail") && !url.contains("publish")) {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withTitle("领了么")
                        .withMedia(image).withText("领了么")
                        .withTargetUrl(url + "&s=1").share();
            } else {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llm_freshmanActivity.this, s_share_imgpath)).
                        withText(s_share_desc)
                        .withTargetUrl(s_share_url).share();
            }
            mShareDialog.dismiss();
        }

        @Override
        public void QQZone(View v) {// QQ空间
            // Same choice as WeChatFriends, for the QZONE platform.
            if (!url.contains("detail") && !url.contains("publish")) {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withTitle("领了么")
                        .withMedia(image).withText("领了么")
                        .withTargetUrl(url + "&s=1").share();
            } else {
                new ShareAction(Browser_llm_freshmanActivity.this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withTitle(s_share_title)
                        .withMedia(new UMImage(Browser_llm_freshmanActivity.this, s_share_imgpath)).
                        withText(s_share_desc)
                        .withTargetUrl(s_share_url).share();
            }
            mShareDialog.dismiss();
        }

        // Email, SMS and Copy take no action and do not dismiss the dialog.
        @Override
        public void Email(View v) {// Email
        }

        @Override
        public void SMS(View v) {
        }

        @Override
        public void Copy(View v) {
        }

    };

    /**
     * Reports share results with short toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(
                    Browser_llm_freshmanActivity.this,
                    " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(
                    Browser_llm_freshmanActivity.this,
                    " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            // Cancels on QQ and QZONE, matched by the platform's name, show no toast; cancels on
            // other platforms do.
            if ("QQ".equals(platform.toString())
                    || "QZONE".equals(platform.toString())) {

            } else {
                Toast.makeText(
                        Browser_llm_freshmanActivity.this, " 分享取消了",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Start as intent extras; the location listener replaces them with the fix it receives.
     */
    private String longitude, latitude;
    /**
     * 百度位置监听
     */
    BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopped on the first report, so each location start yields a single fix.
            locationService.stop();
            // When there is no result, a server-error fix or a latitude equal to Double.MIN_VALUE,
            // the page loads from the unchanged url.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLatitude() == Double.MIN_VALUE
                    || location.getLatitude() == Double.MIN_VALUE) {
                mProgressBar.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebViewClient());
            } else {
                s_district = location.getDistrict();
                s_city = location.getCity();
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
                try {
                    // Latitude is stored under localX and longitude under localY; failures to
                    // store are ignored.
                    CWSys.setSharedString("localX", latitude);
                    CWSys.setSharedString("localY",
                            longitude);
                } catch (Exception e) {
                    ;
                }
                //跟随定位,获取area_id
                if (appToken == null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                    mWebView.setWebChromeClient(new WebViewClient());
                } else {
                    // With an app token, the page load waits for getAreaCode; without one, the
                    // page loaded just above uses the unchanged url.
                    getAreaCode(location.getLatitude() + "", location.getLongitude() + "");
                }


            }

        }
    };
    /**
     * Filled from the location fix.
     */
    private String s_district = "", s_city = "";

    //获取area_id
    private void getAreaCode(String latitude, String longitude) {
        // memberid stays null for a logged-out user, and consumer_id is then left out of the
        // request.
        String memberid = null;
        UserToken userToken = app.getUserToken();
        if (userToken != null) {
            memberid = userToken.getMember_id();
        }
        Map<String, String> params = new HashMap<>();
        // service goes beside app_token in the outer map; the coordinates go into the inner map,
        // which Gson serializes under params.
        params.put("app_token", appToken.getApp_token());
        Map<String, String> map = new HashMap<>();
        params.put("service", "member.areaCodeFind");
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        if (!TextUtils.isEmpty(memberid)) {
            map.put("consumer_id", "" + memberid);
        }
        params.put("params", new Gson().toJson(map));
        HomeDao.getInstance().getAreaCode(this, MTHParams.getInstances().getParams(params, appToken),
                new BaseCallBack() {
                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Each overridden failure callback loads the unchanged url, so the page
                        // still appears when the area lookup fails.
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

                    @Override
                    public void success(Object data) {
                        AreaCodeBean Areacode = (AreaCodeBean) data;
                        // Only a non-empty area code rebuilds url; otherwise the existing url
                        // loads.
                        if (Areacode != null && !TextUtils.isEmpty(Areacode.getAreaCode())) {
                            try {
                                CWSys.setSharedString("area_id", Areacode.getAreaCode());
                            } catch (Exception e) {
                                ;
                            }
                            area_id = Areacode.getAreaCode();
                            if (!app.isLogin()) {
                                // Logged-out users get only area_id; logged-in users also get mi
                                // and mobile. Example: code 123 and member 9 give OPENAPI_HOST +
                                // h5/c/payback/freshman?area_id=123&mi=9&mobile= followed by the
                                // mobile number.
                                url = BaseAction.OPENAPI_HOST + "h5/c/payback/freshman?area_id=" + area_id;
                            } else {
                                url = BaseAction.OPENAPI_HOST + "h5/c/payback/freshman?area_id="
                                        + area_id
                                        + "&mi=" + app.getUserToken().getMember_id()
                                        + "&mobile=" + app.getUserToken().getMobile();
                            }
                            Log.i("mylog", "点位后url " + url);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mWebView.loadUrl(url);
                            mWebView.setWebChromeClient(new WebViewClient());

                        } else {
                            mProgressBar.setVisibility(View.VISIBLE);
                            mWebView.loadUrl(url);
                            mWebView.setWebChromeClient(new WebViewClient());
                        }
                    }
                });
    }

    /**
     * Fetches the consumer's external accounts and reports the first one to the page function
     * named taobaoname. It is called only from getTaobaoMemberName, after a user token has been
     * found.
     */
    public void getTaobaoMes(final String taobaoname) {
        UserToken userToken = ((BrineLiaApplication) getApplication())
                .getUserToken();

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "memberExternalAccount.app.memberExternalAccountListFind");

        // Inner parameters name the member and the consumer member type; Gson serializes them
        // under params.
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("member_id", userToken.getMember_id());
        hashmap.put("member_type_key", "consumer");
        params.put("params", new Gson().toJson(hashmap).toString());

        try {
            // Posts to HomeAction.GET_STORE_NAME and parses the reply into BingingTaobaoBean.
            BrineLiaApplication.getHttpRequest().httpPost(
                    this,
                    MTHParams.getInstances().getUserParams(params, userToken),
                    HomeAction.GET_STORE_NAME, HomeAction.class.getName(),
                    BingingTaobaoBean.class, new BaseCallBack() {

                        // A numeric failure does nothing, so the page function is not called.
                        @Override
                        public void failed(int errCode, String errMsg) {
                        }

                        @Override
                        public void success(Object data) {
                            if (data instanceof BingingTaobaoBean) {
                                BingingTaobaoBean bean = (BingingTaobaoBean) data;
                                // Only the first list entry is used. The stored token is updated
                                // only when both its account_id and account_no are non-empty.
                                if (bean.getData().getList().size() > 0) {
                                    BingingTaobaoBean.DataBean.ListBean listbean = bean.getData().getList().get(0);
                                    if (listbean != null) {
                                        String account_id = listbean.getAccount_id();
                                        String account_no = listbean.getAccount_no();
                                        if (!TextUtils.isEmpty(account_id) && !TextUtils.isEmpty(account_no)) {
                                            UserToken userToken = ((BrineLiaApplication) getApplication()).getUserToken();
                                            userToken.setAccount_id(account_id);
                                            userToken.setAccount_no(account_no);
                                            ((BrineLiaApplication) getApplication()).setUserToken(userToken);
                                        }
                                    }
                                }
                                // The token is read again, so the page gets the updated values, or
                                // the stored ones when nothing changed. The page call has the same
                                // quoted-JSON shape as in getTaobaoMemberName.
                                UserToken userToken =((BrineLiaApplication) getApplication()).getUserToken();
                                String account_id = userToken.getAccount_id();
                                String account_no = userToken.getAccount_no();
                                if(TextUtils.isEmpty(account_id)){
                                    account_id = "";
                                }
                                if(TextUtils.isEmpty(account_no)){
                                    account_no = "";
                                }
                                JSONObject jsonObject=new JSONObject();
                                try {
                                    jsonObject.put("account_id",account_id);
                                    jsonObject.put("account_no",account_no);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                String tempData = "'"+jsonObject.toString()+"'";
                                mWebView.loadUrl("javascript:"+ taobaoname+"("+tempData+")");
                            }
                        }
                        @Override
                        public void failed(String errorCode, String data) {
                            // Delegates to the base callback's handling.
                            super.failed(errorCode, data);
                        }
                    });
        } catch (Exception e) {
            ;
        }

    }

}
