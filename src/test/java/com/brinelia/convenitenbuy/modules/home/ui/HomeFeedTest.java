/*
 * Builds MainActivity on a very tall screen so the home list lays out its rows as children, then
 * checks what the feed shows from the backend's records and which screen each entry starts. Each
 * test places the device either at a store's coordinates read from the backend (standAtStore) or
 * at a fixed spot, may sign in or edit backend records, and then calls open(). setUp sets the
 * static bigtype and smalltype of HomeFragment_NewFragment to 1 and 0 before any screen is built.
 * Loads are asynchronous, so checks wait through Run.until and waitForGoods.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.Device;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.activity.Browser_hptActivity;
import com.brinelia.convenitenbuy.activity.Browser_jbdActivity;
import com.brinelia.convenitenbuy.activity.Browser_llmActivity;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import standin.backend.BackendServer;

/** The home feed from the stand-in's records, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = Device.DeviceGeocoder.class)
public class HomeFeedTest {

	private BackendServer backend;
	private BrineLiaApplication app;
	/**
	 * Kept together with its controller so that a test can destroy one screen and open another.
	 */
	private MainActivity main;
	private ActivityController<MainActivity> screen;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		HomeFragment_NewFragment.bigtype = 1;
		HomeFragment_NewFragment.smalltype = 0;
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The device stands at the door of a store of the records: no store is nearer. */
	private void standAtStore(String storeId) {
		// The store's coordinates come from the backend's stores table.
		com.google.gson.JsonObject store = backend.find("stores", "stores_id", storeId);
		Device.standAt(app, store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble(),
				"浙江省", "杭州市", "西湖区", "文三路");
	}

	private void open() {
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private ListView goods() {
		return (ListView) main.findViewById(R.id.home_item_listview);
	}

	private Intent clicked(View v) {
		v.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Waits for the feed's list to show that many rows of the kind that has the view rowPart. */
	private void waitForGoods(int count, int rowPart) throws InterruptedException {
		// Both the adapter count and the laid-out child count must match, and the first row must
		// hold rowPart, which tells the row kinds apart; the previous tab's list still showing
		// would fail this check.
		Run.until(count + " goods", () -> goods() != null && goods().getAdapter() != null
				&& goods().getAdapter().getCount() == count && goods().getChildCount() == count
				&& goods().getChildAt(0).findViewById(rowPart) != null);
	}

	/** The text of the app's last toast (a view of its own). */
	private static String toast() {
		// Returns null when no toast was shown.
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.brinelia.mobilelib.R.id.customtoast_tv)).getText().toString();
	}

	@Test
	public void showsTheNearestStoreAdvertsFeaturedAndFreeGoodsAndOpensEachEntry() throws Exception {
		standAtStore("s1001");
		open();
		// The top-left label gets the store's name once the location is resolved.
		Run.until("the nearest store", () -> "西湖便利店".equals(text(R.id.tv_top_left_text)));
		waitForGoods(5, R.id.homeitemttlall_title);
		assertEquals("清风 抽纸 3层120抽×3包", ((TextView) goods().getChildAt(0).findViewById(R.id.homeitemttlall_title)).getText());
		assertEquals("63", ((TextView) goods().getChildAt(0).findViewById(R.id.homeitemttlall_readypay)).getText());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_top_view1_recyclerview)).getChildCount());

		Intent store = clicked(main.findViewById(R.id.ll_top_left_show));
		assertEquals(ConvenientStoreDetailActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("s1001", store.getStringExtra("storeId"));
		// The second row is a free-goods row; it opens Browser_llmActivity on that goods' detail
		// page.
		Intent free = clicked(goods().getChildAt(1));
		assertEquals(Browser_llmActivity.class.getName(), free.getComponent().getClassName());
		assertTrue(free.getStringExtra("url").contains("h5/c/payback/detail?goods_id=T3002"));
		Intent featured = clicked(main.findViewById(R.id.recommend_icon));
		assertTrue(featured.getStringExtra("url").contains("goods_id=F2001"));

		// the adverts: each with a link opens it, the one without ignores taps
		Set<String> links = new HashSet<String>();
		// Each slide is tapped; a slide with a link opens it, and the host and port are stripped
		// so the set holds relative paths. A slide without a link starts nothing, so ad is null.
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.daimajia_slider_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			Intent ad = clicked(pager.getChildAt(i));
			if (ad != null) {
				assertEquals(WebViewAdActivity.class.getName(), ad.getComponent().getClassName());
				links.add(ad.getStringExtra("url").replaceFirst("^http://127.0.0.1:\\d+/", ""));
			}
		}
		// A set, so the order and repetition of slides do not matter.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("h5/c/activity?id=spring",
				"h5/c/activity?id=newcomer")), links);

		// the group buys of the area; not signed in, a group buy asks for sign-in
		main.findViewById(R.id.rl_type_ptl).performClick();
		// The list switches to group buys; when signed out, tapping one opens sign-in.
		waitForGoods(3, R.id.homeitemptlall_title);
		assertEquals("阳光玫瑰葡萄 2斤装", ((TextView) goods().getChildAt(0).findViewById(R.id.homeitemptlall_title)).getText());
		assertEquals(LoginAdminActivity.class.getName(),
				clicked(goods().getChildAt(0)).getComponent().getClassName());

		// the brands
		main.findViewById(R.id.rl_type_ppl).performClick();
		waitForGoods(3, R.id.iv_mmp);
		Intent brand = clicked(goods().getChildAt(1));
		assertEquals(Browser_jbdActivity.class.getName(), brand.getComponent().getClassName());
		// The brand link ends with the brand name and the resolved area id 330106.
		assertTrue(brand.getStringExtra("url").endsWith("h5/c/gold-exchange/list?brand=蒙牛&area_id=330106"));
	}

	@Test
	public void withNoFeaturedGoodsTheFeedStillShowsItsGoods() throws Exception {
		// All featured goods are removed before the screen opens.
		for (com.google.gson.JsonObject featured : backend.findAll("featured_goods")) {
			backend.remove("featured_goods", featured);
		}
		standAtStore("s1001");
		open();
		waitForGoods(5, R.id.homeitemttlall_title);
		// Run.settle lets the remaining loads finish before the first row is checked.
		Run.settle();
		assertEquals("清风 抽纸 3层120抽×3包", ((TextView) goods().getChildAt(0).findViewById(R.id.homeitemttlall_title)).getText());
	}

	@Test
	public void aFilterTappedOnTheBrandsTabReloadsTheBrandsAndEndsTheSpinner() throws Exception {
		standAtStore("s1001");
		open();
		waitForGoods(5, R.id.homeitemttlall_title);
		main.findViewById(R.id.rl_type_ppl).performClick();
		waitForGoods(3, R.id.iv_mmp);

		// the brands' filter strip stays in place, clear: a tap on it
		main.findViewById(R.id.rl_type_small_ryjj).performClick();
		// Taken straight after the tap, so it is the spinner the filter opened; it must close once
		// the brands reload.
		android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		Run.until("the spinner ends", () -> !spinner.isShowing());
		waitForGoods(3, R.id.iv_mmp);
	}

	@Test
	public void signedInShowsTheFavouriteStoreAndOpensGroupBuys() throws Exception {
		Device.standAt(app, 30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "文三路");
		Run.signIn(backend, "m10001", false);
		// one favourite store: it is the default one (as making it the default, member.favoriteStoreEdit, leaves it)
		for (com.google.gson.JsonObject fav : backend.findAll("favorite_stores", "consumer_id", "m10001")) {
			if (!"s1002".equals(fav.get("stores_id").getAsString())) {
				backend.remove("favorite_stores", fav);
			} else {
				fav.addProperty("is_llm_stores", "Y");
			}
		}
		open();
		Run.until("the favourite store", () -> "黄龙便利店".equals(text(R.id.tv_top_left_text)));
		// The feed writes the favourite store into the static defaultStoresId.
		assertEquals("s1002", BrineLiaApplication.defaultStoresId);

		main.findViewById(R.id.rl_type_ptl).performClick();
		waitForGoods(3, R.id.homeitemptlall_title);
		Intent group = clicked(goods().getChildAt(2));
		assertEquals(Browser_hptActivity.class.getName(), group.getComponent().getClassName());
		// Signed in, a group buy opens its detail page with the member id in the link.
		assertTrue(group.getStringExtra("url").contains("h5/c/hpt/detail?member_id=m10001&goods_id=P4003"));
	}

	@Test
	public void noFixOrAPlaceOutsideTheServedAreasLeavesTheStoreUnknown() throws Exception {
		// the device knows no location
		open();
		// Without a location the feed shows the failure toast but still loads its goods, and the
		// label keeps its placeholder.
		Run.until("the location failure", () -> "定位失败".equals(toast()));
		waitForGoods(5, R.id.homeitemttlall_title);
		assertEquals("定位中…", text(R.id.tv_top_left_text));

		// a place no area serves: no area code, so no group buys and no store
		screen.pause().stop().destroy();
		// The first screen is taken through pause, stop and destroy before these coordinates,
		// outside every served area, are set.
		Device.standAt(app, 39.9042, 116.4074, "北京市", "北京市", "东城区", "长安街");
		open();
		waitForGoods(5, R.id.homeitemttlall_title);
		SwipeRefreshLayout spinner = (SwipeRefreshLayout) main.findViewById(R.id.homefra_swiperefreshlayout);
		// The area lookup is refused, and the pull-to-refresh spinner must still stop.
		Run.until("the refused area lookup ends the refresh", () -> !spinner.isRefreshing());
		main.findViewById(R.id.rl_type_ptl).performClick();
		// With no area code, the group-buy tab shows its no-data text.
		Run.until("no group buys", () -> "没找到网络".equals(text(R.id.homelin_nodata_tv)));
		assertEquals("定位中…", text(R.id.tv_top_left_text));
	}

	@Test
	public void theOlderFeedShowsFeaturedGroupBuysAndGoldExchangeAndOpensThem() throws Exception {
		standAtStore("s1001");
		open();
		// The older HomeFragment replaces the content, and executePendingTransactions makes its
		// view exist at once.
		HomeFragment older = new HomeFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, older).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		View feed = older.getView();
		Run.clock(1000); // its loads start a second after it
		ListView groupBuys = (ListView) feed.findViewById(R.id.lv_hpt);
		ListView goldExchange = (ListView) feed.findViewById(R.id.lv_mmh);
		Run.until("the older feed", () -> "西湖便利店".equals(((TextView) feed.findViewById(R.id.tv_top_left_text))
				.getText().toString()) && goldExchange.getCount() == 2);
		// the first two group buys and featured goods fill the tiles, the rest the lists
		assertEquals(2, groupBuys.getCount());
		assertEquals(View.VISIBLE, groupBuys.getVisibility());
		assertEquals(3, ((android.support.v7.widget.RecyclerView) feed.findViewById(R.id.recyclerview))
				.getAdapter().getItemCount());

		// performItemClick with position 1 and id 1 opens the second gold-exchange item, G5002.
		goldExchange.performItemClick(goldExchange.getChildAt(1), 1, 1);
		Intent gold = shadowOf(main).getNextStartedActivity();
		assertEquals(Browser_jbdActivity.class.getName(), gold.getComponent().getClassName());
		assertTrue(gold.getStringExtra("url").endsWith("h5/c/gold-exchange/detail?goods_id=G5002"));
		Intent store = clicked(feed.findViewById(R.id.ll_top_left_show));
		assertEquals("s1001", store.getStringExtra("storeId"));
	}
}
