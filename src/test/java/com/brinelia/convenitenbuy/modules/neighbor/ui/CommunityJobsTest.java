/*
 * Checks the community page in two places. At the default device location it shows the favourite
 * store, the area's recommended stores, one live store and the nearby station. At a point outside
 * every service area it shows no stores and stops refreshing. setUp builds the backend and signs
 * in m10001; each test then places the device and has Neighbourhood put the page into the main
 * screen, and tearDown stops the backend. The view helpers search the page's root view, so page
 * must be set before they are called.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import com.brinelia.convenitenbuy.Device;
import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.mobilelib.utils.CWSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** The community page (NewCommunityFragment) in the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
public class CommunityJobsTest {

	private BackendServer backend;
	private NewCommunityFragment page;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, "m10001", false);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private View find(int id) {
		return page.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		ListAdapter stores = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// A null adapter yields an empty list rather than an exception.
		for (int i = 0; stores != null && i < stores.getCount(); i++) {
			out.add(((TextView) stores.getView(i, null, list).findViewById(R.id.item_txt_name_store)).getText()
					.toString());
		}
		return out;
	}

	@Test
	public void communityPageShowsMyAreaStoresLiveStoresAndStation() throws Exception {
		Neighbourhood.locate();
		page = Neighbourhood.communityPage();
		final ListView live = (ListView) find(R.id.directListView);
		// The wait ends once the live list has an adapter; Run.settle runs next, before any
		// section is checked.
		Run.until("the live stores", () -> live.getAdapter() != null);
		Run.settle();

		assertEquals("杭州市", text(R.id.tv_bllm_address));
		// The located area's id is kept as a shared string under area_id.
		assertEquals("330106", CWSys.getSharedString("area_id"));
		// My favourite store, then the stores recommended in my area
		assertEquals("便利购文三路店", text(R.id.tv_bllm_store_name));
		// Names are read from fresh views built by the horizontal list's adapter, in adapter
		// order.
		assertEquals("[便利购文三路店, 便利购学院路店]",
				names((ListView) find(R.id.id_recyclerview_horizontal)).toString());
		// One store is live
		assertEquals(View.VISIBLE, live.getVisibility());
		assertEquals(1, live.getAdapter().getCount());
		// The 惠商驿站 near me
		View station = find(R.id.rl_hsyz_item);
		assertEquals(View.VISIBLE, station.getVisibility());
		assertEquals("便利购文三路店", ((TextView) station.findViewById(R.id.item_txt_name_store)).getText());
		// Distance is shown in whole metres with the 米 suffix.
		assertEquals("1169米", ((TextView) station.findViewById(R.id.tv_distance)).getText());
		assertEquals(false, ((SwipeRefreshLayout) find(R.id.rl_scrollview_refresh)).isRefreshing());
	}

	@Test
	public void placeOutsideEveryServiceAreaStopsTheRefreshWithoutStores() throws Exception {
		// Only the coordinates change: the geocoder set up by locate still names the same
		// province, city and district.
		Neighbourhood.locate(39.9042, 116.4074);
		page = Neighbourhood.communityPage();
		final SwipeRefreshLayout refresh = (SwipeRefreshLayout) find(R.id.rl_scrollview_refresh);
		// The top list becoming visible is taken as the sign that the refusal has been handled.
		Run.until("the refusal", () -> find(R.id.top_recycleview).getVisibility() == View.VISIBLE);
		Run.settle();
		// The refresh must stop even though no store came back.
		assertEquals(false, refresh.isRefreshing());
		assertEquals("", text(R.id.tv_bllm_store_name));
		assertEquals(View.GONE, find(R.id.rl_hsyz_item).getVisibility());
		assertEquals(View.GONE, find(R.id.directListView).getVisibility());
	}
}
