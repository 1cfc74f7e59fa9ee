/*
 * ActivityGroup version of the same base screen: preCreate, the shared title bar layout with the
 * subclass layout inflated into the content frame, then findViews, initEvent, init and loadData in
 * that order, then back text and back button setup. Title bar calls and toasts are delegated the
 * same way as in BaseActivity. It does not register with BaseActivityManager, check activity
 * sources, report analytics or set a background. finish() and dispatchTouchEvent() use the finish
 * handler only when it is non-null.
 */
package com.brinelia.mobilelib.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ciwong.libs.widget.CWToast;
import com.brinelia.mobilelib.R;
import com.brinelia.mobilelib.i.ActivityInterface;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.ActFinishHandler;
import com.brinelia.mobilelib.utils.BaseActivityManager;
import com.brinelia.mobilelib.utils.ThreadTask;
import com.brinelia.mobilelib.widget.RootViewGroup;
import com.brinelia.mobilelib.widget.TitleBar;

public abstract class BaseActivityGroup extends ActivityGroup implements ActivityInterface,ActFinishHandler.ActivityAnimationEndListener {
	/**
	 * Marker for the GO_BACK_ID intent extra meaning no back text was passed.
	 */
	public static final int DEF_GO_BACK = -1;
	
    private TitleBar titleBar;              //公用的顶部titlebar
    private FrameLayout mainContainer;
    private boolean registStatistics = true;      //是否在onResume和onPause方法中统计
    private boolean flingFinish = true;  //是否滑动返回
    private ActFinishHandler finishHandler;    //处理activity打开和关闭
    private String tag;//标签
    private GoBackListener mGoBackListener;
	/**
	 * Unlike BaseActivity, onCreate here neither calls saveStateCallBack nor creates an
	 * ActFinishHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preCreate();
		super.onCreate(savedInstanceState);
		// The content view must be set before initContentView() looks up the title bar and the
		// content frame.
		setContentView(R.layout.activity_base);
		initContentView();
		findViews();
		initEvent();
		init();
		loadData();
		initBackText();
        initBackEvent();
		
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
	public Activity getActivity(String applicationTag, String activityTag) {
		// Looks the activity up in BaseActivityManager by application tag and activity tag and
		// returns the stored Activity.
		return BaseActivityManager.getInstance()
				.getActivity(applicationTag, activityTag).getActivity();
	}

	protected abstract int setView();

	protected abstract void init();

	protected abstract void loadData();

	protected abstract void initEvent();

	protected abstract void findViews();

	private void initBackEvent() {
		if (titleBar != null) {
			// The installed listener reacts only to the title bar's left view; a GoBackListener
			// replaces the default finish().
			titleBar.setBackListener(new OnClick());
		}
	}

	protected void setGoBackListener(GoBackListener goBackListener) {
		mGoBackListener = goBackListener;
	}
	
	private class OnClick extends ViewOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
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
			// A missing or -1 GO_BACK_ID hides the back bar. Any other value is used as a string
			// resource, and if setBackText() throws, the back bar is hidden instead.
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
	
	public void setBackBtnText(String text){
		titleBar.setBackText(text);
	}

	@Override
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	public void setTitleText(int resid) {

		titleBar.setTitle(resid);
	}

	@Override
	public void setTitleText(String title) {
		titleBar.setTitle(title);

	}

	public void hideBackBar() {
		titleBar.hideBackBar();
	}

	@Override
	public void setBackText(int resid) {
		titleBar.setBackText(resid);

	}

	@Override
	public void setBackText(String title) {
		titleBar.setBackText(title);

	}

	public void setMiddleTextListener(ViewOnClickListener listener) {
		titleBar.setMiddleTextListener(listener);
	}

	/**
	 * Called after onCreate, this hands the title bar a new back listener after the OnClick
	 * listener that initBackEvent() installed.
	 */
	public void setBackListener(ViewOnClickListener listener) {
		titleBar.setBackListener(listener);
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

	public void hideMiddleProgressBar() {
		titleBar.hideMiddleProgressBar();
	}

	public boolean isShowMiddleProgressBar() {
		return titleBar.isShowMiddleProgressBar();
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

	@Override
	public void setRightBtnText(String text) {
		titleBar.setRightBtnText(text);
	}

	public void hideRightBtn() {
		titleBar.hideRightBtn();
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

	public int getLeftId() {
		return titleBar.getLeftId();
	}

	public int getCenterId() {
		return titleBar.getCenterId();
	}

	public int getRightId() {
		return titleBar.getRightId();
	}

	@Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
	private void initContentView(){
		 titleBar = (TitleBar) findViewById(R.id.activity_base_titlebar);
		 mainContainer = (FrameLayout) findViewById(R.id.activity_base_content);
		 // The subclass layout is attached directly into the content frame, so findViews() can
		 // look up its views after this runs.
		 LayoutInflater.from(this).inflate(setView(), mainContainer);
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
	protected void preCreate(){}
	@Override
    protected void onResume() {
        super.onResume();
    }
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The finish handler sees each event first when it exists; otherwise the event goes
        // through the normal dispatch. Unlike BaseActivity, exceptions are not caught here.
        return finishHandler != null
                && finishHandler.dispatcheOntouchEvent(ev) ? true : super
                .dispatchTouchEvent(ev);
    }
	/**
	 * Only stores the flag; onCreate in this class does not read it.
	 */
	protected void setFlingFinish(boolean flingF) {
		flingFinish = flingF;
	}
	@Override
	public void finish() {
		Log.i("BaseActivity", "finish()");
		// A non-null handler takes over closing; otherwise Activity.finish() runs at once.
		if (finishHandler != null) {
			finishHandler.finishActivity();
		} else {
			super.finish();
		}
	}

	/**
	 * Finishes through Activity.finish() directly, bypassing any handler.
	 */
	public void finishActivity() {
		Log.i("BaseActivity", "finishActivity()");
		super.finish();
	}

	public void scrollToBack() {
		// Expects the first child of android.R.id.content to be a RootViewGroup; the cast fails
		// otherwise. A non-zero horizontal scroll offset is reset to 0.
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		RootViewGroup rootView = (RootViewGroup) content.getChildAt(0);
		if (rootView.getScrollX() != 0) {
			rootView.scrollTo(0, 0);
		}
	}

	private void clearViewPressed(ViewGroup container) {
	}

	public  void setActivityCanMoveHandler(ActFinishHandler.ActivityCanMoveHandler activityCanMoveHandler){
		// No effect while the handler is null.
		if(finishHandler!=null){
			finishHandler.setActivityCanMoveHandler(activityCanMoveHandler);
		}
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
	public void activityAnimationFinish() {
		
	}
	@Override
	public void activityAnimationFirstOpen() {
		
	}
}
