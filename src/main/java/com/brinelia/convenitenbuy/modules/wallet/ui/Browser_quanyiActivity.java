/*
 * Shows a web page in a WebView with its own title bar, swipe-to-refresh and a progress bar,
 * loading the URL passed in the launching Intent. onCreate builds the views, reads the intent
 * extras into url and url_first, registers a JavaScript bridge and then loads the page; a refresh
 * gesture reloads whatever url holds at that moment. onPageFinished keeps url up to date, and both
 * the back button and the back key compare it with url_first to choose between finishing and
 * stepping back in WebView history. When the screen is not opened as a second page, a right-hand
 * button opens another instance of this activity on a history page for the same member, and
 * destroying the activity posts an event on the default EventBus.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class Browser_quanyiActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Holds the callback from the first onShowCustomView call; the next call hides and clears it
	 * instead of storing the new callback.
	 */
	private WebChromeClient.CustomViewCallback myCallback = null;
	private MTHProgressDialog materialDialog;
	private String url;
	/**
	 * URL the activity was opened with, fixed after loadData; back handling finishes while url
	 * still equals it, and shouldOverrideUrlLoading compares link hosts against it.
	 */
	private String url_first;
	private String mFirstTitle;
	private TextView tv_title;

	private BrineLiaApplication app;
	private HashMap<String, String> mTitleMap = new HashMap<String, String>();
	/**
	 * True when started from the history button; hides the right-hand area, so the history page
	 * has no button that opens yet another history page.
	 */
	private boolean issecond = false;
	private SwipeRefreshLayout bgaRefreshLayout;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private ImageView iv_share, iv_back;
	private ShareDialog mShareDialog;
	private LinearLayout lay_right;
	private ImageView iv_guize;

	private UMShareAPI mShareAPI;

	private UMImage image;

	/**
	 * Member id and mobile from the intent extras, forwarded as query parameters and extras when
	 * the history page is opened.
	 */
	private String s_member_id;
	private String s_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView; findViews then pads the title bar by the
		// status bar height so it is not drawn under the translucent bar.
		initSystemBar();
		setContentView(R.layout.activity_webview);
		app = (BrineLiaApplication) getApplication();
		issecond = getIntent().getBooleanExtra("issecond", false);
		// init UI
		findViews();
		// Order matters: findViews assigns the views that initEvent and loadData use, and loadData
		// sets url and the bridge before resfWebWiew loads the first page.
		initEvent();
		loadData();
		resfWebWiew();
	}

	protected void findViews() {
		// Falls back to 0 when the platform dimension is not found, which leaves the title bar
		// unpadded.
		int sh = getStatusBarHeight();
		findViewById(R.id.title_bar).setPadding(0, sh, 0, 0);
		// init dialog
		materialDialog = new MTHProgressDialog(this,
				R.style.MyDialogStyleBottom);
		materialDialog.setContentView(R.layout.loading_layout);
		// init share
		mShareAPI = UMShareAPI.get(this);
		image = new UMImage(this, R.drawable.logo);
		// init view

		bgaRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.bg_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.pb);
		tv_title = (TextView) findViewById(R.id.tv_title);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_guize = (ImageView) findViewById(R.id.iv_guize);
		lay_right = (LinearLayout) findViewById(R.id.lay_right);
		// The share icon is hidden in both modes; only the rule image and its container change
		// with issecond.
		if (issecond) {
			iv_guize.setVisibility(View.GONE);
			lay_right.setVisibility(View.GONE);
			iv_share.setVisibility(View.GONE);
		} else {
			iv_guize.setVisibility(View.VISIBLE);
			iv_guize.setImageResource(R.drawable.quanyi_title_right);
			lay_right.setVisibility(View.VISIBLE);
			iv_share.setVisibility(View.GONE);
			lay_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Browser_quanyiActivity.this,
							Browser_quanyiActivity.class);
					// Values are joined as is, so with member id 7 and mobile 555 the query reads
					// member_id=7&mobile=555, and a null extra appears as the text null.
					intent.putExtra("url", BaseAction.OPENAPI_HOST
							+ "h5/c/interests/history?member_id="
							+ s_member_id+"&mobile="+s_mobile);
					intent.putExtra("title", "历史记录");
					intent.putExtra("member_id", s_member_id);
					// The new instance starts with issecond true, so its own right-hand area stays
					// hidden.
					intent.putExtra("issecond", true);
					intent.putExtra("mobile", s_mobile);
					startActivity(intent);
				}
			});
		}

		mWebView = (WebView) findViewById(R.id.m_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// The chrome client that drives the progress bar and title is attached later, in
		// resfWebWiew.
		mWebView.setWebViewClient(new WebViewClient1());
	}

	protected void initEvent() {
		iv_back.setOnClickListener(this);
		
		// The spinner shows from the start and is only cleared when the chrome client reports
		// progress 100.
		bgaRefreshLayout.setRefreshing(true);
		bgaRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						resfWebWiew();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// While the page still shows the starting URL the button closes the activity;
			// otherwise it steps back, unless there is no history or the page is about:blank, in
			// which case it also finishes.
			if (url_first.equals(url)) {
				finish();
			} else {
				if (mWebView.canGoBack()
						&& !"about:blank".equals(mWebView.getUrl())) {
					mWebView.goBack();
				} else {
					finish();
				}
			}

			break;
		}
	}

	protected void loadData() {
		// get url
		url = getIntent().getStringExtra("url");
		url_first = url;
		mFirstTitle = getIntent().getStringExtra("title");
		s_member_id = getIntent().getStringExtra("member_id");
		s_mobile=getIntent().getStringExtra("mobile");
		Log.v("mylog", url);

		// Page scripts reach the bridge as jsObj; registering before the first loadUrl makes it
		// available to the first page.
		mWebView.addJavascriptInterface(new JavaScriptinterface(this), "jsObj");
	}

	/**
	 * WebView calls these annotated methods from a background thread, so work that touches the UI
	 * is posted to handler.
	 */
	private class JavaScriptinterface {
		private Context mContext;
		/**
		 * Created while loadData runs on the main thread, so posted runnables run on the UI
		 * thread.
		 */
		private Handler handler = new Handler();

		public JavaScriptinterface(Context c) {
			mContext = c;
		}
		

		/**
		 * 关闭当前WEBVIEW
		 */
		@JavascriptInterface
		public void closeWebView() {
			finish();
		}


		@JavascriptInterface
		public void openAdLayer(final String jsonData) {
			// Expects JSON such as {"url":"X"}, which opens WebViewAdActivity with the extra url
			// X; malformed JSON or a missing key is caught and only logged.
			handler.post(new Runnable() {
				@Override
				public void run() {

					Log.v("zyl", "openAdLayer jsonData:" + jsonData);
					try {
						JSONObject jsonObject = new JSONObject(jsonData);
						String url = jsonObject.getString("url");
						Intent intent = new Intent(
								Browser_quanyiActivity.this,
								WebViewAdActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void resfWebWiew() {
		mProgressBar.setVisibility(View.VISIBLE);
		// After navigation this reloads the last finished http page, not the starting one; a fresh
		// chrome client is attached on every refresh.
		mWebView.loadUrl(url);
		mWebView.setWebChromeClient(new Browser_quanyiActivity.WebViewClient());
	}

	
	
	public class WebViewClient1 extends android.webkit.WebViewClient {

		

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 这里进行无网络或错误处理
			view.loadUrl("");
		}

		/**
		 * 同站链接在本地处理，外部链接交由用户手机系统浏览器打开
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("mylog","aa"+url);
			
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			// Hosts are compared ignoring case; links without a host, or any link when url_first
			// has no host, go to the system instead of this view.
			if (host != null && host.equalsIgnoreCase(Uri.parse(url_first).getHost())) {
				view.loadUrl(url);
			} else {
				try {
					// If no app handles the URI the exception is caught and the tap does nothing;
					// returning true means the WebView never loads a link on its own, so same-host
					// links are loaded explicitly above.
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String s_url) {
			Log.i("mylog", "bb" + s_url);
			// Only http and https pages update url, so about:blank or other schemes never change
			// what refresh and back handling use.
			if (s_url.startsWith("http")) {
				url=s_url;
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Same rule as the back button for the hardware back key; other keys, or back with no
		// usable history, fall through to the superclass, and ret stays true when handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK && url_first.equals(url)) {
			finish();
		} else {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& mWebView.canGoBack()
					&& !"about:blank".equals(mWebView.getUrl())) {
				mWebView.goBack();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		}
		return ret;
	}

	/**
	 * Every share target uses the same text, title, logo image and target URL built from
	 * OPENAPI_HOST, reporting outcomes through umShareListener.
	 */
	ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {
		@Override
		public void FriendCircle(View v) {
			new ShareAction(Browser_quanyiActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withMedia(image)
					.withText("一元云购").withTitle("一元抢精彩！万一中了呢？")
					.withTargetUrl(BaseAction.OPENAPI_HOST + "openapi/h5/c/share\n")
					.share();
		}

		@Override
		public void WeChatFriends(View v) {
			new ShareAction(Browser_quanyiActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener).withMedia(image)
					.withText("一元云购").withTitle("一元抢精彩！万一中了呢？")
					.withTargetUrl(BaseAction.OPENAPI_HOST + "openapi/h5/c/share\n")
					.share();
		}

		@Override
		public void QQFriends(View v) {
			new ShareAction(Browser_quanyiActivity.this)
					.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
					.withText("一元云购").withMedia(image)
					.withTitle("一元抢精彩！万一中了呢？")
					.withTargetUrl(BaseAction.OPENAPI_HOST + "openapi/h5/c/share\n")
					.share();
		}

		@Override
		public void QQZone(View v) {
			new ShareAction(Browser_quanyiActivity.this).setPlatform(
					SHARE_MEDIA.QZONE).setCallback(umShareListener)
					.withMedia(image).withText("一元云购")
					.withTitle("一元抢精彩！万一中了呢？")
					.withTargetUrl(BaseAction.OPENAPI_HOST + "openapi/h5/c/share\n")
					.share();
		}

		@Override
		public void Copy(View v) {
			Log.i("copy", "执行了copy----------");
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText("一元抢精彩！万一中了呢？" + BaseAction.OPENAPI_HOST
					+ "openapi/h5/c/share\n");
			Toast.makeText(Browser_quanyiActivity.this, "已复制剪切板",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void SMS(View v) {
			Log.i("sms", "执行了sms----------");
			// smsto: without a number lets the user pick the recipient in the messaging app, with
			// the share text prefilled as sms_body.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:"));
			intent.putExtra("sms_body", "一元抢精彩！万一中了呢？" + BaseAction.OPENAPI_HOST
					+ "openapi/h5/c/share\n");
			startActivity(intent);
		}

		@Override
		public void Email(View v) {
			Log.i("email", "执行了email----------");
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto:"));
			data.putExtra(Intent.EXTRA_SUBJECT, "一元云购");
			data.putExtra(
					Intent.EXTRA_TEXT,
					"一元抢精彩！万一中了呢？" + BaseAction.OPENAPI_HOST
							+ "openapi/h5/c/share\n");
			startActivity(data);
		}
	};

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(Browser_quanyiActivity.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Browser_quanyiActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

			// Cancelling a QQ or QZONE share shows no toast; the platforms are matched by their
			// enum names.
			if ("QQ".equals(platform.toString())
					|| "QZONE".equals(platform.toString())) {

			} else {
				Toast.makeText(Browser_quanyiActivity.this, " 分享取消了",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * A WebChromeClient despite its name; it feeds page progress to the bar and page titles to
	 * tv_title.
	 */
	class WebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);
			// Progress below 100, for example 40, only moves the bar; at 100 the bar hides and the
			// refresh spinner stops.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
				bgaRefreshLayout.setRefreshing(false);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(Browser_quanyiActivity.this);
		}

		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
			} else {
				myCallback = callback;
			}
		}

		public void onHideCustomView() {
		}

		public void onReceivedTitle(WebView view, String title) {
			// Titles containing about:blank are skipped, so the bar keeps the previous title.
			if (!title.contains("about:blank")) {
				tv_title.setText(title);
			}
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so UMShareAPI can complete share flows that return from another app.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	public void initSystemBar(){
	    // Translucent status bar
	    if (Build.VERSION.SDK_INT >= 19) {
	        setTranslucentStatus(true);
	    }
	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(R.color.text_color_normal);// 补上状态栏颜色
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        // Sets or clears only the translucent-status bit through the mask; other window flags
	        // are kept.
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	protected int getStatusBarHeight(){   
        int result = 0;   
        // The platform dimension is looked up by name; an id of 0 means it was not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");   
        if (resourceId>0) {   
            result = getResources().getDimensionPixelSize(resourceId);   
        }   
        return result;   
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts an EvenBean with code 1000 each time the activity is destroyed, so subscribers on
		// the default bus can react.
		EventBus.getDefault().post(new EvenBean(1000));
	}
	
}
