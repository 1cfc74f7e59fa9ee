package com.brinelia.convenitenbuy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.convenitenbuy.utils.MD5;
import com.brinelia.mobilelib.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.backend.BackendServer;

/**
 * Lets the app run in the tests: the backend stand-in, a signed-in member, the next screen, the views of a
 * screen; replies come on Volley's threads and are posted to the main looper.
 */
public final class Run {

	/** The stand-in's own sample records. */
	public static final String SAMPLE = "stubs/standin/backend/sample-data.json";

	private Run() {
	}

	/** Runs the main looper (the clock standing) until the condition holds; fails after 10 s. */
	public static void until(String what, BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of a 25 ms sleep make the 10 s limit. idle() runs only tasks already due and
		// does not move the clock.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		// One last check, so a condition that turns true at the end still passes; the message
		// names what never happened.
		assertTrue("never: " + what, condition.getAsBoolean());
	}

	/** Lets the replies in flight land (the clock standing), for checking that something did not happen. */
	public static void settle() throws InterruptedException {
		// 30 rounds of 10 ms give about 300 ms for replies on other threads to post to the main
		// looper.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The words of the latest toast: the app's own toast view (ShowCustomToast) or a plain toast; null before any. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// The app's own toast holds its text in customtoast_tv; a plain toast has no such view.
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.customtoast_tv);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The backend stand-in with the sample records, on the tests' port (backend.port). */
	public static BackendServer backend() throws IOException {
		return backend(SAMPLE);
	}

	/** The backend stand-in with the records of the data file, on the tests' port (backend.port). */
	public static BackendServer backend(String data) throws IOException {
		// Uses 18080 when backend.port is not set.
		return new BackendServer(BackendServer.load(data)).start(Integer.getInteger("backend.port", 18080));
	}

	/**
	 * The member of the stand-in's records signed in, as the sign-in screen leaves the application: the app
	 * token, the user token and user info of the member's record, the consumer record, no asset read yet.
	 * With payPassword the member has set the payment password 123456, which every balance payment asks for.
	 */
	public static BrineLiaApplication signIn(BackendServer backend, String memberId, boolean payPassword) {
		BrineLiaApplication app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		JsonObject user = backend.find("users", "member_id", memberId);
		if (payPassword) {
			// The password is stored as its MD5 digest, together with the flags that go with it.
			user.addProperty("payment_password", MD5.getMessageDigest("123456".getBytes()));
			user.addProperty("payment_password_flag", "Y");
			user.addProperty("small_direct_flag", "N");
		}
		Gson gson = new Gson();
		// The first app record serves as the app token.
		app.setAppToken(gson.fromJson(backend.collection("apps").get(0), AppToken.class));
		app.setUserToken(gson.fromJson(user, UserToken.class));
		// The user info carries only the mobile number.
		JsonObject info = new JsonObject();
		info.add("mobile", user.get("mobile"));
		app.setUserInfo(gson.fromJson(info, UserInfoBean.class));
		app.setConsumer(gson.fromJson(backend.find("consumers", "member_id", memberId), ConsumerBean.class));
		app.setAssetBean(null);
		app.setIsLogin(true);
		return app;
	}

	/** The screen started last (from anywhere), to be built with the intent it was given. */
	public static <T extends Activity> ActivityController<T> next(Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each start is seen only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(),
				intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent);
	}

	/** The first view of root (root too) whose text is text; null when none says it. */
	public static TextView find(View root, String text) {
		return find(root, TextView.class, v -> text.equals(v.getText().toString()));
	}

	/** The first view of root (root too) of the type; null when there is none. */
	public static <T extends View> T find(View root, Class<T> type) {
		return find(root, type, v -> true);
	}

	private static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
		// The root is checked before its children: depth first, in child order.
		if (type.isInstance(v) && test.test(type.cast(v))) {
			return type.cast(v);
		}
		// For a view that is not a group, the loop ends at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the view of root whose text is text. */
	public static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view says " + text, v);
		v.performClick();
	}

	/** Lets the clock run: the timers due in that time fire. */
	public static void clock(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
