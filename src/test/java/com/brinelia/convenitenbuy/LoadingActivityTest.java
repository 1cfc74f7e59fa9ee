package com.brinelia.convenitenbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.mobilelib.utils.MTHSys;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The launcher's first run and its later runs. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private BackendServer backend;
	private BrineLiaApplication app;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		// Signing out of chat first means the later-run wait for the current user can pass only
		// through this launch.
		EMClient.getInstance().logout(false, null);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The launcher intent the manifest gives, as the home screen starts the app. */
	private LoadingActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
	}

	private void signedInAs(String userToken) {
		// The token names member m10001 and chat account im10001, the account the valid-token test
		// expects to be signed in to chat.
		app.setUserToken(new Gson().fromJson("{\"user_token\":\"" + userToken
				+ "\",\"member_id\":\"m10001\",\"im_user_id\":\"im10001\"}", UserToken.class));
		app.setIsLogin(true);
	}

	private void opensTheMainScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void firstRunClearsTheLoginFetchesTheAppTokenAndOpensTheMainScreen() throws Exception {
		signedInAs("user-token-2b8e40");

		LoadingActivity splash = launch();

		assertTrue(splash.isFinishing());
		opensTheMainScreen();
		assertNull(app.getUserToken());
		assertFalse(app.isLogin());
		assertEquals(1, MTHSys.getSharedInt("VERSION_CODE_KEY", 0));
		Run.until("the app token is stored", () -> app.getAppToken() != null);
		assertEquals("app-token-7f3a91", app.getAppToken().getApp_token());
	}

	@Test
	public void laterRunWithAValidTokenSignsInToChatThenOpensTheMainScreen() throws Exception {
		MTHSys.setSharedInt("VERSION_CODE_KEY", 1);
		signedInAs("user-token-2b8e40");

		LoadingActivity splash = launch();

		Run.until("signed in to chat", () -> "im10001".equals(EMClient.getInstance().getCurrentUser()));
		assertTrue(app.isLogin());
		// The main screen waits on a timer, and the main looper's clock has not moved yet.
		assertNull(shadowOf(app).getNextStartedActivity());
		Run.clock(3000);
		opensTheMainScreen();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterRunWithAnInvalidTokenClearsTheLogin() throws Exception {
		MTHSys.setSharedInt("VERSION_CODE_KEY", 1);
		signedInAs("expired-token");
		// Setting an alias first makes its clearing to an empty string visible.
		JPushInterface.setAlias(app, "m10001", null);

		launch();

		Run.until("the login is cleared", () -> app.getUserToken() == null);
		assertFalse(app.isLogin());
		assertEquals("", JPushInterface.getAlias());
		assertFalse(EMClient.getInstance().isLoggedInBefore());
		Run.clock(3000);
		opensTheMainScreen();
	}
}
