/*
 * Shows a paged list of free-order coupons, lets the user pick one that is usable, and pays for an
 * activity with it. The intent supplies the activity id, the sale price and a limit price.
 * getGoodsData loads pages into mList and marks each coupon usable or not. A row click stores the
 * chosen mList index in check and in the adapter. The confirm button then calls payCantuanQianBao,
 * which on a "succ" reply posts PayBean(2) on EventBus and closes the screen.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.home.adapter.MiandanquanAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.MiandanquanBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.MoneyUtil;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免单券选择列表
 */
public class MiandianquanActivity extends MTHBaseActivity {

	private LinearLayout lin_nodata;// 无数据时显示的布局
	private CustomListView mListView;// 免单券列表
	/**
	 * Starts at 1. Refresh sets it back to 1 and load-more increments it before fetching. The
	 * success handler uses it to choose between replacing and appending the list.
	 */
	private int pageIndex = 1;// 页码索引
	private int pageSize = 10;// 每页显示数量

	private MiandanquanAdapter adapter; // 适配器

	private MTHProgressDialog materialDialog;// 对话框

	/**
	 * Sent as activity_id in the payment request.
	 */
	private String s_activity;
	/**
	 * Sent unchanged as amount in the payment request.
	 */
	private String s_sale_price;
	/**
	 * Compared against each coupon's limited price to decide whether the coupon is usable.
	 */
	private String s_xianzhi_price;
	/**
	 * -1 means no coupon is chosen. Otherwise it is an index into mList, not a list-view position.
	 */
	private int check = -1;

	private List<MiandanquanBean.DataBean.ListBean> mList = new ArrayList<MiandanquanBean.DataBean.ListBean>();

	@Override
	protected void init() {
		super.init();
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		setTitleText("免单券");
		initSystemBar();
	}

	@Override
	protected void loadData() {
		// The dialog is dismissed in the success handler and in the failed(String, String) handler
		// of getGoodsData.
		materialDialog.show();
		getGoodsData();
	}

	@Override
	protected int setView() {
		return R.layout.activity_miandanquan;
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViews() {
		s_activity = getIntent().getStringExtra("activity");
		s_sale_price = getIntent().getStringExtra("sale_price");
		materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
		materialDialog.setContentView(R.layout.loading_layout);

		lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
		mListView = (CustomListView) findViewById(R.id.mListView);
		// Read from the extra named xianzi_price.
		s_xianzhi_price = getIntent().getStringExtra("xianzi_price");
		Log.i("mylog", "xz " + s_xianzhi_price);
		adapter = new MiandanquanAdapter(this, mList);
		adapter.setcheck(check);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List-view positions are one ahead of mList, so position 1 selects index 0.
				// Position 0, positions past the end, and coupons not marked usable leave the
				// selection unchanged.
				if (position > 0 && position <= mList.size() && mList.get(position - 1).getIscanuser()) {
					check = position - 1;
					Log.i("mylog", "xz " + check);
					adapter.setcheck(position - 1);
					adapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.hpt_creat_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.hpt_creat_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming with nothing selected only shows a toast and sends no request.
				if (check == -1) {
					showToastAlert("请选择免单券", 3);
				} else {
					if (mList != null && mList.size() > 0) {
						materialDialog.show();
						payCantuanQianBao(0);
					}
				}
			}
		});
	}

	/**
	 * 监听
	 */
	@Override
	protected void initEvent() {
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				getGoodsData();
			}
		});
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageIndex++;
				getGoodsData();
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getGoodsData() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_token", getUserToken().getUser_token());
		// page and params are each sent as a JSON string. page holds page_no and page_size as
		// strings, for example "2" and "10".
		params.put("service", "gdBenefit.consumer.gdBenefitListPageFind");
		Map<String, String> map = new HashMap<>();
		map.put("member_id", getUserToken().getMember_id());

		Map<String, String> mapss = new HashMap<>();
		mapss.put("page_no", pageIndex + "");
		mapss.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(mapss).toString());
		params.put("params", new Gson().toJson(map));
		BrineLiaApplication.getHttpRequest().httpGet(this, MTHParams.getInstances().getUserParams(params, getUserToken()), HomeAction.FEATURE_GOOD_ACTION, HomeAction.class.getName(), MiandanquanBean.class, new BaseCallBack() {

			@Override
			public void failed(int errCode, String errMsg) {
			}

			@Override
			public void success(Object data) {
				materialDialog.dismiss();
				if (data != null) {
					MiandanquanBean bean = (MiandanquanBean) data;
					int totalPage = bean.getData().getPage().getTotal_page();
					// The first page replaces the list and clears the selection, because old
					// indexes would no longer match the new rows. Load-more stays on while
					// pageIndex < totalPage, for example page 1 of 3.
					if (pageIndex == 1) {
						mListView.onRefreshComplete();
						mList.clear();
						check = -1;
						adapter.setcheck(check);
						if (pageIndex >= totalPage) {
							mListView.setCanLoadMore(false);
						} else {
							mListView.setCanLoadMore(true);
						}
						// The empty layout is decided only from the first page.
						if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
							lin_nodata.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						} else {
							lin_nodata.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
					} else {
						mListView.onLoadMoreComplete();
						// Later pages can only turn load-more off, for example on page 3 when
						// totalPage is 3.
						if (pageIndex >= totalPage) {
							mListView.setCanLoadMore(false);
						}
					}
					if (bean.getData().getList() != null) {
						mList.addAll(bean.getData().getList());
					}
					// 限制金额
					for (int i = 0; i < mList.size(); i++) {
						// Runs over the whole list, earlier pages included, after each load. A
						// limited price of exactly "0.00" or "0" is always usable. Any other
						// price, "0.0" included, is judged by MoneyUtil.moneyComp against the
						// limit price.
						String lipri = mList.get(i).getLimited_price();
						if ("0.00".equals(lipri) || "0".equals(lipri)) {
							mList.get(i).setIscanuser(true);
						} else {
							mList.get(i).setIscanuser(MoneyUtil.moneyComp(mList.get(i).getLimited_price(), s_xianzhi_price));
						}
						Log.i("mylog", "ismian " + mList.get(i).getIscanuser());
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failed(String errorCode, String data) {
				super.failed(errorCode, data);
				materialDialog.dismiss();
				// A failed first page shows the empty layout. A failed later page keeps the rows
				// already loaded.
				if (pageIndex == 1) {
					lin_nodata.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the freeCouponPay request from the coupon at index check. The confirm button calls
	 * this only when check is not -1 and mList is not empty.
	 */
	void payCantuanQianBao(final int type) {
		Map<String, String> map = new HashMap<>();
		map.put("user_token", getUserToken().getUser_token());
		map.put("service", "tsOrder.consumer.freeCouponPay");
		Map<String, String> params = new HashMap<>();
		params.put("data_source", "SJLY_01");
		params.put("member_id", getUserToken().getMember_id());
		params.put("member_type_key", "consumer");
		params.put("activity_id", s_activity);
		// member_mobile is added only when the user info exists and its mobile is non-empty.
		String mobile = getUserInfo() == null ? null : getUserInfo().getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			params.put("member_mobile", getUserInfo().getMobile());
		}
		// check is an index into mList; a refresh that clears and reloads the list resets it to
		// -1, so a coupon must be chosen again.
		params.put("benefit_id", mList.get(check).getBenefit_id());
		params.put("amount", s_sale_price);
		map.put("params", new Gson().toJson(params).toString());
		WalletDao.getInstance().getFlowMiandanquan(this, MTHParams.getInstances().getUserParams(map, getUserToken()), new BaseCallBack() {
			@Override
			public void failed(int errCode, String errMsg) {
			}

			@Override
			public void failed(String errCode, String errMsg) {
				materialDialog.dismiss();
				showToastAlert(errMsg, 2);
			}

			@Override
			public void success(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// Only rsp_code "succ" counts as paid. Any other code shows the reply's
					// error_msg and keeps the screen open.
					if (jsonObject.getString("rsp_code").equals("succ")) {
						materialDialog.dismiss();
						EventBus.getDefault().post(new PayBean(2));
						finish();
					} else {
						materialDialog.dismiss();
						showToastAlert(jsonObject.getString("error_msg").toString(), 2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					materialDialog.dismiss();
					showToastAlert(getResources().getString(R.string.create_flow_falid), 2);
				}
			}
		});
	}
}
