/*
 * Shows the about screen with the app's version name; loadData writes to the label that findViews
 * looks up, so findViews must have run before loadData.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.utils.Util;

/**
 * 关于页面
 */
public class AboutActivity extends MTHBaseActivity {

    private TextView tvVersionName;

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.about);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected int setView() {
        return R.layout.activity_about;
    }

    @Override
    protected void findViews() {
        tvVersionName = (TextView) findViewById(R.id.tv_version);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // The version name gets a fixed prefix, so a version name of 1.2.0 is shown as 版本号v1.2.0.
        tvVersionName.setText("版本号v" + Util.getVersionName(this));
    }

}
