/*
 * Drives the nearby-store map, a single store's map and the group radar under Robolectric, and
 * checks the markers and camera target on their Baidu maps. setUp builds a ShopBench, signs a
 * member in, places the device at ShopBench.LAT/LON and writes the same fix to the shared strings
 * localX/localY; tearDown stops the bench. storesMap walks from the store list to its map screen,
 * while map and at read the markers and compare their positions. After each jump or tap the main
 * looper is idled so that posted work has run before the assertions.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brinelia.convenitenbuy.Device;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.jump.HomeJumpUtil;
import com.brinelia.mobilelib.utils.CWSys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The stores around the device on the map, a walking route to one; a store's own map; the group radar. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	/**
	 * Built fresh in setUp and stopped in tearDown; tests edit records through its backend before
	 * opening a screen.
	 */
	private ShopBench bench;

	@Before
	public void setUp() throws Exception {
		bench = new ShopBench();
		Run.signIn(bench.backend, "m10001", true);
		// Every device-position assertion below compares against this same LAT/LON pair.
		Device.standAt(bench.app, ShopBench.LAT, ShopBench.LON, "浙江省", "杭州市", "西湖区", "文三路");
		// where the home tab keeps the last fix
		CWSys.setSharedString("localX", String.valueOf(ShopBench.LAT));
		CWSys.setSharedString("localY", String.valueOf(ShopBench.LON));
	}

	@After
	public void tearDown() {
		bench.stop();
	}

	/**
	 * Both StoreMapActivity and LeidaActivity keep their MapView under R.id.map, so one helper
	 * serves both.
	 */
	private static BaiduMap map(android.app.Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	private static boolean at(Marker m, double lat, double lon) {
		// Each axis may differ by less than 1e-6 degrees, so 30.27510004 matches 30.2751 but
		// 30.2752 does not.
		return Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lon) < 1e-6;
	}

	/** The nearby stores' map, opened from the radar button of their title bar once the stores are listed. */
	private StoreMapActivity storesMap() throws Exception {
		HomeJumpUtil.jumpToConvenientStore_contextActivity(bench.app, "01", true);
		ConvenientStoreActivity stores = Run.next(ConvenientStoreActivity.class).setup().get();
		final ListView list = (ListView) stores.findViewById(R.id.conveninet_store_listview);
		// Waits until the adapter reports more than two rows, so the iv_right click comes after
		// the list has loaded.
		Run.until("the stores", () -> list.getAdapter().getCount() > 2);
		stores.findViewById(R.id.iv_right).performClick();
		StoreMapActivity mapScreen = Run.next(StoreMapActivity.class).setup().get();
		// Runs what the map screen posted during setup, so callers can read markers straight away.
		shadowOf(Looper.getMainLooper()).idle();
		return mapScreen;
	}

	@Test
	public void storesAroundTheDeviceAreMarkedAndATappedOneGetsAWalkingRoute() throws Exception {
		StoreMapActivity mapScreen = storesMap();
		BaiduMap map = map(mapScreen);
		assertEquals("便利店", mapScreen.getTitleText());
		List<Marker> marked = map.getMarkers();
		// Only two stores get markers although the list had more than two rows, and they are
		// checked by index in this order.
		assertEquals(2, marked.size());
		assertTrue(at(marked.get(0), 30.2751, 120.1562));
		assertTrue(at(marked.get(1), 30.2802, 120.1301));
		// the first fix centres the map on the device
		assertEquals(ShopBench.LAT, map.getMapStatus().target.latitude, 1e-6);

		// Called directly, as the map's marker listener would be on a tap.
		mapScreen.onMarkerClick(marked.get(0));
		shadowOf(Looper.getMainLooper()).idle();
		List<Marker> withRoute = map.getMarkers();
		// The route adds two markers after the two stores: index 2 at the device and index 3 at
		// the tapped store.
		assertEquals(4, withRoute.size());
		assertTrue("the route starts at the device", at(withRoute.get(2), ShopBench.LAT, ShopBench.LON));
		assertTrue("and ends at the store", at(withRoute.get(3), 30.2751, 120.1562));
		// The camera moves to the midpoint of the route's two ends.
		assertEquals((ShopBench.LAT + 30.2751) / 2, map.getMapStatus().target.latitude, 1e-6);
	}

	@Test
	public void aStoreWhoseAddressHasACommaGetsItsRouteWhenTapped() throws Exception {
		// Set before the list loads, so the comma is already in the address when the markers are
		// built.
		bench.backend.find("stores", "stores_id", "s1001").addProperty("address", "文三路1号,A座");
		StoreMapActivity mapScreen = storesMap();
		BaiduMap map = map(mapScreen);
		Marker store = map.getMarkers().get(0);
		// The des extra joins name, address and a last field with commas, so the address's own
		// comma ends up inside it.
		assertEquals("西湖便利店,文三路1号,A座,0", store.getExtraInfo().getString("des"));

		// the user taps 西湖便利店's marker
		assertTrue(mapScreen.onMarkerClick(store));
		shadowOf(Looper.getMainLooper()).idle();
		List<Marker> withRoute = map.getMarkers();
		assertEquals(4, withRoute.size());
		assertTrue("the route starts at the device", at(withRoute.get(2), ShopBench.LAT, ShopBench.LON));
		assertTrue("and ends at the store", at(withRoute.get(3), 30.2751, 120.1562));
	}

	@Test
	public void aStoresOwnMapShowsItAndTheWayThere() throws Exception {
		// Opens s1002's detail through StoreDetailJobsTest's helper; its title-bar iv_right leads
		// to the same StoreMapActivity.
		ConvenientStoreDetailActivity store = StoreDetailJobsTest.openStore("s1002");
		store.findViewById(R.id.iv_right).performClick();
		StoreMapActivity mapScreen = Run.next(StoreMapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("黄龙便利店", mapScreen.getTitleText());
		List<Marker> marked = map(mapScreen).getMarkers();
		// Three markers: the store, the device, and the store again.
		assertEquals(3, marked.size());
		assertTrue(at(marked.get(0), 30.2802, 120.1301));
		assertTrue(at(marked.get(1), ShopBench.LAT, ShopBench.LON));
		assertTrue(at(marked.get(2), 30.2802, 120.1301));
	}

	@Test
	public void aStoreWhosePositionIsNoNumberOpensItsOwnMapWithNoMarkerForIt() throws Exception {
		com.google.gson.JsonObject record = bench.backend.find("stores", "stores_id", "s1002");
		// Non-numeric coordinates; the screen must still open with the store's title.
		record.addProperty("latitude", "未知");
		record.addProperty("longitude", "未知");
		ConvenientStoreDetailActivity store = StoreDetailJobsTest.openStore("s1002");
		store.findViewById(R.id.iv_right).performClick();
		StoreMapActivity mapScreen = Run.next(StoreMapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("黄龙便利店", mapScreen.getTitleText());
		// Also passes when there are no markers at all; it only rules out markers away from the
		// device.
		for (Marker m : map(mapScreen).getMarkers()) {
			assertTrue("only the device is marked", at(m, ShopBench.LAT, ShopBench.LON));
		}
	}

	@Test
	public void theRadarMarksTheLocatedMembersOfAChatGroup() throws Exception {
		// no screen of the first commit starts the radar: it is started with the group it reads
		Intent intent = new Intent(bench.app, LeidaActivity.class);
		// The radar reads its group from the groupid extra.
		intent.putExtra("groupid", "g6001");
		LeidaActivity radar = Robolectric.buildActivity(LeidaActivity.class, intent).setup().get();
		final BaiduMap map = map(radar);
		// The device's own marker comes first and alone.
		Run.until("the device's marker", () -> map.getMarkers().size() == 1);
		assertTrue(at(map.getMarkers().get(0), ShopBench.LAT, ShopBench.LON));
		Run.settle();
		// the members' markers come three seconds after their list, once their pictures are drawn
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Two members join the device's marker, making three; index 2 carries position 1 in its
		// extra info.
		Run.until("the members' markers", () -> map.getMarkers().size() == 3);
		assertTrue(at(map.getMarkers().get(1), 30.2760, 120.1570));
		assertEquals(1, map.getMarkers().get(2).getExtraInfo().getInt("position"));
	}
}
