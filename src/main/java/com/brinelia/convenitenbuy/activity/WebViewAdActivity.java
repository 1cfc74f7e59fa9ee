/*
 * Shows a web page from the "url" intent extra in a WebView, with a title bar, a load progress bar
 * and a close control, and lets page JavaScript call into the app through a "jsObj" bridge.
 * onCreate sets things up in a fixed order: status bar tint, views and WebView settings, title and
 * close controls, bridge registration, first load, then EventBus registration. The back key and
 * the back icon step back through web history and finish the activity once there is nothing to go
 * back to. Bridge calls take effect only while the current page shares the host of the starting
 * URL. A PayBean event of type 66 reloads the page held in the url field.
 */
package com.brinelia.convenitenbuy.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment;
import com.brinelia.convenitenbuy.modules.home.ui.PayPhoneRechargActivity;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 用于打开普通的网页
 */
public class WebViewAdActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title;
    private ProgressBar mProgressBar;
    private ImageView iv_back, iv_guize;
    private WebView mWebView;
    private MTHProgressDialog materialDialog;
    private LinearLayout lay_right;
    /**
     * Holds the "title" extra; the page title replaces it on screen, and it is shown again when a
     * page reports a blank or about:blank title.
     */
    private String s_title = "";
    /**
     * Starts as the "url" extra and is overwritten in onPageFinished by each finished page whose
     * URL starts with "http", so a reload through resfWebWiew reopens the last such page rather
     * than the first one.
     */
    private String url;
    private String mFirstTitle;
    private BrineLiaApplication app;
    /**
     * Custom-view callback kept between onShowCustomView calls, so the next call can dismiss it.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;
    private String area_id;
    private String latitude;
    private String longitude;
    /**
     * Only the exact string "true" hides iv_guize; null or any other value leaves it visible.
     */
    private String isNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar(); /** 设置透明状态栏*/

        // findViews must run before initEvent and loadData because both use the views and the
        // WebView it assigns. The bridge is added before resfWebWiew calls loadUrl, so it is
        // present for the first page.
        setContentView(R.layout.activity_webview_ad);
        app = (BrineLiaApplication) getApplication();
        findViews();
        initEvent();
        loadData();
        resfWebWiew();
        // Paired with the unregister in onDestroy; onEvent(PayBean) receives events only while
        // registered.
        EventBus.getDefault().register(this);
    }

    protected void findViews() {
        url = getIntent().getStringExtra("url");

        // Any exception from reading the extra is swallowed and leaves isNew null, which initEvent
        // treats the same as "not true".
        try {
            isNew = getIntent().getStringExtra("isNew");
        } catch (Exception e) {
        }
        // The status bar can be translucent, so the title bar is padded by its height to keep its
        // content below it.
        int sh = getStatusBarHeight();
        findViewById(R.id.title_bar).setPadding(0, sh, 0, 0);
        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_title.setText(mFirstTitle);
        iv_share.setVisibility(View.GONE);
        // iv_guize is hidden here, but initEvent decides its final visibility from isNew.
        ImageView iv_guize = (ImageView) findViewById(R.id.iv_guize);
        iv_guize.setVisibility(View.GONE);
        LinearLayout lay_right = (LinearLayout) findViewById(R.id.lay_right);
        lay_right.setVisibility(View.VISIBLE);

        mWebView = (WebView) findViewById(R.id.m_webview);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for both the jsObj bridge and the javascript:showRule() call in
        // onClick.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        // Every link and load error goes through WebViewClient1 rather than the default handling.
        mWebView.setWebViewClient(new WebViewClient1());
    }

    protected void initEvent() {
        s_title = getIntent().getStringExtra("title");
        // A missing or empty title extra leaves the title text unchanged.
        if (!TextUtils.isEmpty(s_title)) {
            tv_title.setText(s_title);
        }
        iv_back.setOnClickListener(this);

        lay_right = (LinearLayout) findViewById(R.id.lay_right);
        iv_guize = (ImageView) findViewById(R.id.iv_guize);
        iv_guize.setBackgroundResource(R.drawable.back_x);
        if (!TextUtils.isEmpty(isNew) && isNew.equals("true")) {
            iv_guize.setVisibility(View.GONE);
        } else {
            iv_guize.setVisibility(View.VISIBLE);
        }

        // The right-hand area always closes the page, whatever the web history holds, unlike the
        // back icon.
        lay_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // about:blank is treated as having no history. For example, if the current URL is
                // about:blank, the activity finishes even when canGoBack() is true.
                if (mWebView.canGoBack() && !"about:blank".equals(mWebView.getUrl())) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_guize:
                // Calls a showRule function defined by the loaded page, through a javascript: URL.
                mWebView.loadUrl("javascript:showRule()");
                break;
            default:
                break;
        }
    }

    protected void loadData() {
        area_id = getIntent().getStringExtra("area_id");
        longitude = getIntent().getStringExtra("area_id");
        latitude = getIntent().getStringExtra("latitude");
        // Exposes the bridge to page scripts as window.jsObj. Only its methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        HomeFragment.isBrowserShowing = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private void resfWebWiew() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The WebChromeClient is attached after loadUrl; onCreate and onEvent both call this
        // method to reload.
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, and this method returns true for it. Every other key goes to
        // the default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack() && !"about:blank".equals(mWebView.getUrl())) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 支持HTML5的WebChromeClient
     */
    class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. The bar is hidden at 100 and shown again only by the
            // next resfWebWiew call.
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Shows a plain spinner while a video is buffering.
            return new ProgressBar(WebViewAdActivity.this);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Calls alternate. A first call stores the callback. The next call dismisses the
            // stored one, clears it and returns without keeping the new callback.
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
            // Prefers the page's own title. A blank or about:blank title falls back to s_title,
            // and if that is empty too the text is left as it was.
            if (!"about:blank".equals(title) && !TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            } else {
                if (!TextUtils.isEmpty(s_title)) {
                    tv_title.setText(s_title);
                }
            }
            super.onReceivedTitle(view, title);
        }
    }


    /**
     * Js调用安卓
     */
    private class JavaScriptinterface {

        /**
         * Bridge methods run on a WebView background thread, so UI work is posted to this Handler.
         * It is created in loadData on the main thread and therefore runs work there.
         */
        private Context mContext;
        private Handler handler = new Handler();

        public JavaScriptinterface(Context context) {
            this.mContext = context;
        }


        @JavascriptInterface
        public void closeWebView() {
            handler.post(new Runnable() {
                public void run() {
                    // Closes only while the current page is on the starting URL's host.
                    if (isStartHostPage()) {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void mobileFeeRecharge(final String bean) {
            // An empty payload is ignored. Otherwise the raw string is passed on unchanged as the
            // "bean" extra.
            if (TextUtils.isEmpty(bean))
                return;
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The host is checked when the posted task runs, not when JavaScript calls in.
                    if (!isStartHostPage()) {
                        return;
                    }
                    Intent intent = new Intent(WebViewAdActivity.this, PayPhoneRechargActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            }, 0);
        }


    }


    public class WebViewClient1 extends android.webkit.WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any load error replaces the page with loadUrl("").
            view.loadUrl("");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded into this same WebView and reported as handled, so links
            // stay inside the activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // "http" matches both http and https URLs, so about:blank, javascript: and other
            // schemes never replace the stored url.
            if (url.startsWith("http")) {
                WebViewAdActivity.this.url = url;
            }
        }

    }


    public void initSystemBar() {
        // The translucent flag is set only from API 19. The tint view is enabled on every version
        // and painted text_color_normal.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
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
        // Sets or clears only the translucent-status bit and keeps the other window flags.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private boolean isStartHostPage() {
        // Compares against the original "url" extra, not the url field that onPageFinished
        // updates.
        String start = getIntent().getStringExtra("url");
        String current = mWebView.getUrl();
        if (start == null || current == null) {
            return false;
        }
        String host = Uri.parse(start).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    public void onEvent(PayBean event) {
        // Only type 66 reloads the page; other PayBean events are ignored.
        if (event.type == 66) {
            resfWebWiew();
        }

    }

    /**
     * 获取通知栏高度
     */
    protected int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension and returns 0 if the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
