/*
 * Tests the change and gold record screens reached from the wallet tab, plus the empty change list
 * of a member who has no records. Each test signs in its own member, unlike the other wallet
 * tests, which do it in setUp. The records sit in a ListView whose adapter also wraps header
 * views, so rows() unwraps it to count and read only the records.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.CASHIER;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.Run.until;
import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.click;
import static com.brinelia.convenitenbuy.Run.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.wallet.bean.TradeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TradeRecordJobTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static ListAdapter rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// A HeaderViewListAdapter also counts its headers and footers, while the wrapped adapter
		// holds only the records.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void changeAndGoldRecordsFromTheWalletTab() throws Exception {
		Run.signIn(backend, MEMBER, true);
		final View tab = WalletTestSupport.walletTab().getView();
		until("the asset", () -> ((TextView) tab.findViewById(R.id.tv_gold_count)).getText().length() > 0);

		click(tab.findViewById(R.id.ly_balance));
		final TradeRecord_ChangeActivity change = next(TradeRecord_ChangeActivity.class).setup().get();
		// The balance and frozen amounts are checked without waiting, unlike the log, which loads
		// later.
		assertEquals("58.60", text(change, R.id.wallet));
		assertEquals("0.00", text(change, R.id.wallet_froze));
		until("the change log", () -> rows(change).getCount() > 0);
		assertEquals(2, rows(change).getCount());
		// Row 0 is a scan payment of −21.50.
		TradeBean first = (TradeBean) rows(change).getItem(0);
		assertEquals("扫码支付", first.getDetail());
		assertEquals("-21.50", first.getAmount());

		click(tab.findViewById(R.id.rl_gold));
		final TradeRecordActivity gold = next(TradeRecordActivity.class).setup().get();
		assertEquals("金币", gold.getTitleText());
		assertEquals("320", text(gold, R.id.wallet));
		until("the gold log", () -> rows(gold).getCount() > 0);
		assertEquals(2, rows(gold).getCount());
		// The row view is built from the adapter so its rendered title and signed amount "+60" can
		// be checked.
		View row = rows(gold).getView(0, null, null);
		assertEquals("购物赠送", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("+60", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
	}

	@Test
	public void aMemberWithoutRecordsSeesTheEmptyList() throws Exception {
		// The cashier has no change records.
		Run.signIn(backend, CASHIER, true);
		// The screen is built directly from count and cash_froze extras rather than reached
		// through the tab.
		final TradeRecord_ChangeActivity change = Robolectric.buildActivity(TradeRecord_ChangeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TradeRecord_ChangeActivity.class)
						.putExtra("count", "15.00").putExtra("cash_froze", "0.00"))
				.setup().get();
		// The empty view is shown once the empty reply arrives, and only then is the row count
		// checked.
		until("the empty log", () -> change.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(change).getCount());
		assertEquals("零钱明细", text(change, R.id.txt_exchan));
	}
}
