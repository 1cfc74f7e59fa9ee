/*
 * Shows community web pages in a WebView with a title bar and links them to native features
 * through a JavaScript bridge registered as "jsObj". The intent's "type" extra picks the mode:
 * "community_mine" hides the avatar, "community_second" is a detail or publish page, and any other
 * value lets the title open a category picker that rebuilds the page URL and reloads it. Pages can
 * ask for the stored location, open a share dialog, pick and upload a photo, open an ad page, or
 * close the screen. The photo path runs from the bottom menu to the camera or album, then a crop,
 * then UploadTask, and ends in a JavaScript call whose name the page supplied earlier. A detail
 * page that closes with refresh posts an EventBus event, and the list page reloads when it gets
 * it.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.StoreImageBean;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.PictureUtil;
import com.brinelia.convenitenbuy.utils.multiparkrequest.MultipartEntity;
import com.brinelia.convenitenbuy.widget.Community_FriendPopupWindow;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWSys;
import com.brinelia.mobilelib.widget.BottomMenuDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves the list, "mine" and detail pages; shouldOverrideUrlLoading and the avatar
 * click start new copies of it with different extras.
 */
public class BrowserCommunity_friendfirstWithoutNoRefreshActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView image;
    private ImageView iv_back;
    private ProgressBar mProgressBar;
    private TextView tv_title;
    private WebView mWebView;
    private UMShareAPI mShareAPI;
    /**
     * Address of the current page. It is first set from the intent, rebuilt when a category is
     * picked, and overwritten by onPageFinished, so resfWebWiew reloads whatever page was last
     * shown.
     */
    private String url;
    /**
     * The four s_shared_* fields are filled by the bridge's share() before the dialog opens, and
     * the share listener reads them when a platform is tapped.
     */
    private String s_shared_thumbnailUrl;
    private String s_shared_desc;
    private String s_shared_title;
    private String s_shared_url;
    private ShareDialog mShareDialog;
    /**
     * Title from the intent or from the last category picked; onReceivedTitle shows it in place of
     * the page's own title on the first page, and it is passed on to detail pages.
     */
    private String mFirstTitle;
    private BrineLiaApplication app;
    private Community_FriendPopupWindow popwindow;
    private PopupWindow mPop;
    /**
     * Category key given to the picker popup, so it can show the current choice, and added to the
     * page URL as the "cate" parameter.
     */
    private String whitchtype;
    private String area_id;
    private String longitude;
    private String latitude;
    /**
     * Screen mode from the intent extra; the mode checks in onCreate, onClick, closeAndRefresh and
     * onEventMainThread compare against it.
     */
    private String type;
    /**
     * Avatar image URL from the "imgurl" extra, or from setHeadImg; it is forwarded to detail
     * pages opened from this one.
     */
    private String userPhoto;

    private BottomMenuDialog bottomMenuDialog;


    private MTHProgressDialog materialDialog;

    /**
     * Holds the callback of a full-screen video view between one onShowCustomView call and the
     * next.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;

    /**
     * Loading dialog shown while UploadTask runs; it is separate from materialDialog, which
     * findViews builds with the bottom style.
     */
    private MTHProgressDialog mthProgressDialog;




    // 上传的web主要刷新那个js
    private String web_update="";

    // 上去选用的哪个
    public static final String whitchtype1 = "life";
    public static final String whitchtype2 = "work";
    public static final String whitchtype3 = "hometown";
    public static final String whitchtype4 = "hobby";
    public static final String whitchtype5 = "choiceness";



    /**
     * Base folder under external storage for this package; the camera item instead writes its temp
     * image straight to the storage root.
     */
    protected static final String sdcardDir = Environment.getExternalStorageDirectory() + "/Android/data/com.brinelia.convenitenbuy/";
    protected static final String IMAGE_FILE_NAME_TEMP = "temp_commImage.jpg";
    /**
     * Camera output file, shared by the camera menu item, which creates it, and onActivityResult,
     * which crops it.
     */
    private File tempFile;

    /** key 是 url, value 是 title */
    private HashMap<String, String> mTitleMap = new HashMap<String, String>();


    /**
     * Order matters. findViews must run first because loadData writes to tv_title and registers
     * the bridge on mWebView. loadData must run before the resfWebWiew call here, because it sets
     * url from the intent. initBottomDialog builds the menu that the uploadImg bridge call later
     * shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar must be set before the layout is inflated; findViews then
        // pads the title bar by the status bar height.
        initSystemBar();
        setContentView(R.layout.activity_webview_friend_no_refresh);
        app = (BrineLiaApplication) getApplication();
        findViews();
        initEvent();
        loadData();
        resfWebWiew();
        initBottomDialog();
        // The avatar is hidden on the "mine" page, whose avatar click would only open the same
        // page again. "community_second" keeps the plain title, and every other type gets the
        // dropdown arrow.
        if ("community_mine".equals(type)) {
            image.setVisibility(View.GONE);
        } else if ("community_second".equals(type)) {

        } else {
            whitchtype = getIntent().getStringExtra("whitchtype");
            Drawable mDrawable = getResources().getDrawable(R.drawable.xiuyixiu_down);
            // setCompoundDrawables draws nothing unless bounds are set, so the arrow is sized to
            // its own minimum width and height.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

            tv_title.setCompoundDrawables(null, null, mDrawable, null);
        }

        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);

        // Registration lets onEventMainThread get refresh events; onDestroy removes it so the
        // finished activity is not kept by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void findViews() {
        //增加padding
        int y = getStatusBarHeight();
        // The status bar is translucent, so the title bar is pushed down by its height to stay
        // below it.
        findViewById(R.id.title_bar).setPadding(0, y, 0, 0);

        materialDialog = new MTHProgressDialog(this,R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        mShareAPI = UMShareAPI.get(this);

        image = (ImageView) findViewById(R.id.ivPhoto);
        mProgressBar = ((ProgressBar) findViewById(R.id.pb));
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mWebView = ((WebView) findViewById(R.id.m_webview));
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on, or pages cannot call the "jsObj" bridge added in loadData.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Routes link clicks (see shouldOverrideUrlLoading) and records the last finished URL.
        mWebView.setWebViewClient(new WebViewClient1());
        //头像点击
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with no token gets an empty id, so the link ends in "?mi=".
                String member = app.getUserToken() == null ? "" : app.getUserToken().getMember_id();
                Intent intent_dh = new Intent(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, BrowserCommunity_friendfirstWithoutNoRefreshActivity.class);
                // For member id 42 this opens OPENAPI_HOST + "h5/c/community/mine?mi=42" in a new
                // copy of this activity.
                intent_dh.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/community/mine" + "?mi=" + member);
                intent_dh.putExtra("title", "我的");
                intent_dh.putExtra("type", "community_mine");
                startActivity(intent_dh);
            }
        });

    }

    protected void initEvent() {
        iv_back.setOnClickListener(this);
        resfWebWiew();
        tv_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // Only the list mode has a category picker; in the other two modes the title does
                // nothing.
                if ("community_mine".equals(type) || "community_second".equals(type)) {

                    return;
                }
                // The arrow flips to "up" while the popup is open, and the dismiss listener sets
                // it back to "down".
                Drawable mDrawable = getResources().getDrawable(R.drawable.xiuyixiu_up);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

                tv_title.setCompoundDrawables(null, null, mDrawable, null);

                // A new popup is made on each tap with the current category, so it can show the
                // choice made last time.
                popwindow = new Community_FriendPopupWindow(whitchtype);

                mPop = popwindow.getPopupWindow(this);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The window is dimmed to half opacity behind the popup; the dismiss listener
                // restores 1.0.
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                mPop.showAsDropDown(tv_title);

                popwindow.setonDisMissListener(new Community_FriendPopupWindow.DisMissListener() {
                    @Override
                    public void dissmiss() {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                        Drawable mDrawable = getResources().getDrawable(R.drawable.xiuyixiu_down);
                        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

                        tv_title.setCompoundDrawables(null, null, mDrawable, null);
                    }
                });
                popwindow.setonWhtchCheckListener(new Community_FriendPopupWindow.WhtchCheckListener() {
                    @Override
                    public void check(String whitchtype, String title) {
                        // The parameter hides the field of the same name, so the field is set
                        // through the outer class reference.
                        BrowserCommunity_friendfirstWithoutNoRefreshActivity.this.whitchtype = whitchtype;
                        mFirstTitle = title;
                        tv_title.setText(mFirstTitle);
                        // The stored key "localY" holds longitude and "localX" holds latitude, the
                        // same pairing getLocation uses.
                        String longitude = CWSys.getSharedString("localY");
                        String latitude = CWSys.getSharedString("localX");
                        String area_id = CWSys.getSharedString("area_id");
                        String area_name = CWSys.getSharedString("area_name");
                        String memmberId = app.getUserToken() == null ? "" : app.getUserToken().getMember_id();
                        // For member 7, area 3 and category "work" this gives OPENAPI_HOST +
                        // "h5/c/community?mi=7&area_name=…&area_id=3&longitude=…&latitude=…&cate=work";
                        // values are appended without URL encoding.
                        url = BaseAction.OPENAPI_HOST + "h5/c/community" + "?mi=" + memmberId + "&area_name=" + area_name + "&area_id=" + area_id + "&longitude=" + longitude +
                                "&latitude=" + latitude + "&cate=" +
                                whitchtype;
                        // Reloads with the new URL; the chrome client then resets the title from
                        // mFirstTitle, because the new page has no history to go back to.
                        resfWebWiew();
                    }
                });

                break;
            case R.id.iv_back:

                finish();
                break;
            default:
                break;

        }

    }

    protected void loadData() {
        // Reads every launch extra, including the mode in "type" and the avatar URL in "imgurl".
        url = getIntent().getStringExtra("url");
        Log.i("mylog", url);
        mFirstTitle = getIntent().getStringExtra("title");
        area_id = getIntent().getStringExtra("area_id");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        type = getIntent().getStringExtra("type");
        userPhoto = getIntent().getStringExtra("imgurl");


        // The bridge object is created here on the main thread, so its Handler posts work to the
        // main thread.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");

        tv_title.setText(mFirstTitle);

    }

    @Override
    protected void onResume() {

        super.onResume();
    }


    private void resfWebWiew() {
        // Shows the bar again on each reload; onProgressChanged hides it when progress reaches
        // 100.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        Log.i("mylog", "ref " + url);
        // A new chrome client is set on every reload, and it drives the progress bar, titles and
        // video views.
        mWebView.setWebChromeClient(new WebViewClient());
    }


    /**
     * 刷新第一页及其数据
     *
     * @param e
     */
    public void onEventMainThread(closeAndRefreshEventBus e) {

        // Type 1 is the only value closeAndRefresh posts. Only the list-mode instance
        // ("community") reloads; the detail page that posted the event has already finished.
        if (1 == e.type && type.equals("community")) {

            resfWebWiew();
        }

    }

    // 设置头像
    private void setHeadImg() {
        final ConsumerBean consumerBean = app.getConsumer();
        AppToken appTokenBean = app.getAppToken();
        // Without a logged-in consumer, an app token and a head picture id, nothing is requested.
        if (consumerBean == null || appTokenBean == null) {
            return;
        }
        String docId = consumerBean.getHead_pic_path();
        if (docId == null || docId.isEmpty()) {
            return;
        }
        // The server is asked to turn the stored picture doc id into image records, using the app
        // token.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("app_token", appTokenBean.getApp_token());
        paramsMap.put("doc_ids", docId);
        HomeDao.getInstance().getImagePic(this, paramsMap, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (data == null) {
                    return;
                }
                // Only the first returned image is used; an empty or null result leaves the avatar
                // as it is.
                List<StoreImageBean> tempList = (List<StoreImageBean>) data;
                if (tempList.size() == 0) {
                    return;
                }
                userPhoto = tempList.get(0).getDoc_path();
                // user_person is shown while loading and on error, and the image is cached on disk
                // in every cached form.
                Glide.with(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this).load(userPhoto).centerCrop().dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.user_person).placeholder(R.drawable.user_person).into(image);
            }

            @Override
            public void failed(int erro_code, String erro_msg) {

            }
        });


    }


    /**
     * Bridge methods are called from the WebView's JavaScript thread, so the ones that touch views
     * or dialogs post their work through the handler to the main thread.
     */
    private class JavaScriptinterface {
        private Context mContext;

        public JavaScriptinterface(Context c) {
            mContext = c;
        }


        private Handler handler = new Handler();

        @JavascriptInterface
        public void getLocation(final String updataMethodName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Location data comes from shared preferences; businessCircle is always sent
                    // as an empty string.
                    String area_name = CWSys.getSharedString("locationAddress");
                    String businessCircle = "";
                    String city = CWSys.getSharedString("city");
                    String district = CWSys.getSharedString("district");
                    String province = CWSys.getSharedString("province");
                    String streetName = CWSys.getSharedString("streetName");
                    String streetNumber = CWSys.getSharedString("streetNumber");
                    String latitude = CWSys.getSharedString("localX");
                    String longitude = CWSys.getSharedString("localY");

                    JSONObject jsonObject = new JSONObject();
                    try {


                        // area_id is the field from the intent. The "" + prefix turns a missing
                        // value into the text "null" instead of leaving the key out.
                        jsonObject.put("area_id", "" + area_id);
                        jsonObject.put("area_name", "" + area_name);
                        jsonObject.put("businessCircle", "" + businessCircle);
                        jsonObject.put("city", "" + city);
                        jsonObject.put("district", "" + district);
                        jsonObject.put("province", "" + province);
                        jsonObject.put("streetName", "" + streetName);
                        jsonObject.put("streetNumber", "" + streetNumber);
                        jsonObject.put("latitude", "" + latitude);
                        jsonObject.put("longitude", "" + longitude);
                    } catch (Exception e) {

                    }
                    String tempJson = jsonObject.toString();
                    // The JSON is wrapped in single quotes so the page gets a string literal. For
                    // a callback named onLoc the call is javascript:onLoc('{"area_id":"3",…}').
                    tempJson = "'" + tempJson + "'";
                    Log.i("mylog", tempJson);
                    mWebView.loadUrl("javascript:" + updataMethodName + "(" + tempJson + ")");

                }
            });
        }


        @JavascriptInterface
        public void uploadImg(final String s) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                  // The page passes the name of the JavaScript function to call after upload;
                  // onPostExecute calls that function with the server's data.
                  web_update=s;

                    // Opens the photo source menu; the chosen item starts the camera or the album,
                    // and onActivityResult takes over from there.
                    bottomMenuDialog.show();
                }
            });
        }


        // 关闭
        @JavascriptInterface
        public void closeWebview() {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            });
        }

        @JavascriptInterface
        public void share(final String s) {


            handler.post(new Runnable() {

                @Override
                public void run() {

                    try {
                        // All four keys are required. If any is missing, getString throws, the
                        // error is printed and no dialog opens.
                        JSONObject jsonObject = new JSONObject(s);
                        s_shared_title = jsonObject.getString("title");
                        s_shared_desc = jsonObject.getString("desc");
                        s_shared_url = jsonObject.getString("url");
                        s_shared_thumbnailUrl = jsonObject.getString("thumbnailUrl");
                        // The dialog gets the shared listener, which reads the s_shared_* fields
                        // set just above.
                        mShareDialog = new ShareDialog(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, listener);
                        mShareDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });

        }

        //刷新并且返回
        @JavascriptInterface
        public void closeAndRefresh() {

            // Only a detail page closes and refreshes. The event it posts makes the list-mode
            // instance reload (see onEventMainThread); in other modes this call does nothing.
            if ("community_second".equals(type)) {
                finish();

                EventBus.getDefault().post(new closeAndRefreshEventBus(1));
            }


        }

        // 关闭
        @JavascriptInterface
        public void closeWebView() {

            // Unlike closeWebview, this calls finish directly from the bridge thread, without
            // posting to the handler.
            finish();
        }

        /**
         * 新零售广告弹窗
         * @param jsonData
         */
        @JavascriptInterface
        public void openAdLayer(final String jsonData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.v("zyl", "openAdLayer jsonData:" + jsonData);
                    try {
                        // Only the "url" key is read, and it is opened in WebViewAdActivity; bad
                        // JSON is caught and printed.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, WebViewAdActivity.class);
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
     * The four platform buttons build the same share (thumbnail image, description, title, link)
     * and differ only in the target; each closes the dialog after starting the share. Copy, SMS
     * and Email do nothing.
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {


        @Override
        public void FriendCircle(View v) {
            new ShareAction(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                    .withMedia(new UMImage(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, s_shared_thumbnailUrl)).withText(s_shared_desc)
                    .withTitle(s_shared_title).withTargetUrl(s_shared_url).share();
            mShareDialog.dismiss();
        }

        @Override
        public void WeChatFriends(View v) {
            new ShareAction(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                    .withMedia(new UMImage(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, s_shared_thumbnailUrl)).withText(s_shared_desc)
                    .withTitle(s_shared_title).withTargetUrl(s_shared_url).share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {
            new ShareAction(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                    .withMedia(new UMImage(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, s_shared_thumbnailUrl)).withText(s_shared_desc)
                    .withTitle(s_shared_title).withTargetUrl(s_shared_url).share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQZone(View v) {
            new ShareAction(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                    .withMedia(new UMImage(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, s_shared_thumbnailUrl)).withText(s_shared_desc)
                    .withTitle(s_shared_title).withTargetUrl(s_shared_url).share();
            mShareDialog.dismiss();
        }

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
     * Shows a toast with the share result; all callbacks run with the platform that was used.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(final SHARE_MEDIA platform) {
            Toast.makeText(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(final SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancels on QQ and QZONE show no toast; cancels on every other platform show "分享取消了".
            if ("QQ".equals(platform.toString()) || "QZONE".equals(platform.toString())) {
            } else {
                Toast.makeText(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 任何按键都直接关闭页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no history left does it finish
        // the activity, and then it still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭页面和刷新
     */
    private class closeAndRefreshEventBus {
        /**
         * Event code; 1 means "close and refresh", the only value posted here.
         */
        int type;

        public closeAndRefreshEventBus(int type) {
            this.type = type;
        }
    }



    /**
     * Despite its name this is the chrome client, covering progress, titles and full-screen video,
     * not the navigation client.
     */
    class WebViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // The bar stays visible until the page reports 100, then hides until resfWebWiew shows
            // it again.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * @param view:  webview 上一页面url。
         * @param title: Html里面  title标签的文字。
         * @return 描述：
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // With no history this is the first page, and the title passed in wins over the page's
            // own.
            if (!mWebView.canGoBack()) {// 如果不可以返回上一页面，则表示第一页面
                if (!TextUtils.isEmpty(mFirstTitle)) {// 第一个页面的 title 以前面传人的为主
                    title = mFirstTitle;
                }
                // setTitle sets the activity title, not tv_title, so the visible bar text stays as
                // loadData or the picker set it.
                setTitle(title);
            } else { // 如果存在上一个页面
                // On later pages the current bar text is saved under the page URL; mTitleMap is
                // only written here.
                mTitleMap.put(view.getUrl(), tv_title.getText().toString());
            }
            super.onReceivedTitle(view, title);
        }


        //视频放全屏时触发，可在这事件中隐藏控件
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Calls alternate. If a callback is held, it is told the view is hidden and then
            // cleared; otherwise the new callback is stored. The full-screen view itself is never
            // added to the layout.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();

                myCallback = null;
            } else {
                myCallback = callback;

            }
        }

        //视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {

            // A plain spinner is shown while a video loads.
            return new ProgressBar(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this);
        }

        //视频全屏播放按返回页面被销毁 恢复到这个函数
        @Override
        public void onHideCustomView() {


        }
    }

    /**
     * Navigation client that decides where each clicked link opens and keeps url up to date.
     */
    public class WebViewClient1 extends android.webkit.WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.loadUrl("");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Three routes. Links off OPENAPI_HOST go to an outside app with ACTION_VIEW. Host
            // links containing "detail" or "publish" open a new copy in "community_second" mode.
            // Other host links load in place. Returning true in every case means the WebView never
            // follows a link by itself.
            if (!url.startsWith(BaseAction.OPENAPI_HOST)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("detail") || url.contains("publish")) {
                Intent intent_dh = new Intent(BrowserCommunity_friendfirstWithoutNoRefreshActivity.this, BrowserCommunity_friendfirstWithoutNoRefreshActivity.class);
                intent_dh.putExtra("url", url);
                intent_dh.putExtra("title", mFirstTitle);
                intent_dh.putExtra("type", "community_second");
                // An empty string is sent instead of null, so the new page always gets an "imgurl"
                // extra.
                if (TextUtils.isEmpty(userPhoto)) {
                    intent_dh.putExtra("imgurl", "");
                } else {
                    intent_dh.putExtra("imgurl", userPhoto);

                }
                startActivity(intent_dh);
            } else {
                view.loadUrl(url);
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only http and https addresses are kept, so "javascript:" calls made by the bridge
            // never replace the page to reload.
            if(url.startsWith("http")){
                BrowserCommunity_friendfirstWithoutNoRefreshActivity.this.url = url;
            }

        }
    }

    /**
     * 沉浸方式,并且实现状态栏变成渐变
     */
    public void initSystemBar() {
        //android:fitsSystemWindows="true" 添加后必须设置背景色
        if (Build.VERSION.SDK_INT >= 19) {
            // Translucent status needs API 19 (KITKAT); on older versions only the tint manager is
            // set up.
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // The tint colours the area behind the translucent status bar.
        tintManager.setStatusBarTintResource(R.color.text_color_normal);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent flag and AND with its inverse clears it, leaving the other
            // window flags as they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * /底部dialog
     */
    private void initBottomDialog() {
        // Index 0 is a title row with no listener, 1 opens the camera, 2 opens the album and 3
        // cancels. The title and cancel rows are greyed below.
        bottomMenuDialog = new BottomMenuDialog(this);
        bottomMenuDialog.addItem(0, getResources().getString(R.string.select_photo_resource), null);
        bottomMenuDialog.addItem(1, getResources().getString(R.string.camera), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes its full-size photo to this file, and CAMER_CODE handling then
                // crops it.
                tempFile = new File(Environment.getExternalStorageDirectory(),
                        IMAGE_FILE_NAME_TEMP);
                Uri uri = Uri.fromFile(tempFile);
                intent2.putExtra("output", uri);
                intent2.putExtra("INTENT_FLAG_SOURCE", true);

                // Each source item starts its activity and closes the menu; the result comes back
                // in onActivityResult.
                startActivityForResult(intent2,
                        BottomMenuDialog.CAMER_CODE);
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItem(2, getResources().getString(R.string.photo_album), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_PICK);
                intent1.setType("image/*");
                intent1.putExtra("INTENT_FLAG_SOURCE", true);
                startActivityForResult(intent1, BottomMenuDialog.LOCAL_CODE);
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItem(3, getResources().getString(R.string.cancel), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                bottomMenuDialog.dismiss();
            }
        });

        bottomMenuDialog.setTextColor(0, getResources().getColor(R.color.gray));
        bottomMenuDialog.setTextColor(3, getResources().getColor(R.color.gray));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library needs every result so its callbacks (umShareListener) can fire after a
        // share returns.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or crop is ignored, so nothing is uploaded and the page's
        // callback is not called.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                /**
                 * 头像
                 */
                case BottomMenuDialog.CAMER_CODE:
                    // 拍照完成后裁剪保存在本地的照片
                    if (tempFile == null) {
                        // If the field is null, the same path the camera item used is rebuilt, so
                        // the crop still finds the photo.
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME_TEMP);
                    }
                    PictureUtil.startPhotoZoomForComFriend(this, Uri.fromFile(tempFile));
                    break;
                case BottomMenuDialog.LOCAL_CODE: // 如果是直接从相册获取


                    // The album returns the chosen image's URI, which goes straight to the same
                    // crop step as the camera path.
                    PictureUtil.startPhotoZoomForComFriend(this, data.getData());
                    break;

                // 取得裁剪后的图片
                case PictureUtil.PHOTO_ZOOM:


                    // The cropped Bitmap comes back in the "data" extra, and only then does the
                    // upload start.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            new UploadTask().execute(photo);
                        }

                    }
                    bottomMenuDialog.dismiss();

                    break;
                default:
                    break;
            }
        }
    }



    /**
     * 上传任务
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the background upload starts and is
            // closed in onPostExecute.
            mthProgressDialog.show();

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            String result = null;
            // With no bitmap the result is null; onPostExecute's parse then fails and is caught,
            // so the page gets no callback.
            if (params[0] == null)
                return result;

            setProgress(0);

            Bitmap bitmap = params[0];
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The image is encoded as PNG in memory; the quality value 100 has no effect on PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            InputStream in = new ByteArrayInputStream(stream.toByteArray());
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The upload URL can be overridden with the "upload.action" system property and
                // otherwise uses the built-in default.
                HttpPost httppost = new HttpPost(System.getProperty("upload.action", "https://appportal.example/ops-storage/storage/upload"));
                MultipartEntity reqEntity = new MultipartEntity();

                // Multipart fields: app token, target folder "oss_community", the file suffix
                // "png", and the image bytes under "up_load_file".
                reqEntity.addPart("app_token", app.getAppToken().getApp_token());
                //将图片放在oss_community文件夹里
                reqEntity.addPart("category", "oss_community");

                //上传图片的后缀
                reqEntity.addPart("subffix", "png");
                reqEntity.addPart("up_load_file", "meitianhuiheadImg.png", in);
                httppost.setEntity(reqEntity);

                HttpResponse response = httpclient.execute(httppost);
                String temp = response.getStatusLine().toString();
                HttpEntity resEntity = response.getEntity();
                // The whole response body is read as text, whatever the HTTP status.
                result = EntityUtils.toString(resEntity);

                Log.i("strResult", result + "=============strResult===========");
                in.close();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return result;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            mthProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
           mthProgressDialog.dismiss();
            try {
                // On rsp_code "succ", the "data" object is passed as a quoted string to the
                // function named in web_update. For a callback named onUp the call is
                // javascript:onUp('{"doc_id":"…",…}'). Other codes or bad JSON are printed and
                // skipped.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("rsp_code").equals("succ")) {
                    //上传成功后，把服务器返回的数据交给页面的js
                    JSONObject data_obj = jsonObject.getJSONObject("data");
                    String img_id = data_obj.getString("doc_id");
                    String tempData = "'" + data_obj.toString() + "'";
                    mWebView.loadUrl("javascript:" + web_update + "(" + tempData + ")");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 沉浸方式
     */
    protected int getStatusBarHeight() {
        int result = 0;
        // The status bar height is looked up by its framework resource name; if the lookup finds
        // nothing, 0 is returned and the title bar gets no extra padding.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
