/*
 * Drives a store's one-yuan activity from the store detail, through its activity list, to the pay
 * dialog, paying with the member's password. The shared bench starts the backend with the home
 * data, setUp signs the member in before each test, and tearDown stops the backend. The one test
 * joins first while the app knows no balance, and that attempt is refused. It then sets a balance
 * on the app, reopens the list and joins again, after which the shake game opens and both the
 * backend and the app show the lowered balance.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay dialog of a store's one-yuan activity. */
@RunWith(RobolectricTestRunner.class)
public class OneYuanDialogJobsTest {

	private ShopBench bench;

	@Before
	public void setUp() throws Exception {
		bench = new ShopBench();
		Run.signIn(bench.backend, "m10001", true);
	}

	@After
	public void tearDown() {
		bench.stop();
	}

	/** 参与 in the pay dialog of the activity's row. */
	private static void join(ListView games) throws InterruptedException {
		// The adapter builds a fresh view of the first row, and its join control is clicked there;
		// the dialog that shows is read on the next line.
		games.getAdapter().getView(0, null, games).findViewById(R.id.item_stoact_two).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Thread.sleep(1100); // Util.isFastClick
		// The check on the join dialog is pressed first, and the password then goes into the
		// latest dialog, which is the password dialog.
		dialog.findViewById(R.id.dia_storeacitivity_check).performClick();
		ShopBench.typePassword("123456");
	}

	@Test
	public void aPlayIsPaidFromTheBalanceAndRefusedWhenTheBalanceIsTooLittle() throws Exception {
		ConvenientStoreDetailActivity store = StoreDetailJobsTest.openStore("s1001");
		store.findViewById(R.id.title_activity).performClick();
		ConvenStorDetaactivityActivity activities = Run.next(ConvenStorDetaactivityActivity.class).setup().get();
		final ListView games = (ListView) activities.findViewById(R.id.oneyuanbuy_listView);
		// one activity and the list's closing row
		Run.until("the store's activities", () -> games.getAdapter().getCount() == 2);

		// no balance known to the app yet: the dialog refuses before any order is made
		ShadowToast.reset();
		// Taken before joining so the assert below can count the refused attempt's requests:
		// exactly one, the password check, with no order placed.
		int asked = bench.backend.requestCount();
		join(games);
		Run.until("the refusal", () -> "余额不足".equals(Run.lastToast()));
		Run.settle();
		assertEquals("only the password was checked", asked + 1, bench.backend.requestCount());

		// with the balance the wallet keeps, the play is paid and the shake game opens
		bench.app.setAssetBean(new Gson().fromJson("{\"cash_balance\":\"50.00\"}", AssetBean.class));
		// The list screen is built again so that it runs after the balance has been set on the
		// app.
		activities.finish();
		store.findViewById(R.id.title_activity).performClick();
		activities = Run.next(ConvenStorDetaactivityActivity.class).setup().get();
		final ListView again = (ListView) activities.findViewById(R.id.oneyuanbuy_listView);
		Run.until("the store's activities", () -> again.getAdapter().getCount() == 2);
		join(again);
		Run.until("the shake game", () -> shadowOf(bench.app).peekNextStartedActivity() != null);
		assertEquals(Storeactivity_YYYActivity.class.getName(),
				shadowOf(bench.app).getNextStartedActivity().getComponent().getClassName());
		// 50.00 - 1.00 = 49.00: one yuan is taken from the backend's balance for one play.
		assertEquals("49.00", bench.balance());
		assertEquals("paid", bench.backend.find("promo_ld_processes", "activity_id", "ld5001").get("status").getAsString());
		assertEquals("49.00", bench.app.getAssetBean().getCash_balance());
	}
}
