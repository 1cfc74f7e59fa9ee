/*
 * Shows one store's detail page. On load it starts requests for the store profile, the goods
 * categories and the activity counts, and a recommended-goods request a little later; each
 * callback fills its own part of the screen. The store id from the launching intent drives every
 * request, and the category tab list starts with the recommended label before the category reply
 * extends it. Messaging and live-video features go through NetRequest, whose replies arrive in
 * onExecuteSuccess and onExecuteFail keyed by request ids 1 to 4. EventBus events keep the cart
 * badge, the goods list and the add-to-cart animation in step, so the activity registers in init
 * and unregisters in onDestroy.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.GoodsCarReturnBean;
import com.brinelia.convenitenbuy.bean.GoodsDemoBean;
import com.brinelia.convenitenbuy.bean.GsonParser;
import com.brinelia.convenitenbuy.bean.HXUserBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.httpnet.AppException;
import com.brinelia.convenitenbuy.httpnet.NetRequest;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.imlife.activity.ChatAndVideoActivity;
import com.brinelia.convenitenbuy.imlife.base.ReLoginEMCline;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.adapter.ConStoDtea_Goods_TypeAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.FeatureAdapter;
import com.brinelia.convenitenbuy.modules.home.adapter.ServiceAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoActivityListBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoDetCountBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConStoGoodsTypeBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConveStrDetaAddShopcarAnimBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreBean;
import com.brinelia.convenitenbuy.modules.home.bean.ConvientStoreDetailInfo;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.bean.LiveBean;
import com.brinelia.convenitenbuy.modules.home.bean.ServiceBean;
import com.brinelia.convenitenbuy.modules.home.request.CancelCollectRequest;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;
import com.brinelia.convenitenbuy.modules.me.ui.OrderActivity;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.AddToCartHelper;
import com.brinelia.convenitenbuy.widget.ImageSliderView;
import com.brinelia.convenitenbuy.widget.MyGridView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.widget.transformer.MyTransformer;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the phone, cart and orders views, and as the
 * IOnHttpListener for every NetRequest call made here.
 */
public class ConvenientStoreDetailActivity extends MTHBaseActivity implements
		View.OnClickListener, IOnHttpListener {
	private RecyclerView mRecyclerView;
	private MyGridView myGridView, myGridView_type;
	private SliderLayout imageSliderLayout;
	private LinearLayout lin_teseshanping, lin_uptosendshipping,
			lin_choiceness_type;
	private RelativeLayout lay_card;
	private ImageView live_img_bg, live_img_play;
	private TextView txt_add, txt_loaction, txt_card_num, tv_peisongfw,
			tv_yingyedate, tv_qisongje, tv_title_pershop, tv_title_youhuiquan,
			tv_title_activity;

	private ServiceAdapter serviceAdapter;
	private List<ServiceBean> serviceList = new ArrayList<ServiceBean>();
	private FeatureAdapter featureAdapter;
	private ConStoDtea_Goods_TypeAdapter goodstype;
	/**
	 * Category labels shown by goodstype, in this order: the recommended label, then the server
	 * categories, then the all label.
	 */
	private List<String> list_goods_type = new ArrayList<String>();
	/**
	 * Index of the selected category tab in list_goods_type; 0 is the recommended entry that
	 * loadData adds before any category is appended.
	 */
	private int goods_type_check_no = 0;
	private BrineLiaApplication app;
	/**
	 * Raw activity picture info from the store detail, forwarded unchanged to the coupon screen.
	 */
	private String s_activity_listbean = "";
	/**
	 * Maps image keys to URLs, filled from the detail reply's doc_url object; used for the slider
	 * images and forwarded to the coupon screen.
	 */
	private HashMap<String, String> activity_urlMap = new HashMap<String, String>();

	private String s_amount = "";
	private String s_promotion = "";

	private CancelCollectRequest cancelCollectRequest;
	/**
	 * Backing list for featureAdapter; each goods request clears and refills it in place, so the
	 * adapter keeps the same instance.
	 */
	private List<FeatureGood.DataBean.ListBean> featureGoodList;
	private TextView tv_phone;
	private ConvientStoreBean.Convient bean;

	private TextView con_txt_limit;
	private LinearLayout con_lin_youhui, con_lin_limit, gd_notext;
	private ProgressWheel pw;

	private TextView tv_store_detail_my;
	private String latitude;
	private String longitude;
	private AlertTipsDialog mAlertTipsDialog;
	/**
	 * Store profile from the detail request; it stays null until that reply is parsed, which is
	 * why the click handlers check it first.
	 */
	ConvientStoreDetailInfo detailInfo;

	/**
	 * Cart contents as last reported by a GoodsCarReturnBean event; passed on to the cart screen.
	 */
	private List<GoodsDemoBean> goodList = new ArrayList<GoodsDemoBean>();

	/**
	 * Maps image keys to URLs for the goods grid; handed to featureAdapter in init and refilled in
	 * place on each goods reply.
	 */
	private HashMap<String, String> urlMap = new HashMap<>();
	private boolean isbianlidian = true;
	/**
	 * The store's instant-messaging account id, empty until request 1 or 2 returns; onResume uses
	 * it to choose between request 2 and request 3.
	 */
	private String Strore_Im_user_id;
	private Toast toast;
	/**
	 * Live-room info from request 3; null when nothing was fetched or the fetch failed, and the
	 * live button checks for null before joining.
	 */
	private LiveBean hxLiveBean;
	private NetRequest netRequest;
	private MTHProgressDialog materialDialog;
	/**
	 * Local database helper and record bean for chat contacts, created once in findViews and used
	 * by rb.saveMember after request 1.
	 */
	private DBHelper_hy db = null;
	private recordBean_hy rb = null;
	private String storeId;

	/**
	 * Cached pixel offset for the start point of the cart animation; 0 means it has not been
	 * computed yet.
	 */
	private int i_shopcaranim = 0;
	/**
	 * Fallback slider image; setTitle sets it before the slider is filled.
	 */
	private int default_pic;

	@Override
	protected int setView() {
		return R.layout.acticity_convient_store_detail;
	}

	@Override
	protected void preCreate() {
		super.preCreate();
	}

	@Override
	protected void findViews() {
		// NetRequest reports back to this activity through IOnHttpListener; the progress dialog is
		// shown before the messaging and live requests and hidden in their callbacks.
		netRequest = new NetRequest(this);
		materialDialog = new MTHProgressDialog(this, R.style.MyDialogStyleBottom);
		materialDialog.setContentView(R.layout.loading_layout);
		txt_loaction = (TextView) findViewById(R.id.item_txt_location);
		txt_add = (TextView) findViewById(R.id.item_txt_add);
		gd_notext = (LinearLayout) findViewById(R.id.gd_notext);
		tv_phone = (TextView) findViewById(R.id.tv_store_detail_phone);

		pw = (ProgressWheel) findViewById(R.id.pw);

		con_lin_youhui = (LinearLayout) findViewById(R.id.con_lin_youhui);
		con_lin_limit = (LinearLayout) findViewById(R.id.con_lin_limit);
		con_txt_limit = (TextView) findViewById(R.id.con_txt_limit);

		tv_store_detail_my = (TextView) findViewById(R.id.tv_store_detail_my);

		// The discount and limit rows start hidden.
		con_lin_youhui.setVisibility(View.GONE);
		con_lin_limit.setVisibility(View.GONE);

		myGridView = (MyGridView) findViewById(R.id.gd_choiceness);
		myGridView.setFocusable(false);
		myGridView_type = (MyGridView) findViewById(R.id.gd_choiceness_type);

		mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
		txt_card_num = (TextView) findViewById(R.id.txt_card_num);
		lay_card = (RelativeLayout) findViewById(R.id.tv_store_detail_car);

		// Horizontal list of the store's service icons, spaced by SpaceItemDecoration.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(8));
		imageSliderLayout = (SliderLayout) findViewById(R.id.imageslider);

		lin_teseshanping = (LinearLayout) findViewById(R.id.layout_tese);
		live_img_bg = (ImageView) findViewById(R.id.title_live_bg);
		live_img_play = (ImageView) findViewById(R.id.title_live_play);
		lin_uptosendshipping = (LinearLayout) findViewById(R.id.lin_uptosendshipping);
		lin_choiceness_type = (LinearLayout) findViewById(R.id.lin_choiceness_type);
		tv_title_pershop = (TextView) findViewById(R.id.title_pershop);
		tv_title_youhuiquan = (TextView) findViewById(R.id.title_youhuiquan);
		tv_title_activity = (TextView) findViewById(R.id.title_activity);
		tv_peisongfw = (TextView) findViewById(R.id.tv_peisong);
		tv_yingyedate = (TextView) findViewById(R.id.tv_yinyedate);
		tv_qisongje = (TextView) findViewById(R.id.tv_qisong);

		// Favourite toggle for logged-in users only: a "Y" flag cancels the favourite and any
		// other non-null flag adds it; with no detail loaded, or a null flag, the tap does
		// nothing.
		findViewById(R.id.tv_care).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getUserToken() == null) {
					Intent intent = new Intent(ConvenientStoreDetailActivity.this, LoginAdminActivity.class);
					intent.putExtra("INTENT_FLAG_SOURCE", true);
					startActivity(intent);
				} else {
					if (detailInfo != null && detailInfo.favorite_flag != null
							&& detailInfo.favorite_flag.equals("Y")) {
						cancelCollect();
					} else if (detailInfo != null && detailInfo.favorite_flag != null) {
						concernRequest();
					}
				}
			}
		});


		// Created only when absent; rb.saveMember in onExecuteSuccess needs both objects.
		if (db == null) {
			db = new DBHelper_hy(this);
			rb = new recordBean_hy();
		}
		// Message button: makes sure the messaging client is logged in with the user's IM id, then
		// asks for the store's IM account as request 1, whose success opens the chat.
		findViewById(R.id.tv_store_detail_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getUserToken() == null) {
					Intent intent = new Intent(ConvenientStoreDetailActivity.this, LoginAdminActivity.class);
					intent.putExtra("INTENT_FLAG_SOURCE", true);
					startActivity(intent);
					finish();
				} else {
					String im_user_id = getUserToken().getIm_user_id();
					// A user with no IM id gets no response from the tap.
					if(!TextUtils.isEmpty(im_user_id)){
						materialDialog.show();
						ReLoginEMCline reLoginEMCline=new ReLoginEMCline(im_user_id);
						reLoginEMCline.CheckAndReloginIm(new ReLoginEMCline.OnReLoginEMClientListeners() {

							@Override
							public void onReLoginSucc() {
								// The reply to request 1 is handled in onExecuteSuccess under
								// requestId 1.
								netRequest.requestHXIMUserAccount(1,getUserToken(),storeId,"stores");
							}

							@Override
							public void onReLoginSucc_ForNet() {
								// This callback moves to the UI thread before starting request 1,
								// while onReLoginSucc starts it directly.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("mylog","重新登陆环信");
										netRequest.requestHXIMUserAccount(1,getUserToken(),storeId,"stores");
									}
								});
							}

							@Override
							public void onReLoginFail() {
								// A failed re-login hides the dialog shown above and tells the
								// user the request failed.
								materialDialog.dismiss();
								showToastAlert("获取消息请求失败！", 2);
							}
						});
					}
				}
			}
		});

		// Each of the three activity tabs opens its own screen with the store id and name, and
		// only once the detail reply has supplied a non-empty store name.
		findViewById(R.id.title_activity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailInfo != null) {
					String storename = detailInfo.getStores_name();
					if (!TextUtils.isEmpty(storename)) {
						Intent intent = new Intent(ConvenientStoreDetailActivity.this, ConvenStorDetaactivityActivity.class);
						intent.putExtra("storeId", storeId);
						intent.putExtra("storename", storename);
						startActivity(intent);
					}
				}
			}
		});

		findViewById(R.id.title_pershop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailInfo != null) {
					String storename = detailInfo.getStores_name();
					if (!TextUtils.isEmpty(storename)) {
						Intent intent = new Intent(ConvenientStoreDetailActivity.this, ConvenStorDetaPerShopActivity.class);
						intent.putExtra("storeId", storeId);
						intent.putExtra("storename", storename);
						startActivity(intent);
					}
				}
			}
		});

		findViewById(R.id.title_youhuiquan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailInfo != null) {
					String storename = detailInfo.getStores_name();
					if (!TextUtils.isEmpty(storename)) {
						Intent intent = new Intent(ConvenientStoreDetailActivity.this,
								ConvenStorDetaYouhuiquanActivity.class);
						intent.putExtra("storeId", storeId);
						intent.putExtra("storename", storename);
						// The coupon screen also receives the raw activity picture info and the
						// image URL map gathered from the detail reply.
						intent.putExtra("activity_listbean", s_activity_listbean);
						intent.putExtra("map", activity_urlMap);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Refreshes live info every time the page returns for a logged-in user. Without the store's IM
	 * id it first fetches that id (request 2, which chains into request 3); otherwise it asks for
	 * the live detail directly (request 3).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getUserToken() != null) {
			if(TextUtils.isEmpty(Strore_Im_user_id)){
				netRequest.requestHXIMUserAccount(2,getUserToken(),storeId,"stores");
			}else{
				netRequest.requestStoreLiveDetail(3,getUserToken(),Strore_Im_user_id);
			}
		}
	}

	/**
	 * Reads storeId from the launching intent and binds the adapters to the views found in
	 * findViews; the feature adapter gets the shared goods list, cart list, URL map and badge
	 * view.
	 */
	@Override
	protected void init() {
		super.init();
		// Paired with the unregister in onDestroy, so the onEvent methods receive events only
		// while the activity is alive.
		EventBus.getDefault().register(this);
		app = getBrineLiaApplication();
		setTitleStyle(R.color.text_color_normal, 18);
		setTitleBarColor(R.color.white);
		initSystemBar();
		storeId = getIntent().getStringExtra("storeId");
		serviceAdapter = new ServiceAdapter(serviceList, this);
		mRecyclerView.setAdapter(serviceAdapter);

		featureGoodList = new ArrayList<FeatureGood.DataBean.ListBean>();
		featureAdapter = new FeatureAdapter(featureGoodList, this, myGridView,
				txt_card_num, goodList, urlMap, isbianlidian);
		myGridView.setAdapter(featureAdapter);
		imageSliderLayout.setPagerTransformer(true, new MyTransformer());
		imageSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		imageSliderLayout.setCustomAnimation(new DescriptionAnimation());
		imageSliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE, -5592406);
		// Slides advance every 4000 ms.
		imageSliderLayout.setDuration(4000);
		goodstype = new ConStoDtea_Goods_TypeAdapter(this, list_goods_type);
		myGridView_type.setAdapter(goodstype);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Besides setting the title, this sets default_pic, which getStoreDetail uses as the error
	 * image for slides, so it must run before any slide is added.
	 */
	private void setTitle(String name) {
		setTitleText(name);
		setCollectIcon();
		default_pic = R.drawable.default_picture_l;
		findViewById(R.id.default_pic).setBackgroundResource(default_pic);
	}

	/**
	 * Reads detailInfo.favorite_flag, so detailInfo must already be set; "Y" shows the collected
	 * state, and any other value, null included, shows the plain state.
	 */
	private void setCollectIcon() {
		if ("Y".equals(detailInfo.favorite_flag)) {
			TextView tvCare = (TextView) findViewById(R.id.tv_care);
			tvCare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pic_icon_collected, 0, 0);
			tvCare.setText("已收藏");
			tvCare.setTextColor(getResources().getColor(R.color.home_top_color));
		} else {
			TextView tvCare = (TextView) findViewById(R.id.tv_care);
			tvCare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pic_icon_care, 0, 0);
			tvCare.setText("收藏");
			tvCare.setTextColor(Color.parseColor("#666666"));
		}
	}

	/**
	 * Binds the phone, cart and orders views to onClick, the live image to the join-room flow, and
	 * category taps to reloading goods.
	 */
	@Override
	protected void initEvent() {
		tv_phone.setOnClickListener(this);
		lay_card.setOnClickListener(this);
		tv_store_detail_my.setOnClickListener(this);
		live_img_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getUserToken() == null) {
					Intent intent = new Intent(ConvenientStoreDetailActivity.this, LoginAdminActivity.class);
					intent.putExtra("INTENT_FLAG_SOURCE", true);
					startActivity(intent);
					finish();
				} else {
					// Only a successful request 3 sets hxLiveBean; until then a tap shows an error
					// toast.
					if(hxLiveBean==null){
						showToastAlert("抱歉，获取直播信息失败！", 2);
					}else{
						materialDialog.show();
						// Request 4 joins the live room; onExecuteSuccess then opens the video
						// chat with the room id and stream URL.
						netRequest.requestHXAddUserToLiveRoom(4,getUserToken(),getUserToken().getIm_user_id(),hxLiveBean.getId());
					}
				}
			}
		});

		// A category tap marks that tab as selected, then loads recommended goods for the
		// recommended label, or goods for that label otherwise, which also covers the all label.
		myGridView_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goods_type_check_no = position;
				goodstype.setCheck_no(goods_type_check_no);
				goodstype.notifyDataSetChanged();

				String item_type = list_goods_type.get(goods_type_check_no);
				if ("推荐".equals(item_type)) {
					getRecommendedFeatureGood(storeId, false);
				} else {
					getFeatureGood(storeId, item_type);
				}
			}
		});
	}

	/**
	 * Does nothing without a store id. The recommended-goods request is posted to run 500 ms later
	 * on the main thread, while the category, detail and count requests start at once, and their
	 * replies can arrive in any order.
	 */
	@Override
	protected void loadData() {
		if (!TextUtils.isEmpty(storeId)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getRecommendedFeatureGood(storeId, true);
				}
			}, 500);
			// Added before the category request so the recommended entry sits at index 0, ahead of
			// any server category.
			list_goods_type.add("推荐");
			getFeatureGood_TYPE(storeId);
			getStoreDetail(storeId);
			getActivityAmount(storeId);
		}
	}

	/**
	 * Fetches the store profile. When a member id is known it switches to the consumer variant of
	 * the service, which is the only variant that sends consumer_id.
	 */
	private void getStoreDetail(String storeId) {
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<>();
		params.put("app_token", app_token);
		params.put("service", "member.storeDetailFind");
		Map<String, String> map = new HashMap<>();
		map.put("stores_id", storeId);

		if (getUserToken() != null && getUserToken().getMember_id() != null) {
			map.put("consumer_id", getUserToken().getMember_id());
			params.put("service", "member.storeDetailForConsumerFind");
		}
		final Gson gson = new Gson();
		// The inner parameters travel as one JSON string under the params key, e.g. a store id of
		// 12 gives {"stores_id":"12"}.
		String param = gson.toJson(map).toString();
		params.put("params", param);

		HomeDao.getInstance().getStoreDetail(this, MTHParams.getInstances().getParams(params, getAppToken()), new BaseCallBack() {
			@Override
			public void success(String str) {
				if (str != null) {
					try {
						JSONObject jo = new JSONObject(str);
						// Only a reply with a detail object is used; without one the page keeps
						// its empty state.
						if (jo.has("detail")) {
							str = jo.getString("detail");
							TypeToken<ConvientStoreDetailInfo> mType = new TypeToken<ConvientStoreDetailInfo>() {
							};
							detailInfo = GsonParser.getInstance().fromJson(str, mType);

							setTitle(detailInfo.getStores_name());
							txt_add.setText(detailInfo.getAddress());
							txt_loaction.setText(detailInfo.desc1);

							tv_phone.setVisibility(View.VISIBLE);
							// The phone number is kept in the view tag for onClick; concatenating
							// it with an empty string makes it a String.
							tv_phone.setTag(detailInfo.getService_tel() + "");

							String a_service = detailInfo.getActivity_servcie();
							// An empty service string, or "[]", means the store lists no services,
							// so the horizontal list is hidden.
							if (!TextUtils.isEmpty(a_service) && !a_service.equals("[]")) {
								getService(a_service);
							} else {
								mRecyclerView.setVisibility(View.GONE);
							}


							String neighbor_pic_path = detailInfo.getNeighbor_pic_path();
							HashMap<String, String> t_activity_urlMap = null;
							// doc_url maps image keys to full URLs; without it the slider is not
							// filled at all.
							if (jo.has("doc_url")) {
								String s_docurl = jo.getString("doc_url");
								TypeToken<HashMap<String, String>> url_token = new TypeToken<HashMap<String, String>>() {
								};
								t_activity_urlMap = GsonParser.getInstance().fromJson(s_docurl, url_token);
							}
							if (t_activity_urlMap != null) {
								activity_urlMap.putAll(t_activity_urlMap);

								TypeToken<List<ConStoActivityListBean>> token_store_bg = new TypeToken<List<ConStoActivityListBean>>() {
								};
								List<String> store_img_list = new ArrayList<String>();
								// The neighbourhood picture comes first, then every non-empty
								// path_id from the thumbnail JSON list, e.g. neighbour key a and
								// thumbnails [{path_id:b},{path_id:""}] give the keys a, b.
								if (!TextUtils.isEmpty(neighbor_pic_path)) {
									store_img_list.add(neighbor_pic_path);
								}

								String s_stores_thumbnail_path = detailInfo.getStores_thumbnail_path();
								if (!TextUtils.isEmpty(s_stores_thumbnail_path)) {
									// A thumbnail list that fails to parse is logged and skipped,
									// which leaves only the neighbourhood image.
									try {
										List<ConStoActivityListBean> list_store_bg = GsonParser.getInstance()
												.fromJson(s_stores_thumbnail_path, token_store_bg);

										String img = "";
										for (int i = 0; i < list_store_bg.size(); i++) {
											img = list_store_bg.get(i).getPath_id();
											if (!TextUtils.isEmpty(img)) {
												store_img_list.add(img);
											}
										}

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Each key is turned into a URL through activity_urlMap, and that
								// URL is also stored under "extra" in the slide's bundle.
								for (int i = 0; i < store_img_list.size(); i++) {
									ImageSliderView textSliderView = new ImageSliderView(ConvenientStoreDetailActivity.this);
									textSliderView.image(activity_urlMap.get(store_img_list.get(i))).error(default_pic).setScaleType(BaseSliderView.ScaleType.CenterCrop);
									textSliderView.bundle(new Bundle());
									textSliderView.getBundle().putString("extra", activity_urlMap.get(store_img_list.get(i)));
									imageSliderLayout.addSlider(textSliderView);
								}
							}

							s_activity_listbean = detailInfo.getActivity_pic_info();

							latitude = detailInfo.getLatitude();
							longitude = detailInfo.getLongitude();
							// The map button appears only when both coordinates are present, and
							// it passes the whole detail object to StoreMapActivity.
							if (!TextUtils.isEmpty(latitude)
									&& !TextUtils.isEmpty(longitude)) {

								setRightImageView(R.drawable.store_detail_location);
								setRightImgListener(new ViewOnClickListener() {
									@Override
									public void avertRepeatOnClick(View v) {
										if (detailInfo == null) {
											showToastAlert("获取导航信息失败", 2);
										} else {
											Intent intent = new Intent(
													ConvenientStoreDetailActivity.this,
													StoreMapActivity.class);
											intent.putExtra("INTENT_FLAG_SOURCE", true);
											intent.putExtra("title", getTitleText());
											intent.putExtra("dianbean", detailInfo);
											startActivity(intent);
										}
									}
								});
							}

							String s_opentime = detailInfo.getOpening_time();
							String s_deliveried = detailInfo.getDeliveried_scope();
							String s_overamount = detailInfo.getOver_amount();

							// The delivery row shows if any field differs from its empty value.
							// For example, an empty opening time, a scope of "0" and an amount of
							// "0.00" keep it hidden, while a null scope shows it because null is
							// not equal to "0".
							if (!TextUtils.isEmpty(s_opentime)
									|| !"0".equals(s_deliveried)
									|| !"0.00".equals(s_overamount)) {
								lin_uptosendshipping.setVisibility(View.VISIBLE);
								// An empty scope is shown as 0 metres and an empty opening time as
								// the whole day, 00:00-24:00.
								if(TextUtils.isEmpty(s_deliveried)){
									s_deliveried="0";
								}
								tv_peisongfw.setText(s_deliveried + "米");
								if(TextUtils.isEmpty(s_opentime)){
									s_opentime="00:00-24:00";
								}
								tv_yingyedate.setText(s_opentime);
								tv_qisongje.setText(s_overamount + "元");
							}

						}
					} catch (AppException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception ex) {
					}
				}
			}

			@Override
			public void failed(int errCode, String errMsg) {
			}

			@Override
			public void failed(String errorCode, String data) {
			}
		});
	}

	/**
	 * Removes the store from the user's favourites; the care handler calls it only with a user
	 * token present. On success it shows the image toast, sets the flag to "N", refreshes the icon
	 * and posts EvenBean(2000) for other screens.
	 */
	private void cancelCollect() {
		if (cancelCollectRequest == null) {
			cancelCollectRequest = new CancelCollectRequest();
		}
		cancelCollectRequest.start(this, getAppToken(), getUserToken()
				.getMember_id(), storeId, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);
				creatToast(R.drawable.cancel_collect);
				detailInfo.favorite_flag = "N";
				setCollectIcon();
				EventBus.getDefault().post(new EvenBean(2000));
			}

			@Override
			public void failed(int errCode, String errMsg) {
			}

			@Override
			public void failed(String errorCode, String data) {
				super.failed(errorCode, data);
			}
		});
	}

	/**
	 * Adds the store to the favourites, returning early without a store id or user. The flag
	 * becomes "Y" only when data is non-null, but EvenBean(2000) is posted on any success.
	 */
	private void concernRequest() {
		if (storeId == null || getUserToken() == null) {
			return;
		}

		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<>();
		params.put("app_token", app_token);
		params.put("service", "member.favoriteStore");

		Map<String, String> map = new HashMap<>();
		map.put("stores_id", storeId);
		map.put("consumer_id", getUserToken().getMember_id());
		final Gson gson = new Gson();
		String param = gson.toJson(map).toString();
		params.put("params", param);

		mApplication
				.getHttpRequest()
				.httpPost(this,
						MTHParams.getInstances().getParams(params, getAppToken()),
						HomeAction.GET_STORE_NAME,
						HomeAction.class.getName(),
						FeatureGood.class,
						new BaseCallBack() {
							@Override
							public void success(Object data) {
								super.success(data);
								if (data != null) {
									creatToast(R.drawable.collected);
									detailInfo.favorite_flag = "Y";
									setCollectIcon();
								}
								EventBus.getDefault().post(new EvenBean(2000));
							}

							@Override
							public void failed(int errCode, String errMsg) {
							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});
	}

	/**
	 * Loads the store's goods categories. Each map value is appended in the map's iteration order
	 * after the recommended label, and the all label goes last. An empty map shows the no-goods
	 * message and hides the grid; a null reply changes nothing.
	 */
	private void getFeatureGood_TYPE(String storeId) {
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<>();
		params.put("app_token", app_token);
		params.put("service","goods.itemStoreGroupTypeForConsumerFind");

		Map<String, String> map = new HashMap<>();
		map.put("store_id", storeId);

		final Gson gson = new Gson();
		String param = gson.toJson(map).toString();
		params.put("params", param);

		mApplication
				.getHttpRequest()
				.httpPost(this,
						MTHParams.getInstances().getParams(params, getAppToken()),
						HomeAction.FEATURE_GOOD_ACTION,
						HomeAction.class.getName(),
						ConStoGoodsTypeBean.class,
						new BaseCallBack() {
							@Override
							public void success(Object data) {
								super.success(data);
								if (data != null) {
									ConStoGoodsTypeBean bean = (ConStoGoodsTypeBean) data;
									Map<String, String> map_bean = bean.getData();
									if (map_bean != null && map_bean.size() > 0) {
										for (Map.Entry<String, String> entry : map_bean.entrySet()) {
											list_goods_type.add(entry.getValue());
										}
										list_goods_type.add("全部");
										lin_choiceness_type.setVisibility(View.VISIBLE);
										goodstype.notifyDataSetChanged();
									} else {
										gd_notext.setVisibility(View.VISIBLE);
										myGridView.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void failed(int errCode, String errMsg) {

							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});
	}

	/**
	 * Loads goods for one category; the all label leaves out category_id, so that request is not
	 * filtered by category. The reply replaces the list and URL map in place before the adapter is
	 * notified.
	 */
	private void getFeatureGood(String storeId, String categroy_id) {
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<>();
		params.put("app_token", app_token);
		params.put("service", "goods.itemStorePageFindForConsumer");

		Map<String, String> map = new HashMap<>();
		map.put("store_id", storeId);
		if(!("全部".equals(categroy_id))){
			map.put("category_id", categroy_id);
		}

		final Gson gson = new Gson();
		String param = gson.toJson(map).toString();
		params.put("params", param);

		mApplication
				.getHttpRequest()
				.httpPost(this,
						MTHParams.getInstances().getParams(params, getAppToken()),
						HomeAction.FEATURE_GOOD_ACTION,
						HomeAction.class.getName(),
						FeatureGood.class,
						new BaseCallBack() {
							@Override
							public void success(Object data) {
								super.success(data);
								if (data != null) {
									FeatureGood bean = (FeatureGood) data;
									featureGoodList.clear();
									urlMap.clear();
									featureGoodList.addAll(bean.getData().getList());
									urlMap.putAll(bean.getData().getDoc_url());
									featureAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void failed(int errCode, String errMsg) {

							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});
	}

	/**
	 * Loads the store's recommended goods and replaces the grid contents the same way
	 * getFeatureGood does.
	 */
	private void getRecommendedFeatureGood(String storeId, boolean isgetyouhuiquan) {
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<>();
		params.put("app_token", app_token);
		params.put("service", "goods.recommendItemStoreForConsumerListPageFind");

		Map<String, String> map = new HashMap<>();
		map.put("store_id", storeId);

		final Gson gson = new Gson();
		String param = gson.toJson(map).toString();
		params.put("params", param);

		mApplication
				.getHttpRequest()
				.httpPost(this,
						MTHParams.getInstances().getParams(params, getAppToken()),
						HomeAction.FEATURE_GOOD_ACTION,
						HomeAction.class.getName(),
						FeatureGood.class,
						new BaseCallBack() {
							@Override
							public void success(Object data) {
								super.success(data);
								if (data != null) {
									FeatureGood bean = (FeatureGood) data;
									featureGoodList.clear();
									urlMap.clear();

									List<FeatureGood.DataBean.ListBean> listBeans = bean.getData().getList();

									featureGoodList.addAll(listBeans);
									urlMap.putAll(bean.getData().getDoc_url());
									featureAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void failed(int errCode, String errMsg) {

							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});
	}

	/**
	 * Fetches the counts for group buying, coupons and lottery activities and writes them into the
	 * three tab titles, e.g. a coupon count of 3 gives a coupon title ending in "(3)".
	 */
	private void getActivityAmount(String storeId) {
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<>();
		params.put("app_token", app_token);
		params.put("service", "goods.storesActivityCount");

		Map<String, String> map = new HashMap<>();
		map.put("stores_id", storeId);
		final Gson gson = new Gson();

		String param = gson.toJson(map).toString();
		params.put("params", param);

		mApplication
				.getHttpRequest()
				.httpPost(this,
						MTHParams.getInstances().getParams(params, getAppToken()),
						HomeAction.FEATURE_GOOD_ACTION,
						HomeAction.class.getName(),
						ConStoDetCountBean.class,
						new BaseCallBack() {
							@Override
							public void success(Object data) {
								super.success(data);
								if (data != null) {
									ConStoDetCountBean bean = (ConStoDetCountBean) data;
									ConStoDetCountBean.DataBean dataBean = bean.getData();
									if (dataBean != null) {
										tv_title_pershop.setText("团购预售 (" + dataBean.getGroup_booking_count() + ")");
										tv_title_youhuiquan.setText("优惠活动 (" + dataBean.getCoupon_count() + ")");
										tv_title_activity.setText("一元抽奖 (" + dataBean.getLd_activity_count() + ")");
									}
								}
							}

							@Override
							public void failed(int errCode, String errMsg) {

							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});
	}

	/**
	 * Turns a bracketed list of 1-based service codes into icon entries. "[1, 3]" becomes "1, 3",
	 * which splits into "1" and " 3"; trimming gives 1 and 3, which select indexes 0 and 2 from
	 * both the name array and the icon array.
	 */
	private void getService(String a_service) {
		if (!TextUtils.isEmpty(a_service)) {
			String strService = a_service;
			// Drops the first and last characters, which are expected to be the brackets.
			strService = strService.substring(1, strService.length() - 1);
			CWLog.i("strService", strService);
			String[] arr = strService.split(",");
			List<String> list = new ArrayList<String>();
			for (String t : arr) {
				list.add(t);
			}

			if (list.size() > 0) {

				String[] strName = getResources().getStringArray(R.array.baifu_services);
				// This icon order must match R.array.baifu_services entry by entry, because one
				// index selects from both.
				Integer[] servicesIcon = new Integer[] {
						R.drawable.free_wifi_select,
						R.drawable.free_toilet_select,
						R.drawable.free_hot_water_select,
						R.drawable.food_heating_select,
						R.drawable.free_air_select,
						R.drawable.convenience_charge_select,
						R.drawable.convenience_breakfast_select,
						R.drawable.express_send_and_receive_select,
						R.drawable.bill_payment_select,
						R.drawable.fresh_milk_reservation_select,
						R.drawable.flowers_reservation_select,
						R.drawable.cake_booking_select,
						R.drawable.public_welfare_recovery_box_select,
						R.drawable.convenient_lock_select,
						R.drawable.convenient_moving_select,
						R.drawable.rush_pipe_select,
						R.drawable.dry_cleaning_collection_select,
						R.drawable.home_service_select,
						R.drawable.mobile_payment_select,
						R.drawable.home_appliance_recycling_select,
						R.drawable.dads_toolbox_select,
						R.drawable.swing_car_select,
						R.drawable.the_annual_illegal_select,
						R.drawable.mobile_phone_recycling_select,
						R.drawable.broadband_installation_select,
						R.drawable.handrecycling,
						R.drawable.insuranceagent,
						R.drawable.other
				};

				ServiceBean serviceBean;
				List<ServiceBean> serviceBeans = new ArrayList<ServiceBean>();
				if (list != null && list.size() != 0) {
					for (int i = 0; i < list.size(); i++) {
						// Blank items are skipped, e.g. "[1,,2]" gives "1", "" and "2", and only 1
						// and 2 produce entries.
						if (!TextUtils.isEmpty(list.get(i).trim())) {
							int j = Integer.parseInt(list.get(i).trim()) - 1;
							serviceBean = setServiceObject(strName[j], servicesIcon[j]);
							serviceBeans.add(serviceBean);
						}
					}
				}
				// New entries are appended to the list the adapter was built with, then the
				// adapter is notified, or the list view is hidden if nothing was added.
				serviceList.addAll(serviceBeans);
				if (serviceList != null && serviceList.size() > 0) {
					serviceAdapter.notifyDataSetChanged();
				} else {
					mRecyclerView.setVisibility(View.GONE);
				}
			}
		} else {
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one list entry that pairs a display name with its icon resource.
	 */
	private ServiceBean setServiceObject(String name, int resId) {
		ServiceBean serviceBean = new ServiceBean();
		serviceBean.setName(name);
		serviceBean.setResId(resId);
		return serviceBean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A phone tap asks for confirmation, then dials the tagged number with ACTION_CALL;
			// nothing happens until the detail reply has set the tag.
			case R.id.tv_store_detail_phone:
				if (tv_phone.getTag() != null && !TextUtils.isEmpty(tv_phone.getTag().toString())) {
					mAlertTipsDialog = new AlertTipsDialog(this, R.style.dialog_with_alpha,
							new AlertTipsDialog.AlertDialogListener() {
								@Override
								public void onConfirmClick() {
									mAlertTipsDialog.dismiss();
									Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tv_phone.getTag().toString()));
									phoneIntent.putExtra("INTENT_FLAG_SOURCE", true);
									startActivity(phoneIntent);
								}

								@Override
								public void onCancelClick() {
									mAlertTipsDialog.dismiss();
								}
							});
					mAlertTipsDialog.show();
					mAlertTipsDialog.showTitle(true);
					mAlertTipsDialog.setDialogTitle("提示");
					mAlertTipsDialog.setDialogContent("确定拨打电话:" + tv_phone.getTag().toString());
				}
				break;
			// A cart tap needs a login. The item count is read from the badge text, so an empty or
			// "0" badge only shows a toast.
			case R.id.tv_store_detail_car:
				if (!app.isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0,
							this, 0, "");
				} else {
					String s_num = txt_card_num.getText().toString();
					if (TextUtils.isEmpty(s_num) || "0".equals(s_num)) {
						showToastAlert("请添加商品到购物车！", 3);
					} else {
						Intent intent2 = new Intent(this, ShopCarActivity.class);
						intent2.putExtra("INTENT_FLAG_SOURCE", true);
						intent2.putExtra("storeName", getTitleText());
						intent2.putExtra("storeLocal", detailInfo != null ? detailInfo.getAddress() : "");

						// goodList is cast to Serializable so it can travel in the intent.
						intent2.putExtra("listdemo", (Serializable)goodList);
						intent2.putExtra("amount",s_amount);
						intent2.putExtra("promotion",s_promotion);
						if (bean != null) {
							intent2.putExtra("sroreId", bean.getStores_id());
						} else {
							intent2.putExtra("sroreId", storeId);
						}
						startActivity(intent2);
					}
				}
				break;
			// The orders shortcut opens OrderActivity with type 1, or the login screen tagged with
			// the me-fragment tag.
			case R.id.tv_store_detail_my:
				if (!isLogin()) {
					MineJumpUtil.jumpToLoginActivity(0, this, 0, "CURRENT_FRAGMENT_TAG_ME");
				} else {
					Intent torder = new Intent(this, OrderActivity.class);
					torder.putExtra("INTENT_FLAG_SOURCE", true);
					torder.putExtra("type", 1);
					startActivity(torder);
				}
				break;
		}

	}

	/**
	 * EventBus delivers cart changes here: "0" hides the badge and any other count becomes its
	 * text. A non-null list replaces goodList and is handed to the adapter together with the
	 * parsed count.
	 */
	public void onEvent(GoodsCarReturnBean event) {
		if (event.num.equals("0")) {
			txt_card_num.setVisibility(View.GONE);
		} else {
			txt_card_num.setText(event.num);
		}
		if (event.list != null) {
			// If Integer.parseInt fails, the exception is swallowed after goodList and the
			// adapter's list have already been replaced, so only the count and the refresh are
			// skipped.
			try {
				goodList = event.list;
				featureAdapter.setlist(goodList);
				featureAdapter.setNum(Integer.parseInt(event.num));
				featureAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Payment events of type 10 reset the selection to the recommended tab and reload recommended
	 * goods, as long as a store id is known.
	 */
	public void onEvent(PayBean event) {
		if (event.type == 10 && !TextUtils.isEmpty(storeId)) {
			goods_type_check_no = 0;
			goodstype.setCheck_no(goods_type_check_no);
			goodstype.notifyDataSetChanged();
			getRecommendedFeatureGood(storeId, true);
		}
	}

	/**
	 * Flies a red dot from the tapped item to the cart badge. The start is the event position
	 * shifted by 11 dp on both axes, the end is the window position of txt_card_num_bg, and the
	 * control point is their midpoint raised 100 px, e.g. a start of (100, 800) and an end of
	 * (600, 1200) give (350, 900).
	 */
	public void onEvent(ConveStrDetaAddShopcarAnimBean event) {
		if (i_shopcaranim == 0) {
			i_shopcaranim = dip2px(this, 11f);
		}
		int[] startXY = new int[2];
		int fx = event.xy0 + i_shopcaranim;
		int fy = event.xy1 + i_shopcaranim;
		startXY[0] = fx;
		startXY[1] = fy;

		ImageView animImg = new ImageView(this);
		animImg.setImageResource(R.drawable.pic_icon_red_bg2);
		final ViewGroup anim_mask_layout = AddToCartHelper.createAnimLayout(this);
		anim_mask_layout.addView(animImg);

		View v = AddToCartHelper.addViewToAnimLayout(this, anim_mask_layout, animImg, startXY, true);
		// Nothing is animated if the helper returns no view.
		if (v != null) {
			View cartView = findViewById(R.id.txt_card_num_bg);
			int[] endXY = new int[2];
			cartView.getLocationInWindow(endXY);
			int tx = endXY[0];
			int ty = endXY[1];
			int mx = (tx + fx) / 2;
			int my = (ty + fy) / 2 - 100;
			AddToCartHelper.startAnimation(v, 0, 0, fx, fy, mx, my, tx, ty, new AddToCartHelper.AnimationListener() {
				@Override
				public void onAnimationEnd() {

				}
			});
		}
	}

	/**
	 * Converts dp to pixels, rounding halves up for positive values: 11 dp at density 1.5 is 16.5,
	 * and 16.5 + 0.5 truncates to 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Shows a short, centred toast whose whole view is the given drawable, with no text.
	 */
	private void creatToast(int pic) {
		toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ImageView imageCodeProject = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageCodeProject.setLayoutParams(layoutParams);
		imageCodeProject.setBackgroundResource(pic);
		toast.setView(imageCodeProject);
		toast.show();
	}

	/**
	 * Item decoration for the services list, built with a space value of 8 in findViews.
	 */
	public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public SpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		}

	}


	/**
	 * NetRequest calls this on a transport failure; it only hides the progress dialog.
	 */
	@Override
	public void onAfinalFail() {
		materialDialog.dismiss();
	}

	/**
	 * Handles NetRequest replies by request id after hiding the progress dialog. Id 1 saves the
	 * store as a chat contact and opens a chat, 2 stores the store's IM id and chains request 3, 3
	 * keeps the live info and shows the live image, and 4 opens the live video chat.
	 */
	@Override
	public void onExecuteSuccess(int requestId, String result, String msg) {
		materialDialog.dismiss();
		if(requestId==1){
			Gson gson = new Gson();
			HXUserBean hxUserBean = gson.fromJson(result, HXUserBean.class);
			Strore_Im_user_id=hxUserBean.getIm_user_id();
			// Records the store locally as a chat contact, with its store id, IM id and nickname,
			// before the chat opens.
			rb.saveMember(db, storeId, Strore_Im_user_id, hxUserBean.getNickname(), "", "","2");
			Intent intent=new Intent(this, ChatActivity.class);
			intent.putExtra("userId", Strore_Im_user_id);
			intent.putExtra("groupName", hxUserBean.getNickname());
			startActivity(intent);
		}else if(requestId==2){
			Gson gson = new Gson();
			HXUserBean hxUserBean = gson.fromJson(result, HXUserBean.class);
			Strore_Im_user_id=hxUserBean.getIm_user_id();
			// Request 2 only serves to learn the IM id, so its success goes straight on to request
			// 3 for the live detail.
			netRequest.requestStoreLiveDetail(3,getUserToken(),Strore_Im_user_id);
		}else if(requestId==3){
			Gson gson = new Gson();
			hxLiveBean = gson.fromJson(result, LiveBean.class);
			Log.i("mylog",result);
			Log.v("zyl","获取详情后hxLiveBean："+(hxLiveBean==null));
			// The live image and play icon become visible only once a live bean has been parsed.
			if(hxLiveBean!=null){
				live_img_bg.setVisibility(View.VISIBLE);
				live_img_play.setVisibility(View.VISIBLE);
			}
		}else if(requestId==4){
			materialDialog.dismiss();
			Intent intent = new Intent(this, ChatAndVideoActivity.class);
			intent.putExtra("chatType", 3);
			// The room id from request 3 is passed as the chat user id, and the stream URL as the
			// data source.
			intent.putExtra("userId", hxLiveBean.getId());
			intent.putExtra("mDataSource", hxLiveBean.getUrl());
			Log.v("zyl","userId:" + hxLiveBean.getId());
			Log.v("zyl","mDataSource:" + hxLiveBean.getUrl());
			startActivity(intent);

		}
	}

	/**
	 * On failure, id 1 tells the user the store has no messaging, 3 clears the live info and hides
	 * the live views, and 4 reports that joining failed. Failures of request 2 are not handled
	 * here, so the live views stay as they were.
	 */
	@Override
	public void onExecuteFail(int requestId, String msg) {
		if(requestId==1){
			materialDialog.dismiss();
			showToastAlert("抱歉，该店铺暂不提供消息功能！", 2);
		}else if(requestId==3){
			hxLiveBean=null;
			live_img_bg.setVisibility(View.GONE);
			live_img_play.setVisibility(View.GONE);
		}else if(requestId==4){
			materialDialog.dismiss();
			showToastAlert("加入直播室失败！", 2);
		}
	}
}
