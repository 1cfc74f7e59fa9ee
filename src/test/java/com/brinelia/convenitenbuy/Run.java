package com.brinelia.convenitenbuy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelia.mobilelib.R;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Lets the app run in the tests: replies come on Volley's threads and are posted to the main looper. */
public final class Run {

	private Run() {
	}

	/** Runs the main looper (the clock standing) until the condition holds; fails after 10 s. */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("never: " + what, condition.getAsBoolean());
	}

	/** The words of the latest toast: the app's own toast view (ShowCustomToast) or a plain toast; null before any. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.customtoast_tv);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The backend stand-in with the sample records, on the tests' port (backend.port). */
	public static BackendServer backend() throws IOException {
		return new BackendServer(BackendServer.load("stubs/standin/backend/sample-data.json"))
				.start(Integer.getInteger("backend.port", 18080));
	}

	/** Lets the clock run: the timers due in that time fire. */
	public static void clock(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
