/*
 * Plain Dialog subclass whose constructors pass straight to the matching Dialog constructors;
 * theme and cancel handling come from the caller.
 */
package com.brinelia.convenitenbuy.widget.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MTHProgressDialog extends Dialog {

	public MTHProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public MTHProgressDialog(Context context) {
		super(context);
	}

	protected MTHProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

}
