/*
 * Shows a shop web page in a WebView under a custom title bar, with pull-to-refresh, a progress
 * bar, native sharing and a JavaScript bridge named jsObj. onCreate builds the views, reads the
 * url, title and location extras from the launching Intent, and then loads the page. The installed
 * client keeps http and https links inside the WebView and hands any other scheme to the system.
 * Pages call the bridge to store share data, close the screen, buy a group product, chat with a
 * seller or open an ad page. The last finished http page replaces url, so swipe refresh and a
 * PerGroupPayEventBean of type 1 reload the current page, while both back controls walk WebView
 * history before finishing.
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

import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.PerGroupPayEventBean;
import com.brinelia.convenitenbuy.modules.home.ui.ShopCar_PerGroupActivity;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Browser_pershopActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_title;

    //全局布局对象
    /**
     * 定义一个刷新对象
     */
    private SwipeRefreshLayout bgaRefreshLayout;


    /**
     * 定义一个webview对象
     */
    private WebView mWebView;


    private ImageView iv_back;


    /**
     * 定义一个对话框属性
     */
    private MTHProgressDialog materialDialog;

    /**
     * 定义一个全局的url参数
     */
    private String url;

    /**
     * 定义全局的标题参数
     */
    private String mFirstTitle;

    //实现加载进度条
    private WebChromeClient.CustomViewCallback myCallback = null;
    private ProgressBar mProgressBar;
    private String type;

    /**
     * 处理url与标题的映射
     */
    private HashMap<String, String> mTitleMap = new HashMap<String, String>();

    /**
     * Copied from the Intent extras in loadData; they stay null when those extras are absent.
     */
    private String longitude;
    private String latitude;
    private String area_id;

    private BrineLiaApplication app;

    /**
     * A new dialog is created on every share-icon tap, and each platform handler dismisses it
     * right after calling share().
     */
    private ShareDialog mShareDialog;
    /**
     * Built in share() only after all four JSON keys have been read, so it stays null until a page
     * sends a complete share object.
     */
    private UMImage image;
    private UMShareAPI mShareAPI;
    /**
     * These start empty and are filled by the page through the share() bridge method; the share
     * icon ignores taps while s_share_url is still empty.
     */
    private String s_share_title = "";
    private String s_share_desc = "";
    private String s_share_imgpath = "";
    private String s_share_url = "";
    /**
     * Each platform handler sends the same title, image, text and target URL, all taken from the
     * last share() call, and differs only in its SHARE_MEDIA platform; the SMS, Email and Copy
     * entries do nothing.
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
        @Override
        public void FriendCircle(View v) {
            new ShareAction(Browser_pershopActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                    .withTitle(s_share_title).withMedia(image)
                    .withText(s_share_desc).withTargetUrl(s_share_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void WeChatFriends(View v) {
            new ShareAction(Browser_pershopActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                    .withTitle(s_share_title).withMedia(image)
                    .withText(s_share_desc).withTargetUrl(s_share_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {
            new ShareAction(Browser_pershopActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                    .withTitle(s_share_title).withMedia(image)
                    .withText(s_share_desc).withTargetUrl(s_share_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQZone(View v) {
            new ShareAction(Browser_pershopActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                    .withTitle(s_share_title).withMedia(image)
                    .withText(s_share_desc).withTargetUrl(s_share_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void SMS(View v) {

        }

        @Override
        public void Email(View v) {

        }

        @Override
        public void Copy(View v) {

        }

    };
    /**
     * Result callback for every ShareAction above; results from the share SDK reach it because
     * onActivityResult forwards them to mShareAPI.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Browser_pershopActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Browser_pershopActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel reported for QQ or QZONE shows no toast; a cancel on any other platform
            // shows the cancel message.
            if ("QQ".equals(platform.toString()) || "QZONE".equals(platform.toString())) {

            } else {
                Toast.makeText(Browser_pershopActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        setContentView(R.layout.activity_webview_notitle);
        app = (BrineLiaApplication) getApplication();
        // Order matters: findViews must run before initEvent and loadData, because they use
        // iv_back, bgaRefreshLayout, tv_title and mWebView, and loadData must run before
        // resfWebWiew, which loads url.
        findViews();
        initEvent();
        loadData();
        resfWebWiew();
        //注册EventBus..
        EventBus.getDefault().register(this);

        // db is null at its declaration, so the helper and record bean are created on the first
        // onCreate of each instance; the chat bridge needs both before it saves a member.
        if(db == null)
        {
            db = new DBHelper_hy(Browser_pershopActivity.this);
            rb = new recordBean_hy();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }

    protected void findViews() {
        // The title bar is padded down by the status bar height because initSystemBar makes the
        // status bar translucent; if the dimension is not found, the padding is 0.
        int sh = getStatusBarHeight();
        View titleBar = findViewById(R.id.title_bar);
        titleBar.setPadding(0, sh, 0, 0);
        materialDialog = new MTHProgressDialog(this,
                R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        // Fetched here so onActivityResult can forward activity results to the share SDK.
        mShareAPI = UMShareAPI.get(this);
        bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
        mProgressBar = (ProgressBar) this.findViewById(R.id.pb);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        final ImageView iv_share = (ImageView)findViewById(R.id.iv_share);
        iv_share.setVisibility(View.VISIBLE);
        ImageView ivGuize = (ImageView) findViewById(R.id.iv_guize);
        ivGuize.setVisibility(View.GONE);
        LinearLayout lay_right = (LinearLayout) findViewById(R.id.lay_right);
        lay_right.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once the page has supplied a share URL through share();
                // with an empty s_share_url a tap is ignored.
                if (!TextUtils.isEmpty(s_share_url)) {
                    mShareDialog = new ShareDialog(Browser_pershopActivity.this, listener);

                    mShareDialog.show();
                }

            }
        });
        mWebView = (WebView) findViewById(R.id.m_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page scripts and for the jsObj bridge that loadData adds.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSupportZoom(true);

        webSettings.setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // This anonymous override replaces the shouldOverrideUrlLoading of WebViewClient1, while
        // onReceivedError and onPageFinished still come from that class.
        mWebView.setWebViewClient(new WebViewClient1() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. Any other
                // scheme, such as tel:, goes out as an ACTION_VIEW intent, and returning true
                // stops the WebView from trying to load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    Browser_pershopActivity.this.startActivity(intent);
                } catch (Exception e) {
                    //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                }
                return true;
            }
        });
    }

    protected void initEvent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        iv_back.setOnClickListener(this);
        // The spinner starts on, and onProgressChanged turns it off when progress reaches 100.
        bgaRefreshLayout.setRefreshing(true);
        bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads url, which onPageFinished keeps pointing at the last finished http page,
                // not necessarily the page from the Intent.
                resfWebWiew();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // While the WebView has history, the title stored for the current URL is dropped
                // and the WebView steps back. On the first page the screen finishes and the title
                // map is cleared.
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
                mWebView.loadUrl("javascript:showRule()");
                break;
        }
    }


    protected void loadData() {
        Intent intent = getIntent();
        // url and the title come from the Intent; tv_title shows the Intent title at once, before
        // any page loads.
        url =  intent.getStringExtra("url");
        mFirstTitle = intent.getStringExtra("title");
        tv_title.setText(mFirstTitle);
        area_id = intent.getStringExtra("area_id");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        // Host of the starting page, compared without case in
        // WebViewClient1.shouldOverrideUrlLoading; it stays null when no url extra was passed.
        mTrustedHost = url == null ? null : Uri.parse(url).getHost();
        // The bridge is created here on the main thread, so the no-argument Handler inside it is
        // bound to the main looper and its posted runnables run on the UI thread.
        mWebView.addJavascriptInterface(
                new JavaScriptinterface(this), "jsObj");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void resfWebWiew() {
        // The progress bar is shown again on every reload, and a new WebChromeClient is set on
        // each call; its onProgressChanged hides the bar and stops the refresh spinner at 100.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebViewClient());
    }


    /**
     * 页面监听后退操作 *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Works like the title-bar back icon: it walks WebView history and removes that page's
        // stored title first, finishing only on the first page. Returning true consumes the key,
        // so the default back handling does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果WebView不处于第一页面则支持页面后退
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Despite its name this is a WebChromeClient; it drives the progress bar, the refresh spinner,
     * the custom-view callback and the title map.
     */
    class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // A progress of 100 is treated as done: the bar hides and the pull-to-refresh spinner
            // stops.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                bgaRefreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return new ProgressBar(Browser_pershopActivity.this);
        }

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // Only one custom-view callback is held. A request that arrives while one is held
            // hides the held callback, clears it and does not keep the new one, so requests
            // alternate between stored and dismissed.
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
            // On the first page, the Intent title replaces the page title when it is not empty.
            // Once there is history, the text shown in tv_title is stored under the current URL,
            // so the back handlers can remove it later.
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
        // Forwarding lets the share SDK receive results from the platform apps it opened and
        // report them through umShareListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 状态栏透明化
     */
    public void initSystemBar() {
        // The translucent status flag is only applied from KitKat on; the tint manager then
        // colours the area behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.text_color_normal);//通知栏所需颜色
    }

    /**
     * Called by EventBus for posted PerGroupPayEventBean events; only type 1 reloads the page, and
     * other types are ignored.
     */
    public void onEvent(PerGroupPayEventBean event){
        if (event.type==1){
            resfWebWiew();
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With true, FLAG_TRANSLUCENT_STATUS is ORed into the window flags; with false, only that
        // bit is cleared and the other flags stay unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 获取状态栏的高度
     * @return
     */
    protected int getStatusBarHeight() {
        int result = 0;
        // Looks the size up by name in the system resources; an id of 0 or less means it was not
        // found, and the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 自定义webview的client
     */
    public class WebViewClient1 extends android.webkit.WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // 当网页加载失败时，清空WebView中的页面
            view.loadUrl("");
        }

        /**
         * url拦截
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the same host, compared without case, load in this WebView. Any other host,
            // including a URL with no host, goes to the system as ACTION_VIEW, and a failure to
            // start it is only printed. Both branches return true, so the WebView never loads the
            // link on its own.
            if (mTrustedHost != null && mTrustedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String s_url) {
            // Only URLs starting with http, and so https too, replace url; this is the page
            // resfWebWiew reloads on refresh or on a payment event.
            if (s_url.startsWith("http")) {
                url = s_url;
            }
        }
    }

    /**
     * webview_js交互接口
     */
    private class JavaScriptinterface {
        private Context mContext;
        private Handler handler = new Handler();
        public JavaScriptinterface(Context c) {
            mContext = c;
        }



        @JavascriptInterface
        public void closeWebView() {
            // Lets page script close this screen.
            finish();
        }

        @JavascriptInterface
        public void share(String jsonStr) {
            // An empty string is ignored. The four keys are read in order, and getString throws on
            // a missing key, so fields read before it are replaced while the rest, including
            // image, keep their old values. For example, {"title":"A","desc":"B"} changes the
            // title and desc but leaves s_share_url as it was.
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    s_share_title = jsonObject.getString("title");
                    s_share_desc = jsonObject.getString("desc");
                    s_share_imgpath = jsonObject.getString("imgPath");
                    s_share_url = jsonObject.getString("url");
                    image = new UMImage(Browser_pershopActivity.this, s_share_imgpath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * js调用本地，购买团购产品
         *
         * @param goodid 商品id
         */

        @JavascriptInterface
        public void buyGroupGoods(String goodid){
            // Bridge methods run off the main thread, so the launch is posted with zero delay to
            // the main-thread Handler; the id goes to ShopCar_PerGroupActivity as goodid, and this
            // screen then finishes.
            final String id = goodid;
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    Intent intent = new Intent(Browser_pershopActivity.this, ShopCar_PerGroupActivity.class);
                    intent.putExtra("goodid",id);
                    startActivity(intent);
                    finish();
                }
            },0);

        }

        /* js调用本地的跟发货人聊天的借口
         *
         * @param chat jsonStr
         */

        @JavascriptInterface
        public void chatWithCustomerServiceAgent(String chat){
            final String chat1 = chat;
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // A user who is not logged in is sent to login, and the JSON is not read.
                    // Otherwise chat_id, title and head_pic_path must all be present, because a
                    // missing key throws before the chat opens.
                    if (!app.isLogin()){
                        MineJumpUtil.jumpToLoginActivity(0,Browser_pershopActivity.this,0,"");
                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(chat1);
                            String chatid = jsonObject.getString("chat_id");
                            String title = jsonObject.getString("title");
                            String hand = jsonObject.getString("head_pic_path");
                            // chat_id becomes the ChatActivity userId and title becomes its
                            // groupName; the head picture path is only saved in the member record.
                            Intent intent = new Intent(Browser_pershopActivity.this, ChatActivity.class);
                            intent.putExtra("userId",chatid);
                            intent.putExtra("groupName",title);
                            startActivity(intent);
                            try {
                                // The member is saved after the chat has started, and any error
                                // from saving is caught, so it cannot undo the chat already
                                // opened.
                                rb.saveMember(db, "", chatid, title, "", hand, "0");

                            }catch (Exception e){


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            },0);
        }

        /* js调用本地的活动界面的借口
         *
         * @param jsonData jsonStr
         */
        @JavascriptInterface
        public void openAdLayer(final String jsonData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.v("zyl", "openAdLayer jsonData:" + jsonData);
                    try {
                        // The url key of the JSON is opened in WebViewAdActivity; any parsing or
                        // start failure is printed and nothing opens.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(Browser_pershopActivity.this, WebViewAdActivity.class);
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
     * Created in onCreate and used by chatWithCustomerServiceAgent to record the chat partner.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;

    /**
     * Host of the starting url, set in loadData; it is null when the Intent had no url.
     */
    private String mTrustedHost;
}
