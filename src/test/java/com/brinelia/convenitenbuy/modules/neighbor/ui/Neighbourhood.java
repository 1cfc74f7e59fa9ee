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
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.UserInfoBean;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the neighbour and chat tests share: a signed-in member (m10001, chat account im10001, logged into
 * the chat client as the login screen does), a device standing in 杭州市西湖区 (its last known location, and
 * a geocoder that names the place: Robolectric's own geocoder has no addresses), and letting the replies in
 * flight arrive (settle; waiting for one: Run).
 */
public final class Neighbourhood {

	private Neighbourhood() {
	}

	/** Where the device is: near the stores of the sample records. */
	public static final double LATITUDE = 30.2700;
	public static final double LONGITUDE = 120.1500;

	/** m10001 signed in, as the login screen leaves it (also into the chat client, with the chat account). */
	public static BrineLiaApplication signIn() {
		BrineLiaApplication app = (BrineLiaApplication) RuntimeEnvironment.getApplication();
		app.setUserToken(new Gson().fromJson("{\"user_token\":\"user-token-2b8e40\",\"member_id\":\"m10001\","
				+ "\"security_code\":\"sc-51c2\",\"im_user_id\":\"im10001\",\"mobile\":\"13800000001\"}",
				UserToken.class));
		app.setUserInfo(new Gson().fromJson("{\"mobile\":\"13800000001\"}", UserInfoBean.class));
		EMClient.getInstance().login("im10001", "im10001", null);
		return app;
	}

	/** The device knows where it is (GPS) and its geocoder names the place. */
	public static void locate() {
		locate(LATITUDE, LONGITUDE);
	}

	public static void locate(double latitude, double longitude) {
		Device.standAt(RuntimeEnvironment.getApplication(), latitude, longitude, "浙江省", "杭州市", "西湖区", "文三路");
	}

	/** The main screen's neighbours tab, once it lists the stores near me. */
	public static DiscoverFragment neighboursTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_neighbor).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DiscoverFragment tab = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag(DiscoverFragment.Tag);
		final ListView list = (ListView) tab.getView().findViewById(R.id.xlv_listview);
		Run.until("the stores near me", () -> list.getAdapter().getCount() > 3);
		settle();
		return tab;
	}

	/** Taps the store of that name in the neighbours tab's list and gives the intent of the page it opens. */
	public static Intent openStore(DiscoverFragment tab, String name) {
		ListView list = (ListView) tab.getView().findViewById(R.id.xlv_listview);
		ListAdapter stores = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < stores.getCount(); i++) {
			TextView shown = (TextView) stores.getView(i, null, list).findViewById(R.id.item_txt_name_store);
			if (shown != null && name.equals(shown.getText().toString())) {
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(null, position, position);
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
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** Lets every reply in flight arrive. */
	public static void settle() throws Exception {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
