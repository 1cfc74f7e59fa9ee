/*
 * Runs a background loop while the activity is resumed that takes a camera frame every 300 ms and
 * decodes it with zxing. The first decoded frame ends the loop and is posted to the main thread,
 * where capturing turns false and handleDecode runs. onPause interrupts and forgets the thread,
 * and a result is dropped when its thread is no longer decodeThread. Decoding restarts only when
 * the activity is resumed and capturing is true, through onResume or setReCapture.
 */
package com.brinelia.convenitenbuy.zxing.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.zxing.decoding.InactivityTimer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import standin.camera.ScanCamera;

/**
 * 扫码页的基类: 页面在前台时不停地取摄像头的帧交给 zxing 识别, 识别出码后停下, 在主线程调
 * handleDecode; 子类处理完后调 setReCapture 再扫下一个。
 */
public abstract class CaptureActivity extends MTHBaseActivity {

	/** 两帧之间的间隔 */
	private static final long FRAME_INTERVAL_MS = 300;

	protected InactivityTimer inactivityTimer;

	/**
	 * Posts to the main looper, so decodeThread and capturing are written on the main thread both
	 * by lifecycle callbacks and by the posted result.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 取帧识别的线程, 没在扫时为 null */
	private Thread decodeThread;
	/** 是否要扫: 识别出码后为 false, 直到 setReCapture */
	private boolean capturing = true;
	/**
	 * True between onResume and onPause; setReCapture while paused only sets capturing, and the
	 * next onResume starts decoding.
	 */
	private boolean resumed;

	/**
	 * 识别出码后在主线程调用; 扫码随即停下, 要再扫调 setReCapture。
	 * @param result zxing 识别的结果
	 * @param barcode 识别出码的那一帧
	 */
	public abstract void handleDecode(Result result, Bitmap barcode);

	/**
	 * 重新开始扫码。
	 */
	public void setReCapture() {
		capturing = true;
		if (resumed) {
			startDecode();
		}
	}

	@Override
	protected int setView() {
		return R.layout.activity_capture;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void init() {
		super.init();
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (capturing) {
			startDecode();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		stopDecode();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void startDecode() {
		// Only one decode thread runs at a time; a call while one is running does nothing.
		if (decodeThread != null) {
			return;
		}
		decodeThread = new Thread("capture-decode") {
			@Override
			public void run() {
				// The thread keeps a reference to itself so the posted result can tell whether it
				// is still the current decoder.
				final Thread self = this;
				while (!isInterrupted()) {
					final Bitmap frame = ScanCamera.takeFrame();
					final Result result = decode(frame);
					if (result != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// 暂停后才到的结果作废
								if (decodeThread != self) {
									return;
								}
								decodeThread = null;
								capturing = false;
								handleDecode(result, frame);
							}
						});
						// The loop ends at once, but decodeThread is cleared later on the main
						// thread, so a startDecode in between still sees a thread running.
						return;
					}
					// An interrupt from stopDecode ends the thread here, whether it comes during
					// the sleep or earlier, since sleep throws at once when the flag is already
					// set.
					try {
						Thread.sleep(FRAME_INTERVAL_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		decodeThread.setDaemon(true);
		decodeThread.start();
	}

	private void stopDecode() {
		if (decodeThread != null) {
			// Clearing the field right away lets a later startDecode begin a new thread and marks
			// any late result from the old one as stale.
			decodeThread.interrupt();
			decodeThread = null;
		}
	}

	/**
	 * @return 帧里的码, 没有帧或认不出时为 null
	 */
	private static Result decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		// One ARGB int per pixel, e.g. a 640 × 480 frame needs 307200 entries.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time per frame to find codes; NotFoundException is how zxing
		// reports that the frame holds no code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(bitmap, hints);
		} catch (NotFoundException e) {
			return null;
		}
	}
}
