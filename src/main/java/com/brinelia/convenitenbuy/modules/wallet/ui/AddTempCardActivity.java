/*
 * Screen for adding a virtual card or, when it is launched with a "cardcode" extra, changing the
 * remark of an existing card. On start it asks the server for a temporary card number (request id
 * 1). The reply is stored in temp_card_no and drawn as a QR code. The add button then either sends
 * that number with the typed remark (request id 2, answered in onExecuteSuccess/onExecuteFail) or,
 * in edit mode, posts a card-edit service call through WalletDao whose callback closes the screen.
 */
package com.brinelia.convenitenbuy.modules.wallet.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.httpnet.NetRequest;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.modules.wallet.bean.CardBeanData;
import com.brinelia.convenitenbuy.utils.JsonPaserUitls;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.Utils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加虚拟卡
 */
public class AddTempCardActivity extends MTHBaseActivity implements IOnHttpListener {
    private EditText etName;
    private Button btnAdd;
    private ImageView ivCode;

    private NetRequest netRequest;
    /**
     * Null until request 1 succeeds. addTempCard refuses to send request 2 while it is empty, so
     * the add flow depends on that reply arriving first.
     */
    private String temp_card_no;

    private int type;;
    private CardBeanData.CardBean cardBean;
    private MTHProgressDialog mthProgressDialog;
    /**
     * Mode switch read from the launching intent. Empty or missing means add a new virtual card;
     * any other value is the existing card number whose remark is edited.
     */
    private String cardcode="";

    @Override
    protected void init() {
        super.init();

        netRequest = new NetRequest(this);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null
        // like the empty default, so add mode is chosen.
        cardcode = getIntent().getStringExtra("cardcode");
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        setTitleBarLiner();
        // Built once here and shown only by the edit path; every callback branch of that path
        // dismisses it.
        mthProgressDialog = new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        getData();
        // Sent on each start in both modes. Id 1 routes the reply to the QR branch of
        // onExecuteSuccess.
        netRequest.requestTempNumber(1,getAppToken().getApp_token(),getAppToken().getSecurity_code());
    }

    private void getData() {
        String title = getIntent().getStringExtra("title");

        // A missing or empty "title" extra falls back to the default add-card title.
        if (TextUtils.isEmpty(title)) {
            setTitleText("添加虚拟卡");
        } else {
            setTitleText(title);
        }
        Utils.hidKeyBoard(this);

    }

    @Override
    protected int setView() {
        return R.layout.activity_add_temp_card;
    }

    @Override
    protected void findViews() {
        btnAdd=(Button)findViewById(R.id.btn_add);
        etName=(EditText)findViewById(R.id.et_name);
        ivCode=(ImageView)findViewById(R.id.iv_code);
    }

    @Override
    protected void initEvent() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that Util.isFastClick flags are ignored, so a quick double tap does not
                // send the request twice.
                if(!Util.isFastClick()){
                    if (TextUtils.isEmpty(cardcode)){
                        addTempCard();
                    }else{
                        // Shown before the request is built; failed and success callbacks dismiss
                        // it.
                        mthProgressDialog.show();
                        String card_no = etName.getText().toString().trim();
                        // A blank field falls back to the card number as the remark. For example,
                        // card 123 with an empty field sends remark 123.
                        if (TextUtils.isEmpty(card_no)){
                            card_no=cardcode;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("user_token",getUserToken().getUser_token());
                        params.put("service", "finance.consumerPrepayCardEdit");

                        Map<String, String> user_param = new HashMap<>();
                        user_param.put("member_id",getUserToken().getMember_id());
                        // card_no identifies the card from the intent, while the local card_no
                        // string (the typed text) goes into remark.
                        user_param.put("card_no",cardcode);
                        user_param.put("remark",card_no);

                        // The inner map is serialized to a JSON string and carried as one value of
                        // the outer request map.
                        params.put("params", new Gson().toJson(user_param).toString());
                        // Both failed overloads dismiss the dialog and show the server message.
                        // Success shows the bind message and closes the screen.
                        WalletDao.getInstance().AddnewCard(AddTempCardActivity.this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
                            @Override
                            public void failed(int errCode, String errMsg) {
                                mthProgressDialog.dismiss();
                                showToastAlert(errMsg, 2);
                            }

                            @Override
                            public void success(Object data) {
                                CWLog.i("addcard",data + "--------addcard------");
                                mthProgressDialog.dismiss();
                                showToastAlert(R.string.bind_success, 1);
                                finish();

                            }

                            @Override
                            public void failed(String errCode, String errMsg) {
                                mthProgressDialog.dismiss();

                                showToastAlert(errMsg, 2);
                            }
                        });

                    }

                }
            }
        });
    }
    //添加虚拟卡
    private void addTempCard() {
        String name=etName.getText().toString().trim();
        // The remark is checked before the card number, so an empty remark is reported even while
        // the number is still loading.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(AddTempCardActivity.this,"请添加备注！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(temp_card_no)){
            Toast.makeText(AddTempCardActivity.this,"随机卡号正在生成中,请稍候再确定！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Request id 2 carries the app token, security code, generated number, member id, remark
        // and the user's mobile. Its outcome arrives in onExecuteSuccess or onExecuteFail.
        netRequest.requestAddTempCard(2,getAppToken().getApp_token(),getAppToken().getSecurity_code(),temp_card_no,getUserToken().getMember_id(),
                name, getUserInfo().getMobile());
    }

    @Override
    protected void loadData() {

    }

    private void getJsonObject(String strJson) {
        JSONObject jsonObject = JsonPaserUitls.getInstance().getJsonObject(this, strJson);
        try {
            setmKey(jsonObject.getString("mkey"));
            showToastAlert(getResources().getString(R.string.update_success), 1);
            Intent it = new Intent();
            setResult(5, it);
            finish();
        } catch (Exception e) {

        }
    }
    @Override
    public void onAfinalFail() {
    }

    /**
     * 生成二维码
     *  @param url  二维码内容
     */
    public void createQRImage(String url) {
        try {
            int QR_WIDTH = 350;
            int QR_HEIGHT = 350;
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The text is encoded as UTF-8 before the 350x350 matrix is produced.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Pixels are stored row by row. Module (x=10, y=2) lands at index 2*350+10 = 710,
            // matching the stride passed to setPixels.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white, so the bitmap
                        // needs no transparency handling.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            ivCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // Only encoding failures are caught here; the image view is left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onExecuteSuccess(int requestId, String result, String msg) {
        Log.v("zyl","onExecuteSuccess===:"+result);
        // Ids match the ones passed to requestTempNumber (1) and requestAddTempCard (2).
        if (requestId==1){
            try{
                // Any parse error or missing key is swallowed, leaving temp_card_no null and no QR
                // drawn, so the add button keeps reporting that the number is still being
                // generated.
                JSONObject jsonObject=new JSONObject(result);
                temp_card_no=jsonObject.getString("temp_card_no");
                createQRImage(temp_card_no);
            }catch (Exception e){
            }
        }else if (requestId==2){
            // The add succeeded, so the screen closes without setting a result for the caller.
            Toast.makeText(AddTempCardActivity.this,"添加虚拟卡成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onExecuteFail(int requestId, String msg) {
        if (requestId==1){
            // Failure messages are chosen by request id. The raw message is logged for every id.
            Toast.makeText(AddTempCardActivity.this,"获取虚拟卡号失败",Toast.LENGTH_SHORT).show();
        }else if (requestId==2){
            Toast.makeText(AddTempCardActivity.this,"生成虚拟卡失败:"+msg,Toast.LENGTH_SHORT).show();
        }
        Log.v("zyl","onExecuteFail====:"+msg);
    }

}
