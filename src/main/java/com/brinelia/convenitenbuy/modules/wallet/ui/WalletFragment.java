/*
 * Shows the signed-in member's wallet: cash balance, points, and counts of cards, coupons, red
 * packets and benefits, with tiles that open the matching screens. findViews binds the views and
 * starts two requests: queryAsset for the balance and points, and getCardData for the counts. Both
 * requests run again on an EventBus event of type 1000 and on pull-to-refresh. Asset results go
 * straight into the views through initData. Card counts are first written to shared strings, then
 * copied into the text views by the handler. Both requests return without calling the server when
 * the activity has no user token.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.Browser_ExchangePhone_Activity;
import com.brinelia.convenitenbuy.activity.LuckMoneyActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.jump.WalletJump;
import com.brinelia.convenitenbuy.modules.home.bean.Function;
import com.brinelia.convenitenbuy.modules.home.ui.CouponCardActivity;
import com.brinelia.convenitenbuy.modules.me.bean.AssetBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBean;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.Spanny;
import com.brinelia.convenitenbuy.widget.gridview.MTHGridview;
import com.brinelia.convenitenbuy.widget.layout.MyRefreshHeaderView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.MTHSys;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base fragment's hooks supply the layout (setView), bind views (findViews) and wire clicks
 * (initEvent); the fragment also acts as the pull-to-refresh delegate.
 */
public class WalletFragment extends BaseFragment implements
		BGARefreshLayout.BGARefreshLayoutDelegate {
	public static final String Tag = WalletFragment.class.getSimpleName();
	private MainActivity mainActivity;
	private RelativeLayout lyBalance;
	public MTHGridview gdWallet;
	private LinearLayout lyPaymentCredit;// 支付码
	private LinearLayout lyPaymentCode;// 扫一扫
	private TextView tvBalance;
	private TextView tvHBCount;
	private TextView tvGold;// 积分
	private TextView tvQuanyi;// 权益
	private RelativeLayout rlGold;
	private BGARefreshLayout mRefreshLayout;// 下拉刷新
	private RelativeLayout layout_youhuiquan; // 优惠券
	private RelativeLayout layout_hongbao; // 红包
	private RelativeLayout layout_quanyi; // 权益
	private RelativeLayout layout_qq; // QQ卡
	private LinearLayout ll_chongzhi;// 充值专区

	private TextView txt_QQ;
	private TextView txt_dis_quan;// 优惠券

	private List<Function> functionList = new ArrayList<Function>();
	private List<String> listNumber = new ArrayList<String>();
	private String[] strName;
	private int[] meFunctionRes;
	/**
	 * Hold the last asset response as text so the balance tile can pass it on; both stay empty
	 * until an asset query succeeds.
	 */
	private String Cash_balance ="";
	private String cash_froze ="";

	@Override
	public int setView() {
		return R.layout.fragment_wallet;
	}

	@Override
	protected void findViews(View view) {
		tvHBCount = (TextView) view.findViewById(R.id.rel_HB);
		ll_chongzhi = (LinearLayout) view.findViewById(R.id.ll_chongzhi);

		// The cast means this fragment only works inside MainActivity; every request, toast and
		// navigation below goes through this reference.
		mainActivity = (MainActivity) getActivity();
		gdWallet = (MTHGridview) view.findViewById(R.id.gd_wallet);
		lyPaymentCredit = (LinearLayout) view
				.findViewById(R.id.ly_payment_code);
		lyPaymentCode = (LinearLayout) view.findViewById(R.id.ly_pay);
		
		layout_youhuiquan = (RelativeLayout) view
				.findViewById(R.id.layout_youhuiquan);
		layout_hongbao = (RelativeLayout) view.findViewById(R.id.layout_hongbao);
		layout_quanyi = (RelativeLayout) view.findViewById(R.id.layout_quanyi);
		
		lyBalance = (RelativeLayout) view.findViewById(R.id.ly_balance);
		tvBalance = (TextView) view.findViewById(R.id.tv_balance);

		mRefreshLayout = (BGARefreshLayout) view
				.findViewById(R.id.rl_scrollview_refresh);
		// The header view is built with the activity as context, so getActivity must already be
		// non-null when views are bound.
		MyRefreshHeaderView stickinessRefreshViewHolder = new MyRefreshHeaderView(
				mainActivity, true);
		mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

		layout_qq = (RelativeLayout) view.findViewById(R.id.layout_qq);

		txt_QQ = (TextView) view.findViewById(R.id.txt_QQ);
		txt_dis_quan = (TextView) view.findViewById(R.id.txt_dis_quan);
		rlGold = (RelativeLayout) view.findViewById(R.id.rl_gold);
		tvGold = (TextView) view.findViewById(R.id.tv_gold_count);
		// 权益
		tvQuanyi = (TextView) view.findViewById(R.id.tv_quanyi);

		// Both requests start as soon as the views exist, because their callbacks write into the
		// views bound above.
		queryAsset();
		getCardData();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from registering with EventBus is ignored, so onCreate continues either
		// way.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	// 充值后更新，账户余额
	public void onEvent(EvenBean evenBean) {
		// Only type 1000 reloads the balance and card counts; events of any other type reach this
		// method and do nothing.
		if (evenBean.type == 1000) {
			Log.v("zyl", "onResume");
			queryAsset();
			getCardData();

		}

	}

	@Override
	protected void initEvent() {
		mRefreshLayout.setDelegate(this);

		MyListener myListener = new MyListener();
		lyPaymentCredit.setOnClickListener(myListener);// 支付码
		lyBalance.setOnClickListener(myListener);// 余额
		lyPaymentCode.setOnClickListener(myListener);// 扫一扫
		rlGold.setOnClickListener(myListener);// 积分
		layout_quanyi.setOnClickListener(myListener);// 权益
		layout_qq.setOnClickListener(myListener);// QQ
		
		layout_youhuiquan.setOnClickListener(myListener);// 优惠券
		layout_hongbao.setOnClickListener(myListener);// 红包
		// The top-up area opens an H5 page whose URL carries the member id and a fixed consumer
		// member type; with no token, the tap does nothing.
		ll_chongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mainActivity.getUserToken() == null)
					return;
				Intent intent = new Intent(mainActivity,
						Browser_ExchangePhone_Activity.class);
				intent.putExtra(
						"url",
						BaseAction.OPENAPI_HOST
								+ "h5/common/mobile-fee?member_id="
								+ mainActivity.getUserToken().getMember_id()
								+ "&member_type_key=consumer");
				intent.putExtra("title", "充值中心");
				startActivity(intent);

			}
		});

	}

	@Override
	protected void init() {

	}

	/**
	 * One listener serves all wallet tiles through ViewOnClickListener's avertRepeatOnClick,
	 * choosing the target screen by the clicked view's id.
	 */
	class MyListener extends ViewOnClickListener {

		@Override
		public void avertRepeatOnClick(View v) {

			int id = v.getId();

			if (id == R.id.ly_payment_code) {// 支付码

				Intent intent = new Intent(mainActivity,
						MyPaymentBarCodeActivity.class);
				startActivity(intent);

			} else if (id == R.id.ly_pay) {// 支付

				WalletJump.jumpToSaoPayActivity(mainActivity);

			} else if (id == R.id.ly_balance) {// 余额

				Intent it = new Intent(mainActivity,TradeRecord_ChangeActivity.class);
				// The balance and frozen amount are passed as the strings saved by initData, so
				// they are empty strings if no asset query has succeeded yet.
				it.putExtra("count", Cash_balance);
				it.putExtra("cash_froze",cash_froze);
				startActivity(it);
				
			} else if (id == R.id.layout_qq) {// QQ卡

				WalletJump.jumpToProCardActivity(mainActivity);

			} else if (id == R.id.layout_youhuiquan) {// 优惠券

				Intent intent = new Intent(mainActivity, CouponCardActivity.class);
				intent.putExtra("INTENT_FLAG_SOURCE", false);
				startActivity(intent);

			} else if (id == R.id.layout_hongbao) {// 红包
				Intent intent = new Intent(mainActivity, LuckMoneyActivity.class);
				startActivity(intent);

			} else if (id == R.id.rl_gold) {// 积分
				// The points screen is opened with the gold type and the currently displayed points
				// text.
				WalletJump.GoToTradeRecordActivity(mainActivity, TradeRecordActivity.DATA_TYPE_GOLD, tvGold
						.getText().toString());
			} else if (id == R.id.layout_quanyi) { // 权益
				// The token and the user info are both required, since the URL and the extras
				// carry the member id and the mobile number.
				if (mainActivity.getUserToken() == null
						|| mainActivity.getUserInfo() == null)
					return;
				String s_member_id = mainActivity.getUserToken().getMember_id();
				String s_mobile = mainActivity.getUserInfo().getMobile();
				Intent intent = new Intent(mainActivity,
						Browser_quanyiActivity.class);
				intent.putExtra("url", BaseAction.OPENAPI_HOST
						+ "h5/c/interests?" + "member_id=" + s_member_id
						+ "&mobile=" + s_mobile);
				intent.putExtra("title", "权益");
				intent.putExtra("member_id", s_member_id);
				intent.putExtra("mobile", s_mobile);
				startActivity(intent);

			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("zyl", "onResume");
	}

	@Override
	public void onStart() {
		Log.v("zyl", "onStart");
		super.onStart();

	}

	/**
	 * Stores the raw balance and frozen amount for the balance tile, then splits the balance text
	 * so the integer part is shown larger than the currency sign and the fraction.
	 */
	private void initData(AssetBean assetBean) {

		Cash_balance = assetBean.getCash_balance() +"";
		cash_froze = assetBean.getCash_froze() +"";
		
		// 余额
		String balance = assetBean.getCash_balance() + "";
		String strContent = "¥";
		String type = balance;
		String number = ".00";

		// For a balance text of "12.5", type becomes "12" and number becomes ".5"; for "30", with
		// no dot, type stays "30" and number stays ".00".
		if (balance.contains(".")) {
			number = balance.substring(balance.indexOf("."));
			type = balance.substring(0, balance.indexOf("."));

		}

		setSpanyText(tvBalance, strContent, type, number);
		// 积分
		tvGold.setText(assetBean.getGold() + "");

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected FragmentActivity getFragmentActivity() {
		return getActivity();
	}

	/**
	 * The pull-to-refresh callback waits on a background task, then reissues both wallet requests;
	 * the request callbacks end the refresh animation.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The two-second sleep runs before the requests; if the thread is interrupted,
					// neither request is sent.
					Thread.sleep(2000);
					queryAsset();
					getCardData();

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				// With no token, neither request sends anything, so no callback would end the
				// animation; this branch ends it instead.
				if (mainActivity.getUserToken() == null)
					mRefreshLayout.endRefreshing();
			}
		}.execute();

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Load-more is not used on this screen; false is returned for every call.
		return false;
	}

	/**
	 * Builds one spanned text from three pieces: the currency sign and fraction use the small
	 * balance style, and the integer part uses the big one.
	 */
	private void setSpanyText(TextView tv, String strContent, String type,
			String number) {
		Spanny span = new Spanny(strContent, new TextAppearanceSpan(
				mainActivity, R.style.red_small_text_balance))
				.append(type, new TextAppearanceSpan(mainActivity,
						R.style.red_big_text_balance)).append(number,
						new TextAppearanceSpan(mainActivity,
								R.style.red_small_text_balance));
		tv.setText(span);
	}

	/**
	 * Message 0 copies the four counts saved by getCardData's success callback from shared strings
	 * into their text views; any other message is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				txt_QQ.setText(MTHSys.getSharedString("QQCard"));
				tvHBCount.setText(MTHSys.getSharedString("luck_money_num"));
				txt_dis_quan.setText(MTHSys.getSharedString("coupon"));
				tvQuanyi.setText(MTHSys.getSharedString("benefit_num"));
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Requests the card, coupon, red packet and benefit counts for the current member; it returns
	 * at once when there is no token.
	 */
	private void getCardData() {
		final UserToken userToken = mainActivity.getUserToken();
		if (userToken == null)
			return;

		Map<String, String> params = new HashMap<String, String>();

		params.put("user_token", mainActivity.getUserToken().getUser_token());

		// The user_token entry is put in first, and the map returned by getUserParams replaces the
		// local one before it is sent.
		params = MTHParams.getInstances().getUserParams(params,
				mainActivity.getUserToken());
		WalletDao.getInstance().getCardData(mainActivity, params,
				new BaseCallBack() {
					// This failure path only shows the message.
					@Override
					public void failed(int errorType, String errorMsg) {
						mainActivity.showToastAlert(errorMsg, 2);

					}

					@Override
					public void failed(String errorType, String errorMsg) {
						Log.v("zyl", "errMsg：" + errorMsg);
						GoToLogin goLogin = new GoToLogin();
						// The error message is toasted only when setGoToLogin returns false; in
						// both cases the refresh animation is ended.
						boolean loginState = goLogin
								.setGoToLogin(mainActivity, errorType);
						if (!loginState)
							mainActivity.showToastAlert(errorMsg, 2);
						mRefreshLayout.endRefreshing();

					}

					@Override
					public void success(Object obj) {
						// The refresh animation ends before the result is cast. The counts are
						// persisted under the same keys the handler reads, then message 0 shows
						// them.
						mRefreshLayout.endRefreshing();
						CardBean cardBean = (CardBean) obj;
						MTHSys.setSharedString("QQCard", cardBean.getCard_num());
						MTHSys.setSharedString("coupon",cardBean.getCoupon_num());
						MTHSys.setSharedString("luck_money_num",
								cardBean.getLucky_money_num());
						MTHSys.setSharedString("benefit_num",
								cardBean.getBenefit_num());
						Message mess = new Message();
						mess.what = 0;
						handler.sendMessage(mess);

					}
				});

	}

	/**
	 * Requests the member's assets with the finance.memberAssetFind service and the member id as
	 * JSON parameters; it returns at once when there is no token.
	 */
	private void queryAsset() {
		UserToken userToken = mainActivity.getUserToken();
		if (userToken == null)
			return;

		final Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", mainActivity.getUserToken().getUser_token());
		params.put("service", "finance.memberAssetFind");

		// For a member id of 123, the params value becomes {"member_id":"123"}.
		StringBuffer paramsValue = new StringBuffer();
		paramsValue.append("{").append("\"member_id\"").append(":")
				.append("\"" + userToken.getMember_id() + "\"");
		paramsValue.append("}");
		params.put("params", paramsValue.toString());

		// The request map passes through getUserParams before being sent, in the same way as in
		// getCardData.
		WalletDao.getInstance().queryAsset(
				mainActivity,
				MTHParams.getInstances().getUserParams(params,
						mainActivity.getUserToken()), new BaseCallBack() {
					@Override
					public void failed(int errCode, String errMsg) {
						mainActivity.showToastAlert(errMsg, 2);

					}

					// A string-coded failure ends the refresh animation and then shows the
					// message; the int-coded failure above only shows it.
					@Override
					public void failed(String errCode, String errMsg) {
						mRefreshLayout.endRefreshing();
						mainActivity.showToastAlert(errMsg, 2);

					}

					@Override
					public void success(Object data) {
						mRefreshLayout.endRefreshing();
						AssetBean assetBean = (AssetBean) data;
						// A null result still ends the animation above, but leaves the activity's
						// asset info and the views unchanged.
						if (assetBean != null) {
							// The asset bean is handed to the activity before the views are
							// filled.
							mainActivity.setAssetInfo(assetBean);
							initData(assetBean);
						}

					}
				});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus; any exception is ignored, matching the registration in
		// onCreate.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}

	}

}
