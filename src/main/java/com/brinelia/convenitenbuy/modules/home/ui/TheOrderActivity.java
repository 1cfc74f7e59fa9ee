/*
 * Hosts one of two group-buy order fragments in R.id.content and lets a two-button radio group
 * switch between them. init sets up the title bar, reads the "mType" extra, tints the status bar,
 * binds the radio buttons and then commits the first fragment. Each later radio change hides the
 * fragment registered under fragmentTag and adds a fresh instance under that same tag. Every
 * transaction is pushed on the back stack, but the back key finishes the activity instead of
 * popping those entries.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.me.ui.JoinTuan_NewFragment;
import com.brinelia.convenitenbuy.modules.me.ui.OpenTuan_NewFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 我的订单
 *
 */
public class TheOrderActivity extends MTHBaseActivity {
    private RadioGroup radioGroup;
    private RadioButton rb1, rb2;
    public Fragment orderActivity;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Read from the "mType" extra, defaulting to 0: 1 checks the first button, 2 checks the second
     * button and starts on OpenTuan_NewFragment, and any other value checks neither button and
     * starts on JoinTuan_NewFragment.
     */
    private int mType;
    /**
     * The tag that the radio listener looks up to find the fragment to hide. It is empty until
     * initFragmentManager sets it, and no shown code changes it after that.
     */
    private String fragmentTag = "";

    @Override
    protected void init() {
        super.init();
        setTitleText("伙拼团");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        mType = getIntent().getIntExtra("mType", 0);
        initSystemBar();
        // findView runs before initFragmentManager, but the listener only reacts to later user
        // clicks, so fragmentManager is already set when onCheckedChanged first uses it.
        findView();
        setListener();
        initFragmentManager();
    }

    /**
     * Puts the fragment matching mType (OpenTuan_NewFragment for 2, else JoinTuan_NewFragment) in
     * R.id.content under JoinTuan_NewFragment.Tag and records that tag, so the first radio switch
     * can find and hide it.
     */
    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        orderActivity = mType == 2 ? (Fragment) new OpenTuan_NewFragment() : new JoinTuan_NewFragment();
        transaction.replace(R.id.content, orderActivity, JoinTuan_NewFragment.Tag);
        fragmentTag = JoinTuan_NewFragment.Tag;
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected int setView() {
        return R.layout.activity_booked;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    private void setListener() {

    }

    private void findView() {
        radioGroup = (RadioGroup) findViewById(R.id.booked_rg);
        rb1 = (RadioButton) findViewById(R.id.booked_rb1);
        rb2 = (RadioButton) findViewById(R.id.booked_rb2);
        // The initial button is checked before the listener is attached below, so this
        // preselection does not trigger a fragment transaction.
        if (mType == 1) {
            rb1.setChecked(true);
        } else if (mType == 2) {
            rb2.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isChange = false;
                Fragment fragment = null;
                // Finds the fragment currently shown under the shared tag, so it can be hidden
                // before the new one appears.
                Fragment fragmentHide = fragmentManager.findFragmentByTag(fragmentTag);
                FragmentTransaction tr = fragmentManager.beginTransaction();
                tr.hide(fragmentHide);
                switch (checkedId) {

                    // Each change builds a new fragment instance, which is never already added, so
                    // the add branch below is the one taken for both buttons.
                    case R.id.booked_rb1:
                        if (!isChange) {
                            fragment = new JoinTuan_NewFragment();
                        }
                        break;
                    case R.id.booked_rb2:
                        if (!isChange) {
                            fragment = new OpenTuan_NewFragment();
                        }
                        break;
                    default:
                        break;

                }
                if (fragment != null && fragment.isAdded()) {
                    tr.show(fragment);
                } else {
                    // Adds the new fragment under the same fragmentTag, so every fragment added
                    // here shares one tag.
                    tr.add(R.id.content, fragment, fragmentTag);
                }
                tr.addToBackStack(null);
                // commitAllowingStateLoss lets the transaction run even after the activity state
                // has been saved, where commit() would throw IllegalStateException.
                tr.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the whole screen on back, skipping the back stack entries added by each
        // fragment transaction.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSystemBar(){
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so the flag is set only there.
        // The tint manager then paints the status bar area with text_color_normal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.text_color_normal);//通知栏所需颜色
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears the single translucent-status bit without touching the other window
        // flags. setAttributes then applies the edited params, because changing the copy alone has
        // no effect on the window.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
