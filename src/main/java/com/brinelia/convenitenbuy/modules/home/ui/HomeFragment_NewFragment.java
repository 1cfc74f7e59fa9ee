/*
 * Runs the home screen: a RecyclerView driven by HomeAdapter, with an ad row and a recommendation
 * row on top, a nearby or default store header, and a paged product list picked by a big tab
 * (bigtype 1 to 4) and an optional filter (smalltype 1 to 5, 0 for none). loadData starts location
 * and, once an app token exists, loads the ads, the recommendations and page 1 of tab 1. Each
 * location fix is stored in CWSys shared strings and feeds getAreaCode, whose area code then
 * drives loadDefaultStoresData or getTopNearByStoreData, and this chain is what turns off the
 * pull-to-refresh spinner. List requests share pageIndex, pageSize and the iscanloadmore gate.
 * Each response is applied only if the static bigtype and smalltype still match the request. Every
 * request method dereferences appToken, so it must be set before any of them runs.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.BrowserActivity;
import com.brinelia.convenitenbuy.activity.Browser_ExchangePhone_Activity;
import com.brinelia.convenitenbuy.activity.Browser_hptActivity;
import com.brinelia.convenitenbuy.activity.Browser_jbdActivity;
import com.brinelia.convenitenbuy.activity.Browser_llmActivity;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.HomeAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.AreaCodeBean;
import com.brinelia.convenitenbuy.modules.home.bean.CollectedStoresBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.bean.HomeAdBean;
import com.brinelia.convenitenbuy.modules.home.bean.HomePPLBean;
import com.brinelia.convenitenbuy.modules.home.bean.HomePTLBean;
import com.brinelia.convenitenbuy.modules.home.bean.HomeTTlAllBean;
import com.brinelia.convenitenbuy.modules.home.bean.ReCommendProduce;
import com.brinelia.convenitenbuy.modules.home.request.QiandaoRequet;
import com.brinelia.convenitenbuy.modules.neighbor.ui.SaoCommunityActivity;
import com.brinelia.convenitenbuy.modules.wallet.ui.Browser_quanyiActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.LocationService;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWSys;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment_NewFragment extends BaseFragment {

	/**
	 * Floating copy of the tab bar; onScrolled shows it only once position 2 or later is the first
	 * visible row, and hides it again above that.
	 */
	private LinearLayout lin_title_type;

	private RecyclerView recyclerView;

	private LinearLayoutManager linearManager;

	/**
	 * Pull-to-refresh spinner. List requests never stop it; it is turned off by the location, area
	 * and store callbacks, by token failures, or by the early returns in getTopNearByStoreData.
	 */
	private SwipeRefreshLayout bgaRefreshLayout;

	/**
	 * Holds the same LinearLayoutManager as linearManager; both are read back in initEvent from
	 * the one installed in init.
	 */
	private RecyclerView.LayoutManager mLayoutManager;

	public static final String Tag = HomeFragment_NewFragment.class
			.getSimpleName();

	/**
	 * Back-to-top button; its click scrolls to position 2, and onScrolled controls when it is
	 * visible.
	 */
	private ImageView img_gotop;

	/**
	 * The four big tabs, in order for bigtype 1, 2, 3 and 4 as set by their click listeners in
	 * setTitleType.
	 */
	private RelativeLayout rl_type_ttl;
	private RelativeLayout rl_type_ptl;
	private RelativeLayout rl_type_ppl;
	private RelativeLayout rl_type_xpl;

	/**
	 * The five filter buttons; setTitleType maps them in this order to smalltype 1 (ryjj) through
	 * 5 (spsx).
	 */
	private RelativeLayout rl_typesmall_ryjj;
	private RelativeLayout rl_typesmall_smjd;
	private RelativeLayout rl_typesmall_myyp;
	private RelativeLayout rl_typesmall_fsxb;
	private RelativeLayout rl_typesmall_spsx;

	/**
	 * Text and marker pairs for the big tabs, recoloured as a group by setBigtypecheck.
	 */
	private TextView tv_type_ttl;
	private TextView tv_type_ptl;
	private TextView tv_type_ppl;
	private TextView tv_type_xpl;

	private ImageView img_type_ttl;
	private ImageView img_type_ptl;
	private ImageView img_type_ppl;
	private ImageView img_type_xpl;

	/**
	 * Text and dot pairs for the filters, recoloured by setSmalltypecheck and reset by
	 * hindallsmallType.
	 */
	private TextView tv_type_small_ryjj;
	private TextView tv_type_small_smjd;
	private TextView tv_type_small_myyp;
	private TextView tv_type_small_fsxb;
	private TextView tv_type_small_spsx;
	
	private ImageView img_type_small_ryjj;
	private ImageView img_type_small_smjd;
	private ImageView img_type_small_myyp;
	private ImageView img_type_small_fsxb;
	private ImageView img_type_small_spsx;

	/**
	 * Strip behind the filters; hindallsmallType gives it a background colour that depends on the
	 * big tab, and a transparent one for tab 3.
	 */
	private LinearLayout home_type_smalltype_bg;

	/**
	 * Token sent with every request; the request methods call getApp_token on it without a null
	 * check, so callers ensure it is set first.
	 */
	private AppToken appToken;
	/**
	 * Set when getAreaCode or getTopNearByStoreData receives the error code "invalid app_token";
	 * the next pull-to-refresh then fetches a new token before reloading.
	 */
	private boolean isapptokenfail = false;
	/**
	 * Area id sent in the payback page URLs; it holds its initial value until getAreaCode returns
	 * a non-empty code.
	 */
	private String s_ared_code = "100000";
	/**
	 * Area id for the group-purchase list and the brand page; it stays empty until getAreaCode
	 * succeeds, and while it is empty getPingTuanLing_type sends no request.
	 */
	private String s_ared_code_forptl = "";

	/**
	 * Spacer at the top whose height setMaigntop sets to the status bar height.
	 */
	private View black_top;

	/**
	 * Collection button; it is shown for tabs 1, 2 and 4 and hidden for tab 3, whose click handler
	 * has no branch.
	 */
	private ImageView img_collected;

	/**
	 * Loading dialog shown by tab and filter clicks and by sign-in, and dismissed from the
	 * matching request callbacks.
	 */
	private MTHProgressDialog materialDialog;

	/**
	 * Last visible adapter position, written in onScrolled and read in onScrollStateChanged to
	 * detect that the list end has been reached.
	 */
	private int lastVisibleItem;

	/**
	 * Page number sent as page_no. Tab clicks, filter clicks and refresh reset it to 1; only
	 * LoadMoreListeners increments it.
	 */
	private int pageIndex = 1; // 请求页
	/**
	 * Page length sent as page_size, and also the threshold for more data: a response of 15 items
	 * keeps paging on, while a response of 9 turns it off.
	 */
	private int pageSize = 15; // 大小

	/**
	 * Load-more gate. It becomes true only when a full page arrives, and it is cleared before
	 * every request, so repeated idle scrolls at the end cannot advance pageIndex twice while one
	 * request is pending.
	 */
	private boolean iscanloadmore = false;
	
	/**
	 * When true, mListener stops location and drops the fix without using it; loadData and
	 * pull-to-refresh set it back to false.
	 */
	public static boolean isBrowserShowing = false;

	/**
	 * Current big tab, 1 to 4. It is static, so its value outlives this fragment instance, and
	 * every list callback compares it with the request before touching the adapter.
	 */
	public static int bigtype = 1;
	/**
	 * Current filter: 0 means no filter and 1 to 5 select a label. It is static like bigtype and
	 * is checked the same way in the list callbacks.
	 */
	public static int smalltype = 0;

	private HomeAdapter adapter;
	private BrineLiaApplication app;
	private MainActivity mainActivity;
	/**
	 * Sign-in request object, created on the first sign-in tap and reused after that.
	 */
	private QiandaoRequet qiandaoRequet;

	@Override
	public int setView() {
		return R.layout.fragment_home_new;
	}

	@Override
	protected void findViews(View view) {
		// Registering here must be paired with the unregister in onDestroy. Otherwise the bus
		// keeps this fragment and delivers events to it after it is gone. A view made again
		// (the fragment back from the back stack) finds it registered already.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		materialDialog = new MTHProgressDialog(getActivity(),
				R.style.MyDialogStyleBottom);
		materialDialog.setContentView(R.layout.loading_layout);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.homefra_recyclerview);
		bgaRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.homefra_swiperefreshlayout);
		bgaRefreshLayout.setRefreshing(true);
    	// Cast to MainActivity; the fragment relies on that host for the application, tokens,
    	// login state and toasts.
    	mainActivity = ((MainActivity) getActivity());
		app = mainActivity.getBrineLiaApplication();
		black_top = view.findViewById(R.id.margin_top);

		lin_title_type = (LinearLayout) view.findViewById(R.id.home_title_type);

		img_gotop = (ImageView) view.findViewById(R.id.home_img_gotop);
		img_collected = (ImageView) view.findViewById(R.id.home_img_collected);

		home_type_smalltype_bg = (LinearLayout) view
				.findViewById(R.id.home_type_smalltype_bg);

		rl_type_ttl = (RelativeLayout) view.findViewById(R.id.rl_type_ttl);
		rl_type_ptl = (RelativeLayout) view.findViewById(R.id.rl_type_ptl);
		rl_type_ppl = (RelativeLayout) view.findViewById(R.id.rl_type_ppl);
		rl_type_xpl = (RelativeLayout) view.findViewById(R.id.rl_type_xpl);

		rl_typesmall_ryjj = (RelativeLayout) view
				.findViewById(R.id.rl_type_small_ryjj);
		rl_typesmall_smjd = (RelativeLayout) view
				.findViewById(R.id.rl_type_small_smjd);
		rl_typesmall_myyp = (RelativeLayout) view
				.findViewById(R.id.rl_type_small_myyp);
		rl_typesmall_fsxb = (RelativeLayout) view
				.findViewById(R.id.rl_type_small_fsxb);
		rl_typesmall_spsx = (RelativeLayout) view
				.findViewById(R.id.rl_type_small_spsx);

		tv_type_ttl = (TextView) view.findViewById(R.id.tv_type_ttl);
		tv_type_ptl = (TextView) view.findViewById(R.id.tv_type_ptl);
		tv_type_ppl = (TextView) view.findViewById(R.id.tv_type_ppl);
		tv_type_xpl = (TextView) view.findViewById(R.id.tv_type_xpl);

		img_type_ttl = (ImageView) view.findViewById(R.id.img_type_ttl);
		img_type_ptl = (ImageView) view.findViewById(R.id.img_type_ptl);
		img_type_ppl = (ImageView) view.findViewById(R.id.img_type_ppl);
		img_type_xpl = (ImageView) view.findViewById(R.id.img_type_xpl);

		tv_type_small_ryjj = (TextView) view
				.findViewById(R.id.tv_type_small_ryjj);
		tv_type_small_smjd = (TextView) view
				.findViewById(R.id.tv_type_small_smjd);
		tv_type_small_myyp = (TextView) view
				.findViewById(R.id.tv_type_small_myyp);
		tv_type_small_fsxb = (TextView) view
				.findViewById(R.id.tv_type_small_fsxb);
		tv_type_small_spsx = (TextView) view
				.findViewById(R.id.tv_type_small_spsx);

		img_type_small_ryjj = (ImageView) view
				.findViewById(R.id.img_type_small_ryjj);
		img_type_small_smjd = (ImageView) view
				.findViewById(R.id.img_type_small_smjd);
		img_type_small_myyp = (ImageView) view
				.findViewById(R.id.img_type_small_myyp);
		img_type_small_fsxb = (ImageView) view
				.findViewById(R.id.img_type_small_fsxb);
		img_type_small_spsx = (ImageView) view
				.findViewById(R.id.img_type_small_spsx);
		// 拿到沉浸式高度设置给条款
		setMaigntop();

		// Installs the click listeners on the floating tab bar and filter buttons; it has to run
		// after the finds above, because it dereferences those fields.
		setTitleType();
	}

	@Override
	protected FragmentActivity getFragmentActivity() {
		return null;
	}

	@Override
	protected void init() {
		appToken = mainActivity.getAppToken();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new HomeAdapter(getActivity());
		recyclerView.setAdapter(adapter);

	}

	@Override
	protected void loadData() {
		// Cleared here so that the next fix is used rather than dropped by mListener.
		isBrowserShowing = false;
		locationService = ((BrineLiaApplication) mainActivity
				.getApplicationContext()).locationService;
		// 注册监听
		locationService.registerListener(mListener);
		locationService.start();
		if (appToken != null) {
			getMessNoLocatonData();
			// Resets to tab 1 with no filter, because getTaotaoLing_all applies its response only
			// when bigtype is 1 and smalltype is 0.
			iscanloadmore = false;
			bigtype = 1;
			smalltype = 0;
			getTaotaoLing_all(false);
		} else {
			mainActivity
					.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

						@Override
						public void succ() {
							appToken = mainActivity.getAppToken();
							getMessNoLocatonData();
							iscanloadmore = false;
							bigtype = 1;
							smalltype = 0;
							getTaotaoLing_all(false);
						}

						@Override
						public void fail() {

						}
					});
		}

	}

	/**
	 * Called when the list comes to rest on its last row. It runs only if the gate is open, closes
	 * the gate, advances the page and repeats the request for the current tab and filter. For
	 * example, page 1 returned 15 items, so the gate opened; scrolling to the end then requests
	 * page 2.
	 */
	private void LoadMoreListeners() {
		if (iscanloadmore) {
			iscanloadmore = false;
			pageIndex++;
			// Tab 1 uses two endpoints, one unfiltered for smalltype 0 and one by label otherwise,
			// while tabs 2 and 4 pass smalltype straight through, where 0 means no label.
			if (bigtype == 1 && smalltype == 0) {
				getTaotaoLing_all(false);
			} else if (bigtype == 1 && smalltype != 0) {
				getTaotaoLing_type(smalltype, false);
			} else if (bigtype == 2) {
				getPingTuanLing_type(smalltype, false);
			} else if (bigtype == 3) {
				getPingPailing(false);
			} else if (bigtype == 4) {
				getxinPinnLing_type(smalltype, false);
			}
		}
	}

	/**
	 * Selecting a filter always restarts at page 1 and scrolls the list back to the tab bar. Big
	 * type 3 has no filters, so a call with bigtype 3 reloads its one list.
	 */
	private void OneSmallTypeClick(int position) {
		pageIndex = 1;
		iscanloadmore = false;
		adapter.setCanloadmore(true);
		materialDialog.show();
		// No assignment to smalltype happens here. The caller sets it through setSmalltypecheck,
		// which is why the callbacks' check that smalltype equals typeposition accepts the
		// response.
		if (bigtype == 1) {
			getTaotaoLing_type(position, true);
		} else if (bigtype == 2) {
			getPingTuanLing_type(position, true);
		} else if (bigtype == 3) {
			getPingPailing(true);
		} else if (bigtype == 4) {
			getxinPinnLing_type(position, true);
		}
		img_collected.setVisibility(View.VISIBLE);
	}

	/**
	 * Restarts the current tab at page 1, branching on the static bigtype that the caller has
	 * already set. After a tab click smalltype is 0, so tabs 2 and 4 load unfiltered.
	 */
	private void OneBigTypeClick(int bigposition) {
		pageIndex = 1;
		iscanloadmore = false;
		adapter.setCanloadmore_havewith();
		materialDialog.show();
		if (bigtype == 1) {
			getTaotaoLing_all(true);
			img_collected.setVisibility(View.VISIBLE);
		} else if (bigtype == 2) {
			getPingTuanLing_type(smalltype, true);
			img_collected.setVisibility(View.VISIBLE);
		} else if (bigtype == 3) {
			getPingPailing(true);
			img_collected.setVisibility(View.GONE);
		}  else if (bigtype == 4) {
			getxinPinnLing_type(smalltype, true);
			img_collected.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pull-to-refresh reload of page 1 for the current tab and filter. It does not stop the
	 * spinner; the location chain started alongside it does that.
	 */
	private void Reflash() {
		pageIndex = 1;
		iscanloadmore = false;
		adapter.setCanloadmore(true);
		if (bigtype == 1 && smalltype == 0) {
			getTaotaoLing_all(false);
		} else if (bigtype == 1 && smalltype != 0) {
			getTaotaoLing_type(smalltype, false);
		} else if (bigtype == 2) {
			getPingTuanLing_type(smalltype, false);
		} else if (bigtype == 3) {
			getPingPailing(false);
		} else if (bigtype == 4) {
			getxinPinnLing_type(smalltype, false);
		}
	}

	/**
	 * Reloads the two header rows, which need only the token and not a location.
	 */
	private void getMessNoLocatonData() {
		// 请求广告数据
		setAdListData();
		getRecommendProduce();
	}

	@Override
	protected void initEvent() {
		// 回顶部按钮点击
		img_gotop.setOnClickListener(new View.OnClickListener() {
			/**
			 * Called when a view has been clicked.
			 * 
			 * @param v
			 *            The view that was clicked.
			 */
			@Override
			public void onClick(View v) {
				// Position 2 is the first row after the ad row (0) and the recommendation row (1)
				// that setAdListData and getRecommendProduce refresh; with offset 0 it lands at
				// the top, where onScrolled shows the floating tab bar.
				LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView
						.getLayoutManager();
				linearlayout.scrollToPositionWithOffset(2, 0);
				img_gotop.setVisibility(View.GONE);
			}
		});

		img_collected.setOnClickListener(new View.OnClickListener() {
			/**
			 * Called when a view has been clicked.
			 * 
			 * @param v
			 *            The view that was clicked.
			 */
			@Override
			public void onClick(View v) {
				// Two login checks: app.isLogin must be true and the user token must give a
				// non-empty member id; failing either sends the user to the login screen.
				if (!app.isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
				} else {
					String memberid = "";
					UserToken userToken = mainActivity.getUserToken();
					if (userToken != null) {
						memberid = userToken.getMember_id();
					}

					if (TextUtils.isEmpty(memberid)) {
						MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0,
								"");
					} else {
						// Tabs 1 and 4 open the payback page with cate=wish, and tab 2 opens the
						// group-purchase collection; tab 3 has no branch.
						if (bigtype == 1 || bigtype == 4) {
							Intent intent = new Intent(getActivity(),
									Browser_llmActivity.class);
							String area_id = "";
							// Both keys are written by mListener: localY holds the longitude and
							// localX the latitude.
							String longitude = CWSys
									.getSharedString("localY");
							String latitude = CWSys
									.getSharedString("localX");
							// The url extra is added only when mainActivity also reports a login,
							// and area_id then carries s_ared_code, which keeps its initial value
							// until an area lookup has succeeded.
							if (mainActivity.isLogin()) {
								area_id = s_ared_code;
								intent.putExtra("url", BaseAction.OPENAPI_HOST
										+ "h5/c/payback?longitude=" + longitude
										+ "&latitude=" + latitude
										+ "&area_id=" + area_id + "&mi="
										+ mainActivity.getUserToken().getMember_id() + "&cate=wish&bind=1");
							}
							intent.putExtra("title", "淘淘领");
							intent.putExtra("type", "payback");
							intent.putExtra("cate", "wish");
							getActivity().startActivity(intent);

						} else if (bigtype == 2) {
							String longitude = CWSys
									.getSharedString("localY");
							String latitude = CWSys
									.getSharedString("localX");
							Intent intent = new Intent(mainActivity,
									Browser_hptActivity.class);
							intent.putExtra(
									"url",
									BaseAction.OPENAPI_HOST + "h5/c/hpt/collect?member_id=" + memberid + "&longitude=" + longitude + "&latitude=" + latitude + "&v=1");
							intent.putExtra("title", "我的收藏");
							intent.putExtra("type", "group-purchase");
							intent.putExtra("issecond", true);
							startActivity(intent);
						}
					}

				}
			}
		});
		
		bgaRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						Log.i("mylog", "刷新的时候");
						isBrowserShowing = false;
						if (appToken == null || isapptokenfail) {
							// Cleared before the fetch, so it is set again only by a new "invalid
							// app_token" error.
							isapptokenfail = false;
							mainActivity
									.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

										@Override
										public void succ() {
											appToken = mainActivity.getAppToken();
											getMessNoLocatonData();
											Reflash();
											// An existing service is stopped and restarted; if
											// there is none, a new one is created and mListener
											// registered on it, so a fix is requested in both
											// cases.
											if (locationService != null) {
												locationService.stop();
												locationService.restart();
											} else {
												locationService = new LocationService(mainActivity);
												locationService.registerListener(mListener);
												locationService.start();
											}
										}

										@Override
										public void fail() {
											// Without a token no location chain follows, so the
											// spinner is stopped here.
											bgaRefreshLayout.setRefreshing(false);
										}
									});
						} else {
							getMessNoLocatonData();
							Reflash();
							if (locationService != null) {
								locationService.stop();
								locationService.restart();
							} else {
								locationService = new LocationService(mainActivity);
								locationService.registerListener(mListener);
								locationService.start();
							}
						}
					}
				});
		adapter.setonHomeAdapterOnClickListener(new HomeAdapter.HomeAdapterOnClickListener() {
			@Override
			public void llmDetailClick(String goodsid) {
				Intent intent = new Intent(getActivity(),
						Browser_llmActivity.class);
				// No login is required here; a logged-in user adds the member id and mobile to the
				// detail URL, and other users send only goods_id and bind.
				if (mainActivity.isLogin())
					intent.putExtra("url", BaseAction.OPENAPI_HOST
							+ "h5/c/payback/detail?goods_id=" + goodsid + "&mi="
							+ mainActivity.getUserToken().getMember_id()
							+ "&mobile=" + mainActivity.getUserToken().getMobile()
							+ "&bind=1");
				else
					intent.putExtra("url", BaseAction.OPENAPI_HOST
							+ "h5/c/payback/detail?goods_id=" + goodsid + "&bind=1");
				intent.putExtra("title", "淘淘领");
				intent.putExtra("issecond", true);
				getActivity().startActivity(intent);
			}

			@Override
			public void ptlDetailClick(String goodsid) {
				// Group-purchase detail requires login and a member id, and sends the stored
				// coordinates and the app version name.
				if (!app.isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
				} else {
					String memberid = "";
					UserToken userToken = mainActivity.getUserToken();
					if (userToken != null) {
						memberid = userToken.getMember_id();
					}

					if (TextUtils.isEmpty(memberid)) {
						MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
					} else {
						 String longitude =
						 CWSys.getSharedString("localY");
						 String latitude =
						 CWSys.getSharedString("localX");
						 Intent intent = new Intent(mainActivity,
						 Browser_hptActivity.class);
						 intent.putExtra(
						 "url",

						 BaseAction.OPENAPI_HOST +
						 "h5/c/hpt/detail?member_id=" + memberid + "&goods_id="
						 + goodsid + "&longitude="
						 + longitude + "&latitude=" + latitude + "&v="
						 +Util.getVersionName(getActivity()));
						 intent.putExtra("title", "商品详情");
						 intent.putExtra("type", "group-purchase");
						 intent.putExtra("issecond", true);
						 startActivity(intent);
					}
				}
			}

			@Override
			public void pplDetailClick(String brandid) {
				// Brand page with no login check; area_id is empty until getAreaCode has
				// succeeded.
				Intent intent = new Intent(mainActivity,
						Browser_jbdActivity.class);
				intent.putExtra(
						"url",
						BaseAction.OPENAPI_HOST
								+ "h5/c/gold-exchange/list?brand=" + brandid
								+ "&area_id=" + s_ared_code_forptl);
				intent.putExtra("title", "品牌领");
				intent.putExtra("issecond", true);
				startActivity(intent);
			}

			@Override
			public void llmTomorrowForecastClick(String goodsid) {
				// Forecast page with no login requirement; the member id is added only when logged
				// in, and area_id is s_ared_code as it stands.
				Intent intent = new Intent(getActivity(),
						Browser_llmActivity.class);
				String area_id = s_ared_code;
				String longitude = CWSys
						.getSharedString("localY");
				String latitude = CWSys
						.getSharedString("localX");
				if (mainActivity.isLogin())
					intent.putExtra("url", BaseAction.OPENAPI_HOST
							+ "h5/c/payback?longitude=" + longitude
							+ "&latitude=" + latitude + "&area_id=" + area_id
							+ "&mi=" + mainActivity.getUserToken().getMember_id()
							+ "&cate=forecast&bind=1");
				else
					intent.putExtra("url", BaseAction.OPENAPI_HOST
							+ "h5/c/payback?longitude=" + longitude
							+ "&latitude=" + latitude + "&area_id=" + area_id
							+ "&cate=forecast&bind=1");
				intent.putExtra("title", "淘淘领");
				intent.putExtra("type", "payback");
				intent.putExtra("cate", "forecast");
				getActivity().startActivity(intent);
			}

			@Override
			public void StoreDetailClick(String storeid) {
				Intent intent = new Intent(getActivity(), ConvenientStoreDetailActivity.class);
				intent.putExtra("INTENT_FLAG_SOURCE", true);
				intent.putExtra("storeId", storeid);
				startActivity(intent);
			}

			@Override
			public void ScanClick() {
				// Community scan opens only for a logged-in user with a non-empty member id.
				if (!app.isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
				} else {
					String memberid = "";
					UserToken userToken = mainActivity.getUserToken();
					if (userToken != null) {
						memberid = userToken.getMember_id();
					}

					if (TextUtils.isEmpty(memberid)) {
						MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
					} else {
						Intent intent = new Intent(getActivity(), SaoCommunityActivity.class);
						startActivity(intent);
					}
				}
			}

			@Override
			public void SigninClick() {
				qiandaoRequest();
			}

			@Override
			public void TelChargingClick() {
				// Phone top-up requires the same login and member-id checks, then builds the URL
				// from the member id as consumer.
				if (!app.isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
				} else {
					String memberid = "";
					UserToken userToken = mainActivity.getUserToken();
					if (userToken != null) {
						memberid = userToken.getMember_id();
					}

					if (TextUtils.isEmpty(memberid)) {
						MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
					} else {
						Intent intent = new Intent(mainActivity,
								Browser_ExchangePhone_Activity.class);
						intent.putExtra("url", BaseAction.OPENAPI_HOST
								+ "h5/common/mobile-fee?member_id="
								+ mainActivity.getUserToken().getMember_id()
								+ "&member_type_key=consumer");
						intent.putExtra("title", "话费充值");
						 startActivity(intent);
					}
				}
			}

			@Override
			public void NewStrategyClick() {
				Intent webIntent = new Intent(getActivity(), WebViewAdActivity.class);
				webIntent.putExtra("isNew", "true");
				webIntent.putExtra("url", BaseAction.HELP_HOST + "?id=1006");
				webIntent.putExtra("title", "新人攻略");
				startActivity(webIntent);
			}

			@Override
			public void RightsinterestsClick() {
				// Benefits page: the member id and mobile go into the URL and also as separate
				// extras; an empty member id sends the user to login.
				if (!app.isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
				} else {
					String s_member_id = "";
					String s_mobile = "";
					UserToken userToken = mainActivity.getUserToken();
					if (userToken != null) {
						s_member_id = userToken.getMember_id();
						s_mobile = userToken.getMobile();
					}

					if (TextUtils.isEmpty(s_member_id)) {
						MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
					} else {
						Intent webIntent = new Intent(mainActivity, Browser_quanyiActivity.class);
						webIntent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/interests?member_id="
												+ s_member_id + "&mobile=" + s_mobile);
						webIntent.putExtra("title", "权益");
						webIntent.putExtra("member_id", s_member_id);
						webIntent.putExtra("mobile", s_mobile);
						startActivity(webIntent);
					}
				}
			}

			@Override
			public void MerchantsClick() {
				Intent webIntent = new Intent(mainActivity, BrowserActivity.class);
				webIntent.putExtra("url", BaseAction.OPENAPI_HOST + "h5/c/businessPartner");
				webIntent.putExtra("title", "商家合作");
				startActivity(webIntent);
			}

			// Tab click coming from the adapter's own tab row. It does not assign bigtype, so the
			// highlighting and the request follow whatever bigtype already holds.
			@Override
			public void BigTypeClick(int bigposition) {
				setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl,
						tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl,
						img_type_xpl);
				hindallsmallType(home_type_smalltype_bg, tv_type_small_ryjj,
						tv_type_small_smjd, tv_type_small_myyp,
						tv_type_small_fsxb, tv_type_small_spsx,
						img_type_small_ryjj, img_type_small_smjd,
						img_type_small_myyp, img_type_small_fsxb,
						img_type_small_spsx);
				OneBigTypeClick(bigposition);
			}

			@Override
			public void SmallTypeClick(int smlposition) {
				// setSmalltypecheck writes smlposition into smalltype before OneSmallTypeClick
				// sends the request, so the response check matches.
				setSmalltypecheck(smlposition, home_type_smalltype_bg,
						tv_type_small_ryjj, tv_type_small_smjd,
						tv_type_small_myyp, tv_type_small_fsxb,
						tv_type_small_spsx, img_type_small_ryjj,
						img_type_small_smjd, img_type_small_myyp,
						img_type_small_fsxb, img_type_small_spsx);
				OneSmallTypeClick(smlposition);
			}
		});

		mLayoutManager = recyclerView.getLayoutManager();
		linearManager = (LinearLayoutManager) mLayoutManager;
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			/**
			 * Callback method to be invoked when RecyclerView's scroll state
			 * changes.
			 * 
			 * @param recyclerView
			 *            The RecyclerView whose scroll state has changed.
			 * @param newState
			 *            The updated scroll state.
			 */
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Load-more runs only when scrolling has stopped and the last adapter position is
				// visible: with 17 items (0 to 16), lastVisibleItem 16 gives 16 + 1 = 17, so
				// LoadMoreListeners runs and then checks its own gate.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == adapter.getItemCount()) {
					LoadMoreListeners();
				}
			}

			/**
			 * Callback method to be invoked when the RecyclerView has been
			 * scrolled. This will be called after the scroll has completed.
			 * <p/>
			 * This callback will also be called if visible item range changes
			 * after a layout calculation. In that case, dx and dy will be 0.
			 * 
			 * @param recyclerView
			 *            The RecyclerView which scrolled.
			 * @param dx
			 *            The amount of horizontal scroll.
			 * @param dy
			 *            The amount of vertical scroll.
			 */
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = linearManager.findLastVisibleItemPosition();
				int firstVisibleItem = linearManager
						.findFirstVisibleItemPosition();
				// At position 2 or beyond, the floating tab bar and back-to-top are shown, and the
				// collection button is shown for tabs 1, 2 and 4 only.
				if (firstVisibleItem >= 2) {
					if (lin_title_type.getVisibility() == View.GONE) {
						lin_title_type.setVisibility(View.VISIBLE);
					}

					if (bigtype == 1 || bigtype == 2 || bigtype == 4) {
						img_collected.setVisibility(View.VISIBLE);
					} else {
						img_collected.setVisibility(View.GONE);
					}
					img_gotop.setVisibility(View.VISIBLE);
				} else {
					// Hides the three controls once, when the list moves back above position 2
					// while the bar is showing, rather than on every scroll frame.
					if (lin_title_type.getVisibility() == View.VISIBLE) {
						img_collected.setVisibility(View.GONE);
						lin_title_type.setVisibility(View.GONE);
						img_gotop.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	/**
	 * localX is the latitude and localY the longitude, as the caller passes them. consumer_id is
	 * sent only for a logged-in user with a non-empty member id. On success the area code is saved
	 * to CWSys and to both area fields, and the store header load follows.
	 */
	private void getAreaCode(String localX, String localY) {
		String memberid = null;
    	if(app.isLogin()){
    		UserToken userToken = mainActivity.getUserToken();
        	if(userToken!=null){
        		memberid = userToken.getMember_id();
        	}
    	}
    	
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("app_token", appToken.getApp_token());
    	Map<String, String> map = new HashMap<String, String>();
    	params.put("service", "member.areaCodeFind");
    	map.put("longitude", localY + "");
    	map.put("latitude", localX + "");
    	if (!TextUtils.isEmpty(memberid)) {
    		map.put("consumer_id", memberid + "");
    	}
    	params.put("params", new Gson().toJson(map));
    	HomeDao.getInstance().getAreaCode(getActivity(), MTHParams
				.getInstances().getParams(params, appToken),
				new BaseCallBack() {

					@Override
					public void failed(int errCode, String errMsg) {
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failed(String errCode, String errMsg) {
						// A rejected token is flagged so that the next pull-to-refresh fetches a
						// new one first.
						if ("invalid app_token".equals(errCode)) {
							isapptokenfail = true;
						}
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failed(Object data) {
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void success(Object data) {
						AreaCodeBean Areacode = (AreaCodeBean) data;

						if (Areacode != null && !TextUtils.isEmpty(Areacode.getAreaCode())) {
							// A failure to save to CWSys is ignored, so the in-memory area codes
							// below are still set.
							try {
								CWSys.setSharedString("area_id", Areacode.getAreaCode());
							} catch (Exception e) {
							}

							s_ared_code = Areacode.getAreaCode();
							s_ared_code_forptl = s_ared_code;

							// Logged-in users get their favourite store first; other users go
							// straight to the nearest store.
							if (mainActivity.isLogin()) {
								loadDefaultStoresData();
							} else {
								getTopNearByStoreData();
							}
						} else {
							// An empty or missing code stops the spinner and leaves both area
							// fields at their previous values.
							bgaRefreshLayout.setRefreshing(false);
						}
					}
				});
	}
	

	/**
	 * Sign-in request. Util.isFastClick drops repeated taps. The dialog is shown before the login
	 * check, so the login redirect paths dismiss it.
	 */
	private void qiandaoRequest(){
		if (!Util.isFastClick()) {
			
			materialDialog.show();
			if (!app.isLogin()) {
				materialDialog.dismiss();
				MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
			} else {
				String memberid = "";
				UserToken userToken = mainActivity.getUserToken();
				if(userToken != null){
					memberid = userToken.getMember_id();
				}
				if(TextUtils.isEmpty(memberid)){
					materialDialog.dismiss();
					MineJumpUtil.jumpToLoginActivity(0, mainActivity, 0, "");
				} else {
					// Created on first use and kept for later taps.
					if(qiandaoRequet==null)
						qiandaoRequet = new QiandaoRequet();
					qiandaoRequet.start(getActivity(),
							userToken,
							new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									super.success(data);
								}
								
								@Override
								public void success(String str) {
									materialDialog.dismiss();
									super.success(str);
									Log.v("devlog", "str success:"+str);
									try {
										JSONObject jsonObject = new JSONObject(str);
										JSONObject jsonObject1 = jsonObject.getJSONObject("data");
										
										String picUrl = jsonObject1.getString("path_url");
										String title = jsonObject1.getString("title");
										String qiandaoUrl = jsonObject1.getString("url");
										if(!TextUtils.isEmpty(qiandaoUrl)){
											if(qiandaoUrl.startsWith("www")){
												qiandaoUrl = "http://"+qiandaoUrl;
											}
										}
										
										Log.v("devlog", "qiandaoUrl:"+qiandaoUrl);
										
										EventBus.getDefault().post(new EvenBean(2001,picUrl,title,qiandaoUrl)); 
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void failed(String errorCode, String data) {
									super.failed(errorCode, data);
									materialDialog.dismiss();
									// A toast is shown only when the message is exactly this
									// network text; any other failure just closes the dialog.
									if ("请检查网络是否正常!".equals(data)) {
										mainActivity.showToastAlert(
												"请检查网络是否正常!", 2);
									}
								}
							});
				}
			}
		}
	}
	
	
	/**
	 * Loads the user's favourite stores and dereferences getUserToken, so it is called only when
	 * logged in. No store or several stores clear the saved default and fall back to the nearest
	 * store; exactly one is shown in the header and saved in the application fields and in the
	 * "data" preferences.
	 */
	protected void loadDefaultStoresData() {
		String app_token = appToken.getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service", "member.favoriteStoreList");
		Map<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("consumer_id", mainActivity.getUserToken().getMember_id());
		hashmap.put("is_llm_stores", "Y");
		params.put("params", new Gson().toJson(hashmap).toString());
		BrineLiaApplication
				.getHttpRequest()
				.httpPost(
						getActivity(),
						MTHParams.getInstances().getParams(params, appToken),
						HomeAction.GET_STORE_NAME, HomeAction.class.getName(),
						FeatureGood.class, new BaseCallBack() {
							@Override
							public void failed(int errCode, String errMsg) {
								bgaRefreshLayout.setRefreshing(false);
							}

							@Override
							public void success(String str) {
								super.success(str);
								// The spinner stops as soon as a response arrives, even when a
								// fallback request to getTopNearByStoreData follows.
								bgaRefreshLayout.setRefreshing(false);
								try {
									JSONObject jo = new JSONObject(str);
									if (jo.has("data")) {
										String string = jo.getString("data");
										
										Log.v("devlog", "获取到默认门店："+string);
										
										TypeToken<CollectedStoresBean> token = new TypeToken<CollectedStoresBean>() {
										};
										CollectedStoresBean convientStoreBean = GsonParser.getInstance().fromJson(string, token);
										// A response without a list throws inside the try; the
										// catch below only stops the spinner and runs no fallback.
										if(convientStoreBean.list.size() == 0){
											Log.v("devlog", "获取到默认门店为空，按以前逻辑走");
											getTopNearByStoreData();
											
											BrineLiaApplication.defaultStoresId = "";
											BrineLiaApplication.defaultStoresName = "";
											SharedPreferences pref = getActivity().
													getSharedPreferences("data", Context.MODE_PRIVATE);
		                                    SharedPreferences.Editor editor = pref.edit();
		                                    editor.putString("defaultStoresId","");
		                                    editor.putString("defaultStoresName", "");
		                                    editor.commit();
										}else if(convientStoreBean.list.size() == 1){
											Log.v("devlog", "获取到默认门店，首页显示默认门店");
											CollectedStoresBean.Stores stores = convientStoreBean.list.get(0);
											String bllm_store_id = stores.stores_id;
											setAdapterTopStoreMes(stores.stores_name, bllm_store_id);
											
											BrineLiaApplication.defaultStoresId = bllm_store_id;
											SharedPreferences pref = getActivity().
													getSharedPreferences("data", Context.MODE_PRIVATE);
		                                    SharedPreferences.Editor editor = pref.edit();
		                                    editor.putString("defaultStoresId",bllm_store_id);
		                                    editor.putString("defaultStoresName", stores.stores_name);
		                                    editor.commit();
										}else{
											BrineLiaApplication.defaultStoresId = "";
											SharedPreferences pref = getActivity().
													getSharedPreferences("data", Context.MODE_PRIVATE);
		                                    SharedPreferences.Editor editor = pref.edit();
		                                    editor.putString("defaultStoresId","");
		                                    editor.putString("defaultStoresName", "");
		                                    editor.commit();
		                                    
											getTopNearByStoreData();
										}
									}
								} catch (Exception e) {
									bgaRefreshLayout.setRefreshing(false);
									e.printStackTrace();
								}
							}

							@Override
							public void failed(String errorCode, String data) {
								// Any server or network failure falls back to the nearest store.
								super.failed(errorCode, data);
								bgaRefreshLayout.setRefreshing(false);
								Log.v("devlog", "获取失败，按以前逻辑去获取附近门店");
								getTopNearByStoreData();
							}
						});
	}
	
	/**
	 * An empty name or id is ignored, so the header keeps the store it already shows.
	 */
	private void setAdapterTopStoreMes(String storesname , String storesId){
		if(!TextUtils.isEmpty(storesname) && !TextUtils.isEmpty(storesId)){
			adapter.setStoreMes(storesname, storesId);
		}
	}
	
	/**
	 * Reads the coordinates that mListener saved. If either one is missing, or is the text "null",
	 * the method stops the spinner and returns, because a request needs both.
	 */
	private void getTopNearByStoreData() {
		String localY = "";
		String localX = "";
		try {
			localY = CWSys.getSharedString("localY");
			localX = CWSys.getSharedString("localX");
		} catch (Exception e1) {
			
		}
    	
    	if (TextUtils.isEmpty(localY) || TextUtils.isEmpty(localX) ||
    			"null".equals(localY) || "null".equals(localX)) {
    		bgaRefreshLayout.setRefreshing(false);
    		return;
		}
    	
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", appToken.getApp_token());
		Map<String, String> map = new HashMap<String, String>();
		params.put("service", "member.nearbyAllStoreFindForHomePage");
		map.put("longitude", localY + "");
    	map.put("latitude", localX + "");
    	params.put("params", new Gson().toJson(map));
    	
    	
    	// Asks for page 1 with a page size of 1, since only the nearest store is shown.
    	Map<String, String> maps = new HashMap<String, String>();
    	maps.put("page_no",  "1");
    	maps.put("page_size", "1");
    	params.put("page", new Gson().toJson(maps));
    	HomeDao.getInstance().getStoreData(getActivity(), MTHParams
				.getInstances().getParams(params, appToken),
				new BaseCallBack() {

					@Override
					public void failed(int errCode, String errMsg) {
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failed(String errCode, String errMsg) {
						if ("invalid app_token".equals(errCode)) {
							isapptokenfail = true;
						}
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failed(Object data) {
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failed(int errorCode, Object data) {
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void failed(String errorCode, Object data) {
						bgaRefreshLayout.setRefreshing(false);
					}

					@Override
					public void success(Object data) {
						bgaRefreshLayout.setRefreshing(false);
						try {
							ConvientStoreBean convientStoreBean = (ConvientStoreBean) data;
							List<ConvientStoreBean.Convient> list = convientStoreBean.getList();
							// A null or empty list shows a placeholder name with id "-1"; both are
							// non-empty, so setAdapterTopStoreMes accepts them.
							if (list != null && list.size() >= 1) {
								ConvientStoreBean.Convient bean = list.get(0);
								setAdapterTopStoreMes(bean.getStores_name(), bean.getStores_id());
							} else {
								setAdapterTopStoreMes("您附近没有可服务门店", "-1");
							}
						} catch (Exception e) {
							bgaRefreshLayout.setRefreshing(false);
							setAdapterTopStoreMes("您附近没有可服务门店", "-1");
						}
					}
				});
	}

	/**
	 * Loads the ads for category c_app_home into row 0. It does nothing without a token, and
	 * failures leave the row unchanged.
	 */
	private void setAdListData() {
		if (appToken != null) {
			String app_token = appToken
					.getApp_token();
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_token", app_token);
			params.put("service", "gdAppAdvert.app.gdAppAdvertFind");
			Map<String, String> hashmap = new HashMap<String, String>();
			hashmap.put("category", "c_app_home");
			params.put("params", new Gson().toJson(hashmap).toString());

			BrineLiaApplication
					.getHttpRequest()
					.httpPost(
							getActivity(),
							MTHParams.getInstances().getParams(params,
									appToken), HomeAction.FEATURE_GOOD_ACTION,
							HomeAction.class.getName(), HomeAdBean.class,
							new BaseCallBack() {
								@Override
								public void failed(int errCode,
										String errMsg) {

								}

								@Override
								public void success(Object data) {
									if(data instanceof HomeAdBean){
										HomeAdBean bean = (HomeAdBean) data;
										adapter.setHomeAdBean(bean);
										adapter.notifyItemChanged(0);
									}
								}

							});
		}
	}

	private void setTitleType() {
		// Each big tab sets bigtype and resets smalltype to 0 before restyling, because
		// setBigtypecheck, hindallsmallType and OneBigTypeClick all read the new values. Big tabs
		// pass true to setHomeadpterType and filters pass false.
		rl_type_ttl.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bigtype = 1;
				smalltype = 0;
				setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl,
						tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl,
						img_type_xpl);
				hindallsmallType(home_type_smalltype_bg, tv_type_small_ryjj,
						tv_type_small_smjd, tv_type_small_myyp,
						tv_type_small_fsxb, tv_type_small_spsx,
						img_type_small_ryjj, img_type_small_smjd,
						img_type_small_myyp, img_type_small_fsxb,
						img_type_small_spsx);
				adapter.setHomeadpterType(true);
				OneBigTypeClick(1);
			}
		});

		rl_type_ptl.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bigtype = 2;
				smalltype = 0;
				setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl,
						tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl,
						img_type_xpl);
				hindallsmallType(home_type_smalltype_bg, tv_type_small_ryjj,
						tv_type_small_smjd, tv_type_small_myyp,
						tv_type_small_fsxb, tv_type_small_spsx,
						img_type_small_ryjj, img_type_small_smjd,
						img_type_small_myyp, img_type_small_fsxb,
						img_type_small_spsx);
				adapter.setHomeadpterType(true);
				OneBigTypeClick(2);
			}
		});

		rl_type_ppl.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bigtype = 3;
				smalltype = 0;
				setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl,
						tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl,
						img_type_xpl);
				hindallsmallType(home_type_smalltype_bg, tv_type_small_ryjj,
						tv_type_small_smjd, tv_type_small_myyp,
						tv_type_small_fsxb, tv_type_small_spsx,
						img_type_small_ryjj, img_type_small_smjd,
						img_type_small_myyp, img_type_small_fsxb,
						img_type_small_spsx);
				adapter.setHomeadpterType(true);
				OneBigTypeClick(3);

			}
		});

		rl_type_xpl.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bigtype = 4;
				smalltype = 0;
				setBigtypecheck(tv_type_ttl, tv_type_ptl, tv_type_ppl,
						tv_type_xpl, img_type_ttl, img_type_ptl, img_type_ppl,
						img_type_xpl);
				hindallsmallType(home_type_smalltype_bg, tv_type_small_ryjj,
						tv_type_small_smjd, tv_type_small_myyp,
						tv_type_small_fsxb, tv_type_small_spsx,
						img_type_small_ryjj, img_type_small_smjd,
						img_type_small_myyp, img_type_small_fsxb,
						img_type_small_spsx);
				adapter.setHomeadpterType(true);
				OneBigTypeClick(4);
			}
		});

		rl_typesmall_ryjj
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The filter number passed here becomes smalltype and selects the label
						// that the request methods send.
						setSmalltypecheck(1, home_type_smalltype_bg,
								tv_type_small_ryjj, tv_type_small_smjd,
								tv_type_small_myyp, tv_type_small_fsxb,
								tv_type_small_spsx, img_type_small_ryjj,
								img_type_small_smjd, img_type_small_myyp,
								img_type_small_fsxb, img_type_small_spsx);
						adapter.setHomeadpterType(false);
						OneSmallTypeClick(1);

					}
				});

		rl_typesmall_smjd
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setSmalltypecheck(2, home_type_smalltype_bg,
								tv_type_small_ryjj, tv_type_small_smjd,
								tv_type_small_myyp, tv_type_small_fsxb,
								tv_type_small_spsx, img_type_small_ryjj,
								img_type_small_smjd, img_type_small_myyp,
								img_type_small_fsxb, img_type_small_spsx);
						adapter.setHomeadpterType(false);
						OneSmallTypeClick(2);
					}
				});

		rl_typesmall_myyp
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setSmalltypecheck(3, home_type_smalltype_bg,
								tv_type_small_ryjj, tv_type_small_smjd,
								tv_type_small_myyp, tv_type_small_fsxb,
								tv_type_small_spsx, img_type_small_ryjj,
								img_type_small_smjd, img_type_small_myyp,
								img_type_small_fsxb, img_type_small_spsx);
						adapter.setHomeadpterType(false);
						OneSmallTypeClick(3);
					}
				});

		rl_typesmall_fsxb
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setSmalltypecheck(4, home_type_smalltype_bg,
								tv_type_small_ryjj, tv_type_small_smjd,
								tv_type_small_myyp, tv_type_small_fsxb,
								tv_type_small_spsx, img_type_small_ryjj,
								img_type_small_smjd, img_type_small_myyp,
								img_type_small_fsxb, img_type_small_spsx);
						adapter.setHomeadpterType(false);
						OneSmallTypeClick(4);
					}
				});

		rl_typesmall_spsx
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setSmalltypecheck(5, home_type_smalltype_bg,
								tv_type_small_ryjj, tv_type_small_smjd,
								tv_type_small_myyp, tv_type_small_fsxb,
								tv_type_small_spsx, img_type_small_ryjj,
								img_type_small_smjd, img_type_small_myyp,
								img_type_small_fsxb, img_type_small_spsx);
						adapter.setHomeadpterType(false);
						OneSmallTypeClick(5);
					}
				});
	}

	/**
	 * Stores the filter and restyles the five filters: the selected one gets the dark text and a
	 * visible dot with the tab's drawable, the others get light text and INVISIBLE dots, which
	 * keep their space. For tab 3 no branch matches, so both colours stay 0 (fully transparent
	 * ARGB) and the drawable id stays 0.
	 */
	public void setSmalltypecheck(int smlltype, LinearLayout bg, TextView tv1,
			TextView tv2, TextView tv3, TextView tv4, TextView tv5,
			ImageView img1, ImageView img2, ImageView img3, ImageView img4,
			ImageView img5) {
		smalltype = smlltype;

		int colorlight = 0;
		int colordark = 0;
		int drawableobj = 0;
		if (bigtype == 1) {
			colorlight = getResources().getColor(R.color.home_type_tv1_light);
			colordark = getResources().getColor(R.color.home_type_tv1);
			drawableobj = R.drawable.circle_hometype_1;
		} else if (bigtype == 2) {
			colorlight = getResources().getColor(R.color.home_type_tv2_light);
			colordark = getResources().getColor(R.color.home_type_tv2);
			drawableobj = R.drawable.circle_hometype_2;
		} else if (bigtype == 4) {
			colorlight = getResources().getColor(R.color.home_type_tv4_light);
			colordark = getResources().getColor(R.color.home_type_tv4);
			drawableobj = R.drawable.circle_hometype_4;
		}

		// Each block compares smlltype with its own index, so 0 or a value above 5 leaves all five
		// unselected.
		if (smlltype != 1) {
			img1.setVisibility(View.INVISIBLE);
			tv1.setTextColor(colorlight);
		} else {
			img1.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(drawableobj);
			tv1.setTextColor(colordark);
		}

		if (smlltype != 2) {
			img2.setVisibility(View.INVISIBLE);
			tv2.setTextColor(colorlight);
		} else {
			img2.setVisibility(View.VISIBLE);
			img2.setBackgroundResource(drawableobj);
			tv2.setTextColor(colordark);
		}

		if (smlltype != 3) {
			img3.setVisibility(View.INVISIBLE);
			tv3.setTextColor(colorlight);
		} else {
			img3.setVisibility(View.VISIBLE);
			img3.setBackgroundResource(drawableobj);
			tv3.setTextColor(colordark);
		}

		if (smlltype != 4) {
			img4.setVisibility(View.INVISIBLE);
			tv4.setTextColor(colorlight);
		} else {
			img4.setVisibility(View.VISIBLE);
			img4.setBackgroundResource(drawableobj);
			tv4.setTextColor(colordark);
		}

		if (smlltype != 5) {
			img5.setVisibility(View.INVISIBLE);
			tv5.setTextColor(colorlight);
		} else {
			img5.setVisibility(View.VISIBLE);
			img5.setBackgroundResource(drawableobj);
			tv5.setTextColor(colordark);
		}
	}

	/**
	 * Shows the filter strip in the tab's colour (transparent for tab 3) and clears all five
	 * filter highlights; for tab 3 the text colour stays 0, which is transparent.
	 */
	public void hindallsmallType(LinearLayout bg, TextView tv1, TextView tv2,
			TextView tv3, TextView tv4, TextView tv5, ImageView img1,
			ImageView img2, ImageView img3, ImageView img4, ImageView img5) {
		int colorlight = 0;
		if (bigtype == 1) {
			colorlight = getResources().getColor(R.color.home_type_tv1_light);
			bg.setBackgroundResource(R.color.home_type_bg1);
			bg.setVisibility(View.VISIBLE);
		} else if (bigtype == 2) {
			colorlight = getResources().getColor(R.color.home_type_tv2_light);
			bg.setBackgroundResource(R.color.home_type_bg2);
			bg.setVisibility(View.VISIBLE);
		} else if (bigtype == 3) {
			bg.setBackgroundResource(R.color.transparent);
			bg.setVisibility(View.VISIBLE);
		} else if (bigtype == 4) {
			colorlight = getResources().getColor(R.color.home_type_tv4_light);
			bg.setBackgroundResource(R.color.home_type_bg4);
			bg.setVisibility(View.VISIBLE);
		}

		img1.setVisibility(View.INVISIBLE);
		tv1.setTextColor(colorlight);

		img2.setVisibility(View.INVISIBLE);
		tv2.setTextColor(colorlight);

		img3.setVisibility(View.INVISIBLE);
		tv3.setTextColor(colorlight);

		img4.setVisibility(View.INVISIBLE);
		tv4.setTextColor(colorlight);

		img5.setVisibility(View.INVISIBLE);
		tv5.setTextColor(colorlight);
	}

	/**
	 * The tab that matches bigtype gets its own background drawable, white text and a visible
	 * marker; the other tabs get a transparent background, normal text and an INVISIBLE marker.
	 */
	public void setBigtypecheck(TextView tv1, TextView tv2, TextView tv3,
			TextView tv4, ImageView img1, ImageView img2, ImageView img3,
			ImageView img4) {
		int colorwhite = getResources().getColor(R.color.white);
		int colornt = getResources().getColor(R.color.text_color_normal);

		int drawableobjt = R.color.transparent;

		if (bigtype == 1) {
			tv1.setBackgroundResource(R.drawable.ttl_type_bg);
			tv1.setTextColor(colorwhite);
			img1.setVisibility(View.VISIBLE);
		} else {
			tv1.setBackgroundResource(drawableobjt);
			tv1.setTextColor(colornt);
			img1.setVisibility(View.INVISIBLE);
		}

		if (bigtype == 2) {
			tv2.setBackgroundResource(R.drawable.ptl_type_bg);
			tv2.setTextColor(colorwhite);
			img2.setVisibility(View.VISIBLE);
		} else {
			tv2.setBackgroundResource(drawableobjt);
			tv2.setTextColor(colornt);
			img2.setVisibility(View.INVISIBLE);
		}

		if (bigtype == 3) {
			tv3.setBackgroundResource(R.drawable.ppl_type_bg);
			tv3.setTextColor(colorwhite);
			img3.setVisibility(View.VISIBLE);
		} else {
			tv3.setBackgroundResource(drawableobjt);
			tv3.setTextColor(colornt);
			img3.setVisibility(View.INVISIBLE);
		}

		if (bigtype == 4) {
			tv4.setBackgroundResource(R.drawable.xpl_type_bg);
			tv4.setTextColor(colorwhite);
			img4.setVisibility(View.VISIBLE);
		} else {
			tv4.setBackgroundResource(drawableobjt);
			tv4.setTextColor(colornt);
			img4.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loads the recommended products with empty params into row 1. It does nothing without a
	 * token, and a failure leaves the row as it was.
	 */
	private void getRecommendProduce() {
		if (appToken != null) {
			String app_token = appToken
					.getApp_token();
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_token", app_token);
			params.put("service", "goods.fgGoodsActivityHomeForConsumerFind");
			Map<String, String> hashmap = new HashMap<String, String>();
			params.put("params", new Gson().toJson(hashmap).toString());

			try {
				BrineLiaApplication
						.getHttpRequest()
						.httpPost(
								getActivity(),
								MTHParams.getInstances().getParams(params,
										appToken), HomeAction.FEATURE_GOOD_ACTION,
								HomeAction.class.getName(), FeatureGood.class,
								new BaseCallBack() {
									@Override
									public void failed(int errCode,
														String errMsg) {
										
									}

									@Override
									public void success(String str) {
										if (str != null) {
											try {
												JSONObject jo = new JSONObject(str);
												if (jo.has("data")) {
													String string = jo.getString("data");
													TypeToken<ReCommendProduce> token = new TypeToken<ReCommendProduce>() {
													};
													ReCommendProduce recommendInfo = GsonParser.getInstance().fromJson(string, token);
													if (!recommendInfo.list.isEmpty()) {
														ReCommendProduce.Stores storesOne = recommendInfo.list.get(0);
														String diff_time = storesOne.diff_time;
													}
													adapter.setReCommendProduce(recommendInfo);
													adapter.notifyItemChanged(1);
												}
											} catch (AppException e) {
												e.printStackTrace();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void failed(String errorCode, String data) {
										super.failed(errorCode, data);
									}

								});
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 定位SDK监听类
	 */
	private LocationService locationService;

	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Location is stopped on the first callback, so each start or restart yields one fix,
			// and the fix is dropped while isBrowserShowing is set.
			locationService.stop();
			if(isBrowserShowing){
				return;
			}
			// Failure covers a null location, a server-error type, or a latitude whose text equals
			// that literal. The list then shows its no-network state, a toast is shown and the
			// spinner stops.
			if (location == null
					|| location.getLocType() == BDLocation.TypeServerError
					|| ("" + location.getLatitude())
							.equals("4.9E-324")
					|| ("" + location.getLatitude())
							.equals("4.9E-324")) {
				adapter.setCanloadmore_nonet(true);
				mainActivity.showToastAlert(R.string.accept_location_failed, 2);
				bgaRefreshLayout.setRefreshing(false);
				return;
			}
			Log.i("location", "经度："+ location.getLongitude());
			Log.i("location", "纬度："+ location.getLatitude());
			String mcity = location.getCity();
			// A fix with no city stops the spinner without saving anything or looking up the area.
			if (TextUtils.isEmpty(mcity)) {
				bgaRefreshLayout.setRefreshing(false);
				return;
			}
			try {
				// The latitude is stored as localX and the longitude as localY; these keys are
				// read back by getTopNearByStoreData and the page URLs.
				CWSys.setSharedString("localX", location.getLatitude()+"");
				CWSys.setSharedString("localY", location.getLongitude()+"");
				CWSys.setSharedString("city", location.getCity() + "");
				CWSys.setSharedString("district", location.getDistrict() + "");
				CWSys.setSharedString("province", location.getProvince() + "");
				CWSys.setSharedString("streetName", location.getStreet() + "");
				CWSys.setSharedString("streetNumber", location.getStreetNumber() + "");
			} catch (Exception e) {
			}
			// getAreaCode needs the token, so one is fetched first if it is missing; a token
			// failure stops the spinner.
			if (appToken == null) {
				mainActivity.getAppTokens_Onnet(new MTHBaseActivity.AppTokenListener() {

					@Override
					public void succ() {
						appToken = mainActivity.getAppToken();
						getAreaCode(location.getLatitude()+"",location.getLongitude()+"");
					}

					@Override
					public void fail() {
						bgaRefreshLayout.setRefreshing(false);
					}
				});
			} else {
				getAreaCode(location.getLatitude()+"",location.getLongitude()+"");
			}
		}
	};

	/**
	 * Cached status bar height; 0 means it has not been read yet.
	 */
	int maigntop = 0;

	// 把状态栏高度设给顶部占位视图
	public void setMaigntop() {
		// A failed read leaves -1, which is both non-zero (so the read is not tried again) and the
		// value of MATCH_PARENT when used as a layout height.
		if (maigntop == 0) {
			maigntop = getSysStatusH();
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, maigntop);
		black_top.setLayoutParams(layoutParams);
	}

	// 读取系统状态栏高度，取不到时为 -1
	private int getSysStatusH() {
		int result = -1;
		// Looks up the platform dimension by name; an id of 0 means it was not found, and the
		// result then stays -1.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void onDestroy() {
		if (locationService != null && mListener != null) {
			locationService.unregisterListener(mListener); // 注销掉监听
			locationService.stop(); // 停止定位服务
		}
		EventBus.getDefault().unregister(this);// 注销EventBus
		super.onDestroy();
	}

	/**
	 * @Description: 淘淘领所有产品
	 */
	private void getTaotaoLing_all(final boolean istop) {
		String app_token = appToken.getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service", "psGoods.consumer.freeGetGoodsListPageFind");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> hashmap = new HashMap<String, String>();
		params.put("params", new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication
					.getHttpRequest()
					.httpPost(
							getActivity(),
							MTHParams.getInstances().getParams(params,
									appToken), HomeAction.FEATURE_GOOD_ACTION,
							HomeAction.class.getName(), HomeTTlAllBean.class,
							new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									if (bigtype == 1 && smalltype == 0) {
										if (data instanceof HomeTTlAllBean) {
											try {
												HomeTTlAllBean convientStoreBean = (HomeTTlAllBean) data;
												
												List<HomeTTlAllBean.DataBean
														.Convient> listBean = convientStoreBean.getData().getList();

												if (listBean != null) {
													if(pageIndex == 1){
														adapter.setClearalllistdata();
													}
													if (listBean.size() < pageSize) {
														iscanloadmore = false;
														adapter.setCanloadmore(false);
													} else {
														iscanloadmore = true;
														adapter.setCanloadmore(true);
													}
													adapter.setTTLAllList(listBean);
													
													if (pageIndex == 1 && listBean.size() == 0) {
														adapter.setFialloadmore(true);
													}
													adapter.notifyDataSetChanged();
													if (istop) {
														LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView
																.getLayoutManager();
														linearlayout
																.scrollToPositionWithOffset(
																		2, 0);
													}
												}

												materialDialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}

								@Override
								public void failed(String errorCode,
										String data) {
									super.failed(errorCode, data);
									iscanloadmore = false;
									// A failure on page 1 clears the list and shows the no-network
									// state; on later pages it only stops paging and keeps the
									// rows already loaded.
									if (pageIndex == 1) {
										adapter.setClearalllistdata();
										adapter.setCanloadmore_nonet(false);
									}else {
										adapter.setCanloadmore(false);
									}
									adapter.notifyDataSetChanged();
									materialDialog.dismiss();
								}

							});
		} catch (Exception e) {
		}
	}

	/**
	 * Tab-1 list filtered by the label for typeposition 1 to 5; any other value sends an empty
	 * label_promotion. The response is applied only while the tab is 1 and smalltype still equals
	 * typeposition, but the dialog is dismissed either way.
	 */
	private void getTaotaoLing_type(int typeposition, final boolean istop) {
		String app_token = appToken.getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service",
				"psGoods.consumer.freeGetGoodsByLabelListPageFind");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> hashmap = new HashMap<String, String>();
		String label = "";
		if (typeposition == 1) {
			label = "日用家居";
		} else if (typeposition == 2) {
			label = "数码家电";
		} else if (typeposition == 3) {
			label = "母婴用品";
		} else if (typeposition == 4) {
			label = "服饰鞋包";
		} else if (typeposition == 5) {
			label = "食品生鲜";
		}
		hashmap.put("label_promotion", label);
		params.put("params", new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication
					.getHttpRequest()
					.httpPost(
							getActivity(),
							MTHParams.getInstances().getParams(params,
									appToken), HomeAction.FEATURE_GOOD_ACTION,
							HomeAction.class.getName(), HomeTTlAllBean.class,
							new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									if (bigtype == 1 && smalltype == typeposition) {
										if (data instanceof HomeTTlAllBean) {
											try {
												HomeTTlAllBean convientStoreBean = (HomeTTlAllBean) data;
												
												List<HomeTTlAllBean.DataBean
														.Convient> listBean = convientStoreBean.getData().getList();

												if (listBean != null) {
													if(pageIndex == 1){
														adapter.setClearalllistdata();
													}
													if (listBean.size() < pageSize) {
														iscanloadmore = false;
														adapter.setCanloadmore(false);
													} else {
														iscanloadmore = true;
														adapter.setCanloadmore(true);
													}
													
													if (pageIndex == 1 && listBean.size() == 0) {
														adapter.setFialloadmore(true);
													}
													
													adapter.setTTLAllList(listBean);
													adapter.notifyDataSetChanged();
													if (istop) {
														LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView.getLayoutManager();
														linearlayout.scrollToPositionWithOffset(2, 0);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									materialDialog.dismiss();
								}

								@Override
								public void failed(String errorCode,
										String data) {
									super.failed(errorCode, data);
									iscanloadmore = false;
									if (pageIndex == 1) {
										adapter.setClearalllistdata();
										adapter.setCanloadmore_nonet(false);
									}else {
										adapter.setCanloadmore(false);
									}
									adapter.notifyDataSetChanged();
									materialDialog.dismiss();
								}
							});
		} catch (Exception e) {
		}
	}

	/**
	 * Group-purchase list for the area code. Without an area code it shows the no-network state,
	 * optionally scrolls to position 2, and returns with no request. Filter 0 sends no label, 1 to
	 * 5 send this tab's own shorter labels, and area_id is always sent.
	 */
	private void getPingTuanLing_type(int typeposition, final boolean istop) {
		
		if (TextUtils.isEmpty(s_ared_code_forptl)) {
			adapter.setCanloadmore_nonet(true);
			if (istop) {
				LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView.getLayoutManager();
				linearlayout.scrollToPositionWithOffset(2, 0);
			}
			return;
		}
		
		
		String app_token = appToken.getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service",
				"psGoods.consumer.tsGoodsListPageFind");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> hashmap = new HashMap<String, String>();
		if (typeposition != 0) {
			String label = "";
			if (typeposition == 1) {
				label = "百货";
			} else if (typeposition == 2) {
				label = "数码";
			} else if (typeposition == 3) {
				label = "母婴";
			} else if (typeposition == 4) {
				label = "服饰";
			} else if (typeposition == 5) {
				label = "美食";
			}
			hashmap.put("label_promotion", label);
		}
		
		
		hashmap.put("area_id", s_ared_code_forptl);
		params.put("params", new Gson().toJson(hashmap).toString());

		try {
			BrineLiaApplication
					.getHttpRequest()
					.httpPost(
							getActivity(),
							MTHParams.getInstances().getParams(params,
									appToken), HomeAction.FEATURE_GOOD_ACTION,
							HomeAction.class.getName(), HomePTLBean.class,
							new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									if (bigtype == 2
											&& smalltype == typeposition) {
										if (data instanceof HomePTLBean) {
											try {
												HomePTLBean convientStoreBean = (HomePTLBean) data;
												
												List<HomePTLBean.DataBean
														.Convient> listBean = convientStoreBean.getData().getList();

												if (listBean != null) {
													if(pageIndex == 1){
														adapter.setClearalllistdata();
													}
													// On a short page, an empty page 1 sets the empty
													// state, while any other short page just turns off
													// load-more; the list is set with the response's
													// doc_url either way.
													if (listBean.size() < pageSize) {
														iscanloadmore = false;
														if (pageIndex == 1 && listBean.size() == 0) {
															adapter.setFialloadmore(true);
														}else {
															adapter.setCanloadmore(false);
														}
													} else {
														iscanloadmore = true;
														adapter.setCanloadmore(true);
													}
												
													adapter.setPTLAllList(listBean, convientStoreBean.getData().getDoc_url());
													adapter.notifyDataSetChanged();
													if (istop) {
														LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView
																.getLayoutManager();
														linearlayout
																.scrollToPositionWithOffset(
																		2, 0);
													}
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									materialDialog.dismiss();
								}

								@Override
								public void failed(String errorCode,
										String data) {
									super.failed(errorCode, data);
									iscanloadmore = false;
									if (pageIndex == 1) {
										adapter.setClearalllistdata();
										adapter.setCanloadmore_nonet(false);
									}else {
										adapter.setCanloadmore(false);
									}
									adapter.notifyDataSetChanged();
									materialDialog.dismiss();
								}
							});
		} catch (Exception e) {
		}
	}

	/**
	 * Brand list for tab 3, which has no filter; the response is applied only while bigtype is
	 * still 3.
	 */
	private void getPingPailing(final boolean istop) {
		String app_token = appToken.getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service",
				"goods.pplBrandPageFind");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> hashmap = new HashMap<String, String>();
		params.put("params", new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication
					.getHttpRequest()
					.httpPost(
							getActivity(),
							MTHParams.getInstances().getParams(params,
									appToken), HomeAction.FEATURE_GOOD_ACTION,
							HomeAction.class.getName(), HomePPLBean.class,
							new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									if (bigtype == 3) {
										if (data instanceof HomePPLBean) {
											try {
												HomePPLBean convientStoreBean = (HomePPLBean) data;
												
												List<HomePPLBean.DataBean
														.Convient> listBean = convientStoreBean.getData().getList();

												if (listBean != null) {
													if(pageIndex == 1){
														adapter.setClearalllistdata();
													}
													if (listBean.size() < pageSize) {
														iscanloadmore = false;
														adapter.setCanloadmore(false);
													} else {
														iscanloadmore = true;
														adapter.setCanloadmore(true);
													}
													adapter.setPPLAllList(listBean);
													if (pageIndex == 1 && listBean.size() == 0) {
														adapter.setFialloadmore(true);
													}
													adapter.notifyDataSetChanged();
													if (istop) {
														LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView
																.getLayoutManager();
														linearlayout
																.scrollToPositionWithOffset(
																		2, 0);
													}
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									materialDialog.dismiss();
								}

								@Override
								public void failed(String errorCode,
										String data) {
									super.failed(errorCode, data);
									iscanloadmore = false;
									if (pageIndex == 1) {
										adapter.setClearalllistdata();
										adapter.setCanloadmore_nonet(false);
									}else {
										adapter.setCanloadmore(false);
									}
									adapter.notifyDataSetChanged();
									materialDialog.dismiss();
								}
							});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Newest-items list for tab 4; it uses the same labels as tab 1, sends none for filter 0, and
	 * reuses HomeTTlAllBean and setTTLAllList. The response is applied only while the tab is 4 and
	 * the filter is unchanged.
	 */
	private void getxinPinnLing_type(int typeposition, final boolean istop) {
		String app_token = appToken.getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service",
				"psGoods.consumer.freeGetGoodsNewestListPageFind");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("page_no", pageIndex + "");
		maps.put("page_size", pageSize + "");
		params.put("page", new Gson().toJson(maps));
		Map<String, String> hashmap = new HashMap<String, String>();
		if (typeposition != 0) {
			String label = "";
			if (typeposition == 1) {
				label = "日用家居";
			} else if (typeposition == 2) {
				label = "数码家电";
			} else if (typeposition == 3) {
				label = "母婴用品";
			} else if (typeposition == 4) {
				label = "服饰鞋包";
			} else if (typeposition == 5) {
				label = "食品生鲜";
			}
			hashmap.put("label_promotion", label);
		}
		params.put("params", new Gson().toJson(hashmap).toString());
		try {
			BrineLiaApplication
					.getHttpRequest()
					.httpPost(
							getActivity(),
							MTHParams.getInstances().getParams(params,
									appToken), HomeAction.FEATURE_GOOD_ACTION,
							HomeAction.class.getName(), HomeTTlAllBean.class,
							new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									if (bigtype == 4
											&& smalltype == typeposition) {
										if (data instanceof HomeTTlAllBean) {
											try {
												HomeTTlAllBean convientStoreBean = (HomeTTlAllBean) data;
												
												List<HomeTTlAllBean.DataBean
														.Convient> listBean = convientStoreBean.getData().getList();

												if (listBean != null) {
													if(pageIndex == 1){
														adapter.setClearalllistdata();
													}
													if (listBean.size() < pageSize) {
														iscanloadmore = false;
														adapter.setCanloadmore(false);
													} else {
														iscanloadmore = true;
														adapter.setCanloadmore(true);
													}
													adapter.setTTLAllList(listBean);
													
													if (pageIndex == 1 && listBean.size() == 0) {
														adapter.setFialloadmore(true);
													}
													adapter.notifyDataSetChanged();
													if (istop) {
														LinearLayoutManager linearlayout = (LinearLayoutManager) recyclerView
																.getLayoutManager();
														linearlayout
																.scrollToPositionWithOffset(
																		2, 0);
													}
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									materialDialog.dismiss();
								}

								@Override
								public void failed(String errorCode,
										String data) {
									super.failed(errorCode, data);
									iscanloadmore = false;
									if (pageIndex == 1) {
										adapter.setClearalllistdata();
										adapter.setCanloadmore_nonet(false);
									}else {
										adapter.setCanloadmore(false);
									}
									adapter.notifyDataSetChanged();
									materialDialog.dismiss();
								}
							});
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * EventBus handler for EvenBean. Type 2000 reloads the store header, the favourite store when
	 * logged in or the nearest store otherwise, and every other type is ignored here.
	 */
	public void onEvent(EvenBean evenBean){
		Log.v("devlog", "设为默认门店");
		if(evenBean.type == 2000){
			if(mainActivity.isLogin()){
				Log.v("devlog", "已经登录");
				loadDefaultStoresData();
			}else{
				Log.v("devlog", "没有登录");
				getTopNearByStoreData();
			}
		}
	}

}
