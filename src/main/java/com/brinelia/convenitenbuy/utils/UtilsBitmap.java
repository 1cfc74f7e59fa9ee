package com.brinelia.convenitenbuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片文件的缩小读取。
 */
public class UtilsBitmap {

	/**
	 * 读取图片文件, 使其长边不超过 maxSize 像素(小图原样); 文件不可读时返回 null。
	 */
	public static Bitmap addFilePath(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This decodes the bounds only, with no pixel memory. An unreadable file leaves the sizes
		// at -1, so the next check returns null.
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		if (longSide <= 0) {
			return null;
		}
		// Decoding at a power-of-two sample first keeps the memory small; the exact size comes
		// from the scaling below.
		int sample = 1;
		// maxSize must be positive. Example: a long side of 3000 with maxSize 1000 gives sample 2,
		// which decodes to 1500 and is then scaled to 1000.
		while (longSide / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= maxSize) {
			return bitmap;
		}
		float scale = (float) maxSize / side;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// createScaledBitmap can return the same bitmap. Recycling it would then break the result.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
