/*
 * Checks the neighbours tab's store list at the default location: nearest first, filtered by store
 * type and by range, and the empty notice when no store passes both filters. setUp prunes the
 * backend's stores to six ids, signs in, places the device and opens the tab. rows reads each
 * row's name and distance from the wrapped adapter. choose opens a filter drop-down, clicks an
 * entry and settles, so the next assertion reads the list after the choice.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import com.brinelia.convenitenbuy.Device;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** The neighbours tab of the main screen (DiscoverFragment): store types and stores near me. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class DiscoverJobsTest {

	private BackendServer backend;
	private DiscoverFragment tab;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		// the stores around me are these six of the records (other areas' stores stay out of these lists)
		List<String> around = java.util.Arrays.asList("s1001", "s1002", "s1003", "s2001", "s2002", "s2003");
		// Stores outside the six ids are removed before signing in and opening the tab, so only
		// these six can reach its lists.
		for (com.google.gson.JsonObject store : backend.findAll("stores")) {
			if (!around.contains(store.get("stores_id").getAsString())) {
				backend.remove("stores", store);
			}
		}
		Run.signIn(backend, "m10001", false);
		Neighbourhood.locate();
		tab = Neighbourhood.neighboursTab();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private View find(int id) {
		return tab.getView().findViewById(id);
	}

	/** "name distance" of each store row the list shows. */
	private List<String> rows() {
		ListView list = (ListView) find(R.id.xlv_listview);
		ListAdapter stores = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < stores.getCount(); i++) {
			View row = stores.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.item_txt_name_store);
			// Rows that have no store name view are skipped and stay out of the result.
			if (name != null) {
				out.add(name.getText() + " " + ((TextView) row.findViewById(R.id.tv_distance)).getText());
			}
		}
		return out;
	}

	/** Opens a filter tab's drop-down and picks an entry. */
	private void choose(int tabId, int position) throws Exception {
		find(tabId).performClick();
		// The drop-down is the latest popup window recorded by the application's shadow; its
		// entries are in primaryListview.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.primaryListview);
		// The position doubles as the item id.
		options.performItemClick(null, position, position);
		// Settled before returning, so callers read the list only after the choice has been
		// applied.
		Run.settle();
	}

	@Test
	public void neighboursTabListsStoresNearMeAndFiltersThemByTypeAndRange() throws Exception {
		assertEquals("杭州市", ((TextView) find(R.id.tv_bllm_address)).getText().toString());
		// Nearest first, with the distance from where I am
		assertEquals("[西湖便利店 822米, 便利购文三路店 1169米, 湖滨果园 1839米, 黄龙便利店 2222米, 便利购学院路店 2544米, "
				+ "邻家生鲜超市 3329米]", rows().toString());

		// Store types come from the backend, after "全部"
		choose(R.id.h_layout_type, 4);
		// Entry 4 shows 购物 as the chosen type and leaves only one store.
		assertEquals("购物", ((TextView) find(R.id.txt_type)).getText().toString());
		assertEquals("[邻家生鲜超市 3329米]", rows().toString());

		// Entry 0 clears the type so that the range filter is checked on its own.
		choose(R.id.h_layout_type, 0);
		choose(R.id.h_layout_address, 2);
		assertEquals("<3km", ((TextView) find(R.id.txt_address)).getText().toString());
		// The <3km range drops the one store at 3329 metres and keeps the five under 3000.
		assertEquals("[西湖便利店 822米, 便利购文三路店 1169米, 湖滨果园 1839米, 黄龙便利店 2222米, 便利购学院路店 2544米]",
				rows().toString());
	}

	@Test
	public void noStoreOfTheTypeInRangeShowsTheEmptyNotice() throws Exception {
		// The type's only store is at 3329 metres, so range entry 1 together with type entry 4
		// leaves no store.
		choose(R.id.h_layout_address, 1);
		choose(R.id.h_layout_type, 4);
		assertEquals("[]", rows().toString());
		// An empty result replaces the list with the no-data notice.
		assertEquals(View.VISIBLE, find(R.id.txt_nodata).getVisibility());
		assertEquals(View.GONE, find(R.id.xlv_listview).getVisibility());
	}
}
