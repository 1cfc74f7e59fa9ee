/*
 * Turns a rightward drag into swipe-to-close: the first child of the content view follows the
 * finger, and on release either the activity finishes or the view jumps back. Callers feed touch
 * events to dispatcheOntouchEvent. leftTouchAbleWidth and the optional ActivityCanMoveHandler
 * decide where and when a drag may begin, and ActivityAnimationEndListener hears whether the swipe
 * closes the activity or returns.
 */
package com.brinelia.mobilelib.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.brinelia.mobilelib.activity.BaseActivity;
import com.brinelia.mobilelib.widget.RootViewGroup;

/**
 * 右滑关闭界面: 手指从左向右滑过屏幕一半宽, 界面滑出并关闭; 不到一半则弹回。
 */
public class ActFinishHandler {

	/**
	 * 滑动关闭过程中的回调。
	 */
	public interface ActivityAnimationEndListener {
		void activityAnimationFinish();

		void activityAnimationComplete();

		void activityAnimationReBack();

		void activityAnimationFirstOpen();
	}

	/**
	 * 决定此刻能否开始滑动。
	 */
	public interface ActivityCanMoveHandler {
		boolean canMove(MotionEvent ev);
	}

	private final BaseActivity activity;
	private ActivityAnimationEndListener animationEndListener;
	private ActivityCanMoveHandler canMoveHandler;
	private RootViewGroup lowerRootView;
	/**
	 * -1 lets a drag start anywhere; otherwise the finger must go down within this many pixels of
	 * the left edge.
	 */
	private int leftTouchAbleWidth = -1;
	private final int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Set once a drag qualifies; until then moves and the release are left to other views.
	 */
	private boolean moving;

	public ActFinishHandler(BaseActivity activity) {
		this.activity = activity;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	public void setActivityAnimationEndListener(ActivityAnimationEndListener listener) {
		animationEndListener = listener;
	}

	public void setActivityCanMoveHandler(ActivityCanMoveHandler handler) {
		canMoveHandler = handler;
	}

	public void setLeftTouchAbleWidth(int width) {
		leftTouchAbleWidth = width;
	}

	public void setmLowerRootView(RootViewGroup rootView) {
		lowerRootView = rootView;
	}

	private View rootView() {
		// The first child of android.R.id.content is the layout the activity set as its content.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return content == null ? null : content.getChildAt(0);
	}

	/**
	 * 处理触摸; 返回 true 时事件已用于滑动。
	 */
	public boolean dispatcheOntouchEvent(MotionEvent ev) {
		View root = rootView();
		if (root == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			moving = false;
			// The down is only recorded, not consumed, so children still receive the gesture.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			if (!moving) {
				boolean inArea = leftTouchAbleWidth < 0 || downX <= leftTouchAbleWidth;
				boolean allowed = canMoveHandler == null || canMoveHandler.canMove(ev);
				// A swipe starts only rightward, past the touch slop and more horizontal than
				// vertical, e.g. with slop 16 a move 30 px right and 10 px down qualifies, but 30
				// right and 40 down does not.
				if (inArea && allowed && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
					moving = true;
				}
			}
			if (moving) {
				// A negative scroll shifts the content right by dx; Math.max holds it in place
				// when the finger goes back left of where it started.
				root.scrollTo(-(int) Math.max(0, dx), 0);
				if (lowerRootView != null) {
					lowerRootView.scrollTo(0, 0);
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!moving) {
				return false;
			}
			moving = false;
			// A release more than half the width to the right closes, e.g. past 540 px on a 1080
			// px wide view; otherwise the view jumps straight back.
			if (ev.getRawX() - downX > root.getWidth() / 2) {
				finishActivity();
			} else {
				root.scrollTo(0, 0);
				if (animationEndListener != null) {
					animationEndListener.activityAnimationReBack();
				}
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * 关闭界面。
	 */
	public void finishActivity() {
		// Listeners hear activityAnimationFinish before the activity is finished and
		// activityAnimationComplete after.
		if (animationEndListener != null) {
			animationEndListener.activityAnimationFinish();
		}
		activity.finishActivity();
		if (animationEndListener != null) {
			animationEndListener.activityAnimationComplete();
		}
	}
}
