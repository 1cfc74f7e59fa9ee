/*
 * A header bar widget that inflates its own layout and exposes setters to swap, restyle and show
 * or hide the back area on the left, the title or menu selector in the middle, and the button,
 * image and badge on the right. Each child view is looked up once in init and kept in a field, and
 * every public method then only changes text, style, visibility or click listeners on those
 * children. Several show/hide pairs toggle the same views in opposite directions, so the final
 * look depends on the order in which callers invoke them.
 */
package com.brinelia.mobilelib.widget;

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

import com.brinelia.mobilelib.R;
import com.brinelia.mobilelib.i.ViewOnClickListener;

public class TitleBar extends RelativeLayout {
	/**
	 * 返回按钮 文字
	 */
	private TextView goBackTitle;
	/**
	 * 返回按钮图片
	 */
	private ImageView goBackImg;

	/**
	 * 中间文字
	 */
	private TextView centerTitle;

	/**
	 * 右边按钮
	 */
	private Button rightButton;
	/**
	 * 右边图片
	 */
	private ImageView rightImageView;
	/**
	 * 右边按钮加载
	 */
	private ProgressBar rightProBar;
	/**
	 * 左边加载状态
	 */
	private ProgressBar leftProBar;
	/**
	 * 中间加载状态
	 */
	private ProgressBar centerProBar;

	/**
	 * 左边返回布局容器
	 */
	private LinearLayout leftContainer;
	/**
	 * 右边容器
	 */
	private LinearLayout rightContainer;
	/**
	 * 中间容器
	 */
	private LinearLayout centerContainer;
	/**
	 * 标题栏下线
	 */
	private View view;
	/**
	 * 标题栏容器
	 */
	private ViewGroup titleContainer;

	/**
	 * Shares the center slot with centerTitle: setMenuTitle and setDynamicTitle make exactly one
	 * of the two visible.
	 */
	private RelationMenu2 titleSelector;

	/**
	 * 右边 上角文字提示
	 */
	private IndicateText rightIndicateText;

	public ImageView getGoBackImg() {
		return goBackImg;
	}

	public void setGoBackImg(ImageView goBackImg) {
		this.goBackImg = goBackImg;
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor must end in init, because each public method dereferences the child
		// fields that init fills.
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

	@SuppressWarnings("unused")
	private void init() {
		// The layout is inflated straight into this view, so findViewById below searches the new
		// children. An id missing from title_bar leaves its field null and fails on first use, and
		// a view of another type fails the cast here.
		inflate(getContext(), R.layout.title_bar, this);
		goBackTitle = (TextView) findViewById(R.id.go_back_title);
		centerTitle = (TextView) findViewById(R.id.title_center);
		rightButton = (Button) findViewById(R.id.button_right);
		goBackImg = (ImageView) findViewById(R.id.go_back_img);
		leftProBar = (ProgressBar) findViewById(R.id.pro_bar_left);
		centerProBar = (ProgressBar) findViewById(R.id.pro_bar_center);
		rightProBar = (ProgressBar) findViewById(R.id.pro_bar_right);
		leftContainer = (LinearLayout) findViewById(R.id.title_bar_left);
		rightContainer = (LinearLayout) findViewById(R.id.title_bar_right);
		titleSelector = (RelationMenu2) findViewById(R.id.title_selector);
		centerContainer = (LinearLayout) findViewById(R.id.title_bar_center);
		rightIndicateText = (IndicateText) findViewById(R.id.right_indicate_text);
		titleContainer = (ViewGroup) findViewById(R.id.title_bar);
		rightImageView = (ImageView) findViewById(R.id.iv_right);
		view = findViewById(R.id.view_liner);
	}

	/**
	 * 菜单open状态的标题提示
	 * 
	 * @param menuArr
	 */
	public void setMenuTitle(String[] menuArr) {
		// Hides the plain title so the selector takes the center. setDynamicTitle undoes this
		// swap.
		centerTitle.setVisibility(GONE);
		titleSelector.setVisibility(VISIBLE);
		titleSelector.setMenuArr(menuArr);
	}

	/**
	 * 隐藏标题
	 */
	public void hideCentertitle() {
		centerTitle.setVisibility(GONE);
	}

	/**
	 * 恢复原来的标题
	 */
	public void setDynamicTitle(String title) {
		centerTitle.setVisibility(VISIBLE);
		titleSelector.setVisibility(GONE);
		centerTitle.setText(title);
	}

	/**
	 * 隐藏线条
	 */
	public void setLinerVisible() {
		view.setVisibility(GONE);
	}

	/**
	 * 隐藏标题
	 */
	public void hideTitleBar() {
		// Has the same effect as hideCentertitle: only the center text is hidden, and the back
		// area, right side and container stay as they are.
		centerTitle.setVisibility(View.GONE);
	}

	public void setTitle(int resid) {
		centerTitle.setText(resid);
	}

	public void setTitle(String title) {
		centerTitle.setText(title);
	}

	public String getTitle() {
		return centerTitle.getText().toString();
	}

	/**
	 * 
	 * @param colorId
	 * @param dimen
	 */
	public void setTitleStyle(int colorId, int dimen) {
		// colorId is a color resource id, resolved through getResources(). setRightBtnTextColor,
		// by contrast, takes an already resolved color value.
		centerTitle.setTextColor(getResources().getColor(colorId));
		// A size of 0 or less keeps the current text size. setTextSize(float) reads the value in
		// sp, so 18 means 18sp.
		if (dimen > 0) {
			centerTitle.setTextSize(dimen);
		}
	}

	/**
	 * 设置中间菜单的监听事件
	 */
	public void setMenuListener(RelationMenu2.OnSelectChangedListener listener) {
		titleSelector.setOnSelectChangedListener(listener);
	}

	/**
	 * 隐藏返回
	 */
	public void hideBackBar() {
		goBackTitle.setVisibility(View.GONE);
		goBackImg.setVisibility(View.GONE);
		leftProBar.setVisibility(View.GONE);
	}

	/**
	 * 定制返回图标
	 * 
	 * @param resId
	 */
	public void showCustomBackImg(int resId) {
		// Sets the background rather than the image source, so any src from the layout is still
		// drawn on top.
		goBackImg.setBackgroundDrawable(getResources().getDrawable(resId));
	}

	/**
	 * 显示返回按钮
	 */
	public void showBackBar() {
		goBackTitle.setVisibility(View.VISIBLE);
		goBackImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置返回按钮名
	 * 
	 * @param resId
	 */
	public void setBackText(int resId) {
		goBackTitle.setVisibility(View.VISIBLE);
		goBackTitle.setText(resId);
	}

	public void setBackText(String resId) {
		goBackTitle.setVisibility(View.VISIBLE);
		goBackTitle.setText(resId);
	}

	public void setBackTextSytle(int colorId, int dimen) {
		goBackTitle.setTextColor(getResources().getColor(colorId));
		if (dimen > 0) {
			goBackTitle.setTextSize(dimen);
		}
	}

	/**
	 * 左边返回按钮监听
	 * 
	 * @param listener
	 */
	public void setBackListener(ViewOnClickListener listener) {
		// The listener goes on the whole left container, so taps on the arrow, the text or the
		// spinner all reach it. The container is also made visible in case the layout hid it.
		leftContainer.setVisibility(VISIBLE);
		leftContainer.setOnClickListener(listener);
	}

	/**
	 * 左边开始加载
	 * 
	 * @param msg
	 */
	public void showLeftProgressBar(String msg) {
		// The spinner replaces the arrow. With a null message the back text is hidden too, while a
		// non-null message replaces the back text, and hideLeftProgressBar does not restore it.
		goBackImg.setVisibility(View.GONE);
		leftProBar.setVisibility(View.VISIBLE);
		if (msg != null) {
			goBackTitle.setText(msg);
		} else {
			goBackTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 左边停止加载
	 */
	public void hideLeftProgressBar() {
		goBackImg.setVisibility(View.VISIBLE);
		goBackTitle.setVisibility(View.VISIBLE);
		leftProBar.setVisibility(View.GONE);
	}

	/**
	 * 设置中间textview点击事件
	 * 
	 * @param listener
	 */
	public void setMiddleTextListener(ViewOnClickListener listener) {
		centerContainer.setOnClickListener(listener);
	}

	/**
	 * 设置中间选择框视图
	 * 
	 * @param view
	 */
	public void setCustomView(View view) {
		// Drops every current child of the center container, so only the given view remains there.
		centerContainer.removeAllViews();
		centerContainer.addView(view);
	}

	/**
	 * 显示中间loading界面
	 * 
	 * @param msg
	 */
	public void showMiddleProgressBar(String msg) {
		// With a null message the title is hidden and only the spinner shows. Otherwise the
		// message overwrites the title text, which stays visible.
		centerProBar.setVisibility(View.VISIBLE);
		if (msg != null) {
			centerTitle.setText(msg);
		} else {
			centerTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回中间loading是否正在显示
	 */
	public boolean isShowMiddleProgressBar() {
		// Only VISIBLE counts. INVISIBLE and GONE both return false.
		if (centerProBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 隐藏中间loading界面
	 * 
	 */
	public void hideMiddleProgressBar() {
		centerTitle.setVisibility(View.VISIBLE);
		centerProBar.setVisibility(View.GONE);
	}

	/**
	 * 显示右边progressBar
	 * 
	 * @param msg
	 */
	public void showRightProgressBar(String msg) {
		// Mirrors showMiddleProgressBar for the right side. A non-null message becomes the button
		// text, and null hides the button. hideRightProgressBar shows the button again.
		rightProBar.setVisibility(View.VISIBLE);
		if (msg != null) {
			rightButton.setText(msg);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示右边按钮
	 * 
	 */
	public void showRightBtn() {
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右边按钮
	 * 
	 */
	public void hideRightBtn() {
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 隐藏右边progressBar
	 * 
	 */
	public void hideRightProgressBar() {
		rightButton.setVisibility(View.VISIBLE);
		rightProBar.setVisibility(View.GONE);
	}

	/**
	 * 设置右边按钮name
	 * 
	 * @param resId
	 */
	public void setRightBtnText(int resId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(resId);
	}

	/**
	 * 设置右边按钮name 颜色
	 * 
	 * @param pRightTxtColor
	 */
	public void setRightBtnTextColor(int pRightTxtColor) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setTextColor(pRightTxtColor);

	}

	/**
	 * 设置右边按钮name
	 * 
	 * @param resId
	 */
	public void setRightBtnText(String resId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(resId);
	}

	/**
	 * pId goes straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setRightState(int pId) {
		rightButton.setVisibility(pId);
	}

	public String getRightBtnText() {
		// Trimmed, so a label of " Save " comes back as "Save".
		return rightButton.getText().toString().trim();
	}

	/**
	 * 设置右边按钮颜色
	 * 
	 * @param resId
	 * @param colorId
	 */
	public void setRightBtnText(String resId, int colorId) {
		rightButton.setVisibility(View.VISIBLE);
		// Unlike the one-argument overloads, this resolves colorId as a resource before applying
		// it.
		rightButton.setTextColor(getResources().getColor(colorId));
		rightButton.setText(resId);
	}

	/**
	 * 设置右边按钮监听
	 * 
	 * @param listener
	 */
	public void setRightBtnListener(ViewOnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/**
	 * 设置右边图片监听
	 * 
	 * @param pListener
	 */
	public void setRightImgListener(ViewOnClickListener pListener) {
		rightImageView.setOnClickListener(pListener);
	}

	/**
	 * 修改右边按钮背景
	 */
	public void setRightBtnBG(Drawable pDraw) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(pDraw);
	}

	/**
	 * 修改右边按钮背景
	 */
	public void setRightBtnBG(int id) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(id);
	}

	/**
	 * 修改右边图片背景
	 */
	public void setRightImage(int id) {
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setBackgroundResource(id);
	}

	/**
	 * 设置右边按钮是否可用
	 */
	public void setRightBtnEnable(boolean pIsUseable) {
		// Changes only whether the button accepts clicks. Its enabled state and drawable state are
		// left as they were.
		rightButton.setClickable(pIsUseable);
	}

	/**
	 * These return the layout ids. The left and center ones name the containers, but the right one
	 * names the button itself, so they can be compared with View.getId() in a shared listener.
	 */
	public int getLeftId() {
		return R.id.title_bar_left;
	}

	public int getCenterId() {
		return R.id.title_bar_center;
	}

	public int getRightId() {
		return R.id.button_right;
	}

	/**
	 * 隐藏右边提示文字
	 */
	public void hideRightIndicateText() {
		rightIndicateText.setVisibility(View.GONE);
	}

	/**
	 * 显示右边提示文字
	 */
	public void showRightIndicateText() {
		rightIndicateText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边提示文字
	 */
	public void setIndicateText(int conut) {
		// The int becomes its decimal text, so 3 becomes "3". Visibility is left to
		// show/hideRightIndicateText.
		rightIndicateText.setText(conut + "");
	}

	/**
	 * 设置标题背景
	 * 
	 * @param pDraw
	 */
	public void setTitleBarBg(Drawable pDraw) {
		titleContainer.setBackgroundDrawable(pDraw);
	}

	/**
	 * 设置标题背景
	 * 
	 * @param pId
	 */
	public void setTitleBarBg(int pId) {
		titleContainer.setBackgroundResource(pId);
	}

	/**
	 * 修改标题背景色
	 */
	public void setTitleBarColor(int pColor) {
		// pColor is a color resource id, resolved before it is applied as the background color.
		titleContainer.setBackgroundColor(getResources().getColor(pColor));

	}

}
