/*
 * Tests logging out from the me tab and from the settings screen. Host is a MainActivity whose
 * init only sets the application field, so the me fragment can be added alone to its content area;
 * its onEvent records whether the home tab was asked for. Each test signs in and logs out, and
 * checks at once that the application's session is cleared. It then waits until the backend user
 * record's token is empty, because that request completes later.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.HomeFragmentOutBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest extends MeJobsBase {

	/**
	 * The main screen that hosts the me tab, without its home tab: the
	 * application is set as in MTHBaseActivity, and a switch to the home tab is only noted.
	 */
	public static class Host extends MainActivity {
		/**
		 * Set from the last HomeFragmentOutBean received; true only when that bean's type was 1.
		 */
		boolean sentHome;

		@Override
		protected void init() {
			// Keeps only the assignment of mApplication, so none of the main screen's other setup
			// runs.
			mApplication = (BrineLiaApplication) getApplicationContext();
		}

		@Override
		public void onEvent(HomeFragmentOutBean bean) {
			sentHome = bean.type == 1;
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void meTabShowsTheUserAndDefaultAddressAndLogsOut() throws Exception {
		Run.signIn(backend, "m10001", false);
		final Host host = Robolectric.buildActivity(Host.class).setup().get();
		// Adds MyFragment under its own tag and runs the transaction at once, so its views exist
		// before the wait reads them.
		host.getSupportFragmentManager().beginTransaction().add(R.id.content, new MyFragment(), MyFragment.Tag)
				.commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The address is filled in later; non-empty text shows it has loaded.
		Run.until("default address", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return text(host, R.id.tv_address).length() > 0;
			}
		});
		assertEquals("13800000001", text(host, R.id.tv_account));
		assertEquals("小林", text(host, R.id.tv_nickname));
		// The pattern starts with .*, so only the end of the address is fixed and any prefix
		// before it is accepted.
		assertTrue(text(host, R.id.tv_address), text(host, R.id.tv_address).matches(".*西湖区文三路88号2单元"));
		// grade 2 of the consumer record shows the third badge
		assertEquals(R.drawable.mylevel_v3,
				shadowOf(host.findViewById(R.id.img_level).getBackground()).getCreatedFromResId());

		host.findViewById(R.id.btn_login).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出登录吗？", ((TextView) confirm.findViewById(R.id.quit_dialog_content_tv)).getText());
		Thread.sleep(1100); // the confirm button ignores a tap within a second of the last one
		confirm.findViewById(R.id.confirm_btn).performClick();
		// The session is already cleared when the confirm tap returns, before the backend has
		// finished the logout.
		assertFalse(app.isLogin());
		assertNull(app.getUserToken());
		assertNull(app.getUserInfo());
		assertEquals(host.getString(R.string.logout_success), Run.lastToast());
		assertTrue(host.sentHome);
		Run.until("logout", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return backend.find("users", "member_id", "m10001").get("user_token").getAsString().isEmpty();
			}
		});
	}

	@Test
	public void settingsLogOutAndHandTheHomeTabBack() throws Exception {
		Run.signIn(backend, "m10001", false);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Settings logs out without a confirm dialog, finishes, and returns the home tab tag to
		// its caller.
		setting.findViewById(R.id.btn_login).performClick();
		assertFalse(app.isLogin());
		assertNull(app.getUserToken());
		assertTrue(setting.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		assertEquals(MainActivity.CURRENT_FRAGMENT_TAG_HOME, shadowOf(setting).getResultIntent().getStringExtra("INTENT_VALUE"));
		Run.until("logout", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return backend.find("users", "member_id", "m10001").get("user_token").getAsString().isEmpty();
			}
		});
	}
}
