/*
 * Lists the shopping guides linked to the current consumer, page by page, and lets the user cancel
 * one. loadData, pull-to-refresh and load-more all call getStoreSoppers. It reads the shared
 * pageIndex to build the request and, on success, clears list for page 1 or appends for later
 * pages before notifying the adapter. Deleting starts from the adapter's callback, asks for
 * confirmation, calls the cancel service and then reloads from page 1. The title bar's right image
 * and the search button open the history and search screens.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.modules.me.adapter.ShoppersAdapter;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成为导购
 */
public class ShoppersActivity extends MTHBaseActivity {

	private Button tv_search;
	private CustomListView mListView;
	private ProgressWheel pw;
	private ShoppersAdapter adapter;
	private AlertTipsDialog mAlertTipsDialog;
	private LinearLayout lin_nodata;
	/**
	 * 1-based page number of the latest request; it is reset to 1 on refresh and after a deletion,
	 * and the success handler treats 1 as a fresh list.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent to the server; a page with fewer items than this ends paging.
	 */
	private int pageSize = 10;
	/**
	 * Passed by reference to the adapter, so clearing and appending here followed by
	 * notifyDataSetChanged updates the rows.
	 */
	private List<ShoppersBean.Convient> list = new ArrayList<>();

	@Override
	protected int setView() {
		return R.layout.activity_shoppers;
	}

	@Override
	protected void findViews() {
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal,18);
		setTitleText("成为导购");
		setRightImageView(R.drawable.quanyi_title_right);
		initSystemBar();
		setTitleBarLiner();
		mListView= (CustomListView)findViewById(R.id.shoppers_listview);
		pw= (ProgressWheel)findViewById(R.id.pw);
		pw.setVisibility(View.GONE);
		lin_nodata=(LinearLayout)findViewById(R.id.empty);
		tv_search= (Button)findViewById(R.id.shoppers_search_btn);
		// The title-bar right image opens the guide history screen; the search button below opens
		// the guide search screen.
		setRightImgListener(new ViewOnClickListener() {
			@Override
			public void avertRepeatOnClick(View v) {
				Intent intent=new Intent(ShoppersActivity.this,ShoppersHistoricalActivity.class);
				startActivity(intent);
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShoppersActivity.this,ShoppersSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initEvent() {
		adapter=new ShoppersAdapter(ShoppersActivity.this,list);
		mListView.setAdapter(adapter);
		mListView.setVisibility(View.VISIBLE);
		adapter.setOnCheckDelListenr(new ShoppersAdapter.OnCheckDelListenr() {
			@Override
			public void oncheckwhat(final int position) {
				// position is captured now, but the item is read from list only on confirm, so it
				// takes whatever sits at that index at that moment.
				mAlertTipsDialog=new AlertTipsDialog(ShoppersActivity.this, R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
					@Override
					public void onConfirmClick() {
						mAlertTipsDialog.dismiss();
						ShoppersBean.Convient convient=list.get(position);
						getDelStoreSoppers(convient.getStores_id(),convient.getStores_name());
					}
					@Override
					public void onCancelClick() {
						mAlertTipsDialog.dismiss();
					}
				});
				mAlertTipsDialog.show();
				mAlertTipsDialog.showTitle(true);
				mAlertTipsDialog.setDialogTitle("提示");
				mAlertTipsDialog.setDialogContent("确定解除导购?");
			}
		});

		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex=1;
				// Refresh turns load-more back on, since an earlier short page may have switched
				// it off.
				mListView.setCanLoadMore(true);
				getStoreSoppers();
			}
		});
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// pageIndex is raised before the request and is rolled back on failure, so a
				// failed page is requested again on the next load.
				pageIndex++;
				getStoreSoppers();
			}
		});
	}

	@Override
	protected void loadData() {
		// The first load goes through the same path with pageIndex 1, so it behaves like a
		// refresh.
		getStoreSoppers();
	}
	/**
	 * 查询导购
	 */
	private void getStoreSoppers() {
		// Request shape: user_token, the service name, page as JSON of page_no and page_size
		// strings (page_no "2" and page_size "10" on the second load), and params as JSON holding
		// consumer_id.
		Map<String, String> params = new HashMap<>();
		params.put("user_token",
				getUserToken().getUser_token());
		params.put("service",
				"saleAssistant.consumer.saleAssistantForConsumerListPageFind");
		Map<String, String> maps = new HashMap<>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> map = new HashMap<>();
		map.put("consumer_id", getUserToken().getMember_id());
		params.put("params", new Gson().toJson(map));
		MeDao.getInstance().getMySoppers(ShoppersActivity.this,
				MTHParams.getInstances().getUserParams(params, getUserToken()),
				new BaseCallBack() {
					@Override
					public void success(Object data) {
						pw.setVisibility(View.GONE);
						if (data != null) {
							ShoppersBean shoppersHistoricalBean = (ShoppersBean) data;
							// Page 1 means a fresh list: it is cleared before adding, and the
							// empty view is shown or hidden by whether this page had items.
							if (pageIndex == 1) {
								mListView.onRefreshComplete();
								list.clear();
								if (shoppersHistoricalBean.getList() != null && shoppersHistoricalBean.getList().size() > 0) {
									lin_nodata.setVisibility(View.GONE);
								} else {
									lin_nodata.setVisibility(View.VISIBLE);
								}
							} else {
								mListView.onLoadMoreComplete();
							}
							// A short or missing page ends paging; for example 7 items with
							// pageSize 10 disables load-more until the next refresh.
							if (shoppersHistoricalBean.getList() == null || shoppersHistoricalBean.getList().size() < pageSize) {
								mListView.setCanLoadMore(false);
							}
							// A null list is skipped, so an empty response still notifies the
							// adapter.
							if (shoppersHistoricalBean.getList() != null) {
								list.addAll(shoppersHistoricalBean.getList());
							}
							adapter.notifyDataSetChanged();

						}
					}
					@Override
					public void failed(int errCode, String errMsg) {
						// Integer-coded and object failures are funnelled into the string
						// overload, so the cleanup happens in one place.
						failed("", errMsg);
					}
					@Override
					public void failed(String errCode, String errMsg) {
						showToastAlert(errMsg, 2);
						pw.setVisibility(View.GONE);
						// Only a failed later page rolls pageIndex back; a failed page 1 leaves it
						// at 1.
						if (pageIndex == 1) {
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadMoreComplete();
							pageIndex--;
						}
					}
					@Override
					public void failed(Object data) {
						failed("", "");
					}
				});
	}

	/**
	 * 查询导购
	 */
	private void getDelStoreSoppers() {
		Map<String, String> params = new HashMap<>();
		params.put("user_token",
				getUserToken().getUser_token());
		params.put("service",
				"saleAssistant.consumer.saleAssistantForConsumerListPageFind");
		Map<String, String> maps = new HashMap<>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> map = new HashMap<>();
		map.put("consumer_id", getUserToken().getMember_id());
		params.put("params", new Gson().toJson(map));
		MeDao.getInstance().getMySoppers(ShoppersActivity.this,
				MTHParams.getInstances().getUserParams(params, getUserToken()),
				new BaseCallBack() {
					@Override
					public void success(Object data) {
						pw.setVisibility(View.GONE);
						if (data != null) {
							ShoppersBean shoppersHistoricalBean = (ShoppersBean) data;
							if (pageIndex == 1) {
								mListView.onRefreshComplete();
								list.clear();
							} else {
								mListView.onLoadMoreComplete();
							}
							if (shoppersHistoricalBean.getList().size() < pageSize) {
								mListView.setCanLoadMore(false);
							}
							list.addAll(shoppersHistoricalBean.getList());
							adapter.notifyDataSetChanged();
						}
					}
					@Override
					public void failed(int errCode, String errMsg) {
						showToastAlert(errMsg, 2);
						pw.setVisibility(View.GONE);
					}
					@Override
					public void failed(String errCode, String errMsg) {
						showToastAlert(errMsg, 2);
						pw.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Cancels the guide link for one store through the saleAssistantForConsumerCancel service,
	 * sending the store id and name plus the consumer's id and mobile. Success resets to page 1
	 * and reloads, and the page-1 path clears list so the removed store disappears. Failure only
	 * shows the message and leaves the list as it was.
	 */
	private void getDelStoreSoppers(String Store_id,String Store_name) {
		Map<String, String> params = new HashMap<>();
		params.put("user_token",
				getUserToken().getUser_token());
		Map<String, String> map = new HashMap<>();
		params.put("service",
				"saleAssistant.consumer.saleAssistantForConsumerCancel");
		map.put("stores_id",Store_id);//商户ID
		map.put("stores_name",Store_name);//商户姓名
		map.put("consumer_id",getUserToken().getMember_id());//消费者id
		map.put("consumer_mobile",getUserInfo().getMobile());
		params.put("params", new Gson().toJson(map));
		MeDao.getInstance().getBandingSoppers(ShoppersActivity.this,
				MTHParams.getInstances().getUserParams(params, getUserToken()),
				new BaseCallBack() {
					@Override
					public void success(Object data) {
						showToastAlert("删除成功！",1);
						pageIndex = 1;
						getStoreSoppers();
					}

					@Override
					public void failed(int errCode, String errMsg) {
						showToastAlert(errMsg, 2);
					}
					@Override
					public void failed(String errCode, String errMsg) {
						showToastAlert(errMsg, 2);
					}
				});
	}
}
