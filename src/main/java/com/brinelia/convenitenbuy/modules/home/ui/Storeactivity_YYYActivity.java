/*
 * Runs a shake-to-draw prize game for one store activity. It reads the store, goods and activity
 * details from the launching intent, then fetches the winning code and the list of draw codes from
 * the server. On each shake it plays a hand animation and a vibration, and 1800 ms later picks a
 * random code from the list and shows a result dialog. The isVibratoring flag controls whether
 * shakes are taken: a draw or a pause sets it, and a resume or a losing draw clears it. Losing
 * draws are counted in yaonum, a match reports the win, and leaving by back always asks for
 * confirmation first.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.PayInfoBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.bean.FeatureGood;
import com.brinelia.convenitenbuy.modules.home.bean.YYYLUckBean;
import com.brinelia.convenitenbuy.modules.home.request.ShakeListener;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Storeactivity_YYYActivity extends MTHBaseActivity {
	private ImageView img_hand;
	private ImageView img_shopcar;
	private ImageView img_collect;
	private ImageView img_goods;
	private TextView tv_storename;
	private TextView tv_goodsname;
	private TextView tv_goodstype;
	/**
	 * Shows the zodiac animal for the winning code; setTextAnimal fills it once the server data
	 * arrives.
	 */
	private TextView tv_luck_txt;// 中奖动物
	
	private Vibrator mVibrator;
	private ShakeListener mShakeListener = null;
	/**
	 * While true, onShake ignores shakes. It stays true after a win or an out-of-turns result, so
	 * no further draws start.
	 */
	private boolean isVibratoring = false;
	private AnimationDrawable mBackAnimation;
	private PayInfoBean payInfoBean;
	
	private String s_stores_id;//商户id
	private String s_stores_name;// 商户名称
	private String s_url;// 商品图片
	private String s_title;// 商品名称
	private String s_award_name;// 奖品类型
	private String s_activity_id="";
	
	private YYYLUckBean yyylUckBean;
	/**
	 * The winning code from the server. A draw wins when the picked code is string-equal to it.
	 */
	private String luckcode ="";
	/**
	 * Candidate codes for a draw. The handler picks one with Random.nextInt(size), which throws
	 * for an empty list, so onShake requires size > 0.
	 */
	private List<String> draw_code_list;
	private boolean iscondet = false;
	/**
	 * Counts losing draws only. The handler compares it with 12 before testing for a match.
	 */
	private int yaonum=0;
	
	@Override
	protected int setView() {
		return R.layout.activity_storeactivity_yyy;
	}
	
	@Override
	protected void init() {
		super.init();
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		s_url = getIntent().getStringExtra("url");
		s_activity_id = getIntent().getStringExtra("activity_id");
		// getLuckData reads pay_info from this bean, so the launcher must supply the "map" extra.
		payInfoBean = (PayInfoBean)getIntent().getSerializableExtra("map");
		s_stores_id = getIntent().getStringExtra("stores_id");
		s_stores_name = getIntent().getStringExtra("stores_name");
		s_title = getIntent().getStringExtra("title");
		s_award_name = getIntent().getStringExtra("award_name");
		iscondet = getIntent().getBooleanExtra("iscondet", false);
		initSystemBar();
		setTitleText("摇一摇");
		// Relies on findViews having already assigned the image views.
		if(iscondet){
			img_shopcar.setVisibility(View.GONE);
    		img_collect.setVisibility(View.GONE);
    	}
		// The request is asynchronous, so yyylUckBean stays null until its callback runs; onShake
		// handles that case.
		getLuckData();
		initdata();
	}

	@Override
	protected void findViews() {
		img_hand = (ImageView) findViewById(R.id.yyy_img);
		img_shopcar = (ImageView) findViewById(R.id.yyy_shopcar);
		img_collect = (ImageView) findViewById(R.id.yyy_collect);
		tv_storename = (TextView) findViewById(R.id.yyy_storename);
		img_goods = (ImageView) findViewById(R.id.yyy_goodsimg);
		tv_goodsname = (TextView) findViewById(R.id.yyy_goodsname);
		tv_goodstype = (TextView) findViewById(R.id.yyy_goodstype);
		tv_luck_txt = (TextView) findViewById(R.id.yyy_luck_tv);
		
		// The layout must give yyy_img an AnimationDrawable background, or this cast throws.
		mBackAnimation = (AnimationDrawable) img_hand.getBackground();
	}

	private void initdata() {
		tv_storename.setText(s_stores_name);
		// The title-bar back action goes to the same confirmation dialog as the hardware back key.
		setGoBackListener(new GoBackListener() {
            
            @Override
            public void goBack() {
                showreturnDialog();
            }
        });
		Glide.with(this)
				.load(s_url).fitCenter()
				.error(R.drawable.default_picture_s)
				.placeholder(R.drawable.default_picture_s).into(img_goods);
		tv_goodsname.setText(s_title);
		tv_goodstype.setText(s_award_name);
		
		img_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	concernRequest();
			}
		});
		// 购物车跳转
		img_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Storeactivity_YYYActivity.this,
						ConvenientStoreDetailActivity.class);
				intent.putExtra("INTENT_FLAG_SOURCE", true);
				intent.putExtra("storeId", s_stores_id);
				startActivity(intent);
			}
		});
	}
	
	
	@Override
    public void onBackPressed() {
    	showreturnDialog();
    }

	@Override
	protected void loadData() {
		// Obtained here because startVibrato uses it on every accepted shake.
		mVibrator = (Vibrator) getApplication().getSystemService(
				VIBRATOR_SERVICE);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				// Checks run in order: network first, then whether data has loaded, then the
				// isVibratoring gate.
				if (!Utils.checkNetworkEnable(Storeactivity_YYYActivity.this)) {
					try {
						showToastAlert("网络连接错误", 2);
					} catch (Exception e) {
					}
				}else if(yyylUckBean==null){
					showToastAlert("网络请求失败，请稍后重新摇一摇！", 2);
					// With no draw data yet, a shake retries the fetch instead of drawing.
					getLuckData();
				} else if (!isVibratoring) {
					if(yyylUckBean!=null&&draw_code_list.size()>0){
						// Set before the 1800 ms delay so that shakes during the animation cannot
						// queue a second draw.
						isVibratoring = true;
						// Closes the previous losing dialog so the new result replaces it.
						if(dialog!=null){
							dialog.dismiss();
						}
						
						// Posting queues the start on the view's message queue rather than
						// starting it inside the shake callback.
						img_hand.post(new Runnable() {
			                @Override
			                public void run() {
			                	 mBackAnimation.start();
			                }
			            });
						startVibrato();
						// After 1800 ms, runnable sends message 0 to mHandle, which performs the
						// draw.
						mHandle.postDelayed(runnable, 1800);
					}
				}
			}
		});
	}

	/**
	 * 允许摇动
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables shaking whenever the activity returns to the foreground.
		isVibratoring = false;
		
	}

	/**
	 * 暂停时屏蔽摇动
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isVibratoring = true;
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a pending draw so the handler cannot show a dialog after destruction.
		mHandle.removeCallbacks(runnable);
		if (mBackAnimation!=null) {
			mBackAnimation.stop();
		}
		// Assumes loadData has run, since mShakeListener is only created there.
		mShakeListener.stop();
	}

	/**
	 * 执行震动
	 */
	public void startVibrato() { // 定义震动
		// The pattern is off 500, on 200, off 500, on 200, which totals 1400 ms. The vibration
		// therefore ends before the 1800 ms draw.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个参数是节奏数组，
																	// 第二个参数-1为不重复
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The draw itself runs in mHandle's handleMessage, not in this runnable.
			mHandle.sendEmptyMessage(0);
		}
	};
	int lucknum;// 随机得到的抽奖号码下标
	/**
	 * Created as a field of the activity on the main thread, so handleMessage runs on the UI
	 * thread and can show dialogs.
	 */
	Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (null != mBackAnimation)
					mBackAnimation.stop();
				Random random = new Random();
				// Example: with twelve codes, nextInt(12) gives 0..11. If index 5 holds "5" and
				// luckcode is "5", the draw wins.
				lucknum = random
						.nextInt(draw_code_list.size());// 产生的动画随机数
				String lucknumstr = draw_code_list.get(lucknum);

				Log.i("mylog", yaonum+"摇到的随机数" + lucknum + " 数组的数" + lucknumstr + " 中奖"
						+ luckcode);
				
				// 未中奖达到12次后次数用完
				if (yaonum==12) {
					setDialog(3,lucknumstr);
				} else {
					if (luckcode.equals(lucknumstr)) {
						// A win leaves isVibratoring true. The dialog's dismissal then leaves the
						// activity.
						setDialog(1,lucknumstr);
						postLuckMes();
					} else {
						// A loss reopens shaking and adds one to the count.
						isVibratoring = false;
						yaonum++;
						setDialog(2,lucknumstr);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	

	
	/**
	 * Sends the user token, the service name and a JSON block of activity_id, consumer_id and
	 * draw_token through HomeDao. On success it stores the bean, the winning code and the code
	 * list, and labels the animal. On failure it only shows a toast and leaves yyylUckBean null,
	 * so the next shake retries.
	 */
	private void getLuckData() {
		UserToken userToken = getUserToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "goods.ldYyyActivityLuckDrawFind");
		Map<String, String> map = new HashMap<>();
		map.put("activity_id", s_activity_id);
		map.put("consumer_id", userToken.getMember_id());
		map.put("draw_token", payInfoBean.pay_info.get("draw_token"));
		params.put("params", new Gson().toJson(map).toString());
		HomeDao.getInstance().getYYYLuckData(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {

			@Override
			public void failed(int errCode, String errMsg) {
				showToastAlert(errMsg, 2);
			}

			@Override
			public void failed(String errCode, String errMsg) {
				showToastAlert(errMsg, 2);
			}

			@Override
			public void success(Object data) {
				yyylUckBean = (YYYLUckBean) data;
				luckcode = yyylUckBean.getLuck_code();
				draw_code_list = yyylUckBean.getDraw_code_list();
				Log.i("mylog", luckcode+"中奖号码");
				
				// Any exception from setTextAnimal, such as equals on a null code, is swallowed
				// and the label keeps its old text.
				try {
					setTextAnimal(luckcode);
				} catch (Exception e) {
				}
			}
		});
	}

	
	/**
	 * Reports a win with the process id and the winning code. On success it only logs; on failure
	 * it shows a toast.
	 */
	private void postLuckMes(){
		UserToken userToken = getUserToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_token", userToken.getUser_token());
		params.put("service", "goods.ldActivtiyWinning");
		Map<String, String> map = new HashMap<>();
		map.put("process_id", yyylUckBean.getProcess_id());
		map.put("draw_code", yyylUckBean.getLuck_code());
		params.put("params", new Gson().toJson(map).toString());
		HomeDao.getInstance().getGGLLuckData(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {

			@Override
			public void failed(int errCode, String errMsg) {
				showToastAlert(errMsg, 2);
			}

			@Override
			public void failed(String errCode, String errMsg) {
				showToastAlert(errMsg, 2);
			}

			@Override
			public void success(Object data) {
				Log.i("mylog", "中奖提交成功");
			}
		});
	}
	
	/**
	 * Shared result dialog: setDialog replaces it on every draw, and onShake dismisses it before a
	 * new draw.
	 */
	Dialog dialog;
	TextView dialog_tv,dialog_chcek;
	ImageView dialog_img_bg;
	RelativeLayout dialog_rlat;
	/**
	 * isluck is 1 for a win, 2 for a loss and 3 for out of turns. lucknumstr "0".."11" picks the
	 * animal image.
	 */
	public void setDialog(int isluck,String lucknumstr) {
		 dialog = new Dialog(this);
		// A win dialog cannot be cancelled by back or by an outside touch, so it closes only by
		// tapping its content or the check button.
		if (isluck==1) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}else if(isluck==2){
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}else if(isluck==3){
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		// 去掉标题栏

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window dialogWindow = dialog.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// Makes the dialog window 80% opaque and dims the screen behind it by 80%.
		lp.alpha = 0.8f;

		lp.dimAmount = 0.8f;

		dialogWindow.setBackgroundDrawableResource(R.color.transparent);

		dialogWindow.setGravity(Gravity.CENTER);

		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		View dialogView = View.inflate(this, R.layout.dialog_yyy, null);
		dialog_img_bg = (ImageView) dialogView.findViewById(R.id.dia_yyy_bg);
		dialog_rlat = (RelativeLayout) dialogView.findViewById(R.id.dia_yyy_bg_relat);
		// Code n shows yyy_animal_(n+1); for example, "4" shows yyy_animal_5. Any other string
		// leaves the layout's default image.
		if (lucknumstr.equals("0")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_1);
		} else if (lucknumstr.equals("1")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_2);
		} else if (lucknumstr.equals("2")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_3);
		} else if (lucknumstr.equals("3")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_4);
		} else if (lucknumstr.equals("4")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_5);
		} else if (lucknumstr.equals("5")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_6);
		} else if (lucknumstr.equals("6")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_7);
		} else if (lucknumstr.equals("7")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_8);
		} else if (lucknumstr.equals("8")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_9);
		} else if (lucknumstr.equals("9")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_10);
		} else if (lucknumstr.equals("10")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_11);
		} else if (lucknumstr.equals("11")) {
			dialog_img_bg.setImageResource(R.drawable.yyy_animal_12);
		}
		dialog_tv = (TextView) dialogView.findViewById(R.id.dia_yyy_tv);
		dialog_chcek = (TextView) dialogView.findViewById(R.id.dia_yyy_check);
		// The check button opens StoreactivityMineActivity and closes this game.
		dialog_chcek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(Storeactivity_YYYActivity.this, StoreactivityMineActivity.class);
				it.putExtra("INTENT_FLAG_SOURCE", true);
				startActivity(it);
				finish();
			}
		});
		if (isluck==1) {
			dialog_tv.setText("恭喜你中奖了！");
			dialog_chcek.setVisibility(View.VISIBLE);
		}else if (isluck==2) {
			dialog_tv.setText("换个姿势，再试一次！");
			dialog_chcek.setVisibility(View.GONE);
		}else if (isluck==3) {
			dialog_tv.setText("您的次数已用光，谢谢参与！");
			dialog_chcek.setVisibility(View.GONE);
			// The out-of-turns result hides the whole image area and shows only the text.
			dialog_rlat.setVisibility(View.GONE);
		}
		
		dialog.setContentView(dialogView);
		// Applies the alpha and dim values set on lp above.
		dialog.getWindow().setAttributes(lp);
		// Tapping anywhere on the dialog content dismisses it, which triggers the dismiss listener
		// below.
		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null)
					dialog.dismiss();
			}
		});
		// Dismissal drives navigation: a win opens the mine page and finishes, out of turns
		// finishes, and a loss does nothing so the player can shake again.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isluck==1) {
					Intent it = new Intent(Storeactivity_YYYActivity.this, StoreactivityMineActivity.class);
					it.putExtra("INTENT_FLAG_SOURCE", true);
					startActivity(it);
					finish();
				}else if(isluck==3){
					finish();
				}
			}
		});
		dialog.show();

	}
	
	/**
	 * Maps codes "0".."11" to the twelve zodiac animals in order. Other values leave the text
	 * unchanged.
	 */
	private void setTextAnimal(String lucknumstr) {
		if (lucknumstr.equals("0")) {
			tv_luck_txt.setText("鼠");
		} else if (lucknumstr.equals("1")) {
			tv_luck_txt.setText("牛");
		} else if (lucknumstr.equals("2")) {
			tv_luck_txt.setText("虎");
		}  else if (lucknumstr.equals("3")) {
			tv_luck_txt.setText("兔");
		} else if (lucknumstr.equals("4")) {
			tv_luck_txt.setText("龙");
		} else if (lucknumstr.equals("5")) {
			tv_luck_txt.setText("蛇");
		} else if (lucknumstr.equals("6")) {
			tv_luck_txt.setText("马");
		} else if (lucknumstr.equals("7")) {
			tv_luck_txt.setText("羊");
		} else if (lucknumstr.equals("8")) {
			tv_luck_txt.setText("猴");
		} else if (lucknumstr.equals("9")) {
			tv_luck_txt.setText("鸡");
		} else if (lucknumstr.equals("10")) {
			tv_luck_txt.setText("狗");
		} else if (lucknumstr.equals("11")) {
			tv_luck_txt.setText("猪");
		}
	}
	
	/**
	 * Marks the store as a favourite using the app token rather than the user token, posted
	 * through the application's HTTP helper. A non-null success shows a toast; failures are
	 * silent.
	 */
	private void concernRequest() {
        String app_token = getAppToken().getApp_token();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_token", app_token);
        params.put("service", "member.favoriteStore");
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("stores_id", s_stores_id);
        hashmap.put("consumer_id", getUserToken().getMember_id());
        params.put("params", new Gson().toJson(hashmap).toString());
        BrineLiaApplication.getHttpRequest().httpPost(
                Storeactivity_YYYActivity.this,
                MTHParams.getInstances().getParams(params, getAppToken()), HomeAction.GET_STORE_NAME,
                HomeAction.class.getName(), FeatureGood.class,
                new BaseCallBack() {
					@Override
					public void failed(int errCode, String errMsg) {
						
					}

					@Override
					public void success(Object data) {
						super.success(data);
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
	/**
	 * Recreated on each back request, so each call shows a fresh dialog.
	 */
	AlertTipsDialog mAlertTipsDialog;
	/**
	 * 提示框  返回键
	 */
	private void showreturnDialog() {
		// Confirm finishes the activity; cancel only closes the dialog.
		mAlertTipsDialog = new AlertTipsDialog(
				Storeactivity_YYYActivity.this,
				R.style.dialog_with_alpha,
				new AlertTipsDialog.AlertDialogListener() {
					@Override
					public void onConfirmClick() {
						Storeactivity_YYYActivity.this.finish();
					}

					@Override
					public void onCancelClick() {
						mAlertTipsDialog.dismiss();
					}
				});
		mAlertTipsDialog.show();
		// Title and content are set after show() and fill the dialog while it is on screen.
		mAlertTipsDialog.showTitle(true);

		mAlertTipsDialog.setDialogTitle("提示");
		mAlertTipsDialog.setDialogContent("确定不玩了吗？");
	}
	
}
