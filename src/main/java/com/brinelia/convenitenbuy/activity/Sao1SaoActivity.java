/*
 * Scanner screen that treats each decoded code as a prepaid card number and binds it to the
 * logged-in member through WalletDao. On success the card number goes back to the caller as a
 * result; a server error shows a toast and closes the screen. The intent's INTENT_SAOSAO extra
 * only changes the title and hint text.
 */
package com.brinelia.convenitenbuy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.WalletDao;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.dialog.AlertTipsDialog;
import com.brinelia.convenitenbuy.zxing.activity.CaptureActivity;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;

import java.util.HashMap;
import java.util.Map;

public class Sao1SaoActivity extends CaptureActivity{
    private TextView txt_canmel_str;
    private AlertTipsDialog dialog;
    /**
     * An empty decoded text closes the screen with a toast; any other text is sent straight to
     * verifyCard with no format check.
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // Reports scanner activity to the inherited inactivityTimer.
        inactivityTimer.onActivity();
        String resultString = result.getText();
        if (resultString.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Log.v("zyl","resultString:"+resultString);
            verifyCard(resultString);

        }
    }

    @Override
    protected void init() {
        super.init();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        txt_canmel_str = (TextView) findViewById(R.id.txt_canmel_str);
        final String strTips=getIntent().getStringExtra("INTENT_SAOSAO");

        // Only INTENT_QQ shows the hint text; INTENT_FIRST and any other or missing value hide it
        // and use the same title.
        if("INTENT_QQ".equals(strTips)){
            txt_canmel_str.setText(R.string.scane);
            setTitleText(R.string.scane_title);
        }else if("INTENT_FIRST".equals(strTips)){
            txt_canmel_str.setVisibility(View.GONE);
            setTitleText(R.string.saosao_title);
        } else{
            txt_canmel_str.setVisibility(View.GONE);
            setTitleText(R.string.saosao_title);
        }
    }

    private void verifyCard(final String cardNo){
        AppToken appToken = getAppToken();
        final UserToken userToken = getUserToken();
        // Without both tokens no request is made and the screen stays open. getAppToken may start
        // a token fetch here, but this call still sees the old value.
        if (appToken != null && userToken != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", userToken.getUser_token());
            params.put("service","finance.consumerPrepayCardBind");

            Map<String, String> map = new HashMap<String, String>();
            map.put("card_no", cardNo);
            map.put("member_id", userToken.getMember_id());
            map.put("mobile", getUserInfo().getMobile());
            map.put("remark",cardNo);
            // The card fields travel as one JSON string inside the params entry, next to the
            // service name and user token, before the map is passed through
            // MTHParams.getUserParams.
            params.put("params",new Gson().toJson(map).toString());
            WalletDao.getInstance().verifyCard(Sao1SaoActivity.this,
                    MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
                        // Errors with an int code are ignored, leaving the screen open.
                        @Override
                        public void failed(int errCode, String errMsg) {

                        }

                        @Override
                        public void success(Object data) {

                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("resultString", cardNo);
                            CWLog.i("resultString", cardNo);
                            resultIntent.putExtras(bundle);
                            // Result code 3 carries the card number under resultString.
                            setResult(3, resultIntent);
                            finish();

                        }

                        @Override
                        public void failed(String errorCode, String errMsg) {

                            showToastAlert(errMsg, 2);
                            finish();
                        }
                    });
        }

    }
}
