/*
 * Draws a clip frame centered in the view, with a translucent mask outside it and, when scaling is
 * enabled, a dot on each corner. Dragging a dot resizes the frame. A touch-down on a corner hit
 * box starts a drag, and each move applies the incremental finger offset through
 * initClipFrameSize, which redraws and reports the new size to an IClipBorderChange listener. The
 * paddings are worked out again on each draw, so the frame always stays centered.
 */
package com.brinelia.mobilelib.widget.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class ClipImageBorderView extends View
{
	/**
	 * 控制尺寸变化
	 */
	private IClipBorderChange mIClipBorderChange;

	public interface IClipBorderChange
	{
		/**
		 * Receives the paddings from the latest draw plus the requested frame width and height.
		 */
		public void change(int horizontalPadding, int verticalPadding, int w,
				int h);
	}

	/**
	 * 水平方向与View的边距
	 */
	private int mHorizontalPadding;
	/**
	 * 垂直方向与View的边距
	 */
	private int mVerticalPadding;
	/**
	 * 绘制的矩形的宽度
	 */
	private int clipFrameWidth;
	/**
	 * 绘制的矩形的高度
	 */
	private int clipFrameHeight;

	/**
	 * 边框的颜色
	 */
	private int mBorderColor = Color.parseColor("#9ad3f4");
	/**
	 * 边框的宽度 单位dp
	 */
	private int mBorderWidth = 2;

	/**
	 * 画笔
	 */
	private Paint mPaint;

	/**
	 * 左上角
	 */
	private Rect rectLeftTop;
	// 左下角
	private Rect rectLeftBottom;
	// 右上角
	private Rect rectRightTop;
	// 右下角
	private Rect rectRightBottom;
	// 比率
	private int ratio = 15;

	// 四边的框
	private Rect drawRect;

	/**
	 * The border width (2dp) and the corner size ratio (15dp) are turned into pixels here. At
	 * density 3 that is 6px and 45px, so each corner hit box is 90px square and its dot has a 22px
	 * radius.
	 */
	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// 随着不同的dpi 填充不同的线宽
		mBorderWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mBorderWidth, getResources()
						.getDisplayMetrics());
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// 需要处理 x y点
		rectLeftTop = new Rect();
		rectLeftBottom = new Rect();
		rectRightTop = new Rect();
		rectRightBottom = new Rect();

		ratio = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				ratio, getResources().getDisplayMetrics());

		// Being clickable lets super.onTouchEvent consume the non-down events it receives.
		setClickable(true);

	}

	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 计算出宽度、高度、左边、上边、右边、下边
		mVerticalPadding = (getHeight() - clipFrameHeight) / 2;
		// Example: a 1080x1920 view with a 600x600 frame gives a horizontal padding of 240 and a
		// vertical padding of 660, so the frame spans 240,660 to 840,1260.
		mHorizontalPadding = (getWidth() - clipFrameWidth) / 2;

		mPaint.setColor(Color.parseColor("#88000000"));
		mPaint.setStyle(Paint.Style.FILL);
		// 左边的
		int left = mHorizontalPadding;
		int top = mVerticalPadding;
		int right = getWidth() - mHorizontalPadding;
		int bottom = getHeight() - mVerticalPadding;

		canvas.save();
		// 需要绘制两种区域 框以内 和 框以外
		canvas.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE);
		// 框以外填充半透明背景
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		// 画框
		drawRect = new Rect(left, top, right, bottom);
		// Restoring before stroking keeps the border from being clipped away along the frame edge.
		canvas.restore();
		canvas.drawRect(drawRect, mPaint);
		// 当可以缩放的时候
		if (needScale)
		{
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(mBorderWidth * 2);
			setRect(canvas, rectLeftTop, left, top);
			setRect(canvas, rectRightTop, right, top);
			setRect(canvas, rectRightBottom, right, bottom);
			setRect(canvas, rectLeftBottom, left, bottom);
		}
	}

	private void setRect(Canvas canvas, Rect rectRightBottom, int x, int y)
	{
		if (rectRightBottom != null)
		{
			// The hit box is ratio on each side of the corner, but the dot has a radius of
			// ratio/2, so the touch area is larger than what is drawn.
			rectRightBottom.set(x - ratio, y - ratio, x + ratio, y + ratio);
			Paint paint = mPaint;
			canvas.drawCircle(x, y, ratio / 2, paint);
		}

	}

	private boolean needScale = true;

	public void setNeedScale(boolean needScale)
	{
		this.needScale = needScale;
	}

	// 是否 在四个角点的点击范围
	private boolean checkContains(int x, int y)
	{
		// The corners are tested in a fixed order and a later match overwrites an earlier one, so
		// where boxes overlap on a small frame the right-top box wins.
		currentTouchRect = null;
		if (rectLeftTop.contains(x, y))
		{
			currentTouchRect = rectLeftTop;
		}
		if (rectLeftBottom.contains(x, y))
		{
			currentTouchRect = rectLeftBottom;
		}
		if (rectRightBottom.contains(x, y))
		{
			currentTouchRect = rectRightBottom;
		}
		if (rectRightTop.contains(x, y))
		{
			currentTouchRect = rectRightTop;
		}
		return currentTouchRect != null;
	}

	// 是否移动
	private boolean isCanScale;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean isTouch = false;
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (action == MotionEvent.ACTION_DOWN)
		{
			if (needScale)
			{
				if (checkContains(x, y))
				{
					isTouch = true;
					// Returning true on down keeps the move and up events coming to this view. A
					// down outside the corners returns false, so the rest of that gesture goes
					// elsewhere.
					isCanScale = true;
					moveX = x;
					moveY = y;
				} else
				{
					isTouch = false;
				}
			} else
			{
				isTouch = false;
			}
		} else if (action == MotionEvent.ACTION_MOVE)
		{
			if (isCanScale && needScale)
			{
				int moveXX = x - moveX;
				int moveYY = y - moveY;
				changeClipFrameSize(moveXX, moveYY);

				invalidate();
				// The anchor is reset after each move, so every delta is measured from the
				// previous event, not from the touch-down.
				moveX = x;
				moveY = y;
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL)
		{
			isCanScale = false;
			moveY = 0;
			moveX = 0;
		}
		// 按下事件只由角点决定，其余事件交给父类处理
		if (action != MotionEvent.ACTION_DOWN)
		{
			isTouch = super.onTouchEvent(event);
		}
		return isTouch;
	}

	private Rect currentTouchRect;

	private void changeClipFrameSize(int moveX, int moveY)
	{
		// A left or top corner grows the frame when the finger moves left or up, hence the negated
		// delta. Because the frame stays centered, a 10px drag widens it by 10px while each edge
		// moves 5px.
		if (currentTouchRect == rectLeftTop)
		{
			initClipFrameSize(clipFrameWidth + -moveX, clipFrameHeight + -moveY);
		} else if (currentTouchRect == rectLeftBottom)
		{
			initClipFrameSize(clipFrameWidth + -moveX, clipFrameHeight + moveY);
		} else if (currentTouchRect == rectRightTop)
		{
			initClipFrameSize(clipFrameWidth + moveX, clipFrameHeight + -moveY);
		} else
		{
			initClipFrameSize(clipFrameWidth + moveX, clipFrameHeight + moveY);
		}
	}

	private int moveX;
	private int moveY;

	/**
	 * 设置clipView的宽和高
	 * 
	 * @param clip_width
	 * @param clip_height
	 */
	public void initClipFrameSize(int clip_width, int clip_height)
	{
		// A size below twice ratio is ignored per axis, which keeps the frame at least as wide as
		// one corner hit box.
		if (clip_width >= ratio * 2)
		{
			clipFrameWidth = clip_width;
		}
		if (clip_height >= ratio * 2)
		{
			clipFrameHeight = clip_height;
		}
		if (mIClipBorderChange != null)
		{
			// The listener gets the requested sizes even when one was rejected above.
			mIClipBorderChange.change(mHorizontalPadding, mVerticalPadding,
					clip_width, clip_height);
		}
	}

	public void setIClipBorderChange(IClipBorderChange iClipBorderChange)
	{
		this.mIClipBorderChange = iClipBorderChange;
	}

}
