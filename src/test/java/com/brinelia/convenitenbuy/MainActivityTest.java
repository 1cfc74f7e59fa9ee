/*
 * Drives MainActivity under Robolectric against a backend from Run, with the device placed by
 * Device.standAt and the DeviceGeocoder shadow answering address lookups. setUp resets the static
 * LoginAdminActivity.isshow, each test builds its own activity, and tearDown stops the backend.
 * The tab test keeps the sign-in intents that the locked tabs start, signs in, and then answers
 * those same intents as results. The pop-up tests sleep past a one-second click guard before each
 * tap on rl_qiandao.
 */
package com.brinelia.convenitenbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment_NewFragment;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;
import com.brinelia.convenitenbuy.modules.me.ui.MyFragment;
import com.brinelia.convenitenbuy.modules.wallet.ui.WalletFragment;
import com.brinelia.convenitenbuy.modules.me.ui.Order_HomeFragment;
import com.brinelia.convenitenbuy.modules.neighbor.ui.DiscoverFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** The main screen with its five tabs, the sign-in pop-up, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class MainActivityTest {

	/**
	 * Made in setUp and stopped in tearDown; tests query its tables, such as sign_ins, to see what
	 * the app sent.
	 */
	private BackendServer backend;
	private BrineLiaApplication app;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		// Fixed coordinates plus province, city, district and street, so that location-based loads
		// in the feed get an answer.
		Device.standAt(app, 30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "文三路");
		// no sign-in screen showing, as in a new process
		LoginAdminActivity.isshow = false;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * True only when a fragment with that tag exists, is attached and is not hidden;
	 * findFragmentByTag alone would still find a fragment that a tab switch hid, so it could not
	 * tell which tab is on screen.
	 */
	private static boolean shown(FragmentManager fm, String tag) {
		Fragment f = fm.findFragmentByTag(tag);
		return f != null && f.isAdded() && !f.isHidden();
	}

	@Test
	public void homeOpensAtOnceTheOtherTabsAskForSignInFirstAndOpenOnceSignedIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentManager fm = main.getSupportFragmentManager();
		assertTrue(shown(fm, HomeFragment_NewFragment.Tag));

		// tabs[i] and fragments[i] pair a radio button with the fragment it should open, and the
		// same index later ties each sign-in result back to its tab.
		int[] tabs = { R.id.rb_neighbor, R.id.rb_message, R.id.rb_wallet, R.id.rb_me };
		String[] fragments = { DiscoverFragment.Tag, Order_HomeFragment.Tag, WalletFragment.Tag, MyFragment.Tag };
		Intent[] asked = new Intent[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Each click must start the sign-in screen for a result; the intent is kept so that
			// the same request can be answered after signing in.
			asked[i] = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(LoginAdminActivity.class.getName(), asked[i].getComponent().getClassName());
			// Before sign-in the tab's fragment must not even be created, and home must stay on
			// screen.
			assertNull(fm.findFragmentByTag(fragments[i]));
			assertTrue(shown(fm, HomeFragment_NewFragment.Tag));
		}

		// signed in on the sign-in screen, which hands back the tab it was asked for
		Run.signIn(backend, "m10001", false);
		for (int i = 0; i < tabs.length; i++) {
			// The reply carries back the INTENT_VALUE that the request held, which is how
			// MainActivity knows which tab was asked for.
			Intent back = new Intent().putExtra("INTENT_VALUE", asked[i].getStringExtra("INTENT_VALUE"));
			shadowOf(main).receiveResult(asked[i], Activity.RESULT_OK, back);
			String tab = fragments[i];
			// The switch is not immediate, so the test waits; after each switch home must no
			// longer be shown.
			Run.until(tab + " shown", () -> shown(fm, tab));
			assertFalse(shown(fm, HomeFragment_NewFragment.Tag));
		}
		// The last tab answered was the "me" tab, so a click on home must bring home back and hide
		// MyFragment.
		main.findViewById(R.id.rb_home).performClick();
		Run.until("home shown again", () -> shown(fm, HomeFragment_NewFragment.Tag));
		assertFalse(shown(fm, MyFragment.Tag));
	}

	@Test
	public void signingInShowsThePopUpWhosePictureOpensItsLink() throws Exception {
		Run.signIn(backend, "m10001", false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pop-up is looked up now and checked later, once the sign-in reply has come back.
		View popUp = main.findViewById(R.id.rl_qiandao_dialog);
		// rl_qiandao is part of the feed, which fills in after setup, so the tap waits until the
		// view exists.
		Run.until("the feed's entries", () -> main.findViewById(R.id.rl_qiandao) != null);
		Thread.sleep(1000); // a click within 1 s of another is ignored

		main.findViewById(R.id.rl_qiandao).performClick();
		Run.until("the pop-up", () -> popUp.getVisibility() == View.VISIBLE);
		assertEquals("签到成功！送你一张5元优惠券",
				((TextView) main.findViewById(R.id.tv_qiandao_content)).getText().toString());
		main.findViewById(R.id.iv_pic).performClick();
		// The picture opens WebViewAdActivity on the sign-in page of the local backend, whose port
		// comes from the backend.port system property.
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewAdActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + Integer.getInteger("backend.port") + "/h5/c/sign-in",
				link.getStringExtra("url"));
		// Closing sets GONE, not INVISIBLE.
		main.findViewById(R.id.tv_close).performClick();
		assertEquals(View.GONE, popUp.getVisibility());

		// once a day: the second sign-in is refused and shows nothing
		Thread.sleep(1000);
		main.findViewById(R.id.rl_qiandao).performClick();
		// The test waits until the backend has served requests and still holds exactly one
		// sign-in. The sleep and Run.clock(100) then give a late reply time to reach the screen
		// before the pop-up is checked.
		Run.until("the refusal", () -> backend.findAll("sign_ins").size() == 1 && backend.requestCount() > 0);
		Thread.sleep(200);
		Run.clock(100);
		assertEquals(View.GONE, popUp.getVisibility());
		// Exactly one row for this member shows that the refused second attempt stored nothing.
		assertEquals(1, backend.findAll("sign_ins", "consumer_id", "m10001").size());
	}

	@Test
	public void signingInWhileSignedOutOpensTheSignInScreenAndLeavesNoSpinner() throws Exception {
		// Run.signIn is not called here, so the app has no session when the tap happens.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Run.until("the feed's entries", () -> main.findViewById(R.id.rl_qiandao) != null);
		Thread.sleep(1000); // a click within 1 s of another is ignored

		main.findViewById(R.id.rl_qiandao).performClick();
		// When signed out, the tap must start the sign-in screen for a result.
		assertEquals(LoginAdminActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The latest dialog is the spinner the tap may have opened; it must not be left showing
		// once sign-in is asked for.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backClosesThePopUpThenTwiceLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// One ACTION_DOWN event is reused for all three presses, and only onKeyDown is called,
		// never onKeyUp.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		View popUp = main.findViewById(R.id.rl_qiandao_dialog);
		// The pop-up is made visible by hand so that the first press has something to close.
		popUp.setVisibility(View.VISIBLE);

		// First press: the pop-up closes and the screen stays.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, popUp.getVisibility());
		assertFalse(main.isFinishing());
		// Second press, with the pop-up gone: only the toast saying one more press exits.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一下退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The third press follows straight after the second, so it falls within the exit window
		// and finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
