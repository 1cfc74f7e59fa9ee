package com.brinelia.convenitenbuy.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrineLiaApplicationTest {

	/** A screen on the app's base activity. */
	public static class Screen extends MTHBaseActivity {
		@Override
		protected int setView() {
			return R.layout.popmenu;
		}

		@Override
		protected void findViews() {
		}

		@Override
		protected void initEvent() {
		}

		@Override
		protected void loadData() {
		}
	}

	private static UserToken token() {
		return new Gson().fromJson("{\"user_token\":\"U1\",\"member_id\":\"m1\",\"security_code\":\"S1\"}",
				UserToken.class);
	}

	/** A second instance on the same storage, as after a restart of the process. */
	private static BrineLiaApplication restarted(BrineLiaApplication app) {
		BrineLiaApplication again = new BrineLiaApplication();
		again.attachBaseContext(app.getBaseContext());
		return again;
	}

	@Test
	public void startsAsTheManifestDeclaresAndKeepsLoginState() {
		BrineLiaApplication app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		assertSame(app, BrineLiaApplication.getInstance());
		assertNotNull(BrineLiaApplication.getHttpRequest());
		assertNotNull(app.locationService);
		assertFalse(app.isLogin());

		app.setUserToken(token());
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertSame(app, screen.mApplication);
		assertTrue(screen.isLogin());
		assertEquals("m1", screen.getUserToken().getMember_id());
		assertTrue(restarted(app).isLogin());

		// Logging out as the screens do: the token goes, then the flag.
		app.setUserToken(null);
		app.setIsLogin(false);
		assertFalse(app.isLogin());
		assertFalse(restarted(app).isLogin());
	}

	@Test
	public void storedBeansOutliveTheInstance() {
		BrineLiaApplication app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		UserInfoBean info = new Gson().fromJson("{\"mobile\":\"13800000000\"}", UserInfoBean.class);
		app.setUserInfo(info);

		BrineLiaApplication again = restarted(app);
		assertEquals("13800000000", again.getUserInfo().getMobile());

		app.setUserInfo(null);
		assertNull(restarted(app).getUserInfo());
	}
}
