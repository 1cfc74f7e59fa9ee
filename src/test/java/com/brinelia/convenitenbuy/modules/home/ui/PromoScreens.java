package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** What the promotion tests share: the stand-in on the test port, a signed-in member, the next screen. */
public final class PromoScreens {

	private PromoScreens() {
	}

	/** The stand-in with the sample records, member m10001 having set the payment password 123456. */
	public static BackendServer startBackend() throws Exception {
		BackendServer backend = Run.backend();
		JsonObject user = backend.find("users", "member_id", "m10001");
		user.addProperty("payment_password", "e10adc3949ba59abbe56e057f20f883e");
		user.addProperty("payment_password_flag", "Y");
		return backend;
	}

	/** Member m10001 of the records, signed in, with the app token of the records; a payment password is set. */
	public static BrineLiaApplication signIn() {
		BrineLiaApplication app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		Gson gson = new Gson();
		app.setAppToken(gson.fromJson("{\"app_token\":\"app-token-7f3a91\",\"security_code\":\"sc-51c2\"}",
				AppToken.class));
		app.setUserToken(gson.fromJson("{\"user_token\":\"user-token-2b8e40\",\"member_id\":\"m10001\","
				+ "\"security_code\":\"S1\",\"small_direct_flag\":\"N\",\"payment_password_flag\":\"Y\"}",
				UserToken.class));
		app.setIsLogin(true);
		app.setUserInfo(gson.fromJson("{\"mobile\":\"13800000001\"}", UserInfoBean.class));
		app.setConsumer(gson.fromJson("{\"nick_name\":\"小林\"}", ConsumerBean.class));
		return app;
	}

	/** Waits until the stand-in has answered n more requests than before, and the replies are handled. */
	public static void awaitRequests(final BackendServer backend, int n) throws Exception {
		final int target = n;
		Run.until("the stand-in's replies", () -> backend.requestCount() >= target);
		for (int i = 0; i < 8; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Builds the screen that activity started last, with the intent it gave. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent);
	}

	public static JsonObject record(BackendServer backend, String collection, String... fieldValues) {
		return backend.find(collection, fieldValues);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
