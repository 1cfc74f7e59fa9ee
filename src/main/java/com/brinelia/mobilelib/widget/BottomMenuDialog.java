/*
 * Builds a vertical stack of full-width buttons inside a CWDialog and shows it from the bottom of
 * the screen. A list of labels drives setMenuText, which rebuilds every button and picks each
 * background by position; a parallel list of click listeners is then bound to those buttons by
 * index. addItem, removeItem and setItem edit the lists in place and rebuild the whole menu, so
 * labels must be set before listeners.
 */
package com.brinelia.mobilelib.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinelia.mobilelib.R;

import java.util.ArrayList;

public class BottomMenuDialog extends CWDialog {
	private LinearLayout mChooseMenu;
	private ArrayList<String> mBtnTextList;
	private ArrayList<View.OnClickListener> mListenerList;
	private ArrayList<Button> mBtnList;
	// 存储旧的对象
	private ArrayList<String> mTempTextList;
	private ArrayList<View.OnClickListener> mTempListenerList;

	// 整体底部对话框相对于边界的间隔
	private final int mDefaultMargin = 10;
	// 按钮的高度
	private final int mDefaultHeight = 45;
	// 两个按钮的情况下，不显示圆角按钮
	private final int two = 2;
	// 控件默认字体大小
	private final float mDefaultTextSize = 17f;
	// 按钮的默认颜色
	private final int mDefaultTextColor = 0xFF3381E3;
	// 是否需要选中效果
	private boolean isSelector = false;
	// 选中的条目
	private int selectorIndex;
	public BottomMenuDialog(Context context) {
		super(context);
		init();
	}

	/**
	 * dp 转换为像素
	 */
	private int formatDimension(int dimension) {
		// Converts dp to pixels with the screen density and truncates; e.g. 45 dp at density 2.0
		// gives 90 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dimension, mContext.getResources().getDisplayMetrics());
	}

	private int formatTextSize(int size) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				size, mContext.getResources().getDisplayMetrics());
	}

	// 初始化
	private void init() {
		mChooseMenu = new LinearLayout(mContext);
		mChooseMenu.setOrientation(LinearLayout.VERTICAL);
		setContentView(mChooseMenu, true);
		setCanceledOnTouchOutside(true);
		mBtnList = new ArrayList<Button>();
		mBtnTextList = new ArrayList<String>();
		mListenerList = new ArrayList<View.OnClickListener>();
		mTempTextList = mBtnTextList;
		mTempListenerList = mListenerList;
	}

	public void show() {
		super.showFromBottom();
	}

	private Button createButton(String text, int BackgroundId) {
		Button btn = new Button(mContext);
		setButtonStyle(btn);
		btn.setBackgroundResource(BackgroundId);
		btn.setText(text);
		return btn;
	}

	private Button creatFirstButton(String text) {
		return createButton(text, R.drawable.selector_bottomdialog_up_button);
	}

	private Button createMiddleButton(String text) {
		return createButton(text, R.drawable.selector_bottomdialog_center_button);
	}

	private Button createLastSecondButton(String text, boolean isfirst) {
		if (isfirst)
			return createButton(text, R.drawable.selector_bottomdialog_bottom_button);
		else
			return createButton(text, R.drawable.selector_bottomdialog_bottom_button);
	}

	private Button createLastButton(String text) {
		Button lastBtn = createButton(text,
				R.drawable.selector_bottomdialog_button);
		// The cast relies on createButton having already given the button LinearLayout params
		// through setButtonStyle; the extra 10 dp above and below sets the last button apart from
		// the rest.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastBtn
				.getLayoutParams();
		layoutParams.topMargin = formatDimension(mDefaultMargin);
		layoutParams.bottomMargin = formatDimension(mDefaultMargin);
		lastBtn.setLayoutParams(layoutParams);
		return lastBtn;
	}

	private void setButtonStyle(Button button) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				formatDimension(mDefaultHeight));
		layoutParams.leftMargin = formatDimension(mDefaultMargin);
		layoutParams.rightMargin = formatDimension(mDefaultMargin);
		layoutParams.gravity = Gravity.CENTER;
		button.setLayoutParams(layoutParams);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDefaultTextSize);
		button.setTextColor(mDefaultTextColor);
	}

	public void setMenuOnClickListeners(ArrayList<View.OnClickListener> list) {
		// The caller's list is kept by reference, not copied, so later addItem or removeItem calls
		// change it too.
		mListenerList = list;
		setMenuOnClickListeners();
	}

	private void setMenuOnClickListeners() {
		if (mListenerList != null) {
			for (int i = 0; i < mListenerList.size(); i++) {
				// Listeners are matched to buttons by index; a list longer than the current button
				// list throws IndexOutOfBoundsException.
				mBtnList.get(i).setOnClickListener(mListenerList.get(i));
			}
		}
		// These captured lists are what addItem and removeItem later edit, so they act on the
		// lists current as of this call; before any call they are the lists created in init.
		mTempTextList = mBtnTextList;
		mTempListenerList = mListenerList;
	}

	public void setMenuTextList(ArrayList<String> list) {
		mBtnTextList = list;
		setMenuText();
	}
	/**
	 * Selection state only takes effect on the next rebuild, so set it before setMenuTextList.
	 */
	public void setSeletor(boolean isSelector){
		this.isSelector = isSelector;
	}
	public void setSeleted(int selectorIndex){
		this.selectorIndex = selectorIndex;
	}
	private void setMenuText() {
		mBtnList = new ArrayList<Button>();
		mChooseMenu.removeAllViews();
		int count = mBtnTextList.size();
		for (int i = 0; i < count; i++) {
			Button btn;
			String text = mBtnTextList.get(i);
			// Position picks the drawable: with three labels the first gets the top shape, the
			// second (count - 2) the bottom shape and the third the separate button; with two, the
			// first takes the bottom shape; a single label gets only the top shape, since the
			// last-button branch needs i != 0.
			if (i == 0 && count != 2) {
				btn = creatFirstButton(text);
			}// 列表不为两个并且为第一个时显示按钮为按钮上的空间
			else if (i == 0 && count == 2) {
				btn = createLastSecondButton(text, true);
			}// 列表为两个并为第一个时按钮为底部空间
			else if (i != 0 && i == count - 1) {
				btn = createLastButton(text);
			}// 不为第一个列表并且为最后一个的时候为按钮为圆角
			else if (i != 0 && i == count - 2) {
				btn = createLastSecondButton(text, false);
			} else {
				btn = createMiddleButton(text);
			}
			
			if(isSelector){
				if(selectorIndex == i){
					btn.setCompoundDrawablesWithIntrinsicBounds(
		                       null, null,mContext.getResources().getDrawable(R.drawable.libs_cw_checkbox_selected), null);
					//设置图片与文字之前的间距
					btn.setPadding(40, 0, 10, 0);
				}else{
					btn.setPadding(40, 0, 40, 0);
				}
			}
			mBtnList.add(btn);
			mChooseMenu.addView(btn);
		}

	}

	/**
	 * 方法描述: 刷新菜单，函数功能 <br>
	 * 参数:
	 */
	private void refereshMenu() {
		setMenuText();
		setMenuOnClickListeners();
	}

	/**
	 * 方法描述: 删除菜单条目函数功能 <br>
	 * 参数:@param position
	 */
	public void removeItem(int position) {
		// Out-of-range positions are ignored; removal goes through the lists captured at the last
		// listener binding, which also removes the entry from the caller's own lists.
		if (position >= 0 && position < mTempTextList.size()
				&& position < mTempListenerList.size()) {
			mTempTextList.remove(position);
			mTempListenerList.remove(position);
			mBtnTextList = mTempTextList;
			mListenerList = mTempListenerList;
			refereshMenu();
		}
	}

	/**
	 * 方法描述: 增加某一个条目函数功能 <br>
	 * 参数:@param position
	 * 参数:@param text
	 * 参数:@param listener
	 */
	public void addItem(int position, String text,
			View.OnClickListener listener) {
		// Unlike removeItem there is no range check, so a position beyond the list size throws
		// IndexOutOfBoundsException.
		mTempTextList.add(position, text);
		mTempListenerList.add(position, listener);
		mBtnTextList = mTempTextList;
		mListenerList = mTempListenerList;
		refereshMenu();
	}

	/**
	 * 方法描述: 重置某一项的内容函数功能 <br>
	 * 参数:
	 */
	public void setItem(int position, String text,
			View.OnClickListener listener) {
		mBtnTextList.set(position, text);
		mListenerList.set(position, listener);
		refereshMenu();
	}

	/**
	 * 方法描述: 设置某一项的文字颜色 <br>
	 * 参数:
	 */
	public void setTextColor(int index, int color) {
		// The color lives only on the current button and is lost on the next rebuild by addItem,
		// removeItem, setItem or setMenuTextList.
		Button btn = mBtnList.get(index);
		btn.setTextColor(color);
	}

	public static final int REQUEST_CODE = 0x11;

	// 拍照的请求码
	public static final int CAMER_CODE = 2;
	// 选择本地的请求码
	public static final int LOCAL_CODE = 3;

}
