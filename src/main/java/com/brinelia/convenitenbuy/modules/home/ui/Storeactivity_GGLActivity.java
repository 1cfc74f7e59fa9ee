/*
 * An Android screen runs a store draw game shown as a 3x3 grid of flip tiles. init reads the
 * launch extras and requests the draw record from the server (getLuckData). initdata then picks a
 * random winning tile from 1 to 9 on the device and wires every tile through setflopViewType. Each
 * tap goes to setflopviewTurn, which acts only once the network is up and the server record has
 * arrived. It counts up to three flips. A hit on lucknum submits the win, flips all tiles and
 * shows a win dialog, while a third miss shows a loss dialog. Closing that dialog either ends the
 * screen or reveals all tiles and turns off the exit prompt in showreturnDialog.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.PayInfoBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.bean.GGLLUckBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CircleImageView;
import com.brinelia.convenitenbuy.widget.FlopView;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 便利店活动页--刮刮乐
 */

public class Storeactivity_GGLActivity extends MTHBaseActivity {
	private String s_activity_id = "";
	private FlopView flopView11;
	private FlopView flopView12;
	private FlopView flopView13;
	private FlopView flopView21;
	private FlopView flopView22;
	private FlopView flopView23;
	private FlopView flopView31;
	private FlopView flopView32;
	private FlopView flopView33;
	private PayInfoBean payInfoBean;
	private GGLLUckBean ggllUckBean;
	/**
	 * Index (1 to 9) of the winning tile. The starting value 1 is always replaced by initdata
	 * before any tile listener is wired.
	 */
	private int lucknum=1;
	private AnimationDrawable mBackAnimation;
	private LinearLayout relat_gridview_bg;
	private CircleImageView ggl_title_img;
	private TextView goods_title, goods_type;
	/**
	 * Image URL from the launch intent, shown in the header and passed to the winning tile only.
	 */
	private String img_url;
	private ImageView ggl_shopcar, ggl_collect;
	private String s_stores_id, s_stores_name, s_title, s_award_name;
	Dialog dialog;
	/**
	 * Stays true until a losing dialog is dismissed; after that, back leaves at once instead of
	 * asking for confirmation.
	 */
	private boolean isgobackshowdialog=true;
	RelativeLayout dialog_img_bg;
	TextView dialog_tv;
	TextView dialog_chcek;
	private TextView ggl_storename;
	/**
	 * When true, init hides the shop and favourite buttons.
	 */
	private boolean iscondet=false;
	/**
	 * Counts only taps that pass the network and server-data checks in setflopviewTurn; it keeps
	 * growing after 3, but such taps flip nothing.
	 */
	private int turnNum=0;
	@Override
	protected int setView() {
		return R.layout.activity_storeactivity_ggl;
	}

	@Override
	protected void init() {
		// ggl_shopcar and ggl_collect are used below, so findViews must already have bound the
		// views when this runs.
		super.init();
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		s_activity_id = getIntent().getStringExtra("activity_id");
		payInfoBean = (PayInfoBean) getIntent().getSerializableExtra("map");
		img_url = getIntent().getStringExtra("url");
		s_activity_id = getIntent().getStringExtra("activity_id");
		payInfoBean = (PayInfoBean) getIntent().getSerializableExtra("map");
		s_stores_id = getIntent().getStringExtra("stores_id");
		s_stores_name = getIntent().getStringExtra("stores_name");
		s_title = getIntent().getStringExtra("title");
		s_award_name = getIntent().getStringExtra("award_name");
		iscondet = getIntent().getBooleanExtra("iscondet", false);
		initSystemBar();
		if(iscondet){
			ggl_shopcar.setVisibility(View.GONE);
			ggl_collect.setVisibility(View.GONE);
		}
		setTitleText("刮刮乐");
		// The server request starts here, but the winning tile is chosen by initdata on the
		// device, independent of the response.
		getLuckData();
		initListener();
		initdata();
	}
	private void initListener() {
		ggl_storename.setText(s_stores_name);
		// The title-bar back action and onBackPressed both route to showreturnDialog, so the
		// confirmation rule is the same for both.
		setGoBackListener(new GoBackListener() {
			@Override
			public void goBack() {
				showreturnDialog();
			}
		});
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).showImageOnLoading(R.drawable.default_picture_s)
				.showImageOnFail(R.drawable.default_picture_s)
				.showStubImage(R.drawable.default_picture_s)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Images that fail to load, or are still loading, show the default placeholder; RGB_565
		// keeps the decoded bitmap small.
		ImageLoader.getInstance().displayImage(img_url, ggl_title_img, options);
		goods_title.setText(s_title);
		goods_type.setText(s_award_name);
		ggl_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				concernRequest();
			}
		});
		ggl_shopcar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Storeactivity_GGLActivity.this, ConvenientStoreDetailActivity.class);
				intent.putExtra("INTENT_FLAG_SOURCE", true);
				intent.putExtra("storeId", s_stores_id);
				startActivity(intent);
			}
		});
	}
	private void initdata() {
		Random random = new Random();
		// nextInt(9) returns 0 to 8, so adding 1 yields a tile index from 1 to 9 that matches the
		// loop in setflopViewType.
		lucknum=random.nextInt(9)+1;
		Log.i("mylog","随机数为"+lucknum);
		setflopViewType(1);
	}
	@Override
	protected void findViews() {
		relat_gridview_bg = (LinearLayout) findViewById(R.id.ggl_gridview_bg);
		// The layout background must be an AnimationDrawable or this cast throws; it is stopped
		// again in onDestroy.
		mBackAnimation = (AnimationDrawable) relat_gridview_bg.getBackground();
		// Starting is posted to the view queue so the animation begins after the view is attached,
		// not during setup.
		relat_gridview_bg.post(new Runnable() {
			@Override
			public void run() {
				mBackAnimation.start();
			}
		});
		ggl_title_img=(CircleImageView) findViewById(R.id.ggl_title_img);
		goods_title=(TextView) findViewById(R.id.ggl_title_tv1);
		goods_type=(TextView) findViewById(R.id.ggl_title_tv2);
		ggl_shopcar=(ImageView) findViewById(R.id.ggl_shopcar);
		ggl_collect=(ImageView) findViewById(R.id.ggl_collect);
		ggl_storename=(TextView) findViewById(R.id.ggl_storename);

		flopView11 = (FlopView) findViewById(R.id.ggl_flopView11);
		flopView12 = (FlopView) findViewById(R.id.ggl_flopView12);
		flopView13 = (FlopView) findViewById(R.id.ggl_flopView13);
		flopView21 = (FlopView) findViewById(R.id.ggl_flopView21);
		flopView22 = (FlopView) findViewById(R.id.ggl_flopView22);
		flopView23 = (FlopView) findViewById(R.id.ggl_flopView23);
		flopView31 = (FlopView) findViewById(R.id.ggl_flopView31);
		flopView32 = (FlopView) findViewById(R.id.ggl_flopView32);
		flopView33 = (FlopView) findViewById(R.id.ggl_flopView33);
	}

	@Override
	public void onBackPressed() {
		showreturnDialog();
	}
	@Override
	protected void loadData() {

		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (mBackAnimation != null) {
			mBackAnimation.stop();
		}
	}
	private void getLuckData(){
		// The outer map carries the token and service name, and "params" holds the JSON of the
		// draw fields. The draw_token is read from payInfoBean.pay_info, so the "map" extra must
		// be present.
		UserToken userToken = getUserToken();
		Map<String, String> params = new HashMap<>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "goods.ldGglActivityLuckDrawFind");
		Map<String, String> map=new HashMap<>();
		map.put("activity_id", s_activity_id);
		map.put("consumer_id", userToken.getMember_id());
		map.put("draw_token", payInfoBean.pay_info.get("draw_token"));
		params.put("params", new Gson().toJson(map).toString());
		Map<String, String> userParams = MTHParams.getInstances().getUserParams(
				params, userToken);
		HomeDao.getInstance().getGGLLuckData(this, userParams, new BaseCallBack(){
			@Override
			public void success(Object data) {
				// This is the only place ggllUckBean is set. On failure it stays null, and the
				// next tap in setflopviewTurn asks again.
				ggllUckBean=(GGLLUckBean) data;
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
	/**
	 * Reports a win using process_id and luck_code from the stored draw record. It is only called
	 * from setflopviewTurn after ggllUckBean was checked non-null.
	 */
	private void postLuckMes(){
		UserToken userToken = getUserToken();
		Map<String, String> params = new HashMap<>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "goods.ldActivtiyWinning");
		Map<String, String> map=new HashMap<>();
		map.put("process_id", ggllUckBean.getProcess_id());
		map.put("draw_code", ggllUckBean.getLuck_code());
		params.put("params", new Gson().toJson(map).toString());
		Map<String, String> userParams = MTHParams.getInstances().getUserParams(
				params, userToken);
		// Uses the same DAO call as getLuckData with a different service name; the success result
		// is only logged.
		HomeDao.getInstance().getGGLLuckData(this, userParams, new BaseCallBack(){
			@Override
			public void success(Object data) {
				Log.i("mylog","中奖提交成功");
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

	/**
	 * Wires all nine tiles when type is 1; any other value leaves them untouched. Index i maps row
	 * by row: 1 to 3 are row 1, 4 to 6 row 2, 7 to 9 row 3, so i=5 is flopView22. Each tile gets a
	 * 3000 ms flip and the two drawables. The winning tile also gets img_url as its third
	 * argument; the rest get an empty string. For example, with lucknum=7 only flopView31 carries
	 * the image.
	 */
	private void setflopViewType(int type){
		for (int i = 1; i <= 9; i++) {
			if (i==1) {
				if (type==1) {
					flopView11.setAnimatorType(1);
					flopView11.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView11.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					// The index is copied into a final local so the listener can report which tile
					// was tapped to setflopviewTurn.
					final int finalI = i;
					flopView11.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView11);
						}
					});
				}
			}else if (i==2) {
				if (type==1) {
					flopView12.setAnimatorType(1);
					flopView12.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView12.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView12.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView12);
						}
					});
				}
			}else if (i==3) {
				if (type==1) {
					flopView13.setAnimatorType(1);
					flopView13.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView13.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView13.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView13);
						}
					});
				}
			}else if (i==4) {
				if (type==1) {
					flopView21.setAnimatorType(1);
					flopView21.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView21.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView21.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView21);
						}
					});
				}
			}else if (i==5) {
				if (type==1) {
					flopView22.setAnimatorType(1);
					flopView22.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView22.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView22.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView22);
						}
					});
				}
			}else if (i==6) {
				if (type==1) {
					flopView23.setAnimatorType(1);
					flopView23.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView23.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView23.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView23);
						}
					});
				}
			}else if (i==7) {
				if (type==1) {
					flopView31.setAnimatorType(1);
					flopView31.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView31.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView31.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView31);
						}
					});
				}
			}else if (i==8) {
				if (type==1) {
					flopView32.setAnimatorType(1);
					flopView32.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView32.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView32.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView32);
						}
					});
				}
			}else if (i==9) {
				if (type==1) {
					flopView33.setAnimatorType(1);
					flopView33.setmDuration(3000);
					String one_imgurl="";
					if(i==lucknum){
						one_imgurl=img_url;
					}
					flopView33.setForeAndBackImage(R.drawable.ggl_gridview_img1,R.drawable.ggl_gridview_img2,one_imgurl);
					final int finalI = i;
					flopView33.setonFlopviewListener(new FlopView.FlopviewOnListener() {
						@Override
						public void onListener() {
							setflopviewTurn(finalI,flopView33);
						}
					});
				}
			}
		}
	}
	/**
	 * Trace with lucknum=7. A tap on tile 4 makes turnNum 1 and flips it. A tap on tile 7 makes
	 * turnNum 2, flips it and matches, so the win is posted, all tiles flip and the win dialog
	 * opens. With three misses instead, the third tap (turnNum 3) opens the loss dialog. A fourth
	 * tap raises turnNum to 4 and does nothing.
	 */
	private void setflopviewTurn(int whatflop,FlopView flopView){
		if (!Utils.checkNetworkEnable(this)) {
			try {
				showToastAlert("网络连接错误", 2);	
			} catch (Exception e) {
			}			
		}else if(ggllUckBean==null){
			showToastAlert("获取中奖信息失败,请稍后重新点击！", 2);
			// The tap is not counted while the record is missing; the user must tap again after
			// this refetch finishes.
			getLuckData();
		}else {
			turnNum++;
			if (turnNum<=3) {
				flopView.startAnimation();
				// The win test compares against the locally chosen lucknum, not against any field
				// of ggllUckBean.
				if(lucknum==whatflop){
					postLuckMes();//提交中奖信息
					setallflopturn();
					setDialog(true);
				}else {
					if (turnNum==3) {
						setDialog(false);	
					}
				}
			}
		}
	}
	/**
	 * Starts the flip on all nine tiles, including ones already flipped, so the winning image is
	 * revealed wherever it sits.
	 */
	private void setallflopturn(){
		flopView11.startAnimation();
		flopView12.startAnimation();
		flopView13.startAnimation();
		flopView21.startAnimation();
		flopView22.startAnimation();
		flopView23.startAnimation();
		flopView31.startAnimation();
		flopView32.startAnimation();
		flopView33.startAnimation();
	}
	/**
	 * Builds a new dialog on each call and keeps it in the dialog field. A win dialog cannot be
	 * cancelled by back or an outside touch, so the user leaves through the check button or a
	 * dismissal that ends the screen. A loss dialog closes on either.
	 */
	public void setDialog(final boolean isluck) {
		dialog = new Dialog(this);
		if (isluck) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);	
		}else {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = dialog.getWindow();
		// The attributes are read here, changed to 0.8 alpha and 0.8 dim, and applied only after
		// setContentView below.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 0.8f;
		lp.dimAmount = 0.8f;
		dialogWindow.setBackgroundDrawableResource(R.color.transparent);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		View dialogView = View.inflate(this, R.layout.dialog_yyy, null);
		dialog_img_bg = (RelativeLayout) dialogView
				.findViewById(R.id.dia_yyy_bg_relat);
		// The image area of the shared dialog layout is hidden in both outcomes; only the text and
		// the check button vary.
		dialog_img_bg.setVisibility(View.GONE);
		dialog_tv = (TextView) dialogView.findViewById(R.id.dia_yyy_tv);
		dialog_chcek = (TextView) dialogView.findViewById(R.id.dia_yyy_check);
		if (isluck) {
			dialog_tv.setText("恭喜你中奖了！");
			dialog_chcek.setVisibility(View.VISIBLE);
		}else {
			dialog_tv.setText("很遗憾,再接再励哦！");
			dialog_chcek.setVisibility(View.GONE);
		}
		// The check button is only visible after a win. It opens the user's activity records page
		// and closes this screen.
		dialog_chcek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(Storeactivity_GGLActivity.this, StoreactivityMineActivity.class);
				it.putExtra("INTENT_FLAG_SOURCE", true);
				startActivity(it);
				finish();
			}
		});
		dialog.setContentView(dialogView);
		dialog.getWindow().setAttributes(lp);
		// After a win, dismissal finishes the screen. After a loss, it reveals every tile and
		// clears isgobackshowdialog, so the next back press exits without asking.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isluck) {
					finish();	
				}else {
					setallflopturn();
					isgobackshowdialog=false;
				}
				
			}
		});
		dialog.show();
	}
	/** 关注 */
	private void concernRequest() {
		// This request uses the app token instead of the user token used by the draw calls, while
		// the user's member id still goes into the params.
		String app_token = getAppToken().getApp_token();
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_token", app_token);
		params.put("service", "member.favoriteStore");
		Map<String, String> hashmap = new HashMap<>();
		hashmap.put("stores_id", s_stores_id);
		hashmap.put("consumer_id", getUserToken().getMember_id());
		params.put("params", new Gson().toJson(hashmap).toString());
		BrineLiaApplication
				.getHttpRequest()
				.httpPost(
						Storeactivity_GGLActivity.this,
						MTHParams.getInstances().getParams(params,
								getAppToken()), HomeAction.GET_STORE_NAME,
						HomeAction.class.getName(), FeatureGood.class,
						new BaseCallBack() {
							// A failure reported with an int code shows nothing to the user.
							@Override
							public void failed(int errCode, String errMsg) {
							}

							@Override
							public void success(Object data) {
								super.success(data);
								// The success toast appears only when the callback delivers a
								// non-null result.
								if (data != null) {
									showToastAlert("收藏成功!", 1);
								}
							}

							@Override
							public void failed(String errorCode, String data) {
								super.failed(errorCode, data);
							}
						});
	}
	AlertTipsDialog mAlertTipsDialog;
	/**
	 * While isgobackshowdialog is true, the user is asked to confirm leaving: confirm finishes the
	 * screen and cancel just closes the prompt. Once a losing round has been dismissed, it
	 * finishes immediately.
	 */
	private void showreturnDialog() {
		if(isgobackshowdialog){
			mAlertTipsDialog = new AlertTipsDialog(Storeactivity_GGLActivity.this,
					R.style.dialog_with_alpha, new AlertTipsDialog.AlertDialogListener() {
						@Override
						public void onConfirmClick() {
							finish();
						}
						@Override
						public void onCancelClick() {
							mAlertTipsDialog.dismiss();
						}
					});
			mAlertTipsDialog.show();
			mAlertTipsDialog.showTitle(true);
			mAlertTipsDialog.setDialogTitle("提示");
			mAlertTipsDialog.setDialogContent("确定不玩了吗？");
		}else{
			finish();
		}
	}
}
