/*
 * Shows a screen of fixed text: init styles the title bar, setView supplies the layout, and
 * findViews makes the text scroll. No events or data are loaded.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;

/**
 * 一元抽奖的活动规则(静态文字)。
 */
public class Storeactivity_RuleActivity extends MTHBaseActivity {

	@Override
	protected void init() {
		super.init();
		setTitleText(R.string.storeactivity_rule_title);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
	}

	@Override
	protected int setView() {
		return R.layout.activity_storeactivity_rule;
	}

	@Override
	protected void findViews() {
		TextView tvRule = (TextView) findViewById(R.id.tv_rule);
		// Without this movement method the TextView does not scroll by itself, so rule text longer
		// than the view would be cut off.
		tvRule.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {
	}
}
