/*
 * Shows the confirmation screen after joining or opening a group purchase, with sharing to social
 * platforms and a jump to the order list. init reads the share content from the "json" extra, sets
 * up the title bar, and chooses the title and mType from the "type" extra; findViews wires the
 * share and order buttons. The close icon, the title-bar back, the first hardware back press and
 * the order button each call intentActivity, which posts HptSharedEventBean(1) on EventBus. Share
 * results come back through onActivityResult, which forwards them to UMShareAPI, and
 * umShareListener reports them with toasts.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.home.bean.HptShareBean;
import com.brinelia.convenitenbuy.modules.home.bean.HptSharedEventBean;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

public class HptGoShareAndDetailActivity extends MTHBaseActivity {
	private TextView txt_share;
	private ShareDialog mShareDialog;
	private TextView txt_order;
	private String type;
	private UMShareAPI mShareAPI;
	private UMImage image;
	private TextView hptshared_tv1;
	private HptShareBean bean;
	/**
	 * 1 when type is "join", 2 for any other value.
	 */
	private int mType;
	private String json;

	@Override
	protected void init() {
		super.init();
		// With no "json" extra, bean stays null and the share dialog is not shown.
		json = getIntent().getStringExtra("json");
		if(!TextUtils.isEmpty(json)){
			// Gson maps the extra's fields onto HptShareBean, which supplies the title, image
			// path, description and URL used by every share action.
			bean = new Gson().fromJson(json, HptShareBean.class);
		}

		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		hideBackBar();
		setRightImageView(R.drawable.phonereccom_x);
		setRightImgListener(new ViewOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				// The close icon posts the event and finishes; the back listener below only posts
				// the event.
				intentActivity();
				HptGoShareAndDetailActivity.this.finish();
			}
		});
		initSystemBar();
		setGoBackListener(new GoBackListener() {
			@Override
			public void goBack() {
				intentActivity();
			}
		});
		mShareAPI = UMShareAPI.get(this);
		image = new UMImage(this, R.drawable.logo);
		hptshared_tv1 = (TextView) findViewById(R.id.hptshared_tv1);
		// A "join" type relabels the title and replaces "发布成功" in the layout's text with "参团成功";
		// any other value, including null, gives "我要开团".
		if ("join".equals(type)) {
			setTitleText("我要参团");
			String stv = hptshared_tv1.getText().toString();
			stv = stv.replaceAll("发布成功","参团成功");
			hptshared_tv1.setText(stv);
			mType = 1;
		} else {
			setTitleText("我要开团");
			mType = 2;
		}
	}

	@Override
	protected int setView() {
		return R.layout.activity_hptshared;
	}

	@Override
	protected void findViews() {
		type = getIntent().getStringExtra("type");

		txt_share = (TextView) findViewById(R.id.txt_share);
		txt_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bean == null) {
					return;
				}
				// The listener methods dereference bean without a check and rely on this guard
				// having passed.
				mShareDialog = new ShareDialog(HptGoShareAndDetailActivity.this, listener);
				mShareDialog.show();
			}
		});
		txt_order = (TextView) findViewById(R.id.txt_order);
		txt_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the order list with type 2 and the source flag, then posts the event and
				// closes this screen.
				Intent torder = new Intent(HptGoShareAndDetailActivity.this, OrderActivity.class);
				torder.putExtra("INTENT_FLAG_SOURCE",true);
				torder.putExtra("type",2);
				startActivity(torder);
				intentActivity();
				finish();
			}
		});

		// A "creat_shopper" type hides the order button, leaving sharing as the only action.
		if ("creat_shopper".equals(type)) {
			txt_order.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Forwarded so UMShareAPI can finish the platform round trip and call umShareListener.
		mShareAPI.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void loadData() {
		initListeners();
	}

	private void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press posts the event, not auto-repeats; super still gets every press, so
		// the default back handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			intentActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void intentActivity(){
		// Posted to the default bus with the value 1 for any subscribers registered there.
		EventBus.getDefault().post(new HptSharedEventBean(1));
	}

	/**
	 * The four platform callbacks build the same share from bean and dismiss the dialog; SMS,
	 * Email and Copy do nothing and leave the dialog open.
	 */
	ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {

		@Override
		public void FriendCircle(View v) {
			// Sends the bean's title, an image loaded from its image path, its description and its
			// target URL; the dialog is dismissed after share() is called.
			new ShareAction(HptGoShareAndDetailActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withTitle(bean.getTitle()).withMedia(new UMImage(HptGoShareAndDetailActivity.this,bean.getImgPath()))
					.withText(bean.getDesc()).withTargetUrl(bean.getUrl()).share();
			mShareDialog.dismiss();
		}

		@Override
		public void WeChatFriends(View v) {
			new ShareAction(HptGoShareAndDetailActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener).withTitle(bean.getTitle()).withMedia(new UMImage(HptGoShareAndDetailActivity.this,bean.getImgPath()))
					.withText(bean.getDesc()).withTargetUrl(bean.getUrl()).share();
			mShareDialog.dismiss();
		}

		@Override
		public void QQFriends(View v) {
			new ShareAction(HptGoShareAndDetailActivity.this)
					.setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener).withTitle(bean.getTitle()).withMedia(new UMImage(HptGoShareAndDetailActivity.this,bean.getImgPath()))
					.withText(bean.getDesc()).withTargetUrl(bean.getUrl()).share();
			mShareDialog.dismiss();
		}

		@Override
		public void QQZone(View v) {
			new ShareAction(HptGoShareAndDetailActivity.this)
					.setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener).withTitle(bean.getTitle()).withMedia(new UMImage(HptGoShareAndDetailActivity.this,bean.getImgPath()))
					.withText(bean.getDesc()).withTargetUrl(bean.getUrl()).share();
			mShareDialog.dismiss();
		}

		@Override
		public void SMS(View v) {
		}

		@Override
		public void Email(View v) {
		}

		@Override
		public void Copy(View v) {
		}
	};

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(HptGoShareAndDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(HptGoShareAndDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// A cancel on QQ or QZONE is matched by the platform's string form and shows no toast;
			// any other platform shows "分享取消了".
			if("QQ".equals(platform.toString()) || "QZONE".equals(platform.toString())){
				return;
			}
			Toast.makeText(HptGoShareAndDetailActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
}
