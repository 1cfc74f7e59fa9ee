/*
 * Lists the signed-in member's prepaid cards, fetching them from the finance service on every
 * onResume and again when a result code of 5 comes back. The list view is bound once to
 * cardBeanList, and getCardData2 replaces that list's contents on success, switches between the
 * list and the empty view and saves the card count under QQCard. Buttons open the temporary-card
 * screen or a capture screen, and a capture result carrying resultString opens AddTempCardActivity
 * with that code. A failure whose code is invalid user_token sends the user to login and closes
 * this screen.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.wallet.adapter.CardAdapter;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBeanData;
import com.brinelia.convenitenbuy.net.BaseRequest;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.MTHSys;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardActivity extends MTHBaseActivity {
	/**
	 * Request code passed to the capture screen; onActivityResult does not check it.
	 */
	private static final int REQUEST_CODE_KEY=0;
	private ListView lvCard;
	private View emptyView;
	/**
	 * Shared with CardAdapter and changed in place, so notifyDataSetChanged shows the new
	 * contents.
	 */
	private List<CardBeanData.CardBean> cardBeanList = new ArrayList<>();
	private CardAdapter cardAdapter;
	private ProgressWheel pw;
	private TextView tvTempCard,tvEntityCard;
	
	@Override
	protected void init() {
		super.init();
		setTitleText(R.string.feeling_pro_card);
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		setTitleBarLiner();
		initData();
	}

	/**
	 * Needs lvCard from findViews; the adapter holds this same list instance, not a copy.
	 */
	private void initData() {
		cardAdapter = new CardAdapter(cardBeanList,CardActivity.this);
		lvCard.setAdapter(cardAdapter);
	}

	@Override
	protected int setView() {
		return R.layout.activity_card;
	}

	/**
	 * Sums the measured height of each item plus a divider between each pair: three items of 100
	 * px with 2 px dividers give 300 + 2 × 2 = 304. Each row is built fresh with a null
	 * convertView and measured unconstrained; without an adapter nothing changes, and with no
	 * items the divider term is negative.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	protected void findViews() {
		lvCard = (ListView) findViewById(R.id.lv_card);
		emptyView = findViewById(R.id.empty);
		pw=(ProgressWheel)findViewById(R.id.pw);
		tvTempCard=(TextView)findViewById(R.id.tv_add_temp_card);
		tvEntityCard=(TextView)findViewById(R.id.tv_add_entity_card);
	}

	@Override
	protected void initEvent() {
		tvTempCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick drops repeated taps so only one screen is opened.
				if (!Util.isFastClick()) {//防止多次点击
					WalletJump.jumpToCardTempActivity(CardActivity.this);
				}
			}
		});
		hideRightBtn();
		lvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A click at position cardBeanList.size(), one past the last card, is ignored;
				// other rows open the detail screen with type 3.
				if (!Util.isFastClick()&& position!=cardBeanList.size()) {//防止多次点击
					CardBeanData.CardBean cardBean=cardBeanList.get(position);
					WalletJump.jumpToCardDetailActivity(CardActivity.this,3,cardBean);
				}
			}

		});
		tvEntityCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanned result comes back through onActivityResult.
				WalletJump.jumpToCaptureActivity(CardActivity.this, REQUEST_CODE_KEY,"INTENT_QQ");

			}
		});
	}

	@Override
	protected void loadData() {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the list after returning from the add and detail
		// screens.
		getCardData2();
	}

	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Result code 5 triggers a refetch; any other result that carries data is read as a scan,
		// and its resultString is passed on as cardcode.
		if(resultCode==5){
			getCardData2();
		}else{
			if(data!=null){
				Bundle bundle = data.getExtras();
				String strCode = bundle.getString("resultString");
				Intent intent = new Intent(this, AddTempCardActivity.class);
				intent.putExtra("cardcode",strCode);
				intent.putExtra("title","亲情卡");
				startActivity(intent);
			}

		}

	}

	private void getCardData2(){
		Map<String, String> params = new HashMap<>();
		// The request carries the token, the service name and params as a JSON string such as
		// {"member_id":"7"}, then MTHParams adds the user parameters.
		params.put("user_token", getUserToken().getUser_token());
		params.put("service","finance.consumerPrepayCardFind");
		Map<String,String> map = new HashMap<>();
		map.put("member_id", getUserToken().getMember_id());
		params.put("params",new Gson().toJson(map).toString());
		mApplication.getHttpRequest().httpPost(this, MTHParams.getInstances().getUserParams(params,getUserToken()),HomeAction.USER_FINANCE_ACTION
				, HomeAction.class.getName(), CardBeanData.class, new BaseCallBack() {

					@Override
					public void success(Object obj) {
						super.success(obj);
						if (obj instanceof CardBeanData) {
							CardBeanData cardBeanData = (CardBeanData) obj;
							pw.setVisibility(View.GONE);
							if (cardBeanData != null) {
								// With an empty data list the list view hides and the empty view
								// shows, while the previous cardBeanList contents and the saved
								// QQCard count are left as they were.
								if(cardBeanData.data.size()>0){
									lvCard.setVisibility(View.VISIBLE);
									cardBeanList.clear();
									cardBeanList.addAll(cardBeanData.data);
									cardAdapter.notifyDataSetChanged();
									MTHSys.setSharedInt("QQCard", cardBeanData.data.size());
									emptyView.setVisibility(View.GONE);
								}else{
									lvCard.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					@Override
					public void failed(int errorCode, String errorMsg) {

					}

					@Override
					public void failed(String errorCode, String errorMsg) {
						if (errorCode.equals(BaseRequest.NETERROR)) {

						} else if (errorCode.equals(BaseRequest.ERROR)) {

						} else {
							if (!errorCode.equals(BaseRequest.FAIL)) {

							}
						}
						// For every string-coded failure the wheel and the list are hidden; an
						// invalid token leads to login and finishes this screen, and any other
						// code shows errorMsg in a toast.
						pw.setVisibility(View.GONE);
						lvCard.setVisibility(View.GONE);
						Log.i("mylog",errorCode+" "+errorMsg);
						if("invalid user_token".equals(errorCode)){
							GoToLogin goToLogin=new GoToLogin();
							goToLogin.setGoToLogin(CardActivity.this,"invalid user_token",true);
							finish();
						}else{
							showToastAlert(errorMsg,2);
						}
					}
				});
	}

	
}
