/*
 * Shows a paged list of wallet records of one kind (balance log, gold log or card spending) chosen
 * by the "INTENT_VALUE" extra. initData binds the matching adapter and header, loadData checks for
 * a user token and requests the first page, and pull-to-refresh or load-more re-enter
 * loadDataIsRefresh. Each request sends pageNum with a page size of 20. On success, page 1
 * replaces the adapter data and later pages append to it. A page shorter than 20 turns load-more
 * off, and pageNum then advances for the next request.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.TradeRecordDao;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.me.adapter.CardAdapter;
import com.brinelia.convenitenbuy.modules.me.adapter.GoldAdapter;
import com.brinelia.convenitenbuy.modules.me.adapter.TradeAdapter;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardDetailBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.CouponBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.TradeBean;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRecordActivity extends MTHBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
	/**
	 * Values of the "INTENT_VALUE" extra; DATA_TYPE_COUPON is only the default when the extra is
	 * absent, and no branch of initData or loadDataIsRefresh handles it, so no adapter is set and
	 * nothing is requested.
	 */
	public static final int DATA_TYPE_BALANCE = 1 ;
	public static final int DATA_TYPE_GOLD = 2;
	public static final int DATA_TYPE_CARD = 3;
	public static final int DATA_TYPE_COUPON = 0;
	private PullToRefreshSwipeMenuListView lvTrade;
	private TradeAdapter tradeAdapter;
	private GoldAdapter goldAdapter;
	private CardAdapter cardAdapter;
	/**
	 * Set on the first balance or gold request and never cleared, so the progress wheel is shown
	 * by those requests only once per activity.
	 */
	private boolean ispwshow = false;
	private ProgressWheel pw ;
	/**
	 * One-based number of the page to request next; onRefresh resets it to 1 and every successful
	 * response adds 1.
	 */
	private int pageNum = 1;
	private boolean isLastPage = false;
	private String count;
	private String cardNo;
	private View empty;
	private ImageView img_exchan;
	private TextView txt_exchan;
	private int dataType;

	@Override
	protected void init() {
		super.init();
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		setTitleBarLiner();
		initData();
	}

	/**
	 * Dereferences lvTrade, so findViews must already have bound it. Only the adapter matching
	 * dataType is created; the other two stay null, and each list method uses only its own
	 * adapter.
	 */
	private void initData(){
		Intent intent = getIntent();
		cardNo = intent.getStringExtra("card_no");
		dataType = intent.getIntExtra("INTENT_VALUE",DATA_TYPE_COUPON);
		String unit = null;
		//零钱
		if(dataType == DATA_TYPE_BALANCE){
			setTitleText("零钱");
			tradeAdapter = new TradeAdapter(this);
			lvTrade.setAdapter(tradeAdapter);
			unit = " 元";
			setRightBtnText("充值",R.color.text_color_normal);
			setRightBtnListener(new ViewOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					WalletJump.jumpToBalanceRechargeActivity(TradeRecordActivity.this);
				}
			});
		}
		//金币
		else if(dataType == DATA_TYPE_GOLD){
			setTitleText("金币");
			goldAdapter = new GoldAdapter(this);
			lvTrade.setAdapter(goldAdapter);
			unit = "";
		}
		//消费记录
		else if(dataType == DATA_TYPE_CARD){
			setTitleText("消费记录");
			cardAdapter = new CardAdapter(this);
			lvTrade.setAdapter(cardAdapter);
		}
		// An empty or missing "count" hides the top summary; otherwise the unit chosen above is
		// appended, e.g. count "12.50" in balance mode shows "12.50 元".
		count = intent.getStringExtra("count");
		if(TextUtils.isEmpty(count)){
			findViewById(R.id.top_layout).setVisibility(View.GONE);
		}else {
			((TextView)findViewById(R.id.wallet)).setText(count+unit);
		}
	}

	@Override
	protected int setView() {
		return R.layout.activity_trade_record;
	}

	@Override
	protected void findViews() {
		lvTrade = (PullToRefreshSwipeMenuListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		pw = (ProgressWheel) findViewById(R.id.pw);
		empty = findViewById(R.id.empty);
		img_exchan = (ImageView) findViewById(R.id.img_exchan);
		txt_exchan = (TextView) findViewById(R.id.txt_exchan);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void loadData() {
		// The listener has to be registered here, otherwise pulls would never reach onRefresh or
		// onLoadMore.
		lvTrade.setPullRefreshEnable(true);
		lvTrade.setPullLoadEnable(true);
		lvTrade.setXListViewListener(this);
		UserToken userToken = getUserToken();
		// Without a user token every request below would fail when it reads the member id, so the
		// screen hands off to login and closes instead.
		if(userToken == null) {
			new GoToLogin().setGoToLogin(TradeRecordActivity.this,"invalid user_token",false);
			finish();
		}
		else {
			loadDataIsRefresh(false);
		}
	}
	/**
	 * The parameter is not read; the page fetched comes from pageNum, which onRefresh resets or
	 * the last success advanced.
	 */
	private void loadDataIsRefresh(boolean isrefresh){
		//零钱
		if(dataType == 1){
			getTradeList("finance.memberCashLogPageFind");
		}
		//金币
		else if(dataType ==2){
			getGoldList("finance.memberGoldLogPageFind");
		}
		//消费记录
		else if(dataType ==3){
			getCardList("finance.transPrepayCardPageFind");
		}
	}
	/**
	 * Re-enables load-more, since a short page earlier turned it off, and hides the empty state
	 * until the first page answers.
	 */
	@Override
	public void onRefresh() {
		lvTrade.setPullLoadEnable(true);
		changeShow(false, 0, 0);
		pageNum = 1;
		loadDataIsRefresh(true);
	}

	/**
	 * pageNum is left as is, because the previous successful response already moved it to the next
	 * page.
	 */
	@Override
	public void onLoadMore() {
		loadDataIsRefresh(false);
	}

	private void getGoldList(String service){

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

		// The paging object is sent as a JSON string under "page", and the member filters as a
		// Gson-encoded string under "params".
		JSONObject pageObj = new JSONObject();
		try {
			pageObj.put("page_no", "" + pageNum);
			pageObj.put("page_size", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("page", pageObj.toString());
		map.put("params", new Gson().toJson(params).toString());

		// Gold records go through getCouponList with the gold log service name, and the response
		// is read as a TradeRecordDao of CouponBean items.
		WalletDao.getInstance().getCouponList(TradeRecordActivity.this, MTHParams.getInstances().getParams(map, getAppToken()), new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {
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
				// The wheel and both pull indicators are stopped before the data is examined, so
				// they also stop when the list turns out null.
				pw.setVisibility(View.GONE);
				lvTrade.stopRefresh();
				lvTrade.stopLoadMore();

				TradeRecordDao<CouponBean> dao = (TradeRecordDao) data;

				List<CouponBean> couponBeanList = dao.getList();
				// The null test runs before size(), so a null list is treated as empty.
				if ((couponBeanList == null || couponBeanList.size() == 0) && pageNum == 1) {
					showToastAlert(R.string.empty_trade, 3);
					changeShow(true,R.drawable.img_noquan,R.string.li_gold_mingxi);
				}
				if (couponBeanList == null) {
					return;
				}
				// Page 1 replaces whatever is shown, which is what makes a refresh drop old rows;
				// later pages append.
				if(pageNum == 1) {
					goldAdapter.setData(couponBeanList);
				}
				else {
					goldAdapter.addData(couponBeanList);
				}
				goldAdapter.notifyDataSetChanged();

				// With page size 20, a page of 13 items means no more data: load-more is turned
				// off until onRefresh enables it again. A full page of 20 leaves it on.
				if(couponBeanList !=null && couponBeanList.size() < 20){
					isLastPage = true;
					lvTrade.setPullLoadEnable(false);
				}

				// Advanced only on success, so a failed request is retried with the same page
				// number on the next pull.
				pageNum++;

			}
		});

	}

	/**
	 * Shows or hides the empty-state view. A refresh hides it, and an empty first page shows it
	 * again.
	 */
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

	/**
	 * Same flow as the gold list, but for the balance log service, read as TradeBean items into
	 * tradeAdapter.
	 */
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

		WalletDao.getInstance().getTradeDataList(TradeRecordActivity.this, MTHParams.getInstances().getParams(map, getAppToken()), new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {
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
				if ((tradeBeanList == null || tradeBeanList.size() == 0) && pageNum == 1) {
					showToastAlert(R.string.empty_trade, 3);
					changeShow(true,R.drawable.img_yue,R.string.li_yue_mingxi);
				}
				if (tradeBeanList == null) {
					return;
				}
				if(pageNum == 1) {
					tradeAdapter.setData(tradeBeanList);
				}
				else {
					tradeAdapter.addData(tradeBeanList);
				}
				tradeAdapter.notifyDataSetChanged();

				if(tradeBeanList !=null && tradeBeanList.size() < 20){
					isLastPage = true;
					lvTrade.setPullLoadEnable(false);
				}

				pageNum++;

			}
		});

	}

	private void getCardList(String service){
		// The wheel is shown whenever the card adapter is still empty, so it reappears on every
		// request until a page with rows has loaded.
		if(cardAdapter.getCount() == 0){
			pw.setVisibility(View.VISIBLE);
		}

		Map<String, String> map = new HashMap<String, String>();
		// Unlike the other two lists, this request carries the user token and card number and is
		// signed with getUserParams.
		map.put("user_token", getUserToken().getUser_token());
		map.put("service", service);

		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", getUserToken().getMember_id());
		params.put("card_no", cardNo);

		JSONObject pageObj = new JSONObject();
		try {
			pageObj.put("page_no", "" + pageNum);
			pageObj.put("page_size", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("page", pageObj.toString());
		map.put("params", new Gson().toJson(params));

		WalletDao.getInstance().getCardDataList(TradeRecordActivity.this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {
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

				// The response here is a CardDetailBean whose list field holds the rows, not a
				// TradeRecordDao.
				CardDetailBean tradeBeanList = (CardDetailBean) data;
				// The null check comes first here, and a null result stops before
				// tradeBeanList.list is read in setData below.
				if ((tradeBeanList == null || tradeBeanList.list.size() == 0) && pageNum == 1) {
					showToastAlert(R.string.empty_trade, 3);
					changeShow(true,R.drawable.img_yue,R.string.card_detail_mingxi);
				}
				if (tradeBeanList == null) {
					return;
				}
				if(pageNum == 1) {
					cardAdapter.setData(tradeBeanList.list);
				}
				else {
					cardAdapter.addData(tradeBeanList.list);
				}
				cardAdapter.notifyDataSetChanged();

				// Same rule as the other lists: fewer than 20 rows on a page disables load-more.
				if(tradeBeanList !=null && tradeBeanList.list.size() < 20){
					lvTrade.setPullLoadEnable(false);
					isLastPage = true;

				}

				pageNum++;

			}
		});

	}
}
