/*
 * Promotion screen that shares a fixed text, the app logo and a download link. Tapping the share
 * button builds a fresh ShareDialog wired to listener. Each of its callbacks either sends a
 * ShareAction for one platform, copies the link to the clipboard, or opens an SMS or email
 * composer, and then dismisses the dialog. The share library reports outcomes to umShareListener
 * as toasts, and onActivityResult hands activity results back to UMShareAPI. onCreate runs
 * findViews before any share can start, since it creates mShareAPI and image.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.widget.dialog.ShareDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ShareApplicationActivity extends AppCompatActivity {



	private ImageView returnback; // 推广界面返回Button
	private ImageView img_erweima; // 二维码
	private TextView ben_sharefir; // 分享按钮

	/**
	 * 分享
	 */
	// 友盟
	private UMShareAPI mShareAPI;
	private UMImage image;
	private UMVideo video;
	private ShareDialog mShareDialog;
	/**
	 * Every callback ends by dismissing the dialog, so it closes whether or not the share, SMS or
	 * email app opens.
	 */
	ShareDialog.OnShareClickListener listener = new ShareDialog.OnShareClickListener() {

		@Override
		public void FriendCircle(View v) {
			// Timeline share sends the logo image, the text, a title and the target link, with the
			// outcome routed to umShareListener.
			new ShareAction(ShareApplicationActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).withMedia(image)
					.withText("本地生活  智慧连接")
					.withTitle("本地生活")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy")
					.share();
			mShareDialog.dismiss();
		}

		@Override
		public void WeChatFriends(View v) {
			// Same content as FriendCircle but with an empty title.
			new ShareAction(ShareApplicationActivity.this)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener)
					.withMedia(image)
					.withTitle("")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy")
					.withText("本地生活  智慧连接")
					.share();
			mShareDialog.dismiss();
		}

		@Override
		public void QQFriends(View v) {
			new ShareAction(ShareApplicationActivity.this)
					.setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener)
					.withText("本地生活  智慧连接")
					.withMedia(image)
					.withTitle("本地生活")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy")
					.share();
			mShareDialog.dismiss();
		}

		@Override
		public void QQZone(View v) {
			// QQZone sets no title, unlike the other platform shares.
			new ShareAction(ShareApplicationActivity.this)
					.setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener)
					.withMedia(image)
					.withText("本地生活  智慧连接")
					.withTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy")
					.share();
			mShareDialog.dismiss();
		}

		@Override
		public void Copy(View v) {
			Log.i("copy", "执行了copy----------");
			// Writes the plain link to the system clipboard, replacing whatever it held, then
			// confirms with a long toast.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText("http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy");
			Toast.makeText(ShareApplicationActivity.this, "已复制剪切板", Toast.LENGTH_LONG)
					.show();
			mShareDialog.dismiss();
		}

		@Override
		public void SMS(View v) {
			Log.i("sms", "执行了sms----------");
			// "smsto:" with no number opens the SMS app without a recipient; nothing opens
			// if no app handles it.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", "本地生活  智慧连接" + " "
					+ "http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w("sms", "no activity for sms", e);
			}
			mShareDialog.dismiss();
		}

		@Override
		public void Email(View v) {
			Log.i("email", "执行了email----------");
			/** 用邮件方式分享 */
			Intent data = new Intent(Intent.ACTION_SENDTO);
			// mailto: with no address leaves the recipient blank, so the chooser offers only apps
			// that handle mailto URIs.
			data.setData(Uri.parse("mailto:"));
			data.putExtra(Intent.EXTRA_SUBJECT, "本地生活  智慧连接");
			data.putExtra(
					Intent.EXTRA_TEXT,
					"本地生活  智慧连接"
							+ " "
							+ "http://a.app.qq.com/o/simple.jsp?pkgname=com.brinelia.convenitenbuy");
			try {
				startActivity(data);
			} catch (ActivityNotFoundException e) {
				Log.w("email", "no activity for email", e);
			}
			mShareDialog.dismiss();
		}
	};
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ShareApplicationActivity.this, " 分享成功啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ShareApplicationActivity.this, " 分享失败啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// platform.toString() yields the enum constant name, so cancellations from QQ and
			// QZONE show no toast while any other platform shows one.
			if (("QQ").equals(platform.toString())||("QZONE").equals(platform.toString())){}
			else {
				Toast.makeText(ShareApplicationActivity.this, " 分享取消了",
						Toast.LENGTH_SHORT).show();
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		// 设置沉浸式状态栏
		initSystemBar();
		findViews();
		// 事件绑定
		initEvent();
		loadData();
	}
	public void initSystemBar() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it; the tint manager
		// is still applied on every level.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.text_color_normal);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only that bit is set or cleared, keeping the window's other flags; setAttributes is
			// what pushes the change to the window.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void findViews(){
		// No views are looked up here: this creates the share API handle and the media objects
		// that the share callbacks use.
		mShareAPI = UMShareAPI.get(this);
		image = new UMImage(this, R.drawable.logo);//资源文件
		video = new UMVideo("http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html");
	};
	protected void initEvent(){
		img_erweima = (ImageView) findViewById(R.id.img_erweima);

		ben_sharefir = (TextView) findViewById(R.id.ben_sharefir); // 弹出分享按钮
		// 返回
		returnback = (ImageView) findViewById(R.id.iv_microphone);
		returnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareApplicationActivity.this.finish();
			}
		});
		// 弹出分享
		ben_sharefir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// A new dialog is built on every tap and assigned to mShareDialog, which the listener
			// callbacks dismiss.
			mShareDialog = new ShareDialog(ShareApplicationActivity.this,
					listener);
			mShareDialog.show();
			}
		});
	};
	protected void loadData() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to UMShareAPI after the default handling, so the
		// share library sees results of activities it started.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

}
