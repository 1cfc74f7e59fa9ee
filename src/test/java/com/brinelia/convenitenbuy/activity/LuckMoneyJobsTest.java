/*
 * Runs the red-packet list screen against a BackendServer created for the test, with member m10001
 * signed in. Tapping the expired row only shows a toast. Tapping an unopened row shows the open
 * overlay, and pressing its background opens the packet. The test then builds the details screen
 * that follows. It checks what that screen shows, and what the backend now holds for the member's
 * cash balance and the packet's status. tearDown stops the server that setUp started.
 */
package com.brinelia.convenitenbuy.activity;

import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.Run.lastToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.home.ui.PromoScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Red packets: the wallet's list, opening one, its details. */
@RunWith(RobolectricTestRunner.class)
public class LuckMoneyJobsTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, "m10001", true);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void opensARedPacketAndShowsItsDetails() throws Exception {
		// WalletFragment's 红包 starts it with no extras
		LuckMoneyActivity a = Robolectric.buildActivity(LuckMoneyActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.conveninet_store_listview);
		// The adapter holds the packets alone, while list positions count the header, so list row
		// 1 is adapter item 0, the one read back at the end.
		until("the stand-in's replies", () -> a.luckMoneyListAdapter.getCount() == 3);

		// row 3 (after the list's header) is the expired one
		list.performItemClick(null, 3, 0);
		assertEquals("红包已过期！", lastToast());

		// row 1 is unopened: the overlay, then 開
		list.performItemClick(null, 1, 0);
		View overlay = a.findViewById(R.id.view_open_luck);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		Thread.sleep(1100); // Util.isFastClick
		a.findViewById(R.id.rl_red_bg).performClick();
		until("the stand-in's replies", () -> overlay.getVisibility() == View.GONE);

		LuckMoneyDetailsActivity details = Run.next(LuckMoneyDetailsActivity.class).setup().get();
		assertEquals("5.20", PromoScreens.text(details, R.id.tv_value));
		assertEquals("元", PromoScreens.text(details, R.id.tv_unit));
		// Read from the backend record, not from a screen, so the credit is checked where it is
		// stored.
		assertEquals("63.80", backend.find("assets", "member_id", "m10001").get("cash_balance").getAsString());
		assertEquals("enable", backend.find("promo_red_packets", "detail_id", "rp1").get("status").getAsString());
		// The condition checks item 0 for null before casting it to LuckMoney_One to read its
		// status.
		until("the stand-in's replies", () -> "enable".equals(a.luckMoneyListAdapter.getItem(0) == null ? null
				: ((com.brinelia.convenitenbuy.bean.LuckMoneyBean.LuckMoney_One) a.luckMoneyListAdapter
						.getItem(0)).getStatus()));
	}
}
