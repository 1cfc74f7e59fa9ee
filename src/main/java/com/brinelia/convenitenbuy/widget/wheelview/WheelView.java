/*
 * Draws adapter items as a vertical wheel around the selected item and turns it by dragging,
 * flinging and snapping. Touches go through a GestureDetector. Drags call doScroll directly, and
 * flings start the Scroller, whose per-frame deltas computeScroll feeds into the same doScroll.
 * doScroll moves currentItem by whole item heights through moveTo, which wraps or clamps the index
 * and notifies listeners. When a drag or fling ends, justify animates the leftover offset to zero
 * so an item rests between the two center lines.
 */
package com.brinelia.convenitenbuy.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.brinelia.convenitenbuy.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直排列适配器给出的条目，手指拖动或甩动时转动，停下时对齐到一个条目，
 * 当前条目改变时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	/** 默认显示的条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/** 没有条目可量时的条目高度(dp) */
	private static final int DEF_ITEM_HEIGHT_DP = 40;

	/**
	 * A null adapter counts as zero items in getItemsCount, so scrolling stops early and drawing
	 * shows only the center lines.
	 */
	private WheelViewAdapter viewAdapter;

	private int currentItem = 0;

	private int visibleItems = DEF_VISIBLE_ITEMS;

	private boolean isCyclic = false;

	/**
	 * Cached pixel height of one item; 0 means not measured yet, and setViewAdapter resets it so
	 * getItemHeight measures again.
	 */
	private int itemHeight = 0;

	/** 当前条目相对中线的偏移(像素)，向下为正 */
	private int scrollingOffset;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private GestureDetector gestureDetector;

	private Scroller scroller;

	/**
	 * Scroller position on the previous frame; fling and justify both start their Scroller at 0,
	 * so they reset this before starting.
	 */
	private int lastScrollY;

	/**
	 * True while the Scroller runs a snap rather than a fling, so computeScroll knows whether to
	 * settle or to start snapping when it finishes.
	 */
	private boolean justifying;

	/**
	 * Views handed back to the adapter as convertView, one per drawn slot, so each frame reuses
	 * the views of the previous one.
	 */
	private final List<View> recycledViews = new ArrayList<View>();

	private Paint linePaint;

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or snap; returning true lets GestureDetector
				// go on reporting scroll and fling for this gesture.
				scroller.forceFinished(true);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous position minus the current one, so negating it makes a
				// downward drag positive, matching scrollingOffset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				justifying = false;
				// The fling starts at 0 with effectively unlimited bounds; computeScroll turns its
				// positions into deltas, so only the travel matters.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				postInvalidate();
				return true;
			}
		});
		// With long press on, GestureDetector stops reporting scrolls once a press is held, which
		// would freeze a slow drag.
		gestureDetector.setIsLongpressEnabled(false);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// An index past the new item count is pulled back to the last item; with zero items moveTo
		// returns early and currentItem is kept.
		if (currentItem >= getItemsCount()) {
			moveTo(getItemsCount() - 1);
		}
		// Recycled views and the cached height belong to the old adapter, so both are dropped, and
		// the offset is reset so the new data draws centered.
		recycledViews.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 适配器的数据变了(或换了一个适配器)：重新绑定并重绘
	 */
	public void notifyDataChange(WheelViewAdapter adapter) {
		setViewAdapter(adapter);
	}

	public void setVisibleItems(int count) {
		// The measured height is item height times this count, and onDraw uses it to decide how
		// many neighbours to draw.
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前条目。没有适配器或没有条目时不动；越界的序号在循环时绕回，不循环时不理会
	 */
	public void setCurrentItem(int index) {
		// A running fling or snap is stopped and the offset cleared first; otherwise computeScroll
		// would keep moving the wheel off the chosen item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		moveTo(index);
		invalidate();
	}

	private void moveTo(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Floor modulo in both directions, e.g. count 10: index -3 gives (-3 + 10) % 10 = 7,
			// and index 12 gives 2.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners are called on a copy of the list, so one that adds a listener inside
			// onChanged does not break the loop; nothing is sent when the index is unchanged.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			// Item 0 is built fresh and measured without constraints, and its height stands for
			// every item.
			View item = getItemsCount() > 0 ? viewAdapter.getItem(0, null, null) : null;
			if (item != null) {
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = item.getMeasuredHeight();
			}
			// Never below 40 dp, e.g. at density 3 an item measuring 90 px is raised to 120 px;
			// with no items this minimum alone is used.
			int min = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
			if (itemHeight < min) {
				itemHeight = min;
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is taken from the spec as given. Height defaults to item height times
		// visibleItems, e.g. 120 × 5 = 600, and is replaced by an exact height or capped by an
		// AT_MOST limit such as 500.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = getItemHeight() * visibleItems;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int h = getItemHeight();
		// Top of the center slot, e.g. view height 600 and item height 120 give 240, so the
		// selection lines fall at 240 and 360.
		int top = (getHeight() - h) / 2;
		if (count > 0) {
			// One extra slot beyond each half of the band, e.g. 5 visible gives i from -3 to 3, so
			// items sliding in at the edges are drawn while scrolling.
			int half = visibleItems / 2 + 1;
			int used = 0;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (index < 0 || index >= count) {
					if (!isCyclic) {
						continue;
					}
					index = ((index % count) + count) % count;
				}
				// Recycled views are indexed by the count of drawn items, not by i, so skipped
				// slots leave no gaps; whatever the adapter returns replaces the stored view.
				View convert = used < recycledViews.size() ? recycledViews.get(used) : null;
				View item = viewAdapter.getItem(index, convert, null);
				if (item == null) {
					continue;
				}
				if (used < recycledViews.size()) {
					recycledViews.set(used, item);
				} else {
					recycledViews.add(item);
				}
				used++;
				// Each item is forced to the full width and one item height, since it is drawn
				// directly and never laid out by a parent.
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				item.layout(0, 0, getWidth(), h);
				canvas.save();
				// Slot i sits i item heights from the center slot, shifted by the offset, e.g. top
				// 240, h 120, i -1 and offset 30 give 150.
				canvas.translate(0, top + i * h + scrollingOffset);
				item.draw(canvas);
				canvas.restore();
			}
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when disabled or empty, so the touch does not reach views
		// underneath.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Once the finger moves, a scrolling parent is asked not to take over the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// GestureDetector reports an up as handled when it ends in a fling, which snaps later
		// through computeScroll; a plain release or a cancel snaps here.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	/**
	 * 按手指移动的距离转动：每移过一个条目高度当前条目就变一格
	 */
	private void doScroll(int delta) {
		// Example with h 100, currentItem 5 and offset 0: delta 250 gives offset 250, steps 2, pos
		// 3 and a leftover of 50, so dragging down moves to earlier items.
		int h = getItemHeight();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates toward zero, so without clamping the leftover keeps the
		// offset's sign and stays under one item height.
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (!isCyclic) {
			// 不循环时停在两端
			if (pos < 0) {
				// steps is recomputed so the leftover is measured from the end item, e.g.
				// currentItem 1, offset 250, h 100: pos -1 becomes 0, steps 1, leftover 150.
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - count + 1;
				pos = count - 1;
			}
		}
		int offset = scrollingOffset - steps * h;
		// At either end the wheel cannot be pulled past the last item, so a leftover pointing
		// outward is dropped; in the example above 150 becomes 0.
		if (!isCyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
			offset = 0;
		}
		moveTo(pos);
		scrollingOffset = offset;
		invalidate();
	}

	/**
	 * 松手后把最近的条目对齐到中线
	 */
	private void justify() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		// More than half an item off center snaps to the neighbour: h 100 and offset 70 give -30,
		// so the wheel runs 30 px on and doScroll steps one item; offset 30 runs back 30 px.
		if (Math.abs(offset) > h / 2) {
			offset += offset > 0 ? -h : h;
		}
		if (offset == 0) {
			scrollingOffset = 0;
			invalidate();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		// The Scroller runs from 0 to -offset over 300 ms, and computeScroll passes its progress
		// to doScroll as deltas.
		scroller.startScroll(0, 0, 0, -offset, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called by the framework while drawing; each frame passes the Scroller's movement since
		// the previous frame to doScroll.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A finished snap clears any leftover offset, and a finished fling is followed by a
			// snap; while the Scroller runs, another frame is requested.
			if (scroller.isFinished()) {
				if (justifying) {
					justifying = false;
					scrollingOffset = 0;
					invalidate();
				} else {
					justify();
				}
			} else {
				postInvalidate();
			}
		}
	}
}
