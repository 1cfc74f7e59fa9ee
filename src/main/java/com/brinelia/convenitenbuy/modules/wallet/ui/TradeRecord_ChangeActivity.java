/*
 * Shows the user's balance log together with the available and frozen amounts, with buttons to
 * recharge or open the frozen-code screen. The list is paged in steps of 20 through
 * pull-to-refresh and load-more, with pageNum tracking the next page. The activity listens on the
 * default EventBus from init until onDestroy. An event of type 1000 re-reads the asset figures
 * through queryAsset and reloads the list from page 1, so the header and list are refreshed after
 * an external change.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.TradeRecordDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.me.adapter.TradeAdapter;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.TradeBean;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRecord_ChangeActivity extends MTHBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {

	private PullToRefreshSwipeMenuListView lvTrade;
	private TextView tv_chongzhi,tv_jiedong;
	private TradeAdapter tradeAdapter;
	/**
	 * Set on the first request and never cleared, so the progress wheel shows only for the initial
	 * load.
	 */
	private boolean ispwshow = false;
	private ProgressWheel pw ;
	/**
	 * Next page to request; reset to 1 by onRefresh and advanced after each successful response.
	 */
	private int pageNum = 1;
	private boolean isLastPage = false;
	private String count;
	private String cash_froze;
	private TextView txt_count;
	private TextView txt_froze;
	private View empty;
	private ImageView img_exchan;
	private TextView txt_exchan;

	@Override
	protected void init() {
		super.init();
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		setTitleBarLiner();
		initData();
		// Registered after the views and adapter are set up, so an event arriving afterwards finds
		// them ready; onDestroy unregisters it to stop delivery once the activity is gone.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Dereferences the views bound in findViews, so it must run after them.
	 */
	private void initData(){

		setTitleText("零钱");
		tradeAdapter = new TradeAdapter(this);
		lvTrade.setAdapter(tradeAdapter);

		tv_chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WalletJump.jumpToBalanceRechargeActivity(TradeRecord_ChangeActivity.this);
			}
		});

		tv_jiedong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradeRecord_ChangeActivity.this,FrozeCodeActivity.class);
				startActivity(intent);
			}
		});
		// Initial figures come from the intent extras; they are replaced only when queryAsset
		// succeeds.
		count = getIntent().getStringExtra("count");
		cash_froze = getIntent().getStringExtra("cash_froze");
		txt_count.setText(count);
		txt_froze.setText(cash_froze);
	}

	@Override
	protected int setView() {
		return R.layout.activity_trade_record_change;
	}

	@Override
	protected void findViews() {
		lvTrade = (PullToRefreshSwipeMenuListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		tv_chongzhi = (TextView) findViewById(R.id.chongzhi);
		tv_jiedong = (TextView) findViewById(R.id.jiedong);
		pw = (ProgressWheel) findViewById(R.id.pw);
		txt_count = (TextView) findViewById(R.id.wallet);
		txt_froze = (TextView) findViewById(R.id.wallet_froze);
		empty = findViewById(R.id.empty);
		img_exchan = (ImageView) findViewById(R.id.img_exchan);
		txt_exchan = (TextView) findViewById(R.id.txt_exchan);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {
		lvTrade.setPullRefreshEnable(true);
		lvTrade.setPullLoadEnable(true);
		lvTrade.setXListViewListener(this);
		UserToken userToken = getUserToken();
		// getTradeList reads the member id from the user token, so without one the screen hands
		// off to login and closes.
		if(userToken == null) {
			new GoToLogin().setGoToLogin(TradeRecord_ChangeActivity.this,"invalid user_token",false);
			finish();
		}
		else {
			loadDataIsRefresh(false);
		}
	}
	/**
	 * Every load calls the same service; the flag is not read, and the page comes from pageNum.
	 */
	private void loadDataIsRefresh(boolean isrefresh){
		getTradeList("finance.memberCashLogPageFind");
	}
	/**
	 * Load-more is re-enabled because a short page may have turned it off. The empty view is not
	 * hidden here; the page 1 response decides it.
	 */
	@Override
	public void onRefresh() {
		lvTrade.setPullLoadEnable(true);
		pageNum = 1;
		loadDataIsRefresh(true);
	}

	@Override
	public void onLoadMore() {
		loadDataIsRefresh(false);
	}

	void changeShow(boolean isshow,int drawable,int textResId) {
		if(isshow) {
			empty.setVisibility(View.VISIBLE);
			img_exchan.setImageResource(drawable);
			txt_exchan.setText(textResId);
		}
		else {
			empty.setVisibility(View.GONE);
		}
	}

	private void getTradeList(String service){

		if(!ispwshow) {
			ispwshow = true;
			pw.setVisibility(View.VISIBLE);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_token", getAppToken().getApp_token());
		map.put("service", service);

		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", getUserToken().getMember_id());
		params.put("member_type_key", "consumer");

		JSONObject pageObj = new JSONObject();
		try {
			pageObj.put("page_no", "" + pageNum);
			pageObj.put("page_size", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("page", pageObj.toString());
		map.put("params", new Gson().toJson(params));

		WalletDao.getInstance().getTradeDataList(TradeRecord_ChangeActivity.this, MTHParams.getInstances().getParams(map, getAppToken()), new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {
				pw.setVisibility(View.GONE);
				showToastAlert(errMsg, 2);
				lvTrade.stopRefresh();
				lvTrade.stopLoadMore();
			}

			@Override
			public void failed(String errCode, String errMsg) {
				pw.setVisibility(View.GONE);
				showToastAlert(errMsg, 2);
				lvTrade.stopRefresh();
				lvTrade.stopLoadMore();
			}

			@Override
			public void success(Object data) {
				pw.setVisibility(View.GONE);
				lvTrade.stopRefresh();
				lvTrade.stopLoadMore();

				TradeRecordDao<TradeBean> dao = (TradeRecordDao) data;

				List<TradeBean> tradeBeanList = dao.getList();
				// A null list is replaced by an empty one, so the code below never has to test for
				// null and an empty first page still clears the adapter.
				if (tradeBeanList == null) tradeBeanList = new ArrayList<TradeBean>();
				// Page 1 either shows the empty view when there are no rows or hides it when there
				// are, so a refresh after rows appear removes a stale empty state.
				if (tradeBeanList.size() == 0 && pageNum == 1) {
					showToastAlert(R.string.empty_trade, 3);
					changeShow(true,R.drawable.img_yue,R.string.li_yue_mingxi);
				}
				else if (pageNum == 1) {
					changeShow(false,R.drawable.img_yue,R.string.li_yue_mingxi);
				}
				if(pageNum == 1) {
					tradeAdapter.setData(tradeBeanList);
				}
				else {
					tradeAdapter.addData(tradeBeanList);
				}
				tradeAdapter.notifyDataSetChanged();

				// With page size 20, a page of 7 rows ends paging and disables load-more; a full
				// page of 20 keeps it on.
				if(tradeBeanList !=null && tradeBeanList.size() < 20){
					isLastPage = true;
					lvTrade.setPullLoadEnable(false);
				}

				pageNum++;

			}
		});

	}
	/**
	 * Called by EventBus on the thread used for event delivery. Type 1000 triggers both an asset
	 * re-query and a list refresh starting at page 1.
	 */
	public void onEvent(EvenBean evenBean){
		if(evenBean.type ==1000){
			Log.v("wallet","onResume");
			queryAsset();
			onRefresh();
		}
	}

	/**
	 * Builds the params JSON by string concatenation around the member id and signs the request
	 * with the user token. Failures are ignored, so the header simply keeps its previous figures.
	 */
	private void queryAsset(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token",getUserToken().getUser_token());
		params.put("service","finance.memberAssetFind");
		params.put("params","{\"member_id\":\""+getUserToken().getMember_id()+"\"}");

		WalletDao.getInstance().queryAsset(TradeRecord_ChangeActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {

			}

			@Override
			public void failed(String errCode, String errMsg) {

			}

			@Override
			public void success(Object data) {
				AssetBean assetBean = (AssetBean) data;
				if(assetBean != null){
					initData(assetBean);
				}
			}
		});
	}
	/**
	 * Converts both amounts to strings by concatenation and writes them into the two header views,
	 * keeping count and cash_froze in step with what is displayed.
	 */
	private void initData(AssetBean assetBean){
		count = assetBean.getCash_balance()+"";
		cash_froze = assetBean.getCash_froze()+"";
		txt_count.setText(count);
		txt_froze.setText(cash_froze);
	}
}
