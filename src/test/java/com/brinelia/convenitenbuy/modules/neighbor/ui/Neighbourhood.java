package com.brinelia.convenitenbuy.modules.neighbor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelia.convenitenbuy.Device;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.Run;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the neighbour and chat tests share: a device standing in 杭州市西湖区 (its last known location, and a
 * geocoder that names the place: Robolectric's own geocoder has no addresses), the neighbours tab, a store of
 * it and the community page (signing in m10001, letting the replies in flight arrive: Run).
 */
public final class Neighbourhood {

	private Neighbourhood() {
	}

	/** Where the device is: near the stores of the sample records. */
	public static final double LATITUDE = 30.2700;
	public static final double LONGITUDE = 120.1500;

	/** The device knows where it is and its geocoder names the place. */
	public static void locate() {
		locate(LATITUDE, LONGITUDE);
	}

	public static void locate(double latitude, double longitude) {
		// The place names are fixed, so every caller gets the same address whatever coordinates it
		// passes.
		Device.standAt(RuntimeEnvironment.getApplication(), latitude, longitude, "浙江省", "杭州市", "西湖区", "文三路");
	}

	/** The main screen's neighbours tab, once it lists the stores near me. */
	public static DiscoverFragment neighboursTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_neighbor).performClick();
		// Runs the tab switch's queued work so the fragment is attached and has a view before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		DiscoverFragment tab = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag(DiscoverFragment.Tag);
		final ListView list = (ListView) tab.getView().findViewById(R.id.xlv_listview);
		// This count comes from the wrapping adapter, which includes header and footer rows. Above
		// three is taken to mean the stores have arrived.
		Run.until("the stores near me", () -> list.getAdapter().getCount() > 3);
		// Lets replies still in flight after the first list arrive, so callers see a settled list.
		Run.settle();
		return tab;
	}

	/** Taps the store of that name in the neighbours tab's list and gives the intent of the page it opens. */
	public static Intent openStore(DiscoverFragment tab, String name) {
		ListView list = (ListView) tab.getView().findViewById(R.id.xlv_listview);
		ListAdapter stores = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < stores.getCount(); i++) {
			TextView shown = (TextView) stores.getView(i, null, list).findViewById(R.id.item_txt_name_store);
			if (shown != null && name.equals(shown.getText().toString())) {
				// performItemClick counts header views, while i indexes the wrapped adapter.
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(null, position, position);
				// Takes the intent off the queue of started activities; it is null if the tap
				// started nothing.
				return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		throw new AssertionError("the neighbours tab does not list " + name);
	}

	/** The main screen with the community page in its content, the way it holds its tab pages. */
	public static NewCommunityFragment communityPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NewCommunityFragment page = new NewCommunityFragment();
		main.getSupportFragmentManager().beginTransaction()
				.add(R.id.content, page, NewCommunityFragment.Tag).commit();
		// The commit runs later on the main looper. Idling it here means getView() is set when the
		// page is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}
}
