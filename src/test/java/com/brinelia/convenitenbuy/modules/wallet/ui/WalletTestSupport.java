package com.brinelia.convenitenbuy.modules.wallet.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

import standin.camera.ScanCamera;

/**
 * What the wallet tests share: the members, a guarded click and the scan camera's picture (the stand-in,
 * signing in with the payment password, the next screen and waiting for replies: Run).
 */
public final class WalletTestSupport {

	/**
	 * MEMBER has a balance, gold and records in the backend. CASHIER has no change records.
	 */
	public static final String MEMBER = "m10001";
	public static final String CASHIER = "m10002";

	private WalletTestSupport() {
	}

	/** Util.isFastClick refuses a click within a second of the last one. */
	public static void click(View v) throws InterruptedException {
		// Just over the second that Util.isFastClick requires between clicks.
		Thread.sleep(1050);
		assertTrue(v.performClick());
		// Runs what the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Puts a QR code of the text in front of the scan camera stand-in, slanted ten degrees at a time (as a
	 * hand holds the phone) until a frame of it reads the way the scan screen reads frames: zxing misses a few
	 * codes of a still, upright picture, and the stand-in's frames do not move.
	 */
	public static void showToCamera(String text) throws Exception {
		// A 300 x 300 px code.
		Bitmap code = EncodingHandler.createQRCode(text, 300);
		Bitmap qr = code;
		// Tries upright first, then 10, 20 and 30 degrees, and stops at the first angle that
		// reads.
		for (int degrees = 10; degrees <= 30 && !text.equals(decode(qr, false)); degrees += 10) {
			qr = slanted(code, degrees);
		}
		assertTrue("the scan screen cannot read the code", text.equals(decode(qr, false)));
		// Removed when the JVM exits; the property below keeps only its path.
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		try {
			assertTrue(qr.compress(Bitmap.CompressFormat.PNG, 100, out));
		} finally {
			out.close();
		}
		// ScanCamera reads the picture from this path; clearCamera undoes it.
		System.setProperty(ScanCamera.IMAGE_PROPERTY, file.getPath());
	}

	/** The main screen's wallet tab. */
	public static WalletFragment walletTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb_wallet)).setChecked(true);
		// Lets the tab switch commit, so findFragmentByTag finds the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return (WalletFragment) main.getSupportFragmentManager().findFragmentByTag(WalletFragment.Tag);
	}

	public static void clearCamera() {
		System.clearProperty(ScanCamera.IMAGE_PROPERTY);
	}

	/** What zxing's reader reads from the picture an image view shows (transparent shows as white). */
	public static String read(ImageView view) throws Exception {
		Drawable d = view.getDrawable();
		if (d instanceof TransitionDrawable) {
			// Glide's fade from the placeholder: the picture is the last layer
			TransitionDrawable t = (TransitionDrawable) d;
			d = t.getDrawable(t.getNumberOfLayers() - 1);
		}
		Bitmap bitmap;
		if (d instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			// Drawn at its intrinsic size. A drawable with no intrinsic size (-1) makes
			// createBitmap throw.
			bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			d.draw(new Canvas(bitmap));
		}
		// the picture itself, not a photo of it: where zxing's finder misses, it is read as a pure code
		String text = decode(bitmap, false);
		return text != null ? text : decodeOrFail(bitmap, true);
	}

	/** The text zxing reads from the picture (transparent shows as white), or null. */
	private static String decode(Bitmap bitmap, boolean pure) {
		try {
			return decodeOrFail(bitmap, pure);
		} catch (ReaderException e) {
			return null;
		}
	}

	private static String decodeOrFail(Bitmap bitmap, boolean pure) throws ReaderException {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// the picture as it shows on the screen's white
		for (int i = 0; i < pixels.length; i++) {
			// Only fully transparent pixels become white. Partly transparent ones keep their
			// colour, alpha included.
			if (pixels[i] >>> 24 == 0) {
				pixels[i] = 0xffffffff;
			}
		}
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER gives the reader more time to find the code in a frame.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		if (pure) {
			hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
		}
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, pixels))), hints).getText();
	}

	/** The picture on white, turned by that many degrees. */
	private static Bitmap slanted(Bitmap bitmap, int degrees) {
		// Room around the turned code: 300 px becomes 400. At 10 degrees the code spans about 300
		// x (cos 10 + sin 10) ≈ 348 px.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth() * 4 / 3, bitmap.getHeight() * 4 / 3, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.WHITE);
		canvas.rotate(degrees, out.getWidth() / 2f, out.getHeight() / 2f);
		// Centred: (400 - 300) / 2 = 50 px from each edge.
		canvas.drawBitmap(bitmap, (out.getWidth() - bitmap.getWidth()) / 2f, (out.getHeight() - bitmap.getHeight()) / 2f,
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
