/*
 * Covers the store-assistant screens: the stores the member assists, a search by store name,
 * applying to a store, cancelling another and the history. The helpers read rows straight from
 * each screen's list adapter, unwrapping a HeaderViewListAdapter so that row indexes skip header
 * and footer views. awaitRows waits through Run.until for an exact row count. The main test
 * applies to a searched store and then cancels the member's earlier store. The second removes the
 * member's address and checks that the application is refused and nothing is stored.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShoppersJobsTest extends MeJobsBase {

	/** The rows of a screen's list (the list's own header and footer left out). */
	private static ListAdapter rows(Activity screen) {
		// All three screens use the shoppers_listview id, so one helper serves them all.
		ListView list = (ListView) screen.findViewById(R.id.shoppers_listview);
		return list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
	}

	private static View row(Activity screen, int i) {
		// A fresh row view is built with no view to recycle, so it reflects the adapter's current
		// data.
		return rows(screen).getView(i, null, (ListView) screen.findViewById(R.id.shoppers_listview));
	}

	private static String storeOf(View row) {
		return ((TextView) row.findViewById(R.id.shopper_item_storeaname)).getText().toString();
	}

	private static void awaitRows(final Activity screen, final int count) throws Exception {
		Run.until(count + " rows", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Exact equality: more rows than expected keep the wait going just as fewer do.
				return rows(screen).getCount() == count;
			}
		});
	}

	@Test
	public void searchAStoreApplyAsItsAssistantCancelAndSeeTheHistory() throws Exception {
		Run.signIn(backend, "m10001", false);
		ShoppersActivity mine = Robolectric.buildActivity(ShoppersActivity.class).setup().get();
		awaitRows(mine, 1);
		assertEquals("邻家生鲜超市", storeOf(row(mine, 0)));

		mine.findViewById(R.id.shoppers_search_btn).performClick();
		ShoppersSearchActivity search = Run.next(ShoppersSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.shoppers_search_top_edit)).setText("文三");
		// Setting the text alone starts the search; no button is tapped.
		awaitRows(search, 1);
		View store = row(search, 0);
		assertEquals("便利购文三路店", storeOf(store));
		Thread.sleep(300); // the default address reply arrives with the search
		// Idling the main looper delivers the queued replies before the apply tap.
		shadowOf(Looper.getMainLooper()).idle();
		store.findViewById(R.id.shopper_item_banding).performClick();
		// The apply tap opens a dialog whose submit button sends the application.
		Dialog apply = ShadowDialog.getLatestDialog();
		apply.findViewById(R.id.submit).performClick();
		awaitToast("绑定成功，请等待审核");
		// The application shows in the backend as a sale-assistant record for this member and
		// store s2001.
		assertNotNull(backend.find("sale_assistants", "consumer_id", "m10001", "stores_id", "s2001"));

		// my stores again: the new one is there; the old one is cancelled
		mine = Robolectric.buildActivity(ShoppersActivity.class).setup().get();
		awaitRows(mine, 2);
		// The order of the two rows isn't pinned, so the old store's index is found by its name.
		int old = storeOf(row(mine, 0)).equals("邻家生鲜超市") ? 0 : 1;
		row(mine, old).findViewById(R.id.shopper_item_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		awaitToast("删除成功！");
		awaitRows(mine, 1);
		assertEquals("便利购文三路店", storeOf(row(mine, 0)));
		// After the cancel, the backend holds no assistant record for this member at store s2003.
		assertNull(backend.find("sale_assistants", "consumer_id", "m10001", "stores_id", "s2003"));

		// The title bar's right icon opens the history screen.
		mine.findViewById(com.brinelia.mobilelib.R.id.iv_right).performClick();
		ShoppersHistoricalActivity history = Run.next(ShoppersHistoricalActivity.class).setup().get();
		awaitRows(history, 2);
		// The history lists these two stores in this order, and the store just applied to is not
		// among them.
		assertEquals("便利购学院路店", storeOf(row(history, 0)));
		assertEquals("邻家生鲜超市", storeOf(row(history, 1)));
	}

	@Test
	public void applyingWithoutADefaultAddressIsRefused() throws Exception {
		Run.signIn(backend, "m10001", false);
		// Removing the member's address record leaves no default address for the apply check.
		backend.remove("addresses", backend.find("addresses", "consumer_id", "m10001"));
		ShoppersSearchActivity search = Robolectric.buildActivity(ShoppersSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.shoppers_search_top_edit)).setText("便利购");
		// This search term matches two stores.
		awaitRows(search, 2);
		row(search, 0).findViewById(R.id.shopper_item_banding).performClick();
		// The refusal toast is read right after the click, with no wait.
		assertEquals("请设置默认收货地址", Run.lastToast());
		// Still a single assistant record for the member, so the refused tap stored nothing.
		assertEquals(1, backend.findAll("sale_assistants", "consumer_id", "m10001").size());
	}
}
