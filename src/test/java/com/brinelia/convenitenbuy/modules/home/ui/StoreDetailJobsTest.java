/*
 * Checks a store's detail screen and store favourites against the backend run by the shared bench,
 * with the member signed in before each test. openStore builds the detail screen the way a store
 * list row opens it, then waits until the details, the goods grid and the activity count have all
 * arrived; other tests reach a store through it too. The first test reads the store's fields,
 * switches goods types, adds goods until stock runs out and follows the cart to the cart screen.
 * The second favourites the store, cancels it from the collected-stores list, and checks that the
 * backend record appears and then disappears.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.bean.GoodsDemoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** A store's detail, its goods and the cart badge; favourite stores. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailJobsTest {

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

	/** The store detail as a store list row opens it. */
	static ConvenientStoreDetailActivity openStore(String storeId) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ConvenientStoreDetailActivity.class);
		intent.putExtra("INTENT_FLAG_SOURCE", true);
		intent.putExtra("storeId", storeId);
		final ConvenientStoreDetailActivity screen = Robolectric.buildActivity(ConvenientStoreDetailActivity.class, intent).setup().get();
		// the recommended goods are asked for half a second after the screen opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		final GridView goods = (GridView) screen.findViewById(R.id.gd_choiceness);
		// These three arrive separately, so the wait needs all of them: the grid has cells, the
		// detail record is set, and the activity title shows its count after the prefix.
		Run.until("the detail, goods and counts", () -> goods.getAdapter().getCount() > 0
				&& screen.detailInfo != null && text(screen, R.id.title_activity).startsWith("一元抽奖 ("));
		return screen;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the add button of a goods cell. */
	static void add(GridView goods, int position) {
		// The adapter builds a new cell for the position, and the add button is clicked on that
		// cell, not on one laid out on screen.
		View cell = goods.getAdapter().getView(position, null, goods);
		cell.findViewById(R.id.addBtnCard_tv).performClick();
	}

	private static String title(GridView goods, int position) {
		return ((TextView) goods.getAdapter().getView(position, null, goods).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void detailShowsTheStoreItsGoodsByTypeAndTheCartFollowsTheAdds() throws Exception {
		ConvenientStoreDetailActivity screen = openStore("s1001");
		assertEquals("西湖便利店", screen.getTitleText());
		assertEquals("杭州市西湖区文三路12号", text(screen, R.id.item_txt_add));
		assertEquals("3000米", text(screen, R.id.tv_peisong));
		assertEquals("07:00-23:00", text(screen, R.id.tv_yinyedate));
		assertEquals("20.00元", text(screen, R.id.tv_qisong));
		assertEquals("团购预售 (1)", text(screen, R.id.title_pershop));
		assertEquals("一元抽奖 (1)", text(screen, R.id.title_activity));
		assertEquals("收藏", text(screen, R.id.tv_care));

		// recommended goods first; the types follow "推荐", then "全部"
		GridView goods = (GridView) screen.findViewById(R.id.gd_choiceness);
		GridView types = (GridView) screen.findViewById(R.id.gd_choiceness_type);
		// Two recommended goods show at first, before any type is chosen.
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("农夫山泉 550ml", title(goods, 0));
		ListAdapter typeRows = types.getAdapter();
		assertEquals(4, typeRows.getCount());
		assertEquals("推荐", typeRows.getItem(0));
		assertEquals("全部", typeRows.getItem(3));
		// Only the first and last types are fixed. The two between them can come in either order,
		// so the noodles' type is found by name: index 1 if it comes first, otherwise 2.
		int noodles = "方便食品".equals(typeRows.getItem(1)) ? 1 : 2;
		types.performItemClick(types, noodles, noodles);
		Run.until("the goods of the type", () -> goods.getAdapter().getCount() == 1);
		assertEquals("红烧牛肉面", title(goods, 0));

		// adding: the badge counts every add, the cart keeps one line per goods
		add(goods, 0);
		add(goods, 0);
		types.performItemClick(types, 0, 0);
		Run.until("the recommended goods", () -> goods.getAdapter().getCount() == 2);
		add(goods, 1);
		add(goods, 1);
		add(goods, 1); // only two cans in stock
		assertEquals("库存不足！", Run.lastToast());
		// 2 noodles + 2 cans = 4; the refused third can is not counted on the badge.
		assertEquals("4", text(screen, R.id.txt_card_num));

		screen.findViewById(R.id.tv_store_detail_car).performClick();
		ShopCarActivity cart = Run.next(ShopCarActivity.class).setup().get();
		@SuppressWarnings("unchecked")
		List<GoodsDemoBean> lines = (List<GoodsDemoBean>) cart.getIntent().getSerializableExtra("listdemo");
		// Two lines of quantity 2 each, although the badge counted four adds: repeated adds of the
		// same goods raise that line's count.
		assertEquals(2, lines.size());
		assertEquals("红烧牛肉面", lines.get(0).getName());
		assertEquals("2", lines.get(0).getNum());
		assertEquals("可口可乐 330ml", lines.get(1).getName());
		assertEquals("2", lines.get(1).getNum());
		// The store id travels in the "sroreId" extra, the key under which the cart screen
		// receives it.
		assertEquals("s1001", cart.getIntent().getStringExtra("sroreId"));
	}

	@Test
	public void favouriteAStoreThenSeeTheCollectedStoresAndCancelOne() throws Exception {
		ConvenientStoreDetailActivity screen = openStore("s1001");
		screen.findViewById(R.id.tv_care).performClick();
		Run.until("the favourite", () -> "已收藏".equals(text(screen, R.id.tv_care)));
		// The favourite is checked in the backend's favorite_stores table by member and store, not
		// only by the button's new label.
		assertTrue(bench.backend.find("favorite_stores", "consumer_id", "m10001", "stores_id", "s1001") != null);

		// "收藏门店" of the me tab
		MySotreCollectedActivity collected = Robolectric.buildActivity(MySotreCollectedActivity.class).setup().get();
		ListView list = (ListView) collected.findViewById(R.id.listView);
		// Three collected stores: the one just favourited and two more already in the test data.
		Run.until("the collected stores", () -> list.getAdapter().getCount() == 3);

		// manage, choose 西湖便利店, cancel it
		collected.findViewById(R.id.mystorcoll_button_right).performClick();
		// Rows are matched by store name, since the test does not fix the list's order.
		int row = -1;
		for (int i = 0; i < 3; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if ("西湖便利店".equals(((TextView) v.findViewById(R.id.item_txt_name_store)).getText().toString())) {
				row = i;
			}
		}
		// In manage mode, clicking the row marks it for the cancel button that is pressed next.
		list.performItemClick(list, row, row);
		collected.findViewById(R.id.tv_cancle_collect).performClick();
		Run.until("the list without it", () -> list.getAdapter().getCount() == 2);
		assertNull(bench.backend.find("favorite_stores", "consumer_id", "m10001", "stores_id", "s1001"));

		// the free-get page's own list of collected stores
		MySotreCollected_WebActivity web = Robolectric.buildActivity(MySotreCollected_WebActivity.class).setup().get();
		ListView webList = (ListView) web.findViewById(R.id.listView);
		// The free-get page's own list is expected to reach four adapter rows after the cancel.
		Run.until("the collected stores for free-get", () -> webList.getAdapter().getCount() == 2 + 2);
	}
}
