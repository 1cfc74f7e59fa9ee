/*
 * Shows a picture scaled to cover the clip frame, centred in the view and turned in quarter turns,
 * and cuts the frame's area out as a bitmap. Every setter, size change and new drawable rebuilds
 * the image matrix through updateMatrix. That method returns early until both a drawable and a
 * laid-out width exist, so the calls may come in any order. clip() renders the whole view and
 * crops a rectangle centred on it.
 */
package com.brinelia.mobilelib.widget.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 裁剪头像时显示图片的视图: 图片缩放到铺满裁剪框并居中, 可左右旋转, clip() 取出框内的图。
 */
public class ClipZoomImageView extends ImageView {

	private int frameWidth;
	private int frameHeight;
	private int horizontalPadding;
	private int verticalPadding;
	private int rotation;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 裁剪框的宽高。
	 */
	public void initClipFrameSize(int width, int height) {
		frameWidth = width;
		frameHeight = height;
		updateMatrix();
	}

	/**
	 * 裁剪框离视图左右、上下两边的距离。
	 */
	public void initClipPadding(int horizontal, int vertical) {
		horizontalPadding = horizontal;
		verticalPadding = vertical;
		updateMatrix();
	}

	public void turnLeft() {
		// Adding 270 turns a quarter to the left and keeps rotation in 0..359, so 0 becomes 270
		// and 270 becomes 180.
		rotation = (rotation + 270) % 360;
		updateMatrix();
	}

	public void turnRight() {
		rotation = (rotation + 90) % 360;
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Padding is derived only when none was given and the frame size is known: a 720-wide view
		// with a 600-wide frame gets 60.
		if (horizontalPadding == 0 && verticalPadding == 0 && frameWidth > 0) {
			horizontalPadding = Math.max(0, (w - frameWidth) / 2);
			verticalPadding = Math.max(0, (h - frameHeight) / 2);
		}
		updateMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateMatrix();
	}

	private void updateMatrix() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0) {
			return;
		}
		boolean turned = rotation % 180 != 0;
		float dw = turned ? d.getIntrinsicHeight() : d.getIntrinsicWidth();
		float dh = turned ? d.getIntrinsicWidth() : d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		float fw = frameWidth > 0 ? frameWidth : getWidth();
		float fh = frameHeight > 0 ? frameHeight : getHeight();
		// The larger ratio makes the picture cover the frame both ways: a 400x300 image in a
		// 300x300 frame scales by max(0.75, 1.0) = 1.0.
		float scale = Math.max(fw / dw, fh / dh);
		Matrix matrix = new Matrix();
		// Moving the drawable's centre to the origin first makes the rotation and scaling happen
		// about that centre before it is placed at the view's centre.
		matrix.postTranslate(-d.getIntrinsicWidth() / 2f, -d.getIntrinsicHeight() / 2f);
		matrix.postRotate(rotation);
		matrix.postScale(scale, scale);
		matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(matrix);
	}

	/**
	 * 取出裁剪框内的图片。
	 */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		int w = frameWidth > 0 ? frameWidth : getWidth() - 2 * horizontalPadding;
		int h = frameHeight > 0 ? frameHeight : getHeight() - 2 * verticalPadding;
		int x = Math.max(0, (getWidth() - w) / 2);
		int y = Math.max(0, (getHeight() - h) / 2);
		return Bitmap.createBitmap(bitmap, x, y, Math.min(w, getWidth() - x), Math.min(h, getHeight() - y));
	}
}
