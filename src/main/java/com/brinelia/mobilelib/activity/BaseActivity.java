/*
 * Base activity that builds every screen from a shared layout: a title bar above a content frame,
 * with the subclass layout from setView() inflated into the frame. onCreate calls the subclass
 * hooks in a fixed order (findViews, initEvent, init, loadData). It then registers the activity
 * with BaseActivityManager, and onDestroy removes it again. Title bar changes pass straight
 * through to the TitleBar. Every way of starting another activity goes through checkSource. When
 * flingFinish is still true at the end of onCreate, an ActFinishHandler is created; it gets the
 * first look at touch events and takes over finish(), while finishActivity() finishes directly.
 */
package com.brinelia.mobilelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ciwong.libs.widget.CWToast;
import com.brinelia.mobilelib.R;
import com.brinelia.mobilelib.application.BaseApplication;
import com.brinelia.mobilelib.i.ActivityInterface;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.ActFinishHandler;
import com.brinelia.mobilelib.utils.BaseActivityManager;
import com.brinelia.mobilelib.utils.DeviceUtils;
import com.brinelia.mobilelib.utils.ThreadTask;
import com.brinelia.mobilelib.widget.RelationMenu2;
import com.brinelia.mobilelib.widget.RootViewGroup;
import com.brinelia.mobilelib.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements
		ActivityInterface, ActFinishHandler.ActivityAnimationEndListener {

	/**
	 * Marker for the GO_BACK_ID intent extra meaning no back text was passed; initBackText hides
	 * the back bar when it reads this value or finds the extra absent.
	 */
	public static final int DEF_GO_BACK = -1;
	/**
	 * 5 * 60 * 1000 milliseconds is five minutes; nothing in this class reads it.
	 */
	public static final long REFRESH_TIME = 5 * 60 * 1000;

	/**
	 * Becomes true only after super.onDestroy() and removal from BaseActivityManager, so
	 * subclasses can test it to skip work on a destroyed activity.
	 */
	protected boolean isDestroy;

	private String tag;// 标签
	private TitleBar titleBar; // 公用的顶部titlebar
	private FrameLayout mainContainer;
	/**
	 * The flags below are read at different points, so their setters only take effect if called
	 * before that point. useCommentBG is read after loadData(), isNeedLowerActivityAniamtion in
	 * initActivityInfo(), and flingFinish at the very end of onCreate. valideSource is read on
	 * every activity start.
	 */
	private boolean useCommentBG = true; // 是否使用公用的背景
	private boolean valideSource = true;// 是否校验activity启动来源
	private ActFinishHandler finishHandler;// 处理activity打开和关闭
	private boolean registStatistics = true; // 是否在onResume和onPause方法中统计
	private boolean flingFinish = true; // 是否滑动返回
	private boolean isNeedLowerActivityAniamtion = true;
	private BaseActivityManager.ActivityInfo actInfo;
	private GoBackListener mGoBackListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate() and before any view exists, so titleBar is still null here;
		// use it only for flags, not for title bar calls.
		preCreate();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Must come before findViews() so the subclass layout is already inflated when the
		// subclass looks up its views.
		initContentView();
		findViews();
		// Tapping the title scrolls every ScrollView and ListView inside the content frame back to
		// the top. The listener is installed before the subclass hooks run.
		this.setMiddleTextListener(new ViewOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				scrollToTop(mainContainer);

			}
		});
		initEvent();
		init();
		loadData();

		// Reads tag, so a tag set through setTag() in any of the hooks above is the one registered
		// with the manager.
		initActivityInfo();
		addActivity();

		if (useCommentBG) {
			findViewById(R.id.activity_base_container).setBackgroundResource(
					R.color.main_bg_color);
		}
		initBackText();
		initBackEvent();
		saveStateCallBack(savedInstanceState);
		// Checked only after all hooks, so calling setFlingFinish(false) from preCreate() or a
		// hook means no handler is created. In that case finish() calls super.finish() and touch
		// events go straight to the normal dispatch.
		if (flingFinish) {
			finishHandler = new ActFinishHandler(this);
			finishHandler.setActivityAnimationEndListener(this);
		}

	}
	
	protected void setFlingFinish(boolean flingF) {
		flingFinish = flingF;
	}

	/**
	 * Depth-first walk: each ScrollView smooth-scrolls to (0, 0) and each ListView to position 0.
	 * Every ViewGroup with at least one child is then descended into, including those scroll views
	 * and lists themselves.
	 */
	private void scrollToTop(ViewGroup container) {
		View view = null;
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++) {
			view = container.getChildAt(i);
			if (view instanceof ScrollView) {
				((ScrollView) view).smoothScrollTo(0, 0);
			} else if (view instanceof ListView) {
				ListView lv = (ListView) view;
				lv.smoothScrollToPosition(0);
			}
			if (view instanceof ViewGroup) {
				int subChildCount = ((ViewGroup) view).getChildCount();
				if (subChildCount != 0) {
					scrollToTop((ViewGroup) view);
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session call runs on every resume whatever registStatistics holds; onPause
		// mirrors it.
		MobclickAgent.onResume(this);
		if (registStatistics) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (registStatistics) {
		}
	}

	/**
	 * Hook called last-but-one in onCreate with the same Bundle that onCreate received, which is
	 * null on a fresh start.
	 */
	protected void saveStateCallBack(Bundle saveState) {

	}

	public void showBackImage(int imageRes) {
		titleBar.showCustomBackImg(imageRes);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the actInfo object built in onCreate, so the manager gets back the same entry it
		// was given.
		removeActivity();
		isDestroy = true;
		
	}

	protected void registStatistics(boolean isRegistStatistics) {
		this.registStatistics = isRegistStatistics;
	}

	public void setUseCommonBG(boolean userCommonbg) {
		useCommentBG = userCommonbg;
	}

	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}

	@Override
	public void executeDBThread(Runnable task, int priority) {
		ThreadTask.getInstance().executorDBThread(task, priority);
	}

	@Override
	public void executeOtherThread(Runnable task, int priority) {
		ThreadTask.getInstance().executorOtherThread(task, priority);
	}

	@Override
	public String getApplicationTag() {
		return getBaseApplication().getAppTag();
	}

	@Override
	public void setTag(String actTag) {
		this.tag = actTag;
	}

	@Override
	public String getTag() {
		return this.tag;
	}

	@Override
	public Activity getActivity(String applicationTag, String activityTag) {
		// Looks up the activity by application tag and activity tag; returns null when the manager
		// has no matching entry.
		BaseActivityManager.ActivityInfo activity = BaseActivityManager.getInstance().getActivity(
				applicationTag, activityTag);
		return activity != null ? activity.getActivity() : null;
	}

	protected abstract int setView();

	protected abstract void init();

	protected abstract void loadData();

	protected abstract void initEvent();

	protected abstract void findViews();

	/**
	 * 设置跳转验证，true为开启校验，加载Intent中带有<INTENT_FLAG_SOURCE>这个属性
	 * 
	 * @param valide
	 */
	public void setValideSource(boolean valide) {
		valideSource = valide;
	}

	private void initBackEvent() {
		// Without a title bar no back handling is installed at all.
		if (titleBar != null) {
			titleBar.setBackListener(new OnClick());
		}
	}

	private class OnClick extends ViewOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
			// Only the title bar's left view triggers the action. A GoBackListener, if one was
			// set, fully replaces the default finish().
			if (v.getId() == titleBar.getLeftId()) {
				if (mGoBackListener != null) {
					mGoBackListener.goBack();
				}else{
					finish();
				}
			}
		}

	}

	public void initBackText() {
		Intent intent = getIntent();
		if (intent != null && titleBar != null) {
			// GO_BACK_ID is read as a resource id. When it is missing or -1 the back bar is
			// hidden; any other value is passed to setBackText(). If that throws, for example
			// because the id is not a valid string resource, the back bar is hidden instead.
			int goBackResId = intent.getIntExtra("GO_BACK_ID", DEF_GO_BACK);
			if (goBackResId == DEF_GO_BACK) {
				hideBackBar();
			} else {
				try {
					setBackText(goBackResId);
				} catch (Exception e) {
					hideBackBar();
				}
			}
		}
	}

	@Override
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitleText(int resid) {

		titleBar.setTitle(resid);
	}

	@Override
	public void setTitleText(String title) {
		titleBar.setTitle(title);

	}

	public String getTitleText() {
		return titleBar.getTitle();
	}

	public void setMenuTitle(String[] menuArr) {
		titleBar.setMenuTitle(menuArr);
	}

	public void setDynamicTitle(String text) {
		titleBar.setDynamicTitle(text);
	}

	public void setRightBtnText(String text, int color) {
		titleBar.setRightBtnText(text, color);
	}

	public void setMenuListener(RelationMenu2.OnSelectChangedListener listener) {
		titleBar.setMenuListener(listener);
	}

	public void hideBackBar() {
		titleBar.hideBackBar();
	}

	public void showBackBar() {
		titleBar.showBackBar();
	}

	@Override
	public void setBackText(int resid) {
		titleBar.setBackText(resid);

	}

	@Override
	public void setBackText(String title) {
		titleBar.setBackText(title);

	}

	public void setBackTextSytle(int colorId, int size) {
		titleBar.setBackTextSytle(colorId, size);
	}

	public void setMiddleTextListener(ViewOnClickListener listener) {
		titleBar.setMiddleTextListener(listener);
	}

	protected void setGoBackListener(GoBackListener listener){
		mGoBackListener = listener;
	}
	@Override
	public void showLeftProgressBar(String text) {
		titleBar.showLeftProgressBar(text);
	}

	public void hideLeftProgressBa() {
		titleBar.hideLeftProgressBar();
	}

	@Override
	public void showMiddleProgressBar(String text) {
		titleBar.showMiddleProgressBar(text);

	}

	public boolean isShowMiddleProgressBar() {
		return titleBar.isShowMiddleProgressBar();
	}

	public void hideMiddleProgressBar() {
		titleBar.hideMiddleProgressBar();
	}

	@Override
	public void showRightProgressBar(String text) {
		titleBar.showRightProgressBar(text);
	}

	public void hideRightProgressBar() {
		titleBar.hideRightProgressBar();
	}

	@Override
	public void setRightBtnText(int resid) {
		titleBar.setRightBtnText(resid);

	}

	public void setRightBtnEnable(boolean enable) {
		titleBar.setRightBtnEnable(enable);
	}

	@Override
	public void setRightBtnListener(ViewOnClickListener listener) {
		titleBar.setRightBtnListener(listener);

	}

	@Override
	public void setRightBtnBG(Drawable drawable) {
		titleBar.setRightBtnBG(drawable);
	}

	@Override
	public void setRightBtnBG(int resId) {
		titleBar.setRightBtnBG(resId);
	}

	public void setTitleBarBg(Drawable drawable) {
		titleBar.setTitleBarBg(drawable);
	}

	public void setTitleBarBg(int resId) {
		titleBar.setTitleBarBg(resId);
	}

	public void setTitleBarColor(int colorId) {
		titleBar.setTitleBarColor(colorId);
	}

	@Override
	public void setRightBtnText(String text) {
		titleBar.setRightBtnText(text);
	}

	public void setTitleStyle(int colorId, int size) {
		titleBar.setTitleStyle(colorId, size);
	}

	public void showRightBtn() {
		titleBar.showRightBtn();
	}

	public void hideRightBtn() {
		titleBar.hideRightBtn();
	}

	protected void hideSoftInput(View view) {
		// Hiding uses the window token of the given view, so the view must be attached to a
		// window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void showSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	public int getLeftId() {
		return titleBar.getLeftId();
	}

	public int getCenterId() {
		return titleBar.getCenterId();
	}

	public int getRightId() {
		return titleBar.getRightId();
	}

	public View getTitleBar() {
		return titleBar;
	}

	public void hideRightIndicateText() {
		titleBar.hideRightIndicateText();
	}

	public void showRightIndicateText() {
		titleBar.showRightIndicateText();
	}

	public void setIndicateText(int conut) {
		titleBar.setIndicateText(conut);
	}

	private void initContentView() {
		titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
		mainContainer = (FrameLayout) findViewById(R.id.activity_base_content);
		// Inflating with mainContainer as the root attaches the subclass layout directly into the
		// content frame.
		LayoutInflater.from(this).inflate(setView(), mainContainer);
	}

	private void initActivityInfo() {
		// The animation flag is copied now, so setNeedLowerActivityAnimation() only takes effect
		// if called before this point, for example from preCreate().
		actInfo = new BaseActivityManager.ActivityInfo(this, tag);
		actInfo.setNeedActivityAniamtion(isNeedLowerActivityAniamtion);
	}

	private void addActivity() {
		BaseActivityManager.getInstance().addActivity(actInfo);
	}

	private void removeActivity() {
		BaseActivityManager.getInstance().removeActivity(actInfo);
	}

	protected void preCreate() {

	}

	public void showToastError(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG, true).setToastType(0).show();;
	}

	public void showToastError(String msg) {
		CWToast.makeText(this, msg, Toast.LENGTH_LONG, true).setToastType(0).show();;
	}

	public void showToastSuccess(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG, true).setToastType(2).show();;
	}

	public void showToastSuccess(String msg) {
		CWToast.makeText(this, msg, Toast.LENGTH_LONG, true).setToastType(2).show();;
	}

	public void showToastAlert(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG, true).setToastType(1).show();;
	}

	public void showToastAlert(String msg) {
		CWToast.makeText(this, msg, Toast.LENGTH_LONG, true).setToastType(1).show();;
	}

	@Override
	public void startActivity(Intent intent) {
		// All four start overrides go through checkSource(). An intent that fails it is silently
		// dropped, and startActivityIfNeeded then returns false.
		if (checkSource(intent)) {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (checkSource(intent)) {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		if (checkSource(intent)) {
			super.startActivityFromChild(child, intent, requestCode);
		}
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		return checkSource(intent) ? super.startActivityIfNeeded(intent,
				requestCode) : false;
	}

	private boolean checkSource(Intent intent) {
		// With validation off, every intent passes. With it on, the INTENT_FLAG_SOURCE boolean
		// extra decides, defaulting to false, so an intent without the extra is refused and only
		// an error is logged.
		boolean resource = true;
		if (valideSource) {
			resource = intent.getBooleanExtra("INTENT_FLAG_SOURCE", false);
			if (!resource) {
				Log.e("debug",
						"activity启动来源不正确，请使用ActivityJumpManager");
			}
		}
		return resource;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent = false;
		try {
			// The finish handler sees each event first. When it consumes the event, true is
			// returned and the view hierarchy never receives it.
			if (finishHandler != null
					&& finishHandler.dispatcheOntouchEvent(ev)) {
				dispatchTouchEvent = true;
			} else {
				dispatchTouchEvent = super.dispatchTouchEvent(ev);
			}
		} catch (Exception e) {
		}

		return dispatchTouchEvent;
	}

	/**
	 * 监听titlebar的创建成功 ,如果需要调用该方法,必须先调用父类方法
	 * 
	 */
	protected void observerTitleBar() {
		// The listener removes itself on the first layout pass, so observeredTitleBar() receives
		// the measured title bar height exactly once.
		titleBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int titleBarHeight = getTitleBar().getMeasuredHeight();
						getTitleBar().getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						observeredTitleBar(titleBarHeight);
					}
				});
	}

	/**
	 * Hook with an empty default body; it receives the title bar height in pixels once
	 * observerTitleBar() has been called and the layout has run.
	 */
	protected void observeredTitleBar(int measuredHeight) {

	}

	@Override
	public void finish() {
		Log.i("BaseActivity", "finish()");
		// With a handler, closing is handed to ActFinishHandler; without one, the activity
		// finishes at once.
		if (finishHandler != null) {
			finishHandler.finishActivity();
		} else {
			super.finish();
		}
	}

	/**
	 * Calls Activity.finish() directly, bypassing the handler. This is the path to use when the
	 * handler itself must not be involved.
	 */
	public void finishActivity() {
		Log.i("BaseActivity", "finishActivity()");
		super.finish();
	}

	public void scrollToBack() {
		// Expects the first child of android.R.id.content to be a RootViewGroup; the cast fails
		// otherwise. Only a non-zero horizontal scroll offset is reset.
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		RootViewGroup rootView = (RootViewGroup) content.getChildAt(0);
		if (rootView.getScrollX() != 0) {
			rootView.scrollTo(0, 0);
		}
	}

	private void clearViewPressed(ViewGroup container) {
	}

	protected void setNeedLowerActivityAnimation(
			boolean isNeedActivityAniamtion) {
		isNeedLowerActivityAniamtion = isNeedActivityAniamtion;
	}

	@Override
	public void activityAnimationFinish() {

	}

	@Override
	public void activityAnimationComplete() {

	}

	@Override
	public void activityAnimationReBack() {
		// When the slide animation springs back, the content container is passed to
		// clearViewPressed().
		clearViewPressed(mainContainer);
	}

	@Override
	public void activityAnimationFirstOpen() {

	}
	/**
	 * No effect when flingFinish was false during onCreate, because then no handler exists.
	 */
	public  void setActivityCanMoveHandler(ActFinishHandler.ActivityCanMoveHandler activityCanMoveHandler){
		if(finishHandler!=null){
			finishHandler.setActivityCanMoveHandler(activityCanMoveHandler);
		}
	}
	public void setTouchAbleOnlyLeft(){
		if(finishHandler!=null){
			// Restricts the touch area to a strip 20 dp wide, converted to pixels by
			// DeviceUtils.dip2px.
			finishHandler.setLeftTouchAbleWidth(DeviceUtils.dip2px(20));
		}
		
	}
	/**
	 * Hands the given activity's RootViewGroup, the first child of its content view, to the
	 * handler. Nothing happens without a handler, without an activity, or when that child is null.
	 */
	public void setLowerRootView(Activity activity){
		if (finishHandler != null && activity != null) {
			ViewGroup content = (ViewGroup) activity
					.findViewById(android.R.id.content);
			RootViewGroup rootView = (RootViewGroup) content.getChildAt(0);
			if(rootView!=null){
				finishHandler.setmLowerRootView(rootView);
			}
		}
	}
}
