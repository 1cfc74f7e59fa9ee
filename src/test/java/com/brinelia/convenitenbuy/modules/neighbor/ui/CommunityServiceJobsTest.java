/*
 * Tests two ways out of the community page. The service list must show only nearby stores that
 * offer the chosen service. On the scan screen, a store's QR code brings up that store's card, and
 * the member can favourite it from there. setUp signs in, places the device and waits for the
 * page's live list before any tap. The scan test writes a zxing QR code to a temporary PNG and
 * passes its path through the ScanCamera system property; tearDown clears that property so no
 * later test reads the same image, then stops the backend.
 */
package com.brinelia.convenitenbuy.modules.neighbor.ui;

import com.brinelia.convenitenbuy.Device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;
import com.brinelia.convenitenbuy.modules.home.ui.Discover_ServiceActivity;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.camera.ScanCamera;

/** From the community page: its services, and scanning a community member's (a store's) QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.DeviceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityServiceJobsTest {

	private BackendServer backend;
	private NewCommunityFragment page;

	@Before
	public void setUp() throws Exception {
		backend = Run.backend();
		Run.signIn(backend, "m10001", false);
		Neighbourhood.locate();
		page = Neighbourhood.communityPage();
		final ListView live = (ListView) page.getView().findViewById(R.id.directListView);
		Run.until("the community page", () -> live.getAdapter() != null);
	}

	@After
	public void tearDown() {
		System.clearProperty(ScanCamera.IMAGE_PROPERTY);
		backend.stop();
	}

	@Test
	public void communityServicesListTheStoresOfferingTheService() throws Exception {
		page.getView().findViewById(R.id.rl_discover_service).performClick();
		CommunityServiceActivity screen = Run.next(CommunityServiceActivity.class).setup().get();
		screen.findViewById(R.id.discover_icon_2).performClick();
		Discover_ServiceActivity list = Run.next(Discover_ServiceActivity.class).setup().get();
		// The second service icon opens the list with the type passed as the string "2".
		assertEquals("2", list.getIntent().getStringExtra("type"));
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		// This count is taken on the wrapping adapter, which counts header and footer views along
		// with the store rows.
		Run.until("the stores with the service", () -> rows.getAdapter().getCount() > 2);
		// Rows are read from the wrapped adapter so header and footer views are left out.
		ListAdapter stores = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < stores.getCount(); i++) {
			View row = stores.getView(i, null, rows);
			shown.add(((TextView) row.findViewById(R.id.item_txt_name_store)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_distance)).getText());
		}
		// the one in Xiamen offers it too, but is hundreds of kilometres away: not near
		assertEquals("[便利购文三路店 1169米]", shown.toString());
	}

	@Test
	public void scanningAStoresCodeMakesItAFavourite() throws Exception {
		// The store's code, drawn with zxing, is what the camera sees
		Bitmap code = EncodingHandler.createQRCode("s2002", 400);
		// A temporary file, deleted when the JVM exits, holds the image the camera reads.
		File image = File.createTempFile("store-code", ".png");
		image.deleteOnExit();
		try (OutputStream out = new FileOutputStream(image)) {
			// PNG is lossless, so the code's modules survive exactly; the quality value is ignored
			// for this format.
			code.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty(ScanCamera.IMAGE_PROPERTY, image.getPath());

		page.getView().findViewById(R.id.relat_scan).performClick();
		// Only setup is called; nothing more is tapped before the scanned store's dialog is
		// awaited.
		Run.next(SaoCommunityActivity.class).setup();
		// The wait needs the latest dialog to hold btn_say_hello, not merely any dialog to exist.
		Run.until("the scanned store", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_say_hello) != null);
		Dialog store = ShadowDialog.getLatestDialog();
		assertEquals("便利购学院路店", ((TextView) store.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("杭州市西湖区学院路12号", ((TextView) store.findViewById(R.id.txt_add)).getText().toString());

		store.findViewById(R.id.btn_say_hello).performClick();
		// The tap leads to a newer dialog with the reward text, so the latest dialog is fetched
		// again each time.
		Run.until("the reward", () -> ShadowDialog.getLatestDialog().findViewById(R.id.saocom_addfriend_tv) != null);
		assertEquals("收藏店铺  奖励红包", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.saocom_addfriend_tv)).getText().toString());
		// Favouriting is stored as a record for this member and s2002, the id written into the
		// scanned code.
		assertNotNull(backend.find("favorite_stores", "consumer_id", "m10001", "stores_id", "s2002"));
	}
}
