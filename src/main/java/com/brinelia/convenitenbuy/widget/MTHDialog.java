/*
 * A MaterialDialog subclass that only forwards the Context and serves as the app's dialog base
 * type.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;

import me.drakeet.materialdialog.MaterialDialog;

public class MTHDialog  extends MaterialDialog {

    public MTHDialog(Context context) {
        super(context);

    }
}
