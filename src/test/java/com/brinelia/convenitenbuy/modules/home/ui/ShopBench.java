package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.TokenDao;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * What the shopping tests share: the backend stand-in on the test port with the test records, the
 * signed-in member of those records, and the device's position (waiting for replies: Run).
 */
final class ShopBench {

	static final String DATA = "src/test/resources/standin/home-data.json";
	/** where the tests stand: beside 西湖便利店 (s1001) in Hangzhou */
	static final double LAT = 30.2741;
	static final double LON = 120.1551;

	final BackendServer backend;
	final BrineLiaApplication app;

	ShopBench() throws Exception {
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		backend = new BackendServer(BackendServer.load(DATA)).start(Integer.getInteger("backend.port", 18080));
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

	/** Signed in as m10001 of the records (payment password 123456, asked for every balance payment). */
	UserToken signIn() {
		UserToken token = new Gson().fromJson("{\"user_token\":\"user-token-2b8e40\",\"member_id\":\"m10001\","
				+ "\"security_code\":\"usc-1\",\"mobile\":\"13800000001\",\"im_user_id\":\"\","
				+ "\"small_direct_flag\":\"N\",\"payment_password_flag\":\"Y\"}", UserToken.class);
		app.setUserToken(token);
		app.setUserInfo(new Gson().fromJson("{\"mobile\":\"13800000001\"}", UserInfoBean.class));
		app.setIsLogin(true);
		return token;
	}

	/** Android's last known position, as the Baidu location stand-in reads it. */
	void placeDevice(double lat, double lon) {
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}

	/** Lets the replies in flight land (for checking that something did not happen). */
	static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next screen started from anywhere, built and shown as Android would. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertTrue("started " + intent.getComponent() + ", not " + type.getSimpleName(),
				intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The record of a collection whose field has the value, as the backend holds it now. */
	JsonObject record(String collection, String field, String value) {
		return backend.find(collection, field, value);
	}

	/** The pay button of a checkout, pressed only after Util.isFastClick's second of wall time. */
	static void pay(Activity a) throws InterruptedException {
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
		return backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString();
	}

}
