package com.brinelia.mobilelib.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brinelia.mobilelib.R;
import com.brinelia.mobilelib.activity.BaseActivity;
import com.brinelia.mobilelib.utils.BaseJumpManager;
import com.brinelia.mobilelib.widget.CWDialog;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserActivity extends BaseActivity{
	// 时间进度条
	private static ProgressBar mProgress;
	/**
	 * Latest progress target (0 to 100) from onProgressChanged. Both this and mProgress are static
	 * so the static LongTask can read them.
	 */
	private static int mNewProgress = 0;
	// 要加载的网页
	private String mReceiveWebPath = "";
	/**
	 * The URL actually passed to loadUrl. It equals mReceiveWebPath unless loadData had to add a
	 * scheme.
	 */
	private String mHandlerWebUrl = "";
	protected WebView mWebView;
	// 首个页面的标题
	private String mFirstTitle = "";
	// 全屏时视频加载view
	private ViewGroup mVideoContainer;
	// 全屏时视频加载全屏参数
	private WebChromeClient.CustomViewCallback myCallback = null;
	private boolean mPageIsFinish = false;
	// 按网址保存的标题，回退时恢复
	private HashMap<String, String> mTitleMap = new HashMap<String, String>();
	// 是否加载网页上的标题
	private boolean isLoadWebTitle = true;
	
	/**
	 * The one running progress animation. Each progress callback cancels it and starts a new one.
	 */
	private LongTask longtask;
	private String mUrl = "http://cdn2.down.apk.gfssan.com/asdf/Pfiles/2013/8/1/45021_cbb0786e-14d0-4715-8b56-34a0ce91d94e.apk";
	/**
	 * Created on the main thread, so the JavaScript bridge can post UI work back to it.
	 */
	private Handler mBackHandler = new Handler();

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			if (mProgress != null){
				mProgress.clearAnimation();
				mProgress = null;
			}
			if (mWebView != null) {
				mWebView.destroyDrawingCache();
				mWebView.clearCache(true);
				// The WebView is detached from its container before destroy(), as WebView requires
				// before it is torn down.
				ViewGroup parent = (ViewGroup)findViewById(R.id.pay_container);
				parent.removeView(mWebView);
				mWebView.removeAllViews();
				mWebView.clearHistory();
				mWebView.destroy();
				mWebView = null;
			}
			if(longtask != null){
				// cancel(true) interrupts the task's sleep, and the loop then returns. A cancelled
				// AsyncTask never reaches onPostExecute.
				longtask.cancel(true);
				longtask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBackFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			isBackFlag = true;
			// Back first leaves full-screen video, then steps back through web history, and only
			// finishes the activity when there is no history left.
			if (mVideoContainer.getVisibility() == View.VISIBLE){
				wcc.onHideCustomView();
			} else if (mWebView.canGoBack()){
				isLoadWebTitle = false;
				String currentUrl = mWebView.getUrl();
				// Restores the title that was showing before the current URL opened, then drops
				// that entry. If nothing was saved, it falls back to the first title.
				if (mTitleMap.isEmpty() || TextUtils.isEmpty(mTitleMap.get(currentUrl)))
				setTitleText(mFirstTitle);
				else {
					setTitleText(mTitleMap.get(currentUrl));
					mTitleMap.remove(currentUrl);
				}
				mWebView.goBack();
			} else {
				finish();
				mTitleMap.clear();
			}
		}

		// Only the back key is consumed here. Other keys go to the default handling.
		if (!isBackFlag){
			return super.onKeyDown(keyCode, event);
		}
		return true;
    }

	@Override
    public void onPause()  {
		try {
			super.onPause();
            mWebView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public int setView() {
		return R.layout.activity_browser;
	}

	@Override
	public void findViews() {
		mVideoContainer = (ViewGroup) findViewById(R.id.video_container);
		mWebView = (WebView) findViewById(R.id.pay_webview);
		mProgress = (ProgressBar) findViewById(R.id.pay_pro);
	}

	@Override
	public void initEvent() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		// The existing user agent is kept and the suffix is appended to it.
		mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + ";im-xixin-mobile");

		//设置网络图片不显示，页面加载完成后再显示
		mWebView.getSettings().setBlockNetworkImage(true);

		//设置可以支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true);

		// 允许JS自动打开新窗口
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否允许webview使用File协议
		mWebView.getSettings().setAllowFileAccess(true);
		// 设置支持Flash等插件的状态
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 开启DOM存储API
		mWebView.getSettings().setDomStorageEnabled(true);
		// 是否允许在WebView中访问内容URL
		if (Build.VERSION.SDK_INT > 9) {
			// setAllowContentAccess only exists on API levels above 9, hence the version check.
			mWebView.getSettings().setAllowContentAccess(true);
		}

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				isLoadWebTitle = true;
				boolean flag = true;
				if (url != null) {
					// Matches URLs that end in one of these suffixes. The unescaped dot matches
					// any character, so for example a URL ending in "/apk" also matches.
					String reg = "((.apk)|(.exe)|(.word)|(.ppt)|(.xls))$";
					Pattern pat = Pattern.compile(reg);
					Matcher mat = pat.matcher(url);
					if (mat.find()) {
						Uri uri = Uri.parse(url);
						BaseJumpManager.jumpToSysBrowser(BrowserActivity.this, uri);
						// Returning true stops the WebView from loading the URL, because the
						// system browser has taken it instead.
						return flag;
					}
				}
				//在当前窗口加载这个url而不是打开外部浏览器
				flag = super.shouldOverrideUrlLoading(view, url);
				return flag;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Network images were blocked in initEvent. They are let through once the page has
				// finished loading.
				view.getSettings().setBlockNetworkImage(false);
				mPageIsFinish = true;
				showRightBtn();
				hideRightBtn();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				isLoadWebTitle = true;
				// A Flash URL with no Flash package installed loads the local notice page instead
				// of continuing normally.
				if (url.contains(".swf") && !isInstalledFlash()) {
					uninstallFlash();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				System.out.println("onReceivedSslError");
				// cancel() aborts the load rather than going on past the certificate error.
				handler.cancel();
			}

		});
		mWebView.setWebChromeClient(wcc);
	}

	@Override
	public void init() {
		
	}
	
	// 加载网页，地址缺少协议头时补上http://
	@Override
	public void loadData() {
		if(mReceiveWebPath==null)
			mWebView.loadData("空", "text/html", "utf-8");
		else{
			String urlHead = "http://";
			String urlHeads= "https://";
			if (!mReceiveWebPath.startsWith(urlHead) && !mReceiveWebPath.startsWith(urlHeads)){
				mHandlerWebUrl = urlHead + mReceiveWebPath;
			}
			setTitleText(mFirstTitle);
		}
		mWebView.loadUrl(mHandlerWebUrl);
	}
	
	/**
	 * 进度监听类
	 */
	private WebChromeClient wcc = new WebChromeClient() {

		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// A second show request while a view is already up only closes the current one. The
			// new view is not shown.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			} else {
				mVideoContainer.setVisibility(View.VISIBLE);
				mVideoContainer.addView(view);
				myCallback = callback;
			}
		}

		// 视频播放退出全屏会被调用的
		public void onHideCustomView() {
			// An empty container means nothing is in full screen, so the callback and visibility
			// are left alone.
			if (mVideoContainer.getChildCount() < 1)
				return;

			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
			}

			mVideoContainer.removeAllViews();
			mVideoContainer.setVisibility(View.GONE);
		}
		
		/**
		 * 视频加载时进程loading
		 */
		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(BrowserActivity.this);
		}

		// 收到网页标题时更新标题，并记录回退时要恢复的标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (isLoadWebTitle) {
				// On the root page, a non-empty first title overrides the page's own title. On a
				// later page, the title still showing (the previous page's) is saved under this
				// URL for onKeyDown to restore. For example, going from page A to page B maps B's
				// URL to "A".
				if (!mWebView.canGoBack()) {
					if (!TextUtils.isEmpty(mFirstTitle)) title = mFirstTitle;
					setTitle(title);
				} else
					mTitleMap.put(view.getUrl(), getTitleText());
				
				setTitleText(title);
				super.onReceivedTitle(view, title);
			}
		}

		// 获得网页的加载进度并显示
		public void onProgressChanged(WebView view, int newProgress) {
			if (longtask != null)
				longtask.cancel(true);
			
			// A value lower than the last target means a new load has started, so the bar restarts
			// from 0. This must happen before the new task is created, because its field
			// initializer reads the bar's current value.
			if (mProgress != null && newProgress < mNewProgress){
				mProgress.setProgress(0);
			}
			longtask = new LongTask();

			
			// Written before execute(), so the new task's loop sees the updated target.
			mNewProgress = newProgress;
			longtask.execute();
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Returning true tells the WebView the app handles the dialog. The JsResult is then
			// answered by the dialog's buttons.
			jsAlert(view, url, message, result);
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			jsConfirm(view, url, message, result);
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			jsPrompt(view, url, message, defaultValue, result);
			return true;
		}
	};

	/**
	 * 截取alert弹出框
	 */
	private void jsAlert(WebView view, String url, String message, JsResult result){
		try {
			CWDialog dialog = new CWDialog(view.getContext(), false, false);
			dialog.setTitle(R.string.tips);
			dialog.setTitleTextColor(Color.BLACK);
			final JsResult r = result;
			// The blank lines before and after add padding around the alert text.
			dialog.setMessage("\n" + message + "\n", (int)getResources().getDimension(R.dimen.text_size_default), Color.BLACK);
			dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					r.confirm();
				}

			});
			dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					r.cancel();
				}

			});

			if (dialog != null && !dialog.isShowing())
				dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 截取confirm弹出框
	 */
	private void jsConfirm(WebView view, String url, String message, JsResult result) {
		try {
			// No dialog is built once the activity is finishing.
			if (!this.isFinishing()) {
				CWDialog dialog = new CWDialog(view.getContext(), false, false);
				dialog.setTitle(R.string.tips);
				dialog.setTitleTextColor(Color.BLACK);
				final JsResult r = result;
				dialog.setMessage(message, (int)getResources().getDimension(R.dimen.text_size_default), Color.BLACK);
				dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						r.confirm();
					}
				});
				dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						r.cancel();
					}
				});
				if (dialog != null && !dialog.isShowing())dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 截取输入框弹出框
	 */
	private void jsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result){
		try {
			if (!this.isFinishing()){
				CWDialog dialog = new CWDialog(view.getContext(), false, false);
				dialog.setTitle(R.string.tips);
				dialog.setTitleTextColor(Color.BLACK);
				final JsPromptResult r = result;
				dialog.setMessage(message, (int)getResources().getDimension(R.dimen.text_size_default), Color.BLACK);
				// 输入框, 以网页给的默认值开始
				final EditText input = new EditText(view.getContext());
				// The prompt field starts with the page's default value, and the field is added
				// into the dialog's container view.
				input.setText(defaultValue);
				((ViewGroup) dialog.findViewById(R.id.cw_dialog_container)).addView(input);
				dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text typed by the user is returned to the page's prompt() call.
						r.confirm(input.getText().toString());
					}
				});
				dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						r.cancel();
					}
				});
				
				if (dialog != null && !dialog.isShowing()){
					dialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断是否已安装flash插件
	private boolean isInstalledFlash() {
		// Flash counts as installed only if this exact package name appears among the installed
		// packages.
		List<PackageInfo> infoList = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : infoList) {
			if ("com.adobe.flashplayer".equals(info.packageName)) {
				return true;
			}
		}
		
		return false;
	}

	// 未安装Flash插件时显示提示页面
	private void uninstallFlash() {
		// The notice page reaches AndroidBridge through the JavaScript name "android".
		this.mWebView.addJavascriptInterface(new AndroidBridge(), "android");
		this.mWebView.loadUrl("file:///android_asset/uninstalledFlash.html");
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	/**  
	 * 未安装Flash提示页面调用的JS接口
	 */
	private class AndroidBridge {

		public void goMarket() {
			// JavaScript interface calls arrive off the main thread, so opening the browser and
			// finishing are posted to the main-thread handler.
			mBackHandler.post(new Runnable() {
				public void run() {
					BaseJumpManager.jumpToSysBrowser(BrowserActivity.this, Uri.parse(mUrl));
					BrowserActivity.this.finish();
				}
			});
		}

	}
	
	private static class LongTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * The task starts from the bar's value at the moment it is created, or from 0 once the bar
		 * is gone.
		 */
		private int progress = mProgress == null ? 0        : mProgress.getProgress();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgress != null) {
				mProgress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The count climbs one step at a time until it reaches one past the target. For
			// example, going from 30 to a target of 50 publishes 31 through 51, about 10 ms apart,
			// or 5 ms apart when the target is 100.
			while(progress <= mNewProgress) {
				progress++;
				
				try {
					if (mNewProgress == 100)       Thread.sleep(5);
					else                           Thread.sleep(10);
					publishProgress(progress);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			
			// Each step writes the bar only while it still exists, since onDestroy may have
			// cleared it.
			if (values == null || values.length == 0) return;
			
			int p = values[0];

			if (mProgress != null) {
				mProgress.setProgress(p);
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The bar hides only when a task that targets 100 runs to the end without being
			// cancelled.
			if (mNewProgress == 100 && mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Intent extra keys. preCreate reads the URL and title extras.
	 */
	public class IntentString{
		public static final String INTENT_STRING_URL    = "INTENT_STRING_URL";
		public static final String INTENT_STRING_TITLE  = "INTENT_STRING_TITLE";
		public static final String INTENT_STRING_TYPE   = "INTENT_STRING_TYPE";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String getPath() {
		return mReceiveWebPath;
	}

	/**
	 * Sets both the raw path and the URL to load, so loadData treats the path as given.
	 */
	public void setPath(String path) {
		mReceiveWebPath = path;
		mHandlerWebUrl = path;
	}
	
	/**
	 * Stores the first-page title used by loadData and by onReceivedTitle. It does not set the
	 * activity's window title.
	 */
	public void setTitle(String mTitle) {
		mFirstTitle = mTitle;
	}

	@Override
	public void preCreate() {
		Intent in = getIntent();
		if (in != null) {
			// getStringExtra returns null when the extra is missing, which sends loadData into its
			// null branch.
			this.mReceiveWebPath = in.getStringExtra(IntentString.INTENT_STRING_URL);
			mHandlerWebUrl 		 = this.mReceiveWebPath;

			this.mFirstTitle = in.getStringExtra(IntentString.INTENT_STRING_TITLE);
		}
	}

	public WebView getmWebView() {
		return mWebView;
	}

	public void setmWebView(WebView mWebView) {
		this.mWebView = mWebView;
	}
}
