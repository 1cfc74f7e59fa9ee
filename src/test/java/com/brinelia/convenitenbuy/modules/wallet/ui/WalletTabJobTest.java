/*
 * Checks the wallet tab's figures for the signed-in member once the backend has answered: the
 * balance, the gold, and the counts shown on the card and other entries. It also checks that the
 * tab stores the asset on MainActivity, where other screens read it.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import static com.brinelia.convenitenbuy.modules.wallet.ui.WalletTestSupport.MEMBER;
import static com.brinelia.convenitenbuy.Run.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTabJobTest {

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
	public void walletTabShowsTheMembersBalanceGoldAndCounts() throws Exception {
		WalletFragment wallet = WalletTestSupport.walletTab();
		View tab = wallet.getView();
		final TextView balance = (TextView) tab.findViewById(R.id.tv_balance);
		final TextView cards = (TextView) tab.findViewById(R.id.txt_QQ);
		// These figures fill asynchronously, so the test waits until both texts are non-empty
		// before reading any of them.
		until("balance and counts", () -> balance.getText().length() > 0 && cards.getText().length() > 0);

		// The balance is shown with a ¥ prefix, and gold is 320, the same figure the gold record
		// screen shows.
		assertEquals("¥58.60", balance.getText().toString());
		assertEquals("320", ((TextView) tab.findViewById(R.id.tv_gold_count)).getText().toString());
		assertEquals("1", cards.getText().toString());
		assertEquals("3", ((TextView) tab.findViewById(R.id.txt_dis_quan)).getText().toString());
		assertEquals("2", ((TextView) tab.findViewById(R.id.rel_HB)).getText().toString());
		assertEquals("1", ((TextView) tab.findViewById(R.id.tv_quanyi)).getText().toString());
		// the screens the wallet opens read the asset the tab stored
		assertEquals("20.00", ((MainActivity) wallet.getActivity()).getAssetInfo().getVoucher_balance());
	}
}
