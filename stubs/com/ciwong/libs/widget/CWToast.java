/*
 * Stand-in for the maker's toast widget (com.ciwong.libs, not served by any registry): a small working
 * toast written from its callers. It shows the text with Android's own Toast; the type (0 error,
 * 1 warning, 2 success, as the callers use it) changes nothing in it.
 */
package com.ciwong.libs.widget;

import android.content.Context;
import android.widget.Toast;

public class CWToast {

	private final Toast toast;

	private CWToast(Toast toast) {
		this.toast = toast;
	}

	public static CWToast makeText(Context context, CharSequence text, int duration, boolean cancelable) {
		return new CWToast(Toast.makeText(context, text, duration));
	}

	public static CWToast makeText(Context context, int resId, int duration, boolean cancelable) {
		return makeText(context, context.getText(resId), duration, cancelable);
	}

	public CWToast setToastType(int type) {
		return this;
	}

	public void show() {
		toast.show();
	}
}
