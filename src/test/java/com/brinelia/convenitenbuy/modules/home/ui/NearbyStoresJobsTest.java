/*
 * Checks the store lists a member sees before signing in: stores of a type near the device, the
 * stores that hand out a free-get item, and the store search with its empty state. Location-based
 * tests place the device at the bench's coordinates first. One test leaves the location unset to
 * check that a pull to refresh sends no request. rows unwraps the header-view wrapper, so counts
 * and positions apply to data rows only. A new ShopBench is made for each test and stopped
 * afterwards.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.Device;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.jump.HomeJumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby stores by type and for free-get, with their distance; searching stores. */
@RunWith(RobolectricTestRunner.class)
public class NearbyStoresJobsTest {

	private ShopBench bench;

	@Before
	public void setUp() throws Exception {
		bench = new ShopBench();
	}

	@After
	public void tearDown() {
		bench.stop();
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer views;
	 * unwrapping leaves only the data rows and their positions.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void storesOfATypeNearTheDeviceNearestFirst() throws Exception {
		Device.standAt(bench.app, ShopBench.LAT, ShopBench.LON, "浙江省", "杭州市", "西湖区", "文三路");
		// the home tab's "便利店" cell
		HomeJumpUtil.jumpToConvenientStore_contextActivity(bench.app, "01", true);
		ConvenientStoreActivity screen = Run.next(ConvenientStoreActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.conveninet_store_listview);
		Run.until("the stores", () -> rows(list).getCount() > 1);

		assertEquals("便利店", screen.getTitleText());
		// the type-01 stores within the city's 30 km and the advert row, nearest first: the one beside
		// us, then Huanglong; the one in Beijing is not near
		ListAdapter adapter = rows(list);
		// Three rows: two nearby stores and the advert row.
		assertEquals(3, adapter.getCount());
		View first = adapter.getView(0, null, list);
		View second = adapter.getView(1, null, list);
		assertEquals("西湖便利店", text(first, R.id.item_txt_name_store));
		assertEquals("黄龙便利店", text(second, R.id.item_txt_name_store));
		// Distances are shown in whole metres: 153 for the store beside the device, 2495 for
		// 黄龙便利店.
		assertEquals("153米", text(first, R.id.tv_distance));
		assertEquals("2495米", text(second, R.id.tv_distance));

		// a row opens that store's detail
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("s1001",
				Run.next(ConvenientStoreDetailActivity.class).setup().get().getIntent().getStringExtra("storeId"));
	}

	@Test
	public void pullingToRefreshBeforeTheDeviceIsLocatedAsksToWait() throws Exception {
		// the device knows no location: the screen opens without a fix
		HomeJumpUtil.jumpToConvenientStore_contextActivity(bench.app, "01", true);
		ConvenientStoreActivity screen = Run.next(ConvenientStoreActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.conveninet_store_listview);
		// Lets pending work run so the failed location attempt shows its toast.
		Run.settle();
		assertEquals("定位失败", Run.lastToast());
		// Records the number of backend requests so far, to show that the refresh adds none.
		int asked = bench.backend.requestCount();

		// the user pulls the list down
		screen.onRefresh();
		Run.settle();
		assertEquals("正在获取当前位置", Run.lastToast());
		assertEquals("no stores are asked for without a place", asked, bench.backend.requestCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void freeGetStoresAreTheStoresThatHandOutTheGoods() throws Exception {
		Device.standAt(bench.app, ShopBench.LAT, ShopBench.LON, "浙江省", "杭州市", "西湖区", "文三路");
		// as the free-get page (Browser_llmActivity) starts it
		android.content.Intent intent = new android.content.Intent(bench.app, ConvenientStore_WebActivity.class);
		intent.putExtra("goods_code", "FG4001");
		ConvenientStore_WebActivity screen = Robolectric.buildActivity(ConvenientStore_WebActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.conveninet_store_listview);
		Run.until("the free-get stores", () -> rows(list).getCount() > 0);

		ListAdapter adapter = rows(list);
		// Only the two stores that hand out FG4001 are listed here, with no advert row.
		assertEquals(2, adapter.getCount());
		assertEquals("西湖便利店", text(adapter.getView(0, null, list), R.id.store_name));
		assertEquals("黄龙便利店", text(adapter.getView(1, null, list), R.id.store_name));
	}

	@Test
	public void searchListsStoresByNameAndShowsTheEmptyStateForNone() throws Exception {
		HomeSearchActivity screen = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		EditText search = (EditText) screen.findViewById(R.id.edit_search);
		View empty = screen.findViewById(R.id.empty);
		// No member signs in for this test; typing waits until the app holds a token.
		Run.until("the app token", () -> bench.app.getAppToken() != null);

		// Typing alone runs the search; no search button is pressed.
		search.setText("便利");
		Run.until("the stores found", () -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, empty.getVisibility());
		// Row positions are on the list's own adapter; row 1 is 黄龙便利店 among the three matches.
		assertEquals("黄龙便利店", text(list.getAdapter().getView(1, null, list), R.id.item_txt_name_store));

		search.setText("没有这家店");
		Run.until("the empty result", () -> list.getAdapter().getCount() == 0);
		// With no match the list is empty and the empty view is shown with its message.
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("没有找到相关的商家", ((TextView) screen.findViewById(R.id.no_collect_tv)).getText().toString());
	}
}
