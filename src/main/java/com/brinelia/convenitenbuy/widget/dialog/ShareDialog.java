/*
 * Bottom-anchored share sheet that spans the screen width and routes each button tap to one method
 * of a caller-supplied OnShareClickListener; the cancel button only dismisses. The Activity passed
 * in supplies the display size. The buttons are looked up in onCreate, so anything that touches
 * them must run after the dialog has been created. An optional flag hides two of the share targets
 * while the views are set up.
 */
package com.brinelia.convenitenbuy.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

public class ShareDialog extends Dialog implements View.OnClickListener{
	private TextView btn_friendCircle;
	private TextView btn_weixin_friend;
	private TextView btn_qq_friend;
	private TextView btn_qq_zone;
	private TextView btn_copy;
	private TextView btn_sms;
	private TextView btn_email;
	private TextView btn_cancle;
	private Activity mActivity;
	private OnShareClickListener listener;
	/**
	 * When true, initView hides the friend-circle and zone buttons; it is set only through the
	 * three-argument constructor.
	 */
	private boolean isdisshow =false;
	public ShareDialog(Activity activity,OnShareClickListener l) {
		super(activity, R.style.dialog_with_alpha);
		mActivity = activity;
		listener = l;
	}
	public ShareDialog(Activity activity,OnShareClickListener l,boolean isdisshow) {
		super(activity, R.style.dialog_with_alpha);
		mActivity = activity;
		listener = l;
		this.isdisshow= isdisshow;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		//获取属性
		DisplayMetrics metric = new DisplayMetrics();
		// Reads the full display width from the Activity's window manager so the sheet can be
		// stretched edge to edge.
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
		p.width = metric.widthPixels; //宽度设置
		Window window = getWindow();
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM); //设置显示在底部
		window.setWindowAnimations(R.style.Umengstyle); //添加动画
		// The back button and taps outside the sheet both close it.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		initView();
	}
	void initView(){
		btn_friendCircle = (TextView) findViewById(R.id.btn_friendCircle);
		btn_weixin_friend= (TextView) findViewById(R.id.btn_weixin_friend);
		btn_qq_friend= (TextView) findViewById(R.id.btn_qq_friend);
		btn_qq_zone= (TextView) findViewById(R.id.btn_qq_zone);
		btn_copy= (TextView) findViewById(R.id.btn_copy);
		btn_sms= (TextView) findViewById(R.id.btn_sms);
		btn_email= (TextView) findViewById(R.id.btn_email);
		btn_cancle= (TextView) findViewById(R.id.btn_cancle);
		btn_friendCircle.setOnClickListener(this);
		btn_weixin_friend.setOnClickListener(this);
		btn_qq_friend.setOnClickListener(this);
		btn_qq_zone.setOnClickListener(this);
		btn_copy.setOnClickListener(this);
		btn_sms.setOnClickListener(this);
		btn_email.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		//是否隐藏微信朋友圈和QQ空间的分享
		if(isdisshow){
			// INVISIBLE rather than GONE, so the hidden buttons keep their space and the remaining
			// buttons do not shift.
			btn_friendCircle.setVisibility(View.INVISIBLE);
			btn_qq_zone.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Only hides; passing false leaves the buttons as they are. Call it only after onCreate,
	 * because the button fields stay null until initView runs.
	 */
	public void isDisShowQQZoneAndWeixinCircle(boolean isdisshow){
		if(isdisshow){
			btn_friendCircle.setVisibility(View.INVISIBLE);
			btn_qq_zone.setVisibility(View.INVISIBLE);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Cancel dismisses here; every other button calls the listener and leaves the dialog open,
		// so closing it after sharing is up to the listener.
		switch(v.getId()){
		case R.id.btn_cancle:
			dismiss();
			break;
		case R.id.btn_weixin_friend:
			listener.WeChatFriends(v);
			break;
		case R.id.btn_friendCircle:
			listener.FriendCircle(v);
			break;
		case R.id.btn_qq_friend:
			listener.QQFriends(v);
			break;
		case R.id.btn_qq_zone:
			listener.QQZone(v);
			break;
		case R.id.btn_copy:
			listener.Copy(v);
			break;
		case R.id.btn_sms:
			listener.SMS(v);
			break;
		case R.id.btn_email:
			listener.Email(v);
			break;
		}
	}
	/**
	 * One callback per share button; each receives the tapped view.
	 */
	public static interface OnShareClickListener{
		public void WeChatFriends(View v);
		public void FriendCircle(View v);
		public void QQFriends(View v);
		public void QQZone(View v);
		public void Copy(View v);
		public void SMS(View v);
		public void Email(View v);
	};
}
