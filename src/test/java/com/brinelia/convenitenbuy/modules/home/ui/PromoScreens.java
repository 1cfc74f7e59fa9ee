package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Activity;
import android.widget.TextView;

/** What the promotion tests share (the stand-in, a signed-in member, the next screen: Run). */
public final class PromoScreens {

	private PromoScreens() {
	}

	/**
	 * Fails with NullPointerException when the id is absent and with ClassCastException when the
	 * view is not a TextView.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
