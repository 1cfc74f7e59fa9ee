/*
 * Checks that the app's request layer hands each kind of reply to the caller's callback. A good
 * token reply stores the app token. A server failure reaches failed with the server's code and
 * message. A transport error reaches failed with BaseRequest.ERROR. Each test gets a BackendServer
 * from Run.backend() in setUp and stops it in tearDown, and the transport test stops it early.
 * Each request is followed by Run.until on the Outcome's done flag, and the asserts read the
 * Outcome's fields after that call.
 */
package com.brinelia.convenitenbuy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.dao.TokenDao;
import com.brinelia.mobilelib.i.BaseCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

	private BackendServer backend;
	private Context context;

	/** What reached the callback: "success", or the failure's code and message. */
	private static class Outcome extends BaseCallBack {
		/**
		 * What success received; it stays null when only failed ran.
		 */
		Object data;
		/**
		 * Stays null unless failed ran, so a null code once done is set marks the success path.
		 */
		String code;
		String msg;
		/**
		 * Both paths set this, and it is the condition each Run.until call is given.
		 */
		boolean done;

		@Override
		public void success(Object data) {
			this.data = data;
			done = true;
		}

		@Override
		public void failed(int code, String msg) {
			// Numeric codes are turned into text so every test compares codes as strings, e.g. 500
			// is recorded as "500".
			failed(String.valueOf(code), msg);
		}

		@Override
		public void failed(String code, String msg) {
			this.code = code;
			this.msg = msg;
			done = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		// BrineLiaApplication has registered the actions and set the request queue's context
		context = RuntimeEnvironment.getApplication();
		backend = Run.backend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** A screen on the app's base activity, which asks for the app token. */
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

	@Test
	public void tokenRequestStoresTheAppTokenOfTheRecords() throws Exception {
		// setup() takes the activity through its lifecycle before it is asked for the token.
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		final Outcome o = new Outcome();
		// succ becomes a success and fail becomes the code "fail", so the null-code assert below
		// tells which one ran.
		screen.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {
			@Override
			public void succ() {
				o.success((Object) null);
			}

			@Override
			public void fail() {
				o.failed("fail", null);
			}
		});
		Run.until("a reply at the callback", () -> o.done);
		assertEquals(null, o.code);
		AppToken token = BrineLiaApplication.getInstance().getAppToken();
		// These values come from the backend's token records and are read from the application
		// after the success path has run.
		assertEquals("app-token-7f3a91", token.getApp_token());
		assertEquals("sc-51c2", token.getSecurity_code());
	}

	@Test
	public void failReplyReachesFailedWithTheServersCodeAndMessage() throws Exception {
		Outcome o = new Outcome();
		// A wrong key makes the server refuse, and its own code and message reach failed
		// unchanged.
		TokenDao.getInstance().getToken(context, "YOUR_APP_ID", "wrong key", o);
		Run.until("a reply at the callback", () -> o.done);
		assertEquals("invalid_app", o.code);
		assertTrue(o.msg.length() > 0);

		Outcome p = new Outcome();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", "no such token");
		new BaseRequest().httpPost(context, params, LoginAction.VERIFY_USER_TOKEN, LoginAction.class.getName(),
				BaseBean.class, p);
		Run.until("a reply at the callback", () -> p.done);
		assertEquals("invalid user_token", p.code);
	}

	@Test
	public void transportErrorReachesFailedWithError() throws Exception {
		// With the backend stopped no server answers, so both request paths below fail with
		// BaseRequest.ERROR instead of a server code.
		backend.stop();
		Outcome o = new Outcome();
		TokenDao.getInstance().getToken(context, "YOUR_APP_ID", "YOUR_APP_SECRET", o);
		Run.until("a reply at the callback", () -> o.done);
		assertEquals(BaseRequest.ERROR, o.code);

		Outcome p = new Outcome();
		new BaseRequest().httpPost(context, new HashMap<String, String>(), LoginAction.VERIFY_USER_TOKEN,
				LoginAction.class.getName(), BaseBean.class, p);
		Run.until("a reply at the callback", () -> p.done);
		assertEquals(BaseRequest.ERROR, p.code);
	}
}
