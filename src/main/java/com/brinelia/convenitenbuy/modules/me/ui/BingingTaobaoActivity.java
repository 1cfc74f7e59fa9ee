/*
 * Lets a signed-in member see, link or change the one external shopping account name stored on
 * their profile. On start it shows a loading dialog and fetches the member's linked accounts. An
 * empty list reveals the entry panel; otherwise the reset panel shows the first account's name,
 * and that account's id and number are kept in fields. A submitted name goes through a confirm
 * dialog, then to a create service when no id or number is held and to an edit service otherwise.
 * After either succeeds, the list is fetched again so the account is written into the stored user
 * token, posted on the event bus, and the screen closes.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.BrowserActivity;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoBean;
import com.brinelia.convenitenbuy.modules.me.bean.BingingTaobaoEventBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BingingTaobaoActivity extends MTHBaseActivity{
	private Button btn_bingding;
	private EditText edit_bingding;
	/**
	 * Holds whichever confirm dialog was shown last. The entry and reset flows both reuse it, so
	 * each cancel or submit handler dismisses the dialog that is current.
	 */
	private Dialog dialog;
	/**
	 * The entry panel for typing a name and the reset panel showing the current one. The first
	 * fetch or the reset confirmation decides which one is made visible.
	 */
	private LinearLayout lin_bingding,lin_reset;
	/**
	 * Shared loading dialog: shown in init and at the start of create and edit calls, and
	 * dismissed on the callback paths.
	 */
	private MTHProgressDialog materialDialog;
	private TextView taobaoname;
	/**
	 * Id and number of the first linked account from the last fetch. When both are non-empty, a
	 * submit edits that account instead of creating a new one.
	 */
	private String account_id,account_no;
	private Button btn_reset;
	
	@Override
	protected void loadData() {
		
	}

	@Override
	protected void init() {
		super.init();
		setTitleBarColor(R.color.white);
		setTitleText("绑定淘宝会员名");
		setTitleStyle(R.color.text_color_normal, 18);
		setRightImageView(R.drawable.help_icon);
		initSystemBar();
		
		// The loading dialog is shown before the first fetch, and the fetch's success and failure
		// callbacks dismiss it.
		materialDialog = new MTHProgressDialog(BingingTaobaoActivity.this, R.style.MyDialogStyleBottom);		
		materialDialog.setContentView(R.layout.loading_layout);
		materialDialog.show();
		// First load: isfirst=true makes the reply only choose which panel to show, rather than
		// save the account and close.
		getTaobaoMes(true,false);
		
		setRightImgListener(new ViewOnClickListener(){
			@Override
			public void avertRepeatOnClick(View v) {
				Intent intent = new Intent(BingingTaobaoActivity.this, BrowserActivity.class);
				intent.putExtra("url", "http://help.example/?id=1009");
				intent.putExtra("title", "帮助");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Fetches the member's linked external accounts and acts on the first entry. isfirst=true is
	 * the initial load and only toggles panels. isfirst=false is the refresh after a create
	 * (isbingding=true) or an edit (isbingding=false), and that flag picks the success message.
	 * The null-token check that redirects to login runs only when isfirst is true.
	 */
	public void getTaobaoMes(final boolean isfirst, final boolean isbingding){
		UserToken userToken = getUserToken();
		if(isfirst){
			if(userToken == null){
				GoToLogin goToLogin = new GoToLogin();
				goToLogin.setGoToLogin(this, "invalid user_token");
				finish();
				return;
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "memberExternalAccount.app.memberExternalAccountListFind");
		Map<String,String> hashmap = new HashMap<String,String>();
		hashmap.put("member_id", userToken.getMember_id());
		hashmap.put("member_type_key", "consumer");
		// Service arguments travel as one JSON string under the params key, e.g. for member id 42:
		// {"member_id":"42","member_type_key":"consumer"}.
		params.put("params",new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication.getHttpRequest().httpPost(BingingTaobaoActivity.this, MTHParams.getInstances().getUserParams(params, userToken), 
					HomeAction.GET_STORE_NAME, HomeAction.class.getName(), BingingTaobaoBean.class, new BaseCallBack() {
						
						@Override
						public void success(Object obj) {
							materialDialog.dismiss();
							if(obj instanceof BingingTaobaoBean){
								BingingTaobaoBean bingTaobaoBean = (BingingTaobaoBean) obj;
								if(isfirst){
									// An empty list means no account is linked yet, so only the
									// entry panel is shown.
									if(bingTaobaoBean.getData().getList().size() == 0){
										lin_bingding.setVisibility(View.VISIBLE);
									}else{
										lin_reset.setVisibility(View.VISIBLE);
										// Only the first list entry is used, and its id and number
										// are kept so that a later submit edits this account.
										BingingTaobaoBean.DataBean.ListBean listBean = bingTaobaoBean.getData().getList().get(0);
										if(listBean != null){
											account_id = listBean.getAccount_id();
											account_no = listBean.getAccount_no();
											if(!TextUtils.isEmpty(account_no)){
												taobaoname.setText(account_no);
											}
										}
										
									}
								}else{
									// After a create or edit, a non-empty list ends the flow. With
									// an empty list nothing more happens and the screen stays
									// open.
									if(bingTaobaoBean.getData().getList().size() > 0){
										BingingTaobaoBean.DataBean.ListBean listBean = bingTaobaoBean.getData().getList().get(0);
										if(listBean != null){
											account_id = listBean.getAccount_id();
											account_no = listBean.getAccount_no();
											// The token is updated and the event posted only when
											// both id and number came back, so listeners for the
											// event receive the new account number.
											if(!TextUtils.isEmpty(account_id) && !TextUtils.isEmpty(account_no)){
												UserToken userToken = getUserToken();
												userToken.setAccount_id(account_id);
												userToken.setAccount_no(account_no);
												setUserToken(userToken);
												EventBus.getDefault().post(new BingingTaobaoEventBean(account_no));
											}
										}
										materialDialog.dismiss();
										// isbingding tells a new link apart from a change, to pick
										// the toast text.
										if(isbingding){
											showToastAlert("绑定成功！",1);
										}else{
											showToastAlert("修改成功！",1);
										}
										finish();
									}
								}
								
							}
							
						}
						
						@Override
						public void failed(int errCode, String errMsg) {
							materialDialog.dismiss();
						}
						
						@Override
						public void failed(String errorCode, String data) {
							super.failed(errorCode, data);
							// An invalid-token error sends the user to login and closes this
							// screen; any other error shows the server's message.
							if (errorCode.equals("invalid user_token")) {
								GoToLogin goToLogin = new GoToLogin();
								goToLogin.setGoToLogin(BingingTaobaoActivity.this, "invalid user_token");
								finish();
							}else{
								materialDialog.dismiss();
								showToastAlert(data, 2);
							}
						}
					});

		} catch (Exception e) {

		}
	}
	
	@Override
	protected int setView() {
		return R.layout.activity_bingingtaobao;
	}


	@Override
	protected void findViews() {
		btn_bingding = (Button)findViewById(R.id.bingding_btn);
		edit_bingding = (EditText)findViewById(R.id.binging_edit);
		lin_bingding = (LinearLayout)findViewById(R.id.binging_lin);
		lin_reset = (LinearLayout)findViewById(R.id.reset_lin);
		taobaoname = (TextView)findViewById(R.id.taobaoname_tv);
		btn_reset = (Button)findViewById(R.id.reset_btn);
	}

	@Override
	protected void initEvent() {
		btn_bingding.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserToken userToken = getUserToken();
				if(userToken == null){
					GoToLogin goToLogin = new GoToLogin();
					goToLogin.setGoToLogin(BingingTaobaoActivity.this, "invalid user_token");
					finish();
				}else{
					// This local name shadows the taobaoname TextView field inside this handler
					// and its dialog listeners.
					final String taobaoname = edit_bingding.getText().toString().trim();
					if(TextUtils.isEmpty(taobaoname)){
						showToastAlert("请输入淘宝会员名", 3);
					}else{
						try {
							// The keyboard is hidden before the confirm dialog appears. A failure
							// here is ignored so that the dialog still opens.
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(edit_bingding.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						} catch (Exception e) {
						}
						
						// The confirm dialog echoes the trimmed name so the user can check it
						// before anything is sent.
						LinearLayout layout = (LinearLayout) LayoutInflater.from(BingingTaobaoActivity.this).inflate(
								R.layout.pop_binging_taobao, null);
						TextView tv_name = (TextView) layout.findViewById(R.id.pop_bingtaobao_name);
						tv_name.setText(taobaoname);
						TextView tvCancel = (TextView) layout.findViewById(R.id.cancel);
						TextView tvSubimt = (TextView) layout.findViewById(R.id.submit);
						AlertDialog.Builder builder = new AlertDialog.Builder(BingingTaobaoActivity.this);
						builder.setView(layout);
						dialog = builder.show();
						tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						tvSubimt.setOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The fields from the last fetch decide between create and edit.
								// If either the id or the number is empty, the name is created as
								// a new account; otherwise the held account_id is edited.
								if(TextUtils.isEmpty(account_id) || TextUtils.isEmpty(account_no)){
								getBingdingTaobaoMes(taobaoname);
								}else{
									getResetTaobaoMes(taobaoname);
								}
							}
						});
					}
				}
				
			}
		});
		
		// Reset confirmation only swaps the panels locally. No request is sent until a name is
		// submitted from the entry panel, which then edits the held account.
		btn_reset.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(BingingTaobaoActivity.this).inflate(
						R.layout.pop_reset_taobao, null);
				TextView tvCancel = (TextView) layout.findViewById(R.id.cancel);
				TextView tvSubimt = (TextView) layout.findViewById(R.id.submit);
				AlertDialog.Builder builder = new AlertDialog.Builder(BingingTaobaoActivity.this);
				builder.setView(layout);
				dialog = builder.show();
				tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				tvSubimt.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						lin_reset.setVisibility(View.GONE);
						lin_bingding.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	/**
	 * Creates a new external account link under the given name. On success it fetches again with
	 * isfirst=false and isbingding=true, so the token is updated and the bound message shown. On
	 * failure the loading dialog is closed.
	 */
	public void getBingdingTaobaoMes(final String taobaoname){
		materialDialog.show();
		UserToken userToken = getUserToken();
		if(userToken == null){
			GoToLogin goToLogin = new GoToLogin();
			goToLogin.setGoToLogin(this, "invalid user_token");
			finish();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "memberExternalAccount.app.memberExternalAccountCreate");
		Map<String,String> hashmap = new HashMap<String,String>();
		hashmap.put("user_id", userToken.getUser_id());
		hashmap.put("mobile", userToken.getMobile());
		hashmap.put("member_id", userToken.getMember_id());
		hashmap.put("member_type_key", "consumer");
		hashmap.put("account_type_key", "taobao");
		hashmap.put("account_no", taobaoname);
		params.put("params",new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication.getHttpRequest().httpPost(BingingTaobaoActivity.this, MTHParams.getInstances().getUserParams(params, userToken), 
					HomeAction.GET_STORE_NAME, HomeAction.class.getName(), BingingTaobaoBean.class, new BaseCallBack() {
						
						@Override
						public void success(String data) {
							// The reply body is not read here; the follow-up fetch supplies the
							// new account's id and number.
							getTaobaoMes(false,true);
						}
						
						@Override
						public void failed(int errCode, String errMsg) {
							materialDialog.dismiss();
						}
						
						@Override
						public void failed(String errorCode, String data) {
							super.failed(errorCode, data);
							materialDialog.dismiss();
							showToastAlert(data, 2);
						}
					});

		} catch (Exception e) {

		}
	}
	
	/**
	 * Edits the account whose id was kept from the last fetch, replacing its number with the given
	 * name. It differs from create only by the service name and the added account_id, and its
	 * success refresh passes isbingding=false.
	 */
	public void getResetTaobaoMes(final String taobaoname){
		materialDialog.show();
		UserToken userToken = getUserToken();
		if(userToken == null){
			GoToLogin goToLogin = new GoToLogin();
			goToLogin.setGoToLogin(this, "invalid user_token");
			finish();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "memberExternalAccount.app.memberExternalAccountEdit");
		Map<String,String> hashmap = new HashMap<String,String>();
		hashmap.put("user_id", userToken.getUser_id());
		hashmap.put("mobile", userToken.getMobile());
		hashmap.put("member_id", userToken.getMember_id());
		hashmap.put("member_type_key", "consumer");
		hashmap.put("account_type_key", "taobao");
		hashmap.put("account_no", taobaoname);
		// account_id selects which linked account to change; it comes from the earlier fetch.
		hashmap.put("account_id", account_id);
		params.put("params",new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication.getHttpRequest().httpPost(BingingTaobaoActivity.this, MTHParams.getInstances().getUserParams(params, userToken), 
					HomeAction.GET_STORE_NAME, HomeAction.class.getName(), BingingTaobaoBean.class, new BaseCallBack() {
						
						@Override
						public void success(String data) {
							getTaobaoMes(false,false);
						}
						
						@Override
						public void failed(int errCode, String errMsg) {
							materialDialog.dismiss();
						}
						
						@Override
						public void failed(String errorCode, String data) {
							super.failed(errorCode, data);
							materialDialog.dismiss();
							showToastAlert(data, 2);
						}
					});

		} catch (Exception e) {

		}
	}
}
