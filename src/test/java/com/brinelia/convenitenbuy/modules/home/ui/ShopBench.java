package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.dao.TokenDao;
import com.brinelia.mobilelib.i.BaseCallBack;

import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * What the shopping tests share: the backend stand-in on the test port with the test records (whose member
 * m10001 the tests sign in, with the payment password), the app token fetched, where the device stands, paying
 * (signing in, the next screen, waiting: Run; placing the device: Device).
 */
final class ShopBench {

	static final String DATA = "src/test/resources/standin/home-data.json";
	/** where the tests stand: beside 西湖便利店 (s1001) in Hangzhou */
	static final double LAT = 30.2741;
	static final double LON = 120.1551;

	final BackendServer backend;
	final BrineLiaApplication app;

	ShopBench() throws Exception {
		// The app comes first, then the backend with DATA, then the token, which needs that
		// backend running.
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		backend = Run.backend(DATA);
		appToken();
	}

	void stop() {
		backend.stop();
	}

	/** The app token that the splash screen (LoadingActivity) fetches at the start. */
	void appToken() throws Exception {
		TokenDao.getInstance().getToken(app, "YOUR_APP_ID", "YOUR_APP_SECURITY", new BaseCallBack() {
			@Override
			public void success(Object data) {
				app.setAppToken((AppToken) data);
			}

			@Override
			public void failed(int errCode, String errMsg) {
			}
		});
		Run.until("the app token", () -> app.getAppToken() != null);
	}

	/** The pay button of a checkout, pressed only after Util.isFastClick's second of wall time. */
	static void pay(Activity a) throws InterruptedException {
		// 1100 ms clears the one-second guard with 100 ms to spare; time on the looper clock does
		// not count toward it.
		Thread.sleep(1100);
		a.findViewById(com.brinelia.convenitenbuy.R.id.btn_pay).performClick();
	}

	/** Types the payment password into the password dialog that is showing. */
	static void typePassword(String pwd) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue("the payment password is asked for", d != null && d.isShowing());
		((com.brinelia.convenitenbuy.widget.password.GridPasswordView) d
				.findViewById(com.brinelia.convenitenbuy.R.id.gpv_normal)).setPassword(pwd);
	}

	/** The member's balance as the backend holds it. */
	String balance() {
		// Reads m10001's cash_balance from the backend records, not the app's AssetBean copy.
		return backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString();
	}

}
