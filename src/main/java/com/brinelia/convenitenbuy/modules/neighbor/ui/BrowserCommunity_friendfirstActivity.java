/*
 * Hosts a community web page in a WebView and connects it to native screens, photo upload and
 * sharing. onCreate builds the views, reads the url, title and type extras, loads the page and
 * prepares the photo menu. The type extra decides whether the title gets a category drop-down,
 * whether the avatar button shows, and whether closeAndRefresh does anything. Links on the app
 * host that contain "detail" or "publish" open a second-level activity, other host links stay in
 * this WebView, and foreign links go to the system. The page calls native code through the "jsObj"
 * bridge, and results go back by running a JavaScript function whose name the page passed in.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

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
import android.provider.MediaStore;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserCommunity_friendfirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the callback from the last onShowCustomView call; the next show request hides that
     * view and clears this field instead of storing the new callback.
     */
    private WebChromeClient.CustomViewCallback myCallback = null;

    private WebView mWebView;

    /**
     * url is what resfWebWiew loads; onPageFinished and the category drop-down replace it, so a
     * refresh reloads the last finished page rather than the intent's url. type comes from the
     * intent and picks the title behaviour and whether closeAndRefresh acts.
     */
    private String url, type;

    /**
     * Starts as the "imgurl" extra, can be replaced by setHeadImg, and is forwarded to
     * second-level pages, with an empty string when unset.
     */
    private String userPhoto;

    /**
     * Current category key: read from the intent only on first-level pages, updated by the
     * drop-down, handed to the popup so it can mark the choice, and appended to the url as "cate".
     */
    private String whitchtype;

    private BrineLiaApplication app;

    /**
     * Both popup fields are rebuilt on every title tap, so they only hold the most recently opened
     * drop-down.
     */
    private PopupWindow mPop;

    private Community_FriendPopupWindow popwindow;

    private ProgressBar mProgressBar;

    private TextView tv_title;

    /**
     * area_id from the intent is the value getLocation reports back to the page.
     */
    private String mFirstTitle,area_id,longitude,latitude;

    private UMShareAPI mShareAPI;

    private ImageView iv_back,image;

    private ShareDialog mShareDialog;

    /**
     * mthProgressDialog is the loading dialog shown while UploadTask runs; it is created in
     * onCreate after findViews.
     */
    private MTHProgressDialog materialDialog,mthProgressDialog;

    /**
     * Filled by onReceivedTitle with the title bar text, keyed by page url, whenever the WebView
     * has back history.
     */
    private HashMap<String, String> mTitleMap = new HashMap<>();

    private SwipeRefreshLayout bgaRefreshLayout;

    //内容
    private String s_shared_title;
    //描述
    private String s_shared_desc;
    //链接
    private String s_shared_url;
    //缩略图链接
    private String s_shared_thumbnailUrl;

    private BottomMenuDialog bottomMenuDialog;

    /**
     * Camera output file; set when the camera item is chosen, and rebuilt with the same path in
     * onActivityResult if it is null by then.
     */
    private File tempFile;

    protected static final String IMAGE_FILE_NAME_TEMP = "temp_commImage.jpg";
    protected static final String sdcardDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.brinelia.convenitenbuy/";

    public static final String whitchtype1 = "life";
    public static final String whitchtype2 = "work";
    public static final String whitchtype3 = "hometown";
    public static final String whitchtype4 = "hobby";
    public static final String whitchtype5 = "choiceness";


    /**
     * Name of the JavaScript function the page gave to uploadImg; UploadTask calls it with the
     * uploaded file data. It stays empty until the page calls uploadImg.
     */
    private String web_update = ""; //处理javascript传过来的方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent and tinted; findViews then pads the title bar by the
        // status bar height so it is not drawn under the bar.
        initSystemBar();
        setContentView(R.layout.activity_webview_friend);
        app = (BrineLiaApplication) getApplication();
        // findViews must run before loadData because loadData writes tv_title and attaches the JS
        // bridge to mWebView; loadData must set url before resfWebWiew loads it, so the first page
        // already sees jsObj.
        findViews();
        initEvent();
        loadData();
        resfWebWiew();
        // The photo menu is needed by the page's uploadImg call and by onActivityResult, so it is
        // built during creation.
        initBottomDialog();
        // A "community_mine" page hides the avatar button so it cannot open itself again;
        // "community_second" keeps a plain title; any other type, null included, is a first-level
        // page with a down arrow that hints at the category drop-down.
        if ("community_mine".equals(type)){
            //我的页面，跳转到我的页面，右上角的image消失
            image.setVisibility(View.GONE);
        }else if ("community_second".equals(type)){
            //第二级界面，标题和我的固定

        }else {
            //第一级界面，标题可顶下拉菜单
            whitchtype = getIntent().getStringExtra("whitchtype");
            Drawable nav_up = getResources().getDrawable(R.drawable.xiuyixiu_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, nav_up, null);
        }
        mthProgressDialog = new MTHProgressDialog(this,
                R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        // Registers so onEventMainThread receives close-and-refresh events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void findViews() {
        int sh = getStatusBarHeight();//状态栏高度
        findViewById(R.id.title_bar).setPadding(0, sh, 0, 0);
        materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
        materialDialog.setContentView(R.layout.loading_layout);
        mShareAPI = UMShareAPI.get(BrowserCommunity_friendfirstActivity.this);
        image = (ImageView) findViewById(R.id.ivPhoto);
        bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mWebView = (WebView) findViewById(R.id.m_webview);
        // JavaScript must be on for the page and for the jsObj bridge; text defaults to UTF-8, and
        // zoom is allowed without on-screen controls.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置WebView属性 支持javascript
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // WebViewClient1 decides where each link opens; the chrome client for progress and titles
        // is set separately in resfWebWiew.
        mWebView.setWebViewClient(new WebViewClient1());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user token the member id is empty, so the url ends in "mi=".
                final String member = app.getUserToken() == null ? "" : app.getUserToken().getMember_id();
                // Opens another copy of this activity as the "mine" page, which hides this button
                // in its own onCreate.
                Intent intent_dh = new Intent(BrowserCommunity_friendfirstActivity.this, com.brinelia.convenitenbuy.modules.neighbor.ui.
                        BrowserCommunity_friendfirstActivity.class);
                intent_dh.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/community/mine?mi="+member);
                intent_dh.putExtra("title", "我的");
                intent_dh.putExtra("type", "community_mine");
                startActivity(intent_dh);

            }
        });
    }

    protected void initEvent() {
        iv_back.setOnClickListener(this);
        // The swipe spinner starts on and is switched off by onProgressChanged at 100; pulling
        // down reloads the current url.
        bgaRefreshLayout.setRefreshing(true);
        bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resfWebWiew();
            }
        });
        tv_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                // The drop-down only exists on first-level pages; on the mine and second-level
                // pages a title tap does nothing.
                if ("community_mine".equals(type)||"community_second".equals(type)){
                    //在我的页面，标题不可滑动
                }else {
                    // Flips the arrow up, builds a new popup for the current category, dims the
                    // window to half alpha, and shows the list under the title.
                    Drawable nav_up = getResources().getDrawable(R.drawable.xiuyixiu_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_title.setCompoundDrawables(null, null, nav_up, null);
                    popwindow = new Community_FriendPopupWindow(whitchtype);
                    mPop = popwindow.getPopupWindow(this);
                    WindowManager.LayoutParams lp =getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    mPop.showAsDropDown(tv_title);
                    popwindow.setonDisMissListener(new Community_FriendPopupWindow.DisMissListener() {
                        @Override
                        public void dissmiss() {
                            // On dismiss, full alpha and the down arrow come back so the title
                            // looks as it did before the tap.
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            Drawable nav_up = getResources().getDrawable(R.drawable.xiuyixiu_down);
                            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                            tv_title.setCompoundDrawables(null, null, nav_up, null);
                        }
                    });
                    popwindow.setonWhtchCheckListener(new Community_FriendPopupWindow.WhtchCheckListener() {
                        @Override
                        public void check(String whitchtype, String title) {
                            // A choice stores the key and title, then rebuilds the first-level url
                            // from stored prefs ("localY" as longitude, "localX" as latitude, the
                            // same pairing getLocation uses) and reloads. For example, choosing
                            // "life" with no login gives
                            // "...community?mi=&area_name=...&cate=life". Values are joined
                            // without URL encoding.
                            BrowserCommunity_friendfirstActivity.this.whitchtype = whitchtype;
                            mFirstTitle = title;
                            tv_title.setText(mFirstTitle);
                            String longitude_dh = CWSys.getSharedString("localY");
                            String latitude_dh = CWSys.getSharedString("localX");
                            String area_id_dh = CWSys.getSharedString("area_id");
                            String area_name = CWSys.getSharedString("area_name");
                            String memmberId = app.getUserToken() == null ? "" : app.getUserToken().getMember_id();
                            BrowserCommunity_friendfirstActivity.this.url = BaseAction.OPENAPI_HOST + "h5/c/community?mi=" + memmberId + "&area_name=" + area_name + "&area_id=" + area_id_dh + "&longitude=" + longitude_dh + "&latitude=" + latitude_dh + "&cate=" + whitchtype;
                            resfWebWiew();
                        }
                    });
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    protected void loadData() {
        // Reads every launch extra; url and type must come from the caller, since resfWebWiew and
        // the title logic depend on them.
        url = getIntent().getStringExtra("url");
        Log.i("mylog",url);
        mFirstTitle = getIntent().getStringExtra("title");
        area_id = getIntent().getStringExtra("area_id");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        type = getIntent().getStringExtra("type");
        userPhoto = getIntent().getStringExtra("imgurl");
        // The bridge is exposed as "jsObj" to every page this WebView loads, and it is attached
        // before the first loadUrl.
        mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
        tv_title.setText(mFirstTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void resfWebWiew() {
        // Shows the progress bar, loads the current url, and installs a fresh chrome client on
        // each reload.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
        Log.i("mylog","ref "+url);
        mWebView.setWebChromeClient(new WebViewClient());
    }

    /**
     * EventBus message; type 1 means a second-level page has closed and the community list should
     * reload.
     */
    private class closeAndRefreshEventBus {
        int type;

        public closeAndRefreshEventBus(int type) {
            this.type = type;
        }
    }

    /**
     * EventBus delivers this on the main thread to every registered instance; only a page whose
     * type is "community" reloads, so the second-level sender ignores its own event.
     */
    public void onEventMainThread(closeAndRefreshEventBus event) {
        if (1 == event.type && "community".equals(type)) {
            resfWebWiew();
        }
    }

    /**
     * Needs both the consumer and the app token; it asks HomeDao for the head picture by its
     * document id and shows the first returned path in the avatar. Failures and empty lists leave
     * the avatar alone.
     */
    private void setHeadImg() {
        ConsumerBean consumerBean = app.getConsumer();
        AppToken appToken = app.getAppToken();
        if (consumerBean == null || appToken == null) {
            return;
        }
        String docId = consumerBean.getHead_pic_path();
        if (docId != null && !docId.isEmpty()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_token", appToken.getApp_token());
            params.put("doc_ids", docId);
            HomeDao.getInstance().getImagePic(this, params, new BaseCallBack() {
                @Override
                public void failed(int errCode, String errMsg) {

                }

                @SuppressWarnings("unchecked")
                @Override
                public void success(Object data) {
                    if (data != null) {
                        List<StoreImageBean> imageBeans = (List<StoreImageBean>) data;
                        if (imageBeans.size() != 0) {
                            userPhoto = imageBeans.get(0).getDoc_path();
                            Glide.with(BrowserCommunity_friendfirstActivity.this).load(userPhoto).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.user_person).placeholder(R.drawable.user_person).into(image);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; at the first page it finishes the activity and
        // still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first so share callbacks can complete; cancelled results
        // stop there.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        //结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case BottomMenuDialog.CAMER_CODE:
                    //照片的路径
                    if (tempFile == null) {
                        // If the activity was recreated, tempFile may be null, so the same
                        // external path the camera wrote to is rebuilt before cropping.
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                                IMAGE_FILE_NAME_TEMP);
                    }
                    PictureUtil.startPhotoZoomForComFriend(BrowserCommunity_friendfirstActivity.this, Uri.fromFile(tempFile));
                    break;
                case BottomMenuDialog.LOCAL_CODE:
                    //照片的路径
                    Uri uri = data.getData();
                    PictureUtil.startPhotoZoomForComFriend(BrowserCommunity_friendfirstActivity.this, uri);
                    break;
                case PictureUtil.PHOTO_ZOOM:
                    if (data != null) {
                        // The crop returns the bitmap in the "data" extra; uploading it starts the
                        // path that ends in the page's web_update callback. The menu is dismissed
                        // even if no bitmap came back.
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
     * 初始化系统状态栏
     */
    public void initSystemBar() {
        // Translucency is only requested on KitKat and later; the tint manager then colours the
        // status bar area.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
        // Sets or clears only the translucent status bit and keeps the other window flags.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initBottomDialog() {
        bottomMenuDialog = new BottomMenuDialog(this);
        // Row 0 is a header with no click listener; rows 0 and 3 are drawn grey so they look
        // different from the two choices.
        bottomMenuDialog.addItem(0, getResources().getString(R.string.select_photo_resource), null);
        bottomMenuDialog.addItem(1, getResources().getString(R.string.camera), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The camera writes the full image to tempFile through EXTRA_OUTPUT, so the result
                // intent is not needed for CAMER_CODE.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
                Uri uri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                startActivityForResult(intent, BottomMenuDialog.CAMER_CODE);
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItem(2, getResources().getString(R.string.photo_album), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Picks any image type; the chosen uri comes back in the result under LOCAL_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.putExtra("INTENT_FLAG_SOURCE", true);
                startActivityForResult(intent, BottomMenuDialog.LOCAL_CODE);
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

    /**
     * 上传图片任务
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog stays up until onPostExecute, whatever the upload result.
            mthProgressDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            String strResult = null;
            // A null bitmap returns null; onPostExecute's JSON parse then throws into its catch,
            // so the page gets no callback.
            if (bitmaps[0] == null) {
                strResult = null;
            } else {
                BrowserCommunity_friendfirstActivity.this.setProgress(0);
                Bitmap bitmap = bitmaps[0];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is encoded as PNG in memory (PNG ignores the quality value), then
                // streamed as the file part.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                InputStream in = new ByteArrayInputStream(baos.toByteArray());
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    String url = "https://appportal.example" + "/ops-storage/storage/upload";
                    HttpPost httppost = new HttpPost(url);
                    // Multipart fields: the app token, a storage category, the file suffix, and
                    // the file itself under "up_load_file" with a fixed file name.
                    MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart("app_token", BrowserCommunity_friendfirstActivity.this.app.getAppToken().getApp_token());
                    reqEntity.addPart("category", "oss_community");
                    reqEntity.addPart("subffix", "png");
                    reqEntity.addPart("up_load_file", "sampleheadImg.png", in);
                    httppost.setEntity(reqEntity);
                    // 发起请求 并返回请求的响应
                    HttpResponse response = httpclient.execute(httppost);
                    // 获取状态信息

                    String result = response.getStatusLine().toString();
                    // The response body is returned as text; any exception leaves strResult null.
                    strResult = EntityUtils.toString(response.getEntity());
                    Log.i("strResult", strResult + "=============strResult===========");
                    in.close();
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return strResult;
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
                // Expects a body like {"rsp_code":"succ","data":{...}}. The data object is wrapped
                // in single quotes and passed to the page function; for example, web_update "onUp"
                // with data {"doc_id":"7"} runs javascript:onUp('{"doc_id":"7"}').
                JSONObject obj = new JSONObject(result);
                if (obj.getString("rsp_code").equals("succ")) {
                    JSONObject data = obj.getJSONObject("data");
                    String doc_id = data.getString("doc_id");
                    String tempData = "'" + data.toString() + "'";
                    mWebView.loadUrl("javascript:" + web_update + "(" + tempData + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This class's name hides android.webkit.WebViewClient inside the activity, which is why
     * WebViewClient1 uses the full name for its parent.
     */
    class WebViewClient extends WebChromeClient {//重写WebChromeClient
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // At 100 percent both the progress bar and the pull-to-refresh spinner stop.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                bgaRefreshLayout.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public View getVideoLoadingProgressView() {//播放网络视频时全屏会被调用的方法

            // A plain spinner shown while fullscreen video loads.
            return new ProgressBar(BrowserCommunity_friendfirstActivity.this);

        }


        @Override

        public void onShowCustomView(View view, CustomViewCallback callback)//播放视频
        {
            // Alternates: a second request while a callback is held hides that view and clears the
            // field; otherwise the callback is only stored, and no view is attached.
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
            // At the first page in history, a non-empty intent title overrides the page title and
            // is passed to setTitle; deeper pages record the current title bar text under the page
            // url.
            if (!mWebView.canGoBack()) {
//通过下面的判断是用于处理处于最后网页界面的时候的标题是网页的界面的;
                if (!TextUtils.isEmpty(mFirstTitle)) {  //如果第一次进来就刷新了,那么给他一个用一开始的mFirstTitle显示
                    title = mFirstTitle;
                }
                BrowserCommunity_friendfirstActivity.this.setTitle(title);
            } else {
                mTitleMap.put(view.getUrl(), tv_title.getText().toString());
            }
            super.onReceivedTitle(view, title);
        }
    }

    public class WebViewClient1 extends android.webkit.WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {//网络不正常和无网络时回调。
            // On a network error the failing page is replaced by loading an empty url.
            view.loadUrl("");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links outside the app host go to any app that handles ACTION_VIEW, and a missing
            // handler is only logged. Host links containing "detail" or "publish" anywhere, query
            // included, open the second-level activity with this title and avatar. Others load
            // here. Returning true means the WebView never navigates on its own.
            if (!url.startsWith(BaseAction.OPENAPI_HOST)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("detail") || url.contains("publish")) {
                Intent intent = new Intent(BrowserCommunity_friendfirstActivity.this, BrowserCommunity_friendfirstWithoutNoRefreshActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", mFirstTitle);
                intent.putExtra("type", "community_second");
                if (TextUtils.isEmpty(userPhoto)) {
                    intent.putExtra("imgurl", "");
                } else {
                    intent.putExtra("imgurl", userPhoto);
                }
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String s_url) {//url页面加载完成时执行
            // javascript: urls also report here, so only http(s) pages become the url that a
            // refresh reloads.
            if (s_url.startsWith("http")) {  //这里可能拿到的是javascript,需要判断一下
                url = s_url;
            }
        }
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status bar dimension; if the platform lacks it, the padding is 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The four share targets build the same ShareAction from the fields share() filled in before
     * it created the dialog, differing only in platform, then close the dialog; Copy, SMS and
     * Email do nothing.
     */
    ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
        @Override
        public void FriendCircle(View v) {

            new ShareAction(BrowserCommunity_friendfirstActivity.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withMedia(new UMImage(BrowserCommunity_friendfirstActivity.this, s_shared_thumbnailUrl))
                    .withText(s_shared_desc)
                    .withTitle(s_shared_title)
                    .withTargetUrl(s_shared_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void WeChatFriends(View v) {

            new ShareAction(BrowserCommunity_friendfirstActivity.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withMedia(new UMImage(BrowserCommunity_friendfirstActivity.this, s_shared_thumbnailUrl))
                    .withText(s_shared_desc)
                    .withTitle(s_shared_title)
                    .withTargetUrl(s_shared_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQFriends(View v) {

            new ShareAction(BrowserCommunity_friendfirstActivity.this)
                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withMedia(new UMImage(BrowserCommunity_friendfirstActivity.this, s_shared_thumbnailUrl))
                    .withText(s_shared_desc)
                    .withTitle(s_shared_title)
                    .withTargetUrl(s_shared_url)
                    .share();
            mShareDialog.dismiss();
        }

        @Override
        public void QQZone(View v) {
            new ShareAction(BrowserCommunity_friendfirstActivity.this)
                    .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withMedia(new UMImage(BrowserCommunity_friendfirstActivity.this, s_shared_thumbnailUrl))
                    .withText(s_shared_desc)
                    .withTitle(s_shared_title)
                    .withTargetUrl(s_shared_url)
                    .share();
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
     * Shows a short toast for success and failure; umShareListener is the callback every share
     * target above uses.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(BrowserCommunity_friendfirstActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(BrowserCommunity_friendfirstActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // The cancel toast is skipped for the QQ and QZONE constants, compared by their
            // toString names.
            if (!"QQ".equals(platform.toString()) && !"QZONE".equals(platform.toString()))
                Toast.makeText(BrowserCommunity_friendfirstActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Bridge methods run on a WebView background thread, so most post to a main-thread Handler
     * before touching views or the activity.
     */
    private class JavaScriptinterface {

        private Context mContext;

        /**
         * Created while loadData runs on the main thread, so posted work runs on the UI thread.
         */
        private Handler handler = new Handler();

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptinterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getLocation(final String s) {
            handler.post(new Runnable() {
                public void run() {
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
                    tempJson = "'" + tempJson + "'";
                    Log.i("mylog",tempJson);
                    mWebView.loadUrl("javascript:" + s + "(" + tempJson + ")");
                }
            });
        }

        @JavascriptInterface
        public void uploadImg(final String s) {
            handler.post(new Runnable() {
                public void run() {
                    web_update = s;
                    bottomMenuDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            handler.post(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void share(final String s) {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        s_shared_title = jsonObject.getString("title");
                        s_shared_desc = jsonObject.getString("desc");
                        s_shared_url = jsonObject.getString("url");
                        s_shared_thumbnailUrl = jsonObject.getString("thumbnailUrl");
                        mShareDialog = new ShareDialog(BrowserCommunity_friendfirstActivity.this, listener);
                        mShareDialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeAndRefresh(){
            if ("community_second".equals(type)){
                finish();
                EventBus.getDefault().post(new closeAndRefreshEventBus(1));
            }
        }

        @JavascriptInterface
        public void closeWebView(){
            finish();
        }

        /*
        * 处理广告
        * */
        @JavascriptInterface
        public void openAdLayer(final String jsonData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.v("devlog", "openAdLayer jsonData:" + jsonData);
                    try {
                        JSONObject obj = new JSONObject(jsonData);
                        String url = obj.getString("url");
                        Intent intent = new Intent(BrowserCommunity_friendfirstActivity.this, WebViewAdActivity.class);
                        intent.putExtra("url", url);
                        BrowserCommunity_friendfirstActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
