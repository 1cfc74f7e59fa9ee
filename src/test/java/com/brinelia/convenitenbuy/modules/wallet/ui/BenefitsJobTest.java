/*
 * Checks that the wallet tab's benefits entry opens an in-app browser on the member's benefits
 * page, and that the page's right-hand button opens a second browser on the history page. Each
 * test starts a backend and signs the member in before it runs, and stops the backend after.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.click;
import static com.brinelia.convenitenbuy.Run.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.utils.BaseAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BenefitsJobTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, MEMBER, true);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void benefitsPageOfTheMemberAndItsHistory() throws Exception {
		View tab = WalletTestSupport.walletTab().getView();

		click(tab.findViewById(R.id.layout_quanyi));
		// setup drives the screen to resumed, so its WebView has already been told which URL to
		// load when the assertion reads it.
		Browser_quanyiActivity page = next(Browser_quanyiActivity.class).setup().get();
		WebView web = (WebView) page.findViewById(R.id.m_webview);
		// The URL carries the signed-in member's id and mobile parameter, so changing the sign-in
		// fixture changes both expected URLs.
		assertEquals(BaseAction.OPENAPI_HOST + "h5/c/interests?member_id=m10001&mobile=13800000001",
				shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.lay_right).getVisibility());

		click(page.findViewById(R.id.lay_right));
		Browser_quanyiActivity history = next(Browser_quanyiActivity.class).setup().get();
		assertEquals(BaseAction.OPENAPI_HOST + "h5/c/interests/history?member_id=m10001&mobile=13800000001",
				shadowOf((WebView) history.findViewById(R.id.m_webview)).getLastLoadedUrl());
		// The history screen hides the right-hand button, so it cannot open another history page
		// from itself.
		assertEquals(View.GONE, history.findViewById(R.id.lay_right).getVisibility());
	}
}
