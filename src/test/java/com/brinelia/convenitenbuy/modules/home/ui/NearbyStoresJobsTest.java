package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.jump.HomeJumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: nearby stores by type and for free-get, with their distance; searching stores. */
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

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void storesOfATypeNearTheDeviceNearestFirst() throws Exception {
		bench.placeDevice(ShopBench.LAT, ShopBench.LON);
		// the home tab's "便利店" cell
		HomeJumpUtil.jumpToConvenientStore_contextActivity(bench.app, "01", true);
		ConvenientStoreActivity screen = ShopBench.next(ConvenientStoreActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.conveninet_store_listview);
		ShopBench.await("the stores", () -> rows(list).getCount() > 1);

		assertEquals("便利店", screen.getTitleText());
		// three type-01 stores and the advert row, nearest first: the one beside us, then Huanglong, then Beijing
		ListAdapter adapter = rows(list);
		assertEquals(4, adapter.getCount());
		String[] names = new String[3];
		long[] metres = new long[3];
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(i, null, list);
			names[i] = text(row, R.id.item_txt_name_store);
			String d = text(row, R.id.tv_distance);
			assertTrue(d, d.endsWith("米"));
			metres[i] = Long.parseLong(d.substring(0, d.length() - 1));
		}
		assertEquals("西湖便利店", names[0]);
		assertEquals("黄龙便利店", names[1]);
		assertEquals("东城便利店", names[2]);
		assertTrue(metres[0] > 100 && metres[0] < 200);
		assertTrue(metres[1] > 2000 && metres[1] < 3000);
		assertTrue(metres[2] > 1000000);

		// a row opens that store's detail
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("s1001", ShopBench.next(ConvenientStoreDetailActivity.class).getIntent().getStringExtra("storeId"));
	}

	@Test
	public void freeGetStoresAreTheStoresThatHandOutTheGoods() throws Exception {
		bench.placeDevice(ShopBench.LAT, ShopBench.LON);
		// as the free-get page (Browser_llmActivity) starts it
		android.content.Intent intent = new android.content.Intent(bench.app, ConvenientStore_WebActivity.class);
		intent.putExtra("goods_code", "FG4001");
		ConvenientStore_WebActivity screen = Robolectric.buildActivity(ConvenientStore_WebActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.conveninet_store_listview);
		ShopBench.await("the free-get stores", () -> rows(list).getCount() > 0);

		ListAdapter adapter = rows(list);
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
		ShopBench.await("the app token", () -> bench.app.getAppToken() != null);

		search.setText("便利");
		ShopBench.await("the stores found", () -> list.getAdapter().getCount() == 3);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("黄龙便利店", text(list.getAdapter().getView(1, null, list), R.id.item_txt_name_store));

		search.setText("没有这家店");
		ShopBench.await("the empty result", () -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("没有找到相关的商家", ((TextView) screen.findViewById(R.id.no_collect_tv)).getText().toString());
	}
}
