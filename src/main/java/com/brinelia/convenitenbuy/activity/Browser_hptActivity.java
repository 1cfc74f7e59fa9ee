/*
 * Shows a web page in a WebView and links the page to native screens. On a first launch (issecond
 * false) it first waits for one location fix and, if the app has a token, asks HomeDao for an area
 * code and rebuilds the page URL from the coordinates before loading it. Page scripts call the
 * "jsObj" bridge to open create/join screens, ad pages and chat, and to set the fields the share
 * dialog sends. Links whose URL contains certain words open another instance of this activity with
 * issecond true; that instance skips locating and sets its title-bar button per page. The url
 * field is overwritten by the area lookup and by each finished http page, and every refresh
 * reloads that field.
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
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.bean.HptSharedEventBean;
import com.brinelia.convenitenbuy.modules.home.ui.HPTCreatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HPTJoinActivity;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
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

public class Browser_hptActivity extends AppCompatActivity implements View.OnClickListener{

	private ImageView iv_guize,iv_share;
	private UMShareAPI mShareAPI;
	private UMImage image;
	private SwipeRefreshLayout bgaRefreshLayout;
	private WebView mWebView;
	private ImageView iv_back;
	private TextView tv_title;
	private ProgressBar mProgressBar;
	private String url;
	private BrineLiaApplication app;
	private AppToken appToken;
	private String area_id;
	private String type;
	private LinearLayout lay_right;
	private String mFirstTitle;
	private ShareDialog mShareDialog;
	private MTHProgressDialog materialDialog;
	/**
	 * Holds the callback from the first onShowCustomView; the next call hides and clears it
	 * instead of storing the new one.
	 */
	private WebChromeClient.CustomViewCallback myCallback = null;
	// 存放标题  
	private HashMap<String, String> mTitleMap = new HashMap<String, String>();
 
	private LocationService locationService;
	
	/**
	 * True when this instance was opened from a link in another one: it then skips locating, sets
	 * its right button in onPageFinished, and finishes on a type-1 HptSharedEventBean.
	 */
	private boolean issecond=false;
	/**
	 * Created once in onCreate and used by chatWithCustomerServiceAgent to save the chat partner.
	 */
	private DBHelper_hy db = null;
	private recordBean_hy rb = null;
	private String s_district = "";
	private String s_city = "";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initSystemBar();  
		setContentView(R.layout.activity_webview_notitle);
		app = (BrineLiaApplication)getApplication();
	 	appToken = ((BrineLiaApplication) getApplication()).getAppToken();
	 	// Must be read before findViews and resfWebWiew, since both branch on it.
	 	issecond = getIntent().getBooleanExtra("issecond", false);
	 	findViews();
		initEvent();
		loadData();
		// On a first instance this only starts locating; mListener does the first load once a fix
		// arrives.
		resfWebWiew(true);
		EventBus.getDefault().register(this);
		if(db==null){
			db = new DBHelper_hy(this);
			rb = new recordBean_hy();
		}
	}
	/**
	 * The title bar is padded by the status-bar height because initSystemBar makes the status bar
	 * translucent, so the layout would otherwise draw under it.
	 */
	protected void findViews() {
		//添加pading
		int sh=getStatusBarHeight();
		findViewById(R.id.title_bar).setPadding(0,sh,0,0);
		
		materialDialog =new MTHProgressDialog(this,R.style.MyDialogStyleBottom);
		materialDialog.setContentView(R.layout.loading_layout);
		
		//分享
		mShareAPI = UMShareAPI.get(this);
		image = new UMImage(this, R.drawable.logo);
		bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.pb);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_guize = (ImageView) findViewById(R.id.iv_guize);
		lay_right=(LinearLayout) findViewById(R.id.lay_right);
		mFirstTitle=getIntent().getStringExtra("title");
		// The empty branch is left for second instances with another title; their right-side
		// controls are set per page in onPageFinished. All other cases show the rule icon and open
		// OrderActivity with type 2.
		if(issecond && !"我的收藏".equals(mFirstTitle)){
			
		}else{
			iv_guize.setVisibility(View.VISIBLE);
			iv_share.setVisibility(View.GONE);
			lay_right.setVisibility(View.VISIBLE);
			lay_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent torder=new Intent(Browser_hptActivity.this,OrderActivity.class);
					torder.putExtra("INTENT_FLAG_SOURCE", true);
					torder.putExtra("type", 2);
					startActivity(torder);
				}
			});
		}
		mWebView = (WebView) findViewById(R.id.m_webview);
		WebSettings webSettings = mWebView.getSettings();
		// JavaScript must be on for the jsObj bridge and for the javascript:showRule() call.
		webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
		// Only navigation is handled here; a chrome client is set anew at each load.
		mWebView.setWebViewClient(new WebViewClient1());
	}
	protected void initEvent() {
		type = getIntent().getStringExtra("type");
		iv_back.setOnClickListener(this);
		// The spinner keeps showing until the chrome client reports progress 100.
		bgaRefreshLayout.setRefreshing(true);
   	   	bgaRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Passing false reloads the current url without locating again.
					resfWebWiew(false);
				}
			});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// Same back logic as onKeyDown for the on-screen back icon.
				if (mWebView.canGoBack()) {
				    // 获取webView的url  
		            String currentUrl = mWebView.getUrl();  
		            if (!mTitleMap.isEmpty() && !TextUtils.isEmpty(mTitleMap.get(currentUrl))) {  
		                // 当有标题返回时移除包含该标题的url，标题对应url  
		                mTitleMap.remove(currentUrl);  
		            }  
					mWebView.goBack();
				} else {
					finish();
					 // 清空标题记录  
		            mTitleMap.clear();  
				}
				break;
			case R.id.iv_guize:
				mWebView.loadUrl("javascript:showRule()");
				break;
			default:
				break;
		}
	}
   		 /**
   		  * Defaults for the share dialog; title, desc and image path stay empty until the page
   		  * calls share().
   		  */
   		 private String s_share_title="";
		 private String s_share_desc="";
		 private String s_share_imgpath="";
		 private String s_share_url="";
	protected void loadData() {
		url = getIntent().getStringExtra("url");
		Log.i("mylog", url);
		// Starting from the launch URL lets the share dialog open before the page supplies its own
		// share data.
		s_share_url=url;
		area_id=getIntent().getStringExtra("area_id");
		longitude=getIntent().getStringExtra("area_id");
		latitude=getIntent().getStringExtra("latitude");
		// Registered before the first loadUrl so scripts on the first page can already reach
		// "jsObj".
		mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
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
		// Only first instances start the location service, so the service may be null here.
		if (locationService != null && mListener != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop();
		}
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this); 
		super.onDestroy();
	}
	/**
	 * With islocate on a first instance, locating is started and mListener loads the page later;
	 * otherwise the current url loads at once with a fresh chrome client.
	 */
	private void resfWebWiew(boolean islocate){
		if(islocate && !issecond){
			locationService = new LocationService(this);
			locationService.registerListener(mListener);
			locationService.start();
		}else{
			mProgressBar.setVisibility(View.VISIBLE);
			mWebView.loadUrl(url);
			mWebView.setWebChromeClient(new WebViewClient());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Returning true for the back key keeps the system from finishing the activity as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
		            // 获取webView的url  
		            String currentUrl = mWebView.getUrl();  
		            if (!mTitleMap.isEmpty() && !TextUtils.isEmpty(mTitleMap.get(currentUrl))) {  
		                // 当有标题返回时移除包含该标题的url，标题对应url  
		                mTitleMap.remove(currentUrl);  
		            }  
		            mWebView.goBack();
			} else {
				finish();
					// 清空标题记录  
		            mTitleMap.clear();  
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so share apps that return here reach umShareListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Inside this activity the bare name WebViewClient means this chrome client, which is why
	 * WebViewClient1 names android.webkit.WebViewClient in full.
	 */
	class WebViewClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// At 100 both the progress bar and the pull-to-refresh spinner are hidden.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
				bgaRefreshLayout.setRefreshing(false);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(Browser_hptActivity.this);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// No custom view is attached; calls alternate between storing a callback and telling
			// the stored one it was hidden.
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
			// With back history, the header text still showing is saved under the view's URL
			// before being overwritten, and back navigation removes that entry; without history
			// the title also becomes the activity title.
			if (!mWebView.canGoBack()) {
				setTitle(title);
			} else {
				mTitleMap.put(view.getUrl(), tv_title.getText().toString());
			}
			tv_title.setText(title);
			super.onReceivedTitle(view, title);
		}
	}

	  /*
     * JavaScript调用android的功能类
     */
    private class JavaScriptinterface {

        private Context mContext;
		/**
		 * Created on the main thread in loadData; bridge methods run on a WebView thread, so most
		 * of them post their work here before starting activities.
		 */
		private Handler handler = new Handler();

        public JavaScriptinterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void createHptGroup(final String goods_id) {
        	// The argument is JSON with a "goods_id" key; the whole JSON is also passed on as
        	// "json". An empty string does nothing.
        	if(!TextUtils.isEmpty(goods_id)) {
        		handler.postDelayed(new Runnable() {
        			@Override
        			public void run() {
        				try {
        					JSONObject goodsIdJsonObj = new JSONObject(goods_id);
        					String item_goods_id = goodsIdJsonObj.getString("goods_id");
        					Intent intent = new Intent(Browser_hptActivity.this, HPTCreatActivity.class);
        					intent.putExtra("goods_id", item_goods_id);
        					intent.putExtra("json", goods_id);
        					startActivity(intent);
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        			}
        		}, 0);
        	}
        }
        @JavascriptInterface
        public void openAdLayer(final String jsonData){
        	// Expects JSON with a "url" key; any error, including a missing key, is only logged.
        	handler.post(new Runnable() {
        		@Override
        		public void run() {
        			Log.v("zyl", "openAdLayer jsonData:" + jsonData);
            		try {
        		        JSONObject jsonDataObj = new JSONObject(jsonData);
        		        String url = jsonDataObj.getString("url");
        		        Intent intent = new Intent(Browser_hptActivity.this, WebViewAdActivity.class);
        		        intent.putExtra("url", url);
        		        startActivity(intent);
        		    } catch (Exception e) {
        		        e.printStackTrace();
        		    }
        		}
        	});
    	}
        
        @JavascriptInterface
        public void joinHptGroup(final String goods_id) {
        	// Despite the parameter name, the JSON is read for "activity_id".
        	if(!TextUtils.isEmpty(goods_id)) {
	    		handler.postDelayed(new Runnable() {
	        		@Override
	        		public void run() {
	        			try {
	        				JSONObject goodsIdJsonObj = new JSONObject(goods_id);
	        				String item_goods_id = goodsIdJsonObj.getString("activity_id");
	        				Intent intent = new Intent(Browser_hptActivity.this, HPTJoinActivity.class);
	        				intent.putExtra("activity_id", item_goods_id);
	        				intent.putExtra("json", goods_id);
	        				startActivity(intent);
	        			} catch (JSONException e) {
	        				e.printStackTrace();
	        			}
	        		}
	        	}, 0);
	    	}
        }

        @JavascriptInterface
        public void chatWithCustomerServiceAgent(String chat) {
        	handler.postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			try {
        				// Logged-out users are sent to login; otherwise a missing chat_id, title
        				// or head_pic_path key throws before the chat screen opens.
        				if (!app.isLogin()) {
        					MineJumpUtil.jumpToLoginActivity(0,Browser_hptActivity.this,0,"");
        				} else {
							JSONObject jsonObject = new JSONObject(chat);
							String chatid = jsonObject.getString("chat_id");
							String title = jsonObject.getString("title");
							String hand = jsonObject.getString("head_pic_path");
        					startActivity(new Intent(Browser_hptActivity.this, ChatActivity.class).putExtra("userId", chatid).putExtra("groupName",title));
							try {
								// Runs after the chat screen is started, and its errors are
								// swallowed, so a failed save never stops the chat.
								rb.saveMember(db, "", chatid, title, "", hand,"0");
							}catch(Exception e){}
        				}
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}
        		}
        	}, 0);
        }
        
        
        @JavascriptInterface
        public void share(String shareJson) {
        	// Runs on the bridge thread without the handler and only stores fields for the dialog.
        	// Keys are read in order, so JSON lacking "url" still updates title, desc and imgPath
        	// but leaves s_share_url and image as before.
        	if(!TextUtils.isEmpty(shareJson)) {
	        	try {
		        	JSONObject jsonObject = new JSONObject(shareJson);
					s_share_title = jsonObject.getString("title");
					s_share_desc = jsonObject.getString("desc");
					s_share_imgpath = jsonObject.getString("imgPath");
					s_share_url = jsonObject.getString("url");
					image = new UMImage(Browser_hptActivity.this, s_share_imgpath);
		        } catch (JSONException e) {
		        	e.printStackTrace();
		        }
        	}
        }
        
    }
    public class WebViewClient1 extends android.webkit.WebViewClient{
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			view.loadUrl("");
		}
		@Override
		//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Matching is on substrings anywhere in the URL. For example ".../goods/detail?id=5"
			// opens a new second instance with the details title, while one containing "help" gets
			// the help title.
			if(url.contains("detail") || url.contains("publish") || url.contains("help")){
				Intent intent = new Intent(Browser_hptActivity.this, Browser_hptActivity.class);
				intent.putExtra("url", url);
				if(url.contains("help")) {
					intent.putExtra("title", "帮助");
				}else{
					intent.putExtra("title", "商品详情");
				}
				intent.putExtra("type", "group-purchase");
				intent.putExtra("issecond", true);
				startActivity(intent);
			}else{
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				// Other links stay in this WebView only when their host equals, ignoring case, the
				// OPENAPI_HOST host or the launch URL host; the rest go to the system viewer, and
				// a missing handler is only logged. Returning true means the WebView never
				// navigates on its own.
				if(host != null && (host.equalsIgnoreCase(Uri.parse(BaseAction.OPENAPI_HOST).getHost())
						|| host.equalsIgnoreCase(Uri.parse(getIntent().getStringExtra("url")).getHost()))){
					view.loadUrl(url);
				}else{
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView paramWebView, String s_url) {
			// On second instances, detail pages show the share icon and the right area opens
			// ShareDialog; any other page shows a close icon that finishes the activity.
			if(issecond && !"我的收藏".equals(mFirstTitle)){
				if(s_url.contains("detail")){
					iv_guize.setVisibility(View.GONE);
					iv_share.setVisibility(View.VISIBLE);
					lay_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!TextUtils.isEmpty(s_share_url)){
								mShareDialog = new ShareDialog(Browser_hptActivity.this,listener);
								mShareDialog.show();
		        			}
						}
					});

				}else{
					iv_guize.setBackgroundResource(R.drawable.back_x);
					iv_guize.setVisibility(View.VISIBLE);
					iv_share.setVisibility(View.GONE);
					
					lay_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				
			}
			// Keeps the last http(s) page so a refresh reloads it and not the launch URL; other
			// schemes leave url alone.
			if(s_url.startsWith("http"))
				url=s_url;
		}
    }
	//把分享写成s_share_title，desc，imgPath，url
	ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener(){
		// All four platform handlers build the same ShareAction from the s_share_* fields and
		// image, differing only in platform, then dismiss the dialog.
		@Override
		public void WeChatFriends(View v) {
			new ShareAction(Browser_hptActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
			.setCallback(umShareListener)
			.withTitle(s_share_title)
			.withMedia(image)
			.withText(s_share_desc)
			.withTargetUrl(s_share_url)
			.share();
			
			mShareDialog.dismiss();
			
		}
		@Override
		public void FriendCircle(View v) {
			new ShareAction(Browser_hptActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(umShareListener)
			.withTitle(s_share_title)
			.withMedia(image)
			.withText(s_share_desc)
			.withTargetUrl(s_share_url)
			.share();
			mShareDialog.dismiss();
		}
		
		
		@Override
		public void QQFriends(View v) {
			
			new ShareAction(Browser_hptActivity.this).setPlatform(SHARE_MEDIA.QQ)
			.setCallback(umShareListener)
			.withTitle(s_share_title)
			.withMedia(image)
			.withText(s_share_desc)
			.withTargetUrl(s_share_url)
			.share();
			mShareDialog.dismiss();
		}
		@Override
		public void QQZone(View v) {
			new ShareAction(Browser_hptActivity.this).setPlatform(SHARE_MEDIA.QZONE)
			.setCallback(umShareListener)
			.withTitle(s_share_title)
			.withMedia(image)
			.withText(s_share_desc)
			.withTargetUrl(s_share_url)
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
	 * Shows a toast for success, failure and cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(Browser_hptActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Browser_hptActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();

		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Cancels from QQ and QZONE are silent; the check compares the enum's string form.
			if("QQ".equals(platform.toString()) || "QZONE".equals(platform.toString())){
				
			}else
				Toast.makeText(Browser_hptActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	 BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped at the first callback, so each start yields one fix.
			locationService.stop();
			// A null fix or a server error skips coordinates and loads the current url, as does
			// the inner else; every path ends in a load.
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				if (location.getLatitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
					s_district = location.getDistrict();
					s_city = location.getCity();
				
					double localLat = location.getLatitude();
					double localLng = location.getLongitude();
					
					longitude = localLng + "";
					latitude = localLat + "";
					
					try 
					{
						// Cached as strings under "localX" (latitude) and "localY" (longitude);
						// storage errors are ignored.
						CWSys.setSharedString("localX", latitude);
						CWSys.setSharedString("localY", longitude);
					}
					catch (Exception e) 
					{
						
					}
					// With no app token the area lookup cannot be signed, so the current url is
					// loaded unchanged.
					if (appToken == null) {
						mProgressBar.setVisibility(View.VISIBLE);
						mWebView.loadUrl(url);
						mWebView.setWebChromeClient(new WebViewClient());
					} else {
						getAreaCode(localLat + "", localLng + "");
					}
				}else{
					mProgressBar.setVisibility(View.VISIBLE);
					mWebView.loadUrl(url);
					mWebView.setWebChromeClient(new WebViewClient());
				}
			}else{
				mProgressBar.setVisibility(View.VISIBLE);
				mWebView.loadUrl(url);
				mWebView.setWebChromeClient(new WebViewClient());
			}
		}
	 };
	/**
	 * Set from intent extras in loadData and overwritten by each valid fix.
	 */
	private String longitude;
	private String latitude;
    public void initSystemBar(){
        // Translucency is applied only from API 19, where FLAG_TRANSLUCENT_STATUS exists; the tint
        // is set on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and keeps the other window flags.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }  
   	/**
   	 * Called by EventBus by method name. Type 1 reloads the current url; second instances then
   	 * finish, so only first instances stay open on the reloaded page.
   	 */
   	public void onEvent(HptSharedEventBean event) {
		if (event.type == 1) {
			resfWebWiew(false);
			if(issecond){
				finish();
			}
		}
   	}
   	protected int getStatusBarHeight() {  
		int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // Gives 0 when the platform has no status_bar_height resource, so no padding is added.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
   }
   	/**
   	 * Sends app_token, the service name and a "params" JSON string. For example latitude "1.5",
   	 * longitude "2.5" and no login give params {"longitude":"2.5","latitude":"1.5"}; consumer_id
   	 * is added only for a non-empty member id.
   	 */
   	private void getAreaCode(String latitude,String longitude) {
		String memberid=null;
		UserToken userToken = app.getUserToken();
		if (userToken != null) {
			memberid = userToken.getMember_id();
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("app_token", appToken.getApp_token());
		Map<String,String> map = new HashMap<String,String>();
		params.put("service","member.areaCodeFind");
		map.put("longitude", ""+longitude);
		map.put("latitude", ""+latitude);
		if (!TextUtils.isEmpty(memberid)) {
			map.put("consumer_id", ""+memberid);
		}
		params.put("params", new Gson().toJson(map));
		HomeDao.getInstance().getAreaCode(this, MTHParams.getInstances().getParams(params, appToken), new BaseCallBack() {
			
			@Override
			public void success(Object data) {
				AreaCodeBean Areacode = (AreaCodeBean)data;
				// A missing or empty area code keeps the current url and loads it.
				if(Areacode==null || TextUtils.isEmpty(Areacode.getAreaCode())){
					mProgressBar.setVisibility(View.VISIBLE);
					mWebView.loadUrl(url);
					mWebView.setWebChromeClient(new WebViewClient());
				}else{
					try 
					{
						CWSys.setSharedString("area_id", Areacode.getAreaCode());
					}
					catch (Exception e) 
					{
						
					}
					// Also cached under "area_id" above so other screens can read it from shared
					// storage.
					area_id = Areacode.getAreaCode()+"";
					// 未登录时不带会员号
					String member_id = app.getUserToken() != null ? app.getUserToken().getMember_id() : "";
					// Values are added as they are, e.g. area "A1" with no login gives
					// ...h5/c/hpt?longitude=2.5&latitude=1.5&member_id=&area_id=A1&v= followed by
					// the version name.
					url = BaseAction.OPENAPI_HOST+"h5/c/hpt?longitude="+longitude+"&latitude="+latitude+"&member_id="+member_id+"&area_id="+area_id+"&v="+Util.getVersionName(Browser_hptActivity.this);
					Log.i("mylog", "点位后url "+url);
					mProgressBar.setVisibility(View.VISIBLE);
					mWebView.loadUrl(url);
					mWebView.setWebChromeClient(new WebViewClient());
				}
			}
			
			@Override
			public void failed(String errCode, String errMsg) {
				// Every failed overload falls back to loading the current url, so the page still
				// appears when the lookup fails.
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
