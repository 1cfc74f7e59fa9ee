package com.brinelia.convenitenbuy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.backend.BackendServer;

/**
 * The start command (see the README): starts the backend stand-in with its sample data, then launches the app
 * as Android does - the application class and the MAIN/LAUNCHER activity that the manifest names - and
 * follows the screens it starts. Each screen reached is saved as a PNG (start.out, default target/start) and
 * its text is printed. Not part of the normal test run (pom.xml excludes it): run it with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Device.DeviceGeocoder.class)
public class StartApp {

	/** How long one screen is given to settle: its requests answered, its timers run. */
	private static final int SETTLE_MS = Integer.getInteger("start.settle", 5000);

	private File out;
	/**
	 * Counts the saved screens; it gives the file names their order prefix.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		out = new File(System.getProperty("start.out", "target/start"));
		// Creates the output folder if it is missing; files with the same name are overwritten.
		out.mkdirs();
		String data = System.getProperty("start.data", Run.SAMPLE);
		BackendServer backend = Run.backend(data);
		System.out.println("start: backend stand-in on port " + Integer.getInteger("backend.port") + " with " + data);
		try {
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("start: application " + app.getClass().getName());
			// The same place as the tests, so location-based requests get a position and an
			// address.
			Device.standAt(app, 30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "文三路");

			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// At most 10 screens, so a loop between screens cannot run forever; it stops when a
			// screen starts nothing.
			for (int screens = 0; intent != null && screens < 10; screens++) {
				// A screen of another package, or an intent without a component, cannot be built
				// here, so the run stops.
				if (intent.getComponent() == null
						|| !app.getPackageName().equals(intent.getComponent().getPackageName())) {
					System.out.println("start: the app hands on to outside the app: " + intent);
					break;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class
						.forName(intent.getComponent().getClassName());
				System.out.println("start: " + type.getName() + " " + intent);
				ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
				intent = settle(app, screen.get());
			}
		} finally {
			backend.stop();
		}
	}

	/**
	 * Lets the screen run (its requests answered, the clock running with the wall clock) until it starts
	 * another or has settled; saves it, page by page as far as its list scrolls; returns what it started.
	 */
	private Intent settle(Application app, Activity activity) throws Exception {
		Intent next = null;
		// Up to SETTLE_MS in 100 ms steps, drawing every 500 ms so that anything starting on first
		// draw gets going.
		for (int ms = 0; ms < SETTLE_MS && next == null; ms += 100) {
			next = tick(app, 100);
			if (ms % 500 == 0) {
				show(activity);
			}
		}
		// Saved once the screen has settled, or at once if it has already started another.
		save(activity, "");
		// Up to 10 more seconds for timers such as a splash delay.
		for (int s = 0; s < 10 && next == null && !activity.isFinishing(); s++) {
			// timers of the screen (a splash delay)
			next = tick(app, 1000);
		}
		if (next == null && !activity.isFinishing()) {
			View list = scrollable(activity.getWindow().getDecorView());
			// Pages 2 to 4, each scrolled by three quarters of the list height, so that pages
			// overlap by a quarter.
			for (int page = 2; list != null && page <= 4 && list.canScrollVertically(1); page++) {
				list.scrollBy(0, list.getHeight() * 3 / 4);
				show(activity);
				next = tick(app, 1500);
				save(activity, "-" + page);
			}
		}
		return next;
	}

	/**
	 * Draws the screen as the display would (Robolectric draws no frames): what starts on its first drawing
	 * (a picture fading in) runs from then on.
	 */
	private static void show(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		}
	}

	/** Runs the app for a while: replies come on the request threads and are posted to the main looper. */
	private static Intent tick(Application app, int ms) throws InterruptedException {
		// The real sleep lets the request threads answer, and idleFor then moves the clock by the
		// same time, so it keeps pace with the wall clock.
		for (int t = 0; t < ms; t += 100) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Takes the started intent off the queue; it is null when nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The first shown view that scrolls down (a feed, a list). */
	private static View scrollable(View view) {
		// Hidden views and everything inside them are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.canScrollVertically(1)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = scrollable(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void save(Activity activity, String page) throws Exception {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
			System.out.println("start: " + activity.getClass().getSimpleName() + " shows nothing (finished at once)");
			return;
		}
		// For example, 03-MainActivity-2 is the second page of the third saved screen.
		String name = String.format("%02d-%s%s", ++shot, activity.getClass().getSimpleName(), page);
		System.out.println("---- " + name + " ----");
		print(decor);
		write(decor, new File(out, name + ".png"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog, and only when it belongs to this screen.
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			View d = dialog.getWindow().getDecorView();
			System.out.println("---- " + name + "-dialog ----");
			print(d);
			write(d, new File(out, name + "-dialog.png"));
		}
	}

	private static void write(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream os = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("saved " + file);
	}

	/** The text a person sees: every shown text view, in layout order. */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Blank text is skipped, and line breaks become spaces so that each view prints on one
			// line.
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("  " + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
