package com.brinelia.convenitenbuy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app run in the tests: replies come on Volley's threads and are posted to the main looper. */
public final class Run {

	private Run() {
	}

	/** Runs the main looper (the clock standing) until the condition holds; fails after 5 s. */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("never: " + what, condition.getAsBoolean());
	}

	/** Lets the clock run: the timers due in that time fire. */
	public static void clock(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
