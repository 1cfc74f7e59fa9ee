/*
 * Stand-in for the EaseUI chat kit's EaseBaseActivity: the base of the chat screens, a
 * FragmentActivity (the screens add fragments through getSupportFragmentManager) with nothing
 * of its own.
 */
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
