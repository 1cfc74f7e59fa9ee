/*
 * A screen that only runs the base activity setup; its onCreate sets no layout and adds no
 * behavior.
 */
package com.brinelia.convenitenbuy.imlife.activity;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseBaseActivity;

public class LiveCameraActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
