/*
 * Checks two behaviours of the mobile library under Robolectric. A request added through
 * BaseRequestUtil while no network is active is reported to failed(Object) with null and never
 * reaches Volley's queue. The title bar's left button finishes a BaseActionBarActivity unless a
 * GoBackListener was set, and then only the listener runs. PlainActivity gives the base activity a
 * layout and empty hooks.
 */
package com.brinelia.mobilelib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.brinelia.mobilelib.activity.BaseActionBarActivity;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.utils.BaseRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

	/** A screen on the base activity, as the app's screens are. */
	public static class PlainActivity extends BaseActionBarActivity {
		boolean wentBack;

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
		protected void init() {
		}

		@Override
		protected void loadData() {
		}

		void keepOpenOnBack() {
			setGoBackListener(new GoBackListener() {
				@Override
				public void goBack() {
					wentBack = true;
				}
			});
		}
	}

	@Test
	public void requestWithoutNetworkFailsWithNullAndIsNotQueued() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the connectivity manager reports that the device has no
		// network.
		shadowOf(cm).setActiveNetworkInfo(null);
		BaseRequestUtil.setContext(app);
		// Starts non-null, so the null asserted below proves failed(Object) ran with null rather
		// than never ran.
		final Object[] failedWith = {"not called"};
		Request<String> request = new StringRequest("http://127.0.0.1/", null, null);
		BaseRequestUtil.getInstance().add(request, "tag", new BaseCallBack() {
			@Override
			public void failed(Object object) {
				failedWith[0] = object;
			}

			@Override
			public void failed(int method, String url) {
			}
		});
		assertNull(failedWith[0]);
		// Volley's getSequence throws IllegalStateException until a queue has given the request a
		// sequence number, so reaching fail means the request was queued.
		try {
			request.getSequence();
			fail("the request was queued");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void titleBarBackFinishesUnlessAGoBackListenerIsSet() {
		PlainActivity plain = Robolectric.buildActivity(PlainActivity.class).setup().get();
		plain.getTitleBar().findViewById(R.id.title_bar_left).performClick();
		assertTrue(plain.isFinishing());

		PlainActivity kept = Robolectric.buildActivity(PlainActivity.class).setup().get();
		// The listener takes over the back click: it records the click and the activity stays
		// open.
		kept.keepOpenOnBack();
		kept.getTitleBar().findViewById(R.id.title_bar_left).performClick();
		assertTrue(kept.wentBack);
		assertFalse(kept.isFinishing());
	}
}
