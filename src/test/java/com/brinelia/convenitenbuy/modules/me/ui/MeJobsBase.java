package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.ConsumerBean;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/**
 * What the "me" job tests share: the backend stand-in on the test port with the sample records, and a
 * signed-in user as the sign-in screen leaves it (waiting for replies and toasts: Run).
 */
public abstract class MeJobsBase {

	protected BackendServer backend;
	protected BrineLiaApplication app;

	@Before
	public void startBackend() throws Exception {
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		backend = Run.backend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Waits for the toast that says text. */
	protected static void awaitToast(final String text) throws Exception {
		Run.until("toast " + text, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text.equals(Run.lastToast());
			}
		});
	}

	/** Taps the view of root whose text is text. */
	protected static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view says " + text, v);
		v.performClick();
	}

	protected static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The user of the sample records signed in, as LoginAdminActivity leaves the application. */
	protected void signIn() {
		Gson gson = new Gson();
		JsonObject user = backend.find("users", "member_id", "m10001");
		app.setAppToken(gson.fromJson("{\"app_token\":\"app-token-7f3a91\",\"security_code\":\"sc-51c2\"}",
				AppToken.class));
		app.setUserToken(gson.fromJson(user, UserToken.class));
		app.setConsumer(gson.fromJson(backend.find("consumers", "member_id", "m10001"), ConsumerBean.class));
		app.setUserInfo(gson.fromJson("{\"mobile\":\"" + user.get("mobile").getAsString() + "\"}",
				UserInfoBean.class));
		app.setIsLogin(true);
	}

	/** The screen the last startActivity asked for, created and shown. */
	protected <T extends Activity> T startedActivity(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue("no start of " + type.getSimpleName(), intent != null);
		assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen the activity asked to start, created and shown. */
	protected static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no start of " + type.getSimpleName(), intent != null);
		assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
