/*
 * Gives every screen a shared frame: one layout holds a toolbar, a title bar and a content frame,
 * and the subclass layout named by setView is inflated into that frame. onCreate runs a fixed
 * sequence: preCreate, layout setup, optional status-bar padding, then the subclass hooks
 * findViews, initEvent, init and loadData, and last it registers an ActivityInfo with
 * BaseActivityManager, which onDestroy removes again. Most public methods forward straight to
 * titleBar, so they may only be called once initContentView has found it. Pause and resume are
 * reported to the analytics agent.
 */
package com.brinelia.mobilelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ciwong.libs.widget.CWToast;
import com.brinelia.mobilelib.R;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.ActFinishHandler;
import com.brinelia.mobilelib.utils.BaseActivityManager;
import com.brinelia.mobilelib.widget.RelationMenu2;
import com.brinelia.mobilelib.widget.ShowCustomToast;
import com.brinelia.mobilelib.widget.TitleBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类，包含基本UI模板
 * 
 */
public abstract class BaseActionBarActivity extends ActionBarActivity {
	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	public static final long REFRESH_TIME = 5 * 60 * 1000;// 刷新时间间隔
	/**
	 * Fallback for the GO_BACK_ID extra in initBackText; reading this value means the extra was
	 * absent, and the back bar is then hidden.
	 */
	public static final int DEF_GO_BACK = -1;// 默认返回时，界面提示

	/**
	 * Both are looked up in initContentView and stay null until onCreate reaches that step, so no
	 * title-bar method may be used from preCreate.
	 */
	public Toolbar toolbar;
	public TitleBar titleBar;
	/**
	 * When set, the back button calls this listener instead of finishing the activity.
	 */
	private GoBackListener mGoBackListener;
	private FrameLayout mainContainer;

	private boolean useCommentBG = true;
	private boolean valideSource = true;
	private boolean registStatistics = true;
	/**
	 * Defaults to true. onCreate applies status-bar padding only when this is false, and preCreate
	 * runs before that check, so a subclass can clear the flag there to get the padding.
	 */
	private boolean setStateBar = true;
	
	private boolean flingFinish = true;

	/**
	 * Root view with id main_page; judgeTitlebar sets its padding, so it must be found before any
	 * padding call.
	 */
	private ViewGroup view;
	private SystemBarTintManager systemBarTintManager;
	
	/**
	 * Used with the two constants below by isNavBarTransparent; 19 and 23 are the platform API
	 * levels of KitKat and Marshmallow.
	 */
	protected final int CURRENT_VERSION = Build.VERSION.SDK_INT;
	protected final int VERSION_KITKAT = 19;
	protected final int VERSION_MARSHMALLOW = 23;
	/**
	 * judgeTitlebar clears this flag just before it reads it, so padding applied there never adds
	 * a bottom inset.
	 */
	protected boolean hasNavigationBar = true;
	
	/**
	 * Set only after onDestroy has run, so subclass callbacks that arrive late can check it and
	 * skip work on a dead screen.
	 */
	protected boolean isDestroy;

	/**
	 * 控制是否需要Activity的出入动画，默认为true，即需要Activity的出入动画
	 * */
	private boolean isNeedLowerActivityAniamtion = true;
	
	private ActFinishHandler finishHandler;
	private String tag;
	/**
	 * Built once in initActivityInfo; addActivity and removeActivity pass this same object, so the
	 * manager can match the registration with its removal.
	 */
	private BaseActivityManager.ActivityInfo actInfo;
	
	public boolean isSetStateBar() {
		return setStateBar;
	}

	public void setSetStateBar(boolean setStateBar) {
		this.setStateBar = setStateBar;
	}

	protected BaseActionBarActivity() {

	}

	public SystemBarTintManager getSystemBarTintManager() {
		return systemBarTintManager;
	}

	public void setSystemBarTintManager(SystemBarTintManager systemBarTintManager) {
		this.systemBarTintManager = systemBarTintManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate and before any layout exists, so subclasses can only change
		// flags here and cannot touch views.
		preCreate();

		super.onCreate(savedInstanceState);
		// The base layout must be set before initContentView, because that method finds the
		// toolbar, title bar and content frame inside it.
		setContentView(R.layout.activity_base_action_bar);
		 
		initContentView();
		// Passes setTrue as true, so the root view gets top padding equal to the status-bar height
		// on KitKat and later.
		if(!isSetStateBar()){
			initSystemBarTintManager(this, true, R.color.black);
		}

		

		// The subclass hooks run only after both the base views and the subclass views exist, in
		// the order findViews, initEvent, init, loadData.
		findViews();
		initEvent();
		init();
		loadData();
		// actInfo has to be built before addActivity; otherwise the manager would be handed null.
		initActivityInfo();
		addActivity();
		initBackEvent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library can measure the time spent on
		// each screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		  MobclickAgent.onResume(this);
	}

	protected void preCreate() {
		
	}
		
	/**
	 * Only the API-level check and setTrue affect the result; context and c_id are not read, and
	 * below API 19 nothing happens.
	 */
	public void initSystemBarTintManager(ActionBarActivity context, boolean setTrue, int c_id){

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 激活状态栏
			judgeTitlebar(setTrue);
		}
	

	}

	public void judgeTitlebar(boolean setTrue){
		setHasNavigationBar(false);
		// Top padding is the status-bar height when setTrue is true, else 0; bottom padding comes
		// out as 0. For example, with a 72 px status bar the padding becomes (0, 72, 0, 0).
		view.setPadding(0, setTrue ? getStatusBarHeight() : 0, 0, isHasNavigationBar() ? getNavigationBarHeight() : 0);	
	}
	
	
	public void initTitleBar(final int color, final String title, final int titleTextColor, int leftGoBackIcon, final ViewOnClickListener viewOnClickListener) {
		 // The three-argument overload sets the title, colours and support action bar; this method
		 // then adds a navigation icon whose clicks go to the given listener.
		 initTitleBar(color, title, titleTextColor);
		toolbar.setNavigationIcon(leftGoBackIcon);
		toolbar.setNavigationOnClickListener(viewOnClickListener);
	}

	
	public void setCustomView(View view){
		titleBar.setCustomView(view);
	}

	public void initToolBar(final int color, final int logoId, final String title, final int titleTextColor, int leftGoBackIcon, final ViewOnClickListener viewOnClickListener){
		 // Same as the five-argument initTitleBar, plus a logo shown on the toolbar.
		 initTitleBar(color, title, titleTextColor);
		toolbar.setLogo(logoId);
		toolbar.setNavigationIcon(leftGoBackIcon);
		toolbar.setNavigationOnClickListener(viewOnClickListener);
	}

	private void initBackEvent() {
		// Skipped when the layout has no title bar, so back presses then get no handler from here.
		if (titleBar != null) {
			titleBar.setBackListener(new OnClick());
		}
	}

	public void initBackText() {
		Intent intent = getIntent();
		if (intent != null && titleBar != null) {
			// A caller passes a string resource id under GO_BACK_ID to label the back button;
			// without the extra the button is hidden.
			int goBackResId = intent.getIntExtra("GO_BACK_ID", DEF_GO_BACK);
			if (goBackResId == DEF_GO_BACK) {
				hideBackBar();
			} else {
				// If setting the label throws for any reason, the back bar is hidden instead of
				// showing a wrong label.
				try {
					setBackText(goBackResId);
				} catch (Exception e) {
					hideBackBar();
				}
			}

		}
	}

	private class OnClick extends ViewOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
			// 返回按钮
			if (v.getId() == titleBar.getLeftId()) {
				if (mGoBackListener != null) {
					mGoBackListener.goBack();
				} else {
					BaseActionBarActivity.this.finish();
				}
			}
		}

	}

	/**
	 * 隐藏标题栏
	 * */
	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}
	
	/**
	  * 设置统一返回按钮的图片
	  * @param id - R.drawable
	  *
	  */
	public void setGoBackImg(int id){
		// Any exception is swallowed, so a failed lookup or a bad resource leaves the back image
		// unchanged without notice.
		try {
			titleBar.getGoBackImg().setBackgroundResource(id);
		} catch (Exception e) {
		}
	}

	public void showTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 在顶部标题上输入标题
	 * 
	 * @param resid
	 *            ―标题内容
	 */
	public void setTitleText(int resid) {
		titleBar.setTitle(resid);
	}

	public void setTitleText(String text) {
		titleBar.setTitle(text);
	}
	
	public String getTitleText(){
		return titleBar.getTitle();
	}

	/**
	 * 设置通用模板的线的可见性
	 * */
	public void setTitleBarLiner() {
		titleBar.setLinerVisible();
	}

	/**
	 * 设置自定义下拉菜单的选项
	 * 
	 * @param items
	 *            ―菜单内容
	 */
	public void setMenuTitle(String[] items) {
		titleBar.setMenuTitle(items);
	}

	/**
	 * 隐藏标题
	 */
	public void hideTitle() {
		titleBar.hideCentertitle();
	}

	public void setDynamicTitle(String mtitle) {
		titleBar.setDynamicTitle(mtitle);
	}

	/**
	 * 设置右侧按钮的文本与颜色
	 * 
	 * @param text
	 *            ―按钮内容：确定 提交 发送
	 */
	public void setRightBtnText(String text, int colorRes) {
		titleBar.setRightBtnText(text,colorRes);
	}

	public void setMenuListener(RelationMenu2.OnSelectChangedListener menuListener) {
		titleBar.setMenuListener(menuListener);
	}

	/**
	 * 设置右侧图片资源(eg:添加logo)
	 * 
	 * @param imgRes
	 *            ：R.资源ID
	 */
	public void setRightImageView(int imgRes) {
		titleBar.setRightImage(imgRes);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBackBar() {
		titleBar.hideBackBar();
	}

	/**
	 * 显示返回按钮
	 */
	public void showBackBar() {
		titleBar.showBackBar();
	}

	/**
	 * 设置置顶返回按钮的文本
	 * 
	 * @param resid
	 */
	public void setBackText(int resid) {
		titleBar.setBackText(resid);
	}

	/**
	 * 设置置顶返回按钮的文本
	 * 
	 * @param text
	 */
	public void setBackText(String text) {
		titleBar.setBackText(text);
	}

	/**
	 * 设置返回按钮的颜色与返回字体大小
	 * 
	 * @param colorId
	 * @param size
	 */
	public void setBackTextSytle(int colorId, int size) {
		titleBar.setBackTextSytle(colorId, size);
	}

	public void setMiddleTextListener(ViewOnClickListener listener) {
		titleBar.setMiddleTextListener(listener);
	}

	protected void setGoBackListener(GoBackListener onClickListener) {
		mGoBackListener = onClickListener;
	}

	public void showLeftProgressBar(String txt) {
		titleBar.showLeftProgressBar(txt);
	}

	public void hideLeftProgressBa() {
		titleBar.hideLeftProgressBar();
	}

	public void showMiddleProgressBar(String txt) {
		titleBar.showMiddleProgressBar(txt);
	}

	public boolean isShowMiddleProgressBar() {
		return titleBar.isShowMiddleProgressBar();
	}

	public void hideMiddleProgressBar() {
		titleBar.hideMiddleProgressBar();
	}

	public void showRightProgressBar(String txt) {
		titleBar.showRightProgressBar(txt);
	}

	public void hideRightProgressBar() {
		titleBar.hideRightProgressBar();
	}
	
	public void setRightBtnText(int friend) {
		titleBar.setRightBtnText(friend);

	}
	
	public void setRightBtnEnable(boolean enable) {
		titleBar.setRightBtnEnable(enable);
	}

	public void setRightBtnListener(ViewOnClickListener imgListener) {
		titleBar.setRightBtnListener(imgListener);
	}

	public void setRightImgListener(ViewOnClickListener imgListener) {
		titleBar.setRightImgListener(imgListener);
	}


	public void setRightBtnBG(Drawable  drawable){
		titleBar.setRightBtnBG(drawable);
	}
	public void setRightBtnBG(int  resId){
		titleBar.setRightBtnBG(resId);
	}
	

	public void setTitleBarBg(Drawable drawable){
		titleBar.setTitleBarBg(drawable);
	}
	
	public void setTitleBarBg(int resId){
		titleBar.setTitleBarBg(resId);
	}
	
	public void setTitleBarColor(int colorId){
		titleBar.setTitleBarColor(colorId);
		// The status-bar padding is applied again only while the title bar is visible; the colour
		// id passed along does not affect that padding.
		if( titleBar.getVisibility() == View.VISIBLE ){
			initSystemBarTintManager(this, true, colorId);
		}
	}
	public void setRightBtnText(String string) {
		titleBar.setRightBtnText(string);
	}
	
	public void setRightBtnState( int state){
		titleBar.setRightState(state);
	}

	public String getRightBtnText(){
		return titleBar.getRightBtnText();
	}
	
	/**
	 * 设置右按钮颜色
	 * @param resColor
	 */
	public void setRightBtnTextColor( int resColor){
		titleBar.setRightBtnTextColor(resColor);
	}
	
	/**
	 * 设置中间标题颜色与大小
	 * @param colorId
	 * @param size
	 */
	public void setTitleStyle(int colorId,int size){
		titleBar.setTitleStyle(colorId, size);
	}
	
	/**
	 * 设置返回按钮图片
	 * @param imageRes  返回图片ID
	 */
	public void showBackImage(int imageRes){
		titleBar.showCustomBackImg(imageRes);
	}
	
	
	public void showRightBtn(){
		titleBar.showRightBtn();
	}
	
	public void hideRightBtn(){
		titleBar.hideRightBtn();
	}
	
	public int getLeftId(){
		return titleBar.getLeftId();
	}

	public int getCenterId(){
		return titleBar.getCenterId();
	}

	public int getRightId(){
		return titleBar.getRightId();
	}
	
	public View getTitleBar(){
		return titleBar;
	}

	
	
	/**
	 * 隐藏右下指示数量
	 */
	public void hideRightIndicateText(){
		titleBar.hideRightIndicateText();
	}
	
	/**
	 * 显示右下指示数量
	 */
	public void showRightIndicateText(){
		titleBar.showRightIndicateText();
	}
	
	public void setIndicateText(int conut){
		titleBar.setIndicateText(conut);
	}

	public void initTitleBar(int color, String title, int titleTextColor) {
		toolbar.setTitle(title);
		// Both colour arguments are colour resource ids resolved through getResources().getColor,
		// not packed ARGB values.
		toolbar.setTitleTextColor(getResources().getColor(titleTextColor));
		toolbar.setBackgroundColor(getResources().getColor(color));
		toolbar.setVisibility(View.VISIBLE);
		// The toolbar becomes the support action bar only after its title and colours are set, and
		// it is made visible just before.
		setSupportActionBar(toolbar);

	}
	
	protected int getStatusBarHeight(){
		   int result = 0;
		   // Reads the platform dimension by name; if the resource is missing, 0 is returned,
		   // which means no padding.
		   int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android"); 
		   if (resourceId > 0){
		    result = getResources().getDimensionPixelSize(resourceId);
		   }
		   return result;
	}
	
	protected int getNavigationBarHeight(){
		   int result = 0;
		   // Same lookup for the navigation-bar dimension, with 0 when the platform does not
		   // define it.
		   int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android"); 
		   if (resourceId > 0){
		    result = getResources().getDimensionPixelSize(resourceId);
		   }
		   return result;
	}

	public boolean isHasNavigationBar() {
		return hasNavigationBar;
	}

	public void setHasNavigationBar(boolean hasNavigationBar) {
		this.hasNavigationBar = hasNavigationBar;
	}
	
    private void initActivityInfo() {
        actInfo = new BaseActivityManager.ActivityInfo(this, tag);
        // Carries the animation choice to the activity manager along with the activity and its
        // tag.
        actInfo.setNeedActivityAniamtion(isNeedLowerActivityAniamtion);
    }
	
	
	protected boolean isNavBarTransparent() { 
		// True only for API 19 through 22: API 21 gives true, while API 18 and API 23 give false.
		return CURRENT_VERSION >= VERSION_KITKAT && VERSION_MARSHMALLOW > CURRENT_VERSION;
    }

	
	//APP职责
	protected abstract void findViews();

	protected abstract void initEvent();

	protected abstract void init();

	/**
	 * 设置view
	 * @return 返回子界面View的主键
	 * */
	protected abstract int setView();

	protected abstract void loadData();
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Returns true without inflating a menu, so the options menu stays empty unless a subclass
	    // overrides this method.
	    return true;
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();

	    //noinspection SimplifiableIfStatement
	    if (id == R.id.action_settings) {
	      // The settings item is consumed here and does nothing; every other item goes to the
	      // superclass.
	      return true;
	    }

	    return super.onOptionsItemSelected(item);
	  }
	
    private void addActivity() {
        BaseActivityManager.getInstance().addActivity(actInfo);
    }

    private void removeActivity() {
        BaseActivityManager.getInstance().removeActivity(actInfo);
    }

    @Override
    protected void onDestroy() {
        // Removes the same ActivityInfo that addActivity registered in onCreate, then marks the
        // activity destroyed.
        super.onDestroy();
        removeActivity();
        isDestroy = true;
    }

    private void initContentView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleBar = (TitleBar) findViewById(R.id.actionbaractivity_base_titlebar);
		mainContainer = (FrameLayout) findViewById(R.id.actionbaractivity_base_content);
		// The subclass layout from setView is attached directly into the content frame.
		LayoutInflater.from(this).inflate(setView(), mainContainer);

		// Looked up only after inflation, so the main_page view can be in either the base layout
		// or the subclass layout.
		this.view = (ViewGroup) findViewById(R.id.main_page);
	}


	public void showToastError(int resId) {
		// The same toast call appears in all four methods; only the type differs, 0 for the error
		// variants and 2 for the success variants.
		CWToast.makeText(this, resId, Toast.LENGTH_LONG, true).setToastType(0).show();
	}

	public void showToastError(String msg){
		CWToast.makeText(this, msg, Toast.LENGTH_LONG, true).setToastType(0).show();
	}


	public void showToastSuccess(int resId) {
		CWToast.makeText(this, resId, Toast.LENGTH_LONG, true).setToastType(2).show();
	}

	public void showToastSuccess(String msg){
		CWToast.makeText(this, msg, Toast.LENGTH_LONG, true).setToastType(2).show();
	}

	/**
	 * 显示警内吐司框  
	 * @param resId 警告语
	 * @param type 警告类型
	 */
	public void showToastAlert(int resId,int type) {
		ShowCustomToast.makeText(this, getString(resId), type);
	}

	/**
	 * 显示警内吐司框  
	 * @param msg 警告语
	 * @param type 警告类型
	 */
	public void showToastAlert(String msg,int type) {
		ShowCustomToast.makeText(this, msg,type);
	}

	public void startActivity1111(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		// The launch goes ahead only when checkSource accepts the intent; otherwise the call
		// returns silently.
		if(checkSource(intent)){
			super.startActivityFromChild(child, intent, requestCode);
		}
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		if (checkSource(intent)) {
			return super.startActivityIfNeeded(intent, requestCode);
		}
		// False tells the caller that no activity was started.
		return false;
	}

	private boolean checkSource (Intent intent) {
		// Accepts every intent, so both overrides above forward every launch.
		return true;
	}

}
