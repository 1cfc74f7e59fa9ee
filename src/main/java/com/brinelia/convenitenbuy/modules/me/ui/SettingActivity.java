/*
 * Settings screen with three actions: an account-security row, a cache-clean row and a logout
 * button. The progress dialog built in init is shared by the clean and logout handlers. Logout
 * starts a logout request, clears the locally held session right after that call, and finishes
 * with RESULT_OK so the starting screen can react to the signed-out state.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.LoginDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.MTHSys;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends MTHBaseActivity {

	private RelativeLayout lySafeAccount, lyClean;
	private Button btnLogout;
	private MTHProgressDialog mthProgressDialog;

	@Override
	protected void init() {
		super.init();
		setTitleText(R.string.setting);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		// 初始化进度条
		mthProgressDialog = new MTHProgressDialog(this,R.style.loading_dialog);
		// The loading layout is set once here, so each later show() displays it without rebuilding
		// the dialog.
		mthProgressDialog.setContentView(R.layout.loading_layout);
	}

	@Override
	protected int setView() {
		return R.layout.activity_setting;
	}

	@Override
	protected void findViews() {
		btnLogout = (Button) findViewById(R.id.btn_login);
		lySafeAccount = (RelativeLayout) findViewById(R.id.ly_safe_account);
		lyClean = (RelativeLayout) findViewById(R.id.ly_clean);

	}

	@Override
	protected void initEvent() {

		// One listener instance serves both rows and dispatches on the clicked view's id.
		MyListener l = new MyListener();
		lyClean.setOnClickListener(l);
		lySafeAccount.setOnClickListener(l);

		btnLogout.setOnClickListener(new ViewOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
				mthProgressDialog.show();
				Map<String, String> params = new HashMap<>();
				// The token is read here to build the request, so this must stay before
				// setUserToken(null) below, which clears it.
				params.put("user_token", getUserToken().getUser_token());
				LoginDao.getInstance().getLogout(
						SettingActivity.this,
						MTHParams.getInstances().getUserParams(params,
								getUserToken()), new BaseCallBack() {
							@Override
							public void success(Object data) {
							}

							@Override
							public void failed(int errCode, String data) {

							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});

				// Local session state is cleared right after the request is started, not inside
				// the callbacks, so the device is logged out whatever the server answers.
				MTHSys.setSharedString("TOKEN_VIP_KEY", "");
				setUserInfo(null);
				setConsumerInfo(null);
				setUserToken(null);
				getBrineLiaApplication().setIsLogin(false);
				mthProgressDialog.dismiss();
				showToastAlert(R.string.logout_success, 1);
				Intent it = new Intent();
				// The starting activity receives RESULT_OK with an empty INTENT_VALUE extra in its
				// onActivityResult.
				it.putExtra("INTENT_VALUE", "");
				setResult(RESULT_OK, it);
				SettingActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prints the app version name to standard output each time the screen resumes.
		System.out.println("获取成功版本号V----"+Util.getVersionName(SettingActivity.this));
	}

	@Override
	protected void loadData() {

	}

	private class MyListener extends ViewOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {
			int id = v.getId();
			if (id == R.id.ly_safe_account) {
				MineJumpUtil.jumpToSafeAccountActivity(SettingActivity.this);
			} else if (id == R.id.ly_clean) {
				mthProgressDialog.show();
				// The Handler is created on the click's thread, so the runnable runs there after
				// 1000 ms, where the dialog and the toast can be touched.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mthProgressDialog.dismiss();
						showToastAlert(R.string.clean_up, 1);
					}
				}, 1000);
			} else if (id == R.id.ly_feedback) {
				MineJumpUtil.jumpToFeedBackActivity(SettingActivity.this);
			}
		}
	}
}
