/*
 * Compound title bar view that inflates R.layout.title_bar into itself and keeps references to the
 * left back area, the center title or menu area, the right button, image and badge, and the bar
 * container. Every constructor runs init, so the child references exist before any setter is
 * called. The setters mostly toggle visibility, set text, listeners or backgrounds on those
 * children. The center shows either centerTitle or the RelationMenu2 selector, switched by
 * setMenuTitle and setDynamicTitle. Each progress-bar show method hides the neighbouring text or
 * button only when passed null, and the matching hide method makes that neighbour visible again.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.widget.IndicateText;
import com.brinelia.mobilelib.widget.RelationMenu2;

/**
 * 标题栏控件(集合了标题栏，进度条，menu，和通知icon等click事件的处理，以及基本而通用的设置)
 * 
 */
public class TitleBar extends RelativeLayout {
	private TextView goBackTitle; // 返回文字
	private ImageView goBackImg; // 返回图标
	private ProgressBar leftProBar; // 左边进度条
	private LinearLayout leftContainer; // 返回栏

	private TextView centerTitle; // 中间标题
	private ProgressBar centerProBar; // 中间进度条
	private LinearLayout centerContainer; // 中间点击栏
	private RelationMenu2 titleSelector; // menu

	private LinearLayout rightContainer; // button列表容器
	private Button rightButton; // 右边按钮
	private ProgressBar rightProBar; // 右边进度条
	/**
	 * Badge on the right side; setIndicateText fills it from an int count.
	 */
	private IndicateText rightIndicateText;
	private ImageView rightImageView;
	/**
	 * Divider line found by R.id.view_liner; setLinerVisible can only hide it.
	 */
	private View view;
	/**
	 * 容器
	 */
	private ViewGroup titleContainer; // 标题栏容器

	public ImageView getGoBackImg() {
		return goBackImg;
	}

	/**
	 * Replaces only the field; the inflated image stays in the layout, and later show and hide
	 * calls act on whatever ImageView was passed.
	 */
	public void setGoBackImg(ImageView goBackImg) {
		this.goBackImg = goBackImg;
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TitleBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates with this as parent so the children attach directly to the TitleBar, then caches
	 * each child; the other methods use these fields without null checks, so every id must exist
	 * in R.layout.title_bar.
	 */
	private void init() {
		inflate(getContext(), R.layout.title_bar, this);
		// 返回栏的初始化
		goBackTitle = (TextView) this.findViewById(R.id.go_back_title);
		// 中间名字的初始化
		centerTitle = (TextView) this.findViewById(R.id.title_center);
		// 右栏的按钮
		rightButton = (Button) this.findViewById(R.id.button_right);
		// 返回图标的控制
		goBackImg = (ImageView) this.findViewById(R.id.go_back_img);
		// 左边进度条
		leftProBar = (ProgressBar) this.findViewById(R.id.pro_bar_left);
		// 中间进度条
		centerProBar = (ProgressBar) this.findViewById(R.id.pro_bar_center);
		// 右边进度条
		rightProBar = (ProgressBar) this.findViewById(R.id.pro_bar_right);
		// 左边点击栏
		leftContainer = (LinearLayout) this.findViewById(R.id.title_bar_left);
		// 右边点击栏
		rightContainer = (LinearLayout) this.findViewById(R.id.title_bar_right);
		// Menu选择键
		titleSelector = (RelationMenu2) this.findViewById(R.id.title_selector);
		// 中间点击栏
		centerContainer = (LinearLayout) this.findViewById(R.id.title_bar_center);
		rightIndicateText = (IndicateText) this.findViewById(R.id.right_indicate_text);
		// 标题栏容器
		titleContainer = (ViewGroup) this.findViewById(R.id.title_bar);// 标题容器
		rightImageView = (ImageView) this.findViewById(R.id.iv_right);// 右边的图片
		view = this.findViewById(R.id.view_liner);

	}

	// ----------------------中间menu的显示和风格设置逻辑-----------------------
	/**
	 * 设置菜单模式
	 * 
	 * @param menuArr
	 */
	public void setMenuTitle(String[] menuArr) {
		// Menu mode and plain-title mode are exclusive: this hides centerTitle and shows
		// titleSelector, and setDynamicTitle does the reverse.
		centerTitle.setVisibility(View.GONE);
		titleSelector.setVisibility(View.VISIBLE);
		titleSelector.setMenuArr(menuArr);
	}
	/**隐藏标题*/
	public void hideCentertitle (){
		// Hides only the text; titleSelector, centerProBar and centerContainer keep their
		// visibility.
		centerTitle.setVisibility(View.GONE);
	}
	/**
	 * 设置通用标题栏--中间TextView
	 * 
	 * @param title
	 */
	public void setDynamicTitle(String title) {
		centerTitle.setVisibility(View.VISIBLE);
		titleSelector.setVisibility(View.GONE);
		centerTitle.setText(title);
	}
    /**隐藏标题线*/
	public void setLinerVisible() {
		// Always sets the divider to GONE; there is no parameter to show it.
		view.setVisibility(GONE);
	}
	/**
	 * 隐藏标题栏名称
	 */
	public void hideTitleBar() {
		// Same effect as hideCentertitle: only centerTitle is hidden, not the bar itself.
		centerTitle.setVisibility(View.GONE);
	}

	/**
	 * 设置一般的标题栏
	 * 
	 * @param title
	 */
	public void setTitle(int title) {
		// title is a string resource id, not a number to display.
		centerTitle.setText(title);
	}
	/**
	 * 设置一般的标题栏
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		centerTitle.setText(title);
	}

	/**
	 * 获取一般的标题栏
	 */
	public String getTitle() {
		return centerTitle.getText().toString();
	}

	/**
	 * 设置标题字样式和textSize
	 * 
	 * @param colorId
	 * @param size
	 */
	public void setTitleStyle(int colorId, int size) {
		// colorId is a color resource resolved through getResources; a size of zero or less keeps
		// the current size, so setTitleStyle(id, 0) changes only the color, and a positive size is
		// taken as sp by TextView.setTextSize.
		centerTitle.setTextColor(getResources().getColor(colorId));
		if (size > 0)
			centerTitle.setTextSize(size);
	}

	/**
	 * 设置菜单变色选择的监听器
	 * 
	 * @param listener
	 */
	public void setMenuListener(RelationMenu2.OnSelectChangedListener listener) {
		titleSelector.setOnSelectChangedListener(listener);
	}

	// ----------------------左边返回栏逻辑的显示和风格设置-----------------------

	/**
	 * 隐藏返回栏
	 */
	public void hideBackBar() {
		// leftContainer itself keeps its visibility and click listener; only its three children
		// are hidden.
		goBackTitle.setVisibility(View.GONE);
		goBackImg.setVisibility(View.GONE);
		leftProBar.setVisibility(View.GONE);
	}

	/**
	 * 自定义返回键的背景
	 * 
	 * @param imageRes
	 */
	public void showCustomBackImg(int imageRes) {
		// Sets the background drawable, not the image source; imageRes must be a drawable
		// resource.
		goBackImg.setBackground(getResources().getDrawable(imageRes));
	}

	/**
	 * 显示返回栏图标和文字
	 */
	public void showBackBar() {
		// leftProBar is left as it is, so a showing left progress bar stays visible next to the
		// icon.
		goBackTitle.setVisibility(View.VISIBLE);
		goBackImg.setVisibility(View.VISIBLE);
	}

	
	/**
	 * 设置返回栏文字,按照id设置
	 * 
	 * @param textId
	 */
	public void setBackText(int textId) {
		// Setting the text also forces the label visible, undoing hideBackBar for the label only.
		goBackTitle.setVisibility(View.VISIBLE);
		goBackTitle.setText(textId);
	}
	/**
	 * 设置返回栏文字
	 * 
	 * @param textId
	 */
	public void setBackText(String textId) {
		goBackTitle.setVisibility(View.VISIBLE);
		goBackTitle.setText(textId);
	}

	/**
	 * 设置返回标字样式和textSize
	 * 
	 * @param colorId
	 * @param size
	 */
	public void setBackTextSytle(int colorId, int size) {
		goBackTitle.setTextColor(getResources().getColor(colorId));
		if (size > 0)
			goBackTitle.setTextSize(size);
	}

	/**
	 * 设置返回栏监听
	 * 
	 * @param listener
	 */
	public void setBackListener(ViewOnClickListener listener) {
		// Also makes leftContainer visible, so attaching the listener is enough to show the back
		// area.
		leftContainer.setVisibility(View.VISIBLE);
		leftContainer.setOnClickListener(listener);
	}

	/**
	 * 显示左返回栏进度条
	 * 
	 * @param text
	 */
	public void showLeftProgressBar(String text) {
		// The progress bar takes the icon's place; null text hides the label, while non-null text
		// replaces it without changing its visibility.
		goBackImg.setVisibility(View.GONE);
		leftProBar.setVisibility(View.VISIBLE);
		if (text != null) {
			goBackTitle.setText(text);
		} else {
			goBackTitle.setVisibility(View.GONE);
		}
	}
	/**
	 * 关闭左返回栏进度条
	 */
	public void hideLeftProgressBar() {
		// Restores icon and label to VISIBLE whatever their state was before, so a label hidden by
		// hideBackBar reappears too.
		goBackImg.setVisibility(View.VISIBLE);
		goBackTitle.setVisibility(View.VISIBLE);
		leftProBar.setVisibility(View.GONE);
	}

	// -----------------------中间部分的逻辑监听--------------------------------
	/**
	 * 设置中间Text部分的监听
	 * 
	 * @param listener
	 */
	public void setMiddleTextListener(ViewOnClickListener listener) {
		centerContainer.setOnClickListener(listener);
	}

	/**
	 * 中间自定义View
	 * 
	 * @param view
	 */
	public void setCustomView(View view) {
		// Removes every current child of centerContainer first, so repeated calls leave only the
		// latest view.
		centerContainer.removeAllViews();
		centerContainer.addView(view);
	}

	/**
	 * 显示title进度条
	 * 
	 */
	public void showMiddleProgressBar(String text) {
		// Nothing is hidden when text is non-null; null hides centerTitle, which
		// hideMiddleProgressBar shows again.
		centerProBar.setVisibility(View.VISIBLE);
		if (text != null) {
			centerTitle.setText(text);
		} else {
			centerTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示中间ProgressBar
	 */
	public boolean isShowMiddleProgressBar() {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
		return centerProBar.getVisibility() == View.VISIBLE ? true : false;
	}

	/**
	 * 隐藏中间进度条
	 */
	public void hideMiddleProgressBar() {
		centerTitle.setVisibility(View.VISIBLE);
		centerProBar.setVisibility(View.GONE);
	}

	// --------------------右边标题拦的显示控制---------------------------------
	/**
	 * 显示右边进度条
	 */
	public void showRightProgressBar(String text) {
		// Null text hides the right button; otherwise the button text is replaced and the progress
		// bar shows beside it.
		rightProBar.setVisibility(View.VISIBLE);
		if (text != null) {
			rightButton.setText(text);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示右边按钮
	 */
	public void showRightBtn() {
		rightButton.setVisibility(View.VISIBLE);
	}
	/**
	 * 不显示右边按钮
	 */
	public void hideRightBtn() {
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 关闭右边进度条
	 */
	public void hideRightProgressBar() {
		// Always shows the button again, even if hideRightBtn had hidden it before.
		rightButton.setVisibility(View.VISIBLE);
		rightProBar.setVisibility(View.GONE);
	}

	/**
	 * 设置右边按钮文字
	 * 
	 * @param txtId
	 */
	public void setRightBtnText(int txtId) {
		// Each right-button text or background setter also makes the button visible.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(txtId);
	}

	/**
	 * 设置右边按钮文字
	 * 
	 * @param txtId
	 */
	public void setRightBtnText(String txtId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(txtId);
	}
	/**
	 * 设置右边按钮文字
	 * 
	 * @param txtId
	 */
	public void setRightBtnText(String txtId, int color) {
		rightButton.setVisibility(View.VISIBLE);
		// color is a packed ARGB value, not a resource id as in setTitleStyle.
		rightButton.setTextColor(color);
		rightButton.setText(txtId);
	}

	/**
	 * 设置右边按钮点击监听事件
	 * 
	 * @param listener
	 */
	public void setRightBtnListener(ViewOnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/**
	 * 设置右边imageView点击监听事件
	 * 
	 * @param listener
	 */
	public void setRightImgListener(ViewOnClickListener listener) {
		rightImageView.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮背景
	 * 
	 * @param bg
	 */
	public void setRightBtnBG(Drawable bg) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(bg);
	}

	/**
	 * 设置右边按钮背景
	 * 
	 * @param resId
	 */
	public void setRightBtnBG(int resId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(resId);
	}

	/**
	 * 设置右边图片显示
	 * 
	 * @param resId
	 */
	public void setRightImage(int resId) {
		rightImageView.setVisibility(View.VISIBLE);
		// Sets the background rather than the image source and makes the image visible; its click
		// listener comes from setRightImgListener.
		rightImageView.setBackgroundResource(resId);
	}

	/**
	 * 设置右边按钮是否启用
	 * 
	 * @param enable
	 */
	public void setRightBtnEnable(boolean enable) {
		// Only toggles clickability; the button's enabled state and look stay the same.
		rightButton.setClickable(enable);
	}

	// -----------------左中右栏点击容器的获取方式-----------------------------

	/**
	 * 获取左栏容器ID
	 */
	public int getLeftId() {
		// These return layout ids, not views, so a shared click handler can compare them with
		// View.getId(); getRightId gives the button's id, not the right container's.
		return R.id.title_bar_left;
	}

	/**
	 * 获取中间栏容器ID
	 */
	public int getCenterId() {
		return R.id.title_bar_center;
	}

	/**
	 * 获取右边按钮ID
	 */
	public int getRightId() {
		return R.id.button_right;
	}

	/********************
	 * 角标显示
	 *****************/
	/**
	 * 隐藏角标
	 */
	public void hideRightIndicateText() {
		rightIndicateText.setVisibility(View.GONE);
	}

	/**
	 * 显示角标
	 */
	public void showRightIndicateText() {
		rightIndicateText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置角标text
	 * 
	 * @param conut
	 */
	public void setIndicateText(int conut) {
		// The count is written as decimal text, for example 12 becomes "12"; visibility is left to
		// showRightIndicateText and hideRightIndicateText.
		rightIndicateText.setText(conut + "");
	}

	// ---------------------------标题栏的背景风格控制-----------------------------

	/**
	 * 设置标题栏背景
	 * 
	 * @param bg
	 */
	public void setTitleBarBg(Drawable bg) {
		// Backgrounds go on the inner titleContainer, not on this RelativeLayout.
		titleContainer.setBackgroundDrawable(bg);
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param resId
	 */
	public void setTitleBarBg(int resId) {
		titleContainer.setBackgroundResource(resId);
	}

	/**
	 * 设置标题栏背景
	 * 
	 */
	public void setTitleBarColor(int colorId) {
		// colorId is a color resource id resolved here, unlike the raw color taken by
		// setRightBtnText.
		titleContainer.setBackgroundColor(getResources().getColor(colorId));
	}

}
