/*
 * Stacks an image view under a ClipImageBorderView and keeps their clip frame sizes in step.
 * setDrawable adds both children once, converts the dp sizes to pixels and sends them to both. It
 * then registers this layout as the border's listener, so later corner drags pass the new size and
 * paddings on to the image view.
 */
package com.brinelia.mobilelib.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout implements
		ClipImageBorderView.IClipBorderChange
{

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;

	/**
	 * Only the XML-inflation constructor exists, and the children are created here but attached in
	 * setDrawable.
	 */
	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);
	}

	public void setNeedCrop(boolean bol)
	{
		mClipImageView.setNeedScale(bol);
	}

	// 图片，剪切区域宽；剪切区域高
	public void setDrawable(Drawable drawable, int clip_width,
			int clip_height)
	{
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mZoomImageView.setImageDrawable(drawable);
		// Both views are added on the first call only; later calls reuse the existing children.
		if (mZoomImageView.getParent() == null)
		{
			addView(mZoomImageView, lp);
			addView(mClipImageView, lp);
		}
		// 高 宽 显然应当分开计算
		int mHorizontalPadding = clip_width;
		// Example: a clip_width of 300 at density 2 becomes 600px.
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		int mVerticalPadding = clip_height;
		mVerticalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mVerticalPadding, getResources()
						.getDisplayMetrics());
		// 剪切的尺寸
		mZoomImageView.initClipFrameSize(mHorizontalPadding, mVerticalPadding);
		mClipImageView.initClipFrameSize(mHorizontalPadding, mVerticalPadding);
		// This is registered after the initial sizing, so the first call's initClipFrameSize does
		// not reach change, but repeated calls do.
		mClipImageView.setIClipBorderChange(this);
	}

	/**
	 * 左旋转图片
	 */
	public void turnLeft()
	{
		mZoomImageView.turnLeft();
	}

	/**
	 * 右旋转图片
	 */
	public void turnRight()
	{
		mZoomImageView.turnRight();

	}

	public Bitmap getCropImage()
	{
		return mZoomImageView.clip();
	}

	@Override
	public void change(int mHorizontalPadding, int mVerticalPadding, int w,
			int h)
	{
		mZoomImageView.initClipFrameSize(w, h);
		// The paddings go to initClipPadding vertical first, the reverse of the order in which
		// change receives them.
		mZoomImageView
				.initClipPadding(mVerticalPadding, mHorizontalPadding);
	}
}
