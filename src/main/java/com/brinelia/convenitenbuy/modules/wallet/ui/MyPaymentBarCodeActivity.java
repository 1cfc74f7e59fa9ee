/*
 * Shows the signed-in consumer's payment code two ways: as a QR image and as a CODE_128 bar code
 * with its characters split into four text groups. It also shows the usable cash balance. loadData
 * asks WalletDao to register a trade code, and its success callback passes the returned security
 * code to createBitmap, which draws both images and records the code in nollist. A runnable
 * started in init reposts itself every 60 seconds and sends message 0 to mHandle, which calls
 * loadData again, so a new code replaces the old one each minute. EventBus delivers payment pushes
 * and close requests: a push matching any code in nollist, or a MyPaymentCodeBean of type 1, ends
 * the screen, and onDestroy stops the timer and unregisters.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.modules.wallet.bean.MyPaymentBarCodeBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.MyPaymentCodeBean;
import com.brinelia.convenitenbuy.modules.wallet.bean.UsableCashBean;
import com.brinelia.convenitenbuy.push.PushEvent;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款条形码界面
 */
public class MyPaymentBarCodeActivity extends MTHBaseActivity {
    private ImageView ivCode;// 二维码图片控件
    private ImageView ivBarCode;
    private TextView tv_bar_content1, tv_bar_content2, tv_bar_content3,
            tv_bar_content4, tv_queryAsset;
    //屏幕宽度
    private int width = 0;
    /**
     * Every security code drawn since the screen opened, oldest first, so a push for a code
     * already replaced by a later refresh still matches; it grows by one per drawn code and is
     * never trimmed.
     */
    private ArrayList<String> nollist = new ArrayList<>();
    //设置定时任务
    private Runnable runnable = new Runnable() {
        // Triggers loadData through the handler and then schedules itself again, so once init
        // posts it the refresh repeats every 60,000 ms until onDestroy removes it.
        public void run() {
            mHandle.sendEmptyMessage(0);
            mHandle.postDelayed(this, 1000 * 60);
        }
    };

    /**
     * Built during activity construction on the UI thread, so message 0 starts loadData on that
     * thread.
     */
    Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.i("mylog", "刷新数据");
                    loadData();
                    break;
            }
        }
    };
    /**
     * Screen metrics read in init; createBitmap multiplies dp sizes by its density, e.g. 260 dp at
     * density 3.0 gives a 780 px QR side.
     */
    private DisplayMetrics dm2;


    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.payment_code);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        setRightBtnText("设置金额");
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // The amount screen opens on top of this one, and onResume refreshes the balance
                // when this screen comes back.
                Intent intent = new Intent(MyPaymentBarCodeActivity.this, CreatePaymentCodeActivity.class);
                startActivity(intent);
            }
        });

        initSystemBar();
        dm2 = getResources().getDisplayMetrics();

        WindowManager wm = this.getWindowManager();
        // Full display width in pixels, used as the requested bar code width.
        width = wm.getDefaultDisplay().getWidth();
        // Starts the one-minute refresh chain; the runnable keeps it going after this first post.
        mHandle.postDelayed(runnable, 1000 * 60);
        // Enables delivery to onEventMainThread and onEvent below; onDestroy must undo it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected int setView() {
        return R.layout.activity_bar_code;
    }

    @Override
    protected void findViews() {
        ivCode = (ImageView) findViewById(R.id.iv_code);
        ivBarCode = (ImageView) findViewById(R.id.iv_bar_code);
        tv_bar_content1 = (TextView) findViewById(R.id.tv_bar_content1);
        tv_bar_content2 = (TextView) findViewById(R.id.tv_bar_content2);
        tv_bar_content3 = (TextView) findViewById(R.id.tv_bar_content3);
        tv_bar_content4 = (TextView) findViewById(R.id.tv_bar_content4);
        tv_queryAsset = (TextView) findViewById(R.id.tv_queryAsset);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

        // Token and service name go at the top level, while the member fields are serialized by
        // Gson into one JSON string under params.
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "trade.tradeCodeRegister");
        Map<String, String> maps = new HashMap<>();
        maps.put("member_id", getUserToken().getMember_id());
        maps.put("member_type_key", "consumer");
        maps.put("type", "T");
        params.put("params", new Gson().toJson(maps));
        WalletDao.getInstance().getMyPaymentbarcode(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                // Both failure overloads only show the server message; the previously drawn code
                // stays on screen.
                showToastAlert(errMsg, 2);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg, 2);
            }

            @Override
            public void success(Object data) {
                MyPaymentBarCodeBean bean = (MyPaymentBarCodeBean) data;
                // A null or empty security code leaves the previous images and digit groups
                // unchanged.
                if (!TextUtils.isEmpty(bean.getSecurity_code())) {
                    createBitmap(bean.getSecurity_code());
                }


            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance updates after returning from the amount screen.
        queryAsset();
    }

    /**
     * 生成二维码图片
     */
    private void createBitmap(String codeFlow) {
        Log.v("zyl", "codeFlow length:" + codeFlow.length());
        // Recorded before drawing, so the code can still match a push even if encoding below
        // fails.
        nollist.add(codeFlow);
        Bitmap codeBitmap = null;
        try {
            try {
                // On WriterException codeBitmap stays null, and the next line's
                // setImageBitmap(null) clears the old QR.
                codeBitmap = EncodingHandler.createQRCode(codeFlow, (int) (260 * dm2.density));
            } catch (WriterException e) {
                e.printStackTrace();
                showToastAlert(R.string.create_code_failed, 2);
            }
            ivCode.setImageBitmap(codeBitmap);
            Log.v("zyl", "ivBarCode.getWidth():" + ivBarCode.getWidth());
            Log.v("zyl", "ivBarCode.getHeight():" + ivBarCode.getHeight());
            try {
                // The bar code spans the screen width and is 102 dp tall; any exception here is
                // caught locally so the animation below is still attached.
                ivBarCode.setImageBitmap(CreateOneDCode(codeFlow, width, (int) (102 * dm2.density)));
                //设置一维码的内容
                if (codeFlow.length() > 12) {
                    // Codes longer than 12 characters show as three groups of four plus the rest,
                    // e.g. 123456789012345678 becomes 1234, 5678, 9012, 345678; shorter codes
                    // leave these text views unchanged.
                    tv_bar_content1.setText(codeFlow.substring(0, 4));
                    tv_bar_content2.setText(codeFlow.substring(4, 8));
                    tv_bar_content3.setText(codeFlow.substring(8, 12));
                    tv_bar_content4.setText(codeFlow.substring(12, codeFlow.length()));

                }

            } catch (Exception e) {
            }
            // Attached again on each refresh, so every new QR gets the zoom_in animation.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            ivCode.setAnimation(animation);

        } catch (Exception ex) {
        }
    }

    /**
     * 生成一维码
     */
    public Bitmap CreateOneDCode(String str, int widthPix, int heightPix) throws WriterException {
        //生成二维矩阵,编码时指定大小
        MultiFormatWriter writer = new MultiFormatWriter();
        //参数类型,编码内容,格式,宽度,高度
        BitMatrix matrix = writer.encode(str, BarcodeFormat.CODE_128, widthPix, heightPix);
        // Sizes come from the matrix rather than the arguments, so the pixel array matches what
        // the encoder produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index, e.g. width 1080, x=5, y=2 gives 2*1080+5=2165; entries left
                    // at 0 are fully transparent in ARGB, so only bars are opaque black.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because pixels holds the rows back to back.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Removing the runnable ends the 60 s chain; unregistering stops event delivery to the
        // finished activity.
        mHandle.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PushEvent event) {
        // Only type 1 pushes are checked; the loop tries the newest codes first and, at the first
        // match, shows the message, posts EvenBean 1000 and closes.
        if ("1".equals(event.getType())) {
            for (int i=nollist.size()-1;i>=0;i--){
                if (nollist.get(i).equals(event.getSecurity_code())){
                    showToastAlert(event.getMessage(),3);
                    EventBus.getDefault().post(new EvenBean(1000));
                    finish();
                    return;
                }
            }

        } else {
            return;

        }
    }
    /**
     * MyPaymentCodeActivity posts type 1 after its own code is paid, so this screen closes as
     * well; other type values are ignored.
     */
    public void onEvent(MyPaymentCodeBean event) {
        if (1==event.type){
            finish();
        }
    }
    /**
     * Fetches the usable cash balance via finance.usableCashBalanceFind; failures are silent and
     * keep the previous text.
     */
    private void queryAsset() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("service", "finance.usableCashBalanceFind");
        JSONObject paramsone = new JSONObject();
        // JSONObject.put declares the checked JSONException, hence the try block.
        try {
            paramsone.put("member_id", getUserToken().getMember_id());
            paramsone.put("member_type_key", "consumer");
        } catch (JSONException e) {
        }
        params.put("params", paramsone.toString());
        WalletDao.getInstance().queryusableCash(MyPaymentBarCodeActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {

            }

            @Override
            public void failed(String errCode, String errMsg) {
            }

            @Override
            public void success(Object data) {
                UsableCashBean assetBean = (UsableCashBean) data;
                // A null bean or an empty balance leaves tv_queryAsset as it was.
                if (assetBean == null)
                    return;
                String s_uablemoney = assetBean.getUsable_cash_balance();
                if (!TextUtils.isEmpty(s_uablemoney)) {
                    tv_queryAsset.setText("可用余额 " + "\u00A5" + s_uablemoney);
                }
            }
        });

    }
}
