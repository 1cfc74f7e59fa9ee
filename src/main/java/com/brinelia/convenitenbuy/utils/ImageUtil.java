package com.brinelia.convenitenbuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片的读取与模糊处理。
 */
public class ImageUtil {

	/** 模糊半径(像素)。 */
	private static final int BLUR_RADIUS = 10;
	/** 模糊的遍数: 三遍均值模糊近似高斯模糊。 */
	private static final int BLUR_PASSES = 3;

	/**
	 * 下载并解码图片(在工作线程调用); 地址为空、下载或解码失败时返回 null。
	 */
	public static Bitmap returnBitmap(String url) {
		if (url == null || url.isEmpty()) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits mean a stalled server ends in null instead of
			// blocking the worker thread forever.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 均值模糊, 返回一张新图, 原图不变。
	 */
	public static Bitmap BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < BLUR_PASSES; i++) {
			// Each pass blurs the rows and writes them transposed, so two calls blur both ways.
			blur(in, out, width, height, BLUR_RADIUS);
			blur(out, in, height, width, BLUR_RADIUS);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// After the second call of each pass the pixels are back in row order in the array in,
		// which is why the result is read from it.
		result.setPixels(in, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Averages each pixel of a row with its radius neighbours on both sides (edges repeat the
	 * end pixel) and writes the row as a column of out, whose size is height x width.
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		// With radius 10 the window is 21 pixels. The first sums cover the window around x = 0,
		// with edge pixels repeated.
		int window = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, width)];
				// Each channel sum is at most 21 x 255 = 5355, far from int overflow.
				a += (p >>> 24) & 0xff;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
				// Slides the window one step: the pixel leaving on the left is subtracted and the
				// one entering on the right is added, both clamped at the row ends.
				int pOut = in[row + clamp(x - radius, width)];
				int pIn = in[row + clamp(x + radius + 1, width)];
				a += ((pIn >>> 24) & 0xff) - ((pOut >>> 24) & 0xff);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return i < 0 ? 0 : (i >= size ? size - 1 : i);
	}
}
