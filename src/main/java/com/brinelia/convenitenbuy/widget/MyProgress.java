/*
 * A ProgressWheel subclass that adds nothing beyond a Context-only constructor passed to the
 * library view.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;

import com.pnikosis.materialishprogress.ProgressWheel;

public class MyProgress extends ProgressWheel {
    /**
     * @param context
     */
    public MyProgress(Context context) {
        super(context);
    }
}
