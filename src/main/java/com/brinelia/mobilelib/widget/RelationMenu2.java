/*
 * Draws a row of equal-width text tabs over a sliding block that marks the selected tab. The tabs
 * sit in a horizontal LinearLayout added after the block, and the first layout pass sizes the
 * block to one tab and places it under curIndex. Selecting a tab starts a Scroller, and
 * computeScroll moves the block's left margin step by step until it arrives, while the listener is
 * told at once.
 */
package com.brinelia.mobilelib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brinelia.mobilelib.R;

public class RelationMenu2 extends RelativeLayout {
	private String[] menus;
	private Drawable selectorDrawable;
	
	
	private static final int FIVE = 5;
	// 选中的条目
	private int curIndex;
	private View block;
	private LinearLayout container;
	private final int scrollDuration = 500;
	private Scroller scroller;
	private int itemWidth;
	private int itemHeight;
	private RelativeLayout.LayoutParams params;
	private OnSelectChangedListener mOnSelectChangedListener;
	private final int defaultTextSize = 14;

	public void setOnSelectChangedListener(
			OnSelectChangedListener mOnSelectChangedListener) {
		this.mOnSelectChangedListener = mOnSelectChangedListener;
	}

	private boolean isInit;

	public void setMenuArr(String[] ms) {
		this.menus = ms;
		// Only relabels existing tabs and never adds or removes any; ms needs at least as many
		// entries as there are tabs.
		int childCount = container.getChildCount();
		int i = 0;
		for (int index = 0; index < childCount; index++) {
			View child = container.getChildAt(index);
			if (child instanceof TextView) {
				TextView txt = (TextView) (child);
				String txtS = ms[i];
				txt.setText(txtS);
				i++;
			}
		}
	}

	public void setBlockGg(Drawable d) {
		this.selectorDrawable = d;
		block.setBackgroundDrawable(d);
	}

	public int getCurItem() {
		return curIndex;
	}

	/**
	 * 
	 * 方法描述: 设置跳转 函数功能 <br>
	 * 参数:@param index
	 */
	public void setCurItem(int index) {
		// Only the upper bound is checked.
		if (index < menus.length) {
			selectItem(index);
		}
	}

	public RelationMenu2(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.relation_menu2);

		Resources res = a.getResources();
		// Without the menus attribute resId is -1 and getStringArray throws
		// Resources.NotFoundException.
		int resId = a.getResourceId(R.styleable.relation_menu2_menus, -1);
		menus = res.getStringArray(resId);

		// Both values are read before init because init builds the block and the tabs from them.
		selectorDrawable = a.getDrawable(R.styleable.relation_menu2_selector_background);
		init(context);
	}

	public RelationMenu2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		// The block is added first so it draws beneath the tabs and is the first non-TextView
		// child that onLayout finds.
		block = getSequreBlock();
		addView(block);
		container = new LinearLayout(getContext());
		addView(container);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		container.setLayoutParams(lp);

		if (menus == null) {
			return;
		}
		for (int i = 0; i < menus.length; i++) {
			TextView v = getTextView(i);
			container.addView(v);
			// Zero width with weight 1 gives every tab an equal share of the row.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0,
					LayoutParams.FILL_PARENT);
			lp1.leftMargin = FIVE;
			lp1.weight = 1;
			lp1.gravity = Gravity.CENTER;
			v.setLayoutParams(lp1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (menus == null || menus.length <= 0 || isInit) {
			return;
		}
		// Sizes are taken only once: a 600 px wide view with 3 menus gives itemWidth 200, and with
		// curIndex 1 the block spans 200 to 400; later size changes keep these values.
		isInit = true;
		itemWidth = (r - l) / menus.length;
		itemHeight = b - t;
		int size = getChildCount();
		int first = l;
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			if (!(child instanceof TextView)) {
				child.layout(first + itemWidth * curIndex, t, first
						+ itemWidth * (curIndex + 1), b);
				params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
				params.alignWithParent = true;
				params.leftMargin = itemWidth * curIndex;
				// abortAnimation jumps the scroller to its final X, so later scrolls start from
				// the block's current offset.
				scroller.setFinalX(params.leftMargin);
				scroller.abortAnimation();
				child.setLayoutParams(params);
				break;
			}
		}
	}

	private TextView getTextView(final int index) {
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(defaultTextSize);
		tv.setText(menus[index]);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(index);
			}
		});
		return tv;
	}

	private void selectItem(int index) {
		if (curIndex == index) {
			return;
		}
		// dx is measured from the scroller's current X, so an interrupted scroll continues from
		// where the block is: moving from tab 0 to tab 2 with itemWidth 200 gives dx 400 over 500
		// ms.
		int dx = itemWidth * index - scroller.getCurrX();
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), dx, 0,
				scrollDuration);
		curIndex = index;
		invalidate();
		if (mOnSelectChangedListener != null) {
			mOnSelectChangedListener.onSelectedChanged(index);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			// Runs during drawing; each step writes the scroller's X into the shared params and
			// invalidates to request the next frame until the scroll ends.
			params.leftMargin = scroller.getCurrX();
			block.setLayoutParams(params);
			invalidate();
		}
	}

	private View getSequreBlock() {
		View view = new View(getContext());
		view.setBackgroundDrawable(selectorDrawable);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	public interface OnSelectChangedListener {
		void onSelectedChanged(int index);
	}
}
