/*
 * Checks that the my-QR-code screen, opened with no user info cached in the app, fetches that info
 * from the backend and draws a QR code that decodes to the member's mobile number. The test waits
 * until the image view holds a drawable wider than 100 pixels. It then paints that drawable into a
 * bitmap and reads the code back with zxing's QRCodeReader. The backend and app fields come from
 * MeJobsBase.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes Robolectric really rasterise drawing, so the pixels read back later
 * hold the code's image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeJobTest extends MeJobsBase {

	@Test
	public void myQrCodeCarriesTheMobileOfTheStandInsUserInfo() throws Exception {
		Run.signIn(backend, "m10001", false);
		app.setUserInfo(null); // not cached: the screen asks the stand-in
		MineJumpUtil.jumpToRQCodeActivity(app);
		RQCodeActivity screen = Run.next(RQCodeActivity.class).setup().get();
		final ImageView code = (ImageView) screen.findViewById(R.id.img_erweima);
		Run.until("the code drawn", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Only a drawable over 100 pixels wide ends the wait; a null or narrower drawable
				// keeps it going.
				return code.getDrawable() != null && code.getDrawable().getIntrinsicWidth() > 100;
			}
		});
		// By now the screen has stored the fetched user info in the app, so the mobile checked
		// here comes from the backend's reply.
		assertEquals("13800000001", app.getUserInfo().getMobile());
		assertEquals("小林", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());

		Drawable d = code.getDrawable();
		if (d instanceof TransitionDrawable) { // Glide's fade from the placeholder: the code is the last layer
			d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
		}
		// The drawable is painted at its intrinsic size into a fresh ARGB bitmap; setBounds comes
		// first because a drawable paints only inside its bounds.
		Bitmap drawn = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
		d.draw(new Canvas(drawn));
		// One ARGB int per pixel, row by row with the stride equal to the width: the layout
		// RGBLuminanceSource takes.
		int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
		drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
		// HybridBinarizer turns luminance into black and white before the reader finds the symbol;
		// decode throws when no code is found, which fails the test.
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels)))).getText();
		assertEquals("13800000001", read);
	}
}
