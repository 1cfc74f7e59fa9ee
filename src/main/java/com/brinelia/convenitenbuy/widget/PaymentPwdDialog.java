/*
 * A dialog that asks for the payment password in a grid input and checks it on the server. When
 * the input finishes, verifyPwd shows a loading dialog and sends an MD5 hash of the password with
 * the user token through MeDao. On success it sets verify to true and calls the VerifyListener; on
 * failure it shows a toast and leaves the dialog open. setAmount and setActivityName fill the
 * labels, and clearpassword empties the grid so the user can enter the password again.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.utils.MD5;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.password.GridPasswordView;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.widget.ShowCustomToast;

import java.util.HashMap;
import java.util.Map;

public class PaymentPwdDialog extends MTHDialog {
    private GridPasswordView gridPasswordView;
    private TextView activity_name;
    private View view;
    private Context context;
    private LinearLayout lyMain;
    private UserToken userToken;
    private VerifyListener l;
    private ImageView ivClose;
    private MTHProgressDialog mthProgressDialog;
    private TextView tvAmount;

    /**
     * Becomes true only in the success callback; nothing in this class sets it back to false.
     */
    private boolean verify;

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public PaymentPwdDialog(Context context, UserToken userToken, VerifyListener l) {
        super(context);
        this.l = l;
        this.userToken = userToken;
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_payment_pwd, null);
        setContentView(view);
        // Built once and reused for every verification attempt.
        mthProgressDialog = new MTHProgressDialog(context, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);

        // Must come before initEvent, which attaches listeners to the views found here.
        findViews(view);
        initEvent();
    }

    private void initEvent() {
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Verification starts only when input finishes; onTextChanged does nothing, so
                // partial input is never sent.
                verifyPwd(psw);
            }
        });
        ivClose.setOnClickListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                dismiss();
            }
        });
    }

    private void findViews(View v) {
        tvAmount = (TextView) v.findViewById(R.id.tv_amount);
        gridPasswordView = (GridPasswordView) v.findViewById(R.id.gpv_normal);
        lyMain = (LinearLayout) v.findViewById(R.id.main_page);
        ivClose = (ImageView) v.findViewById(R.id.iv_close);
        activity_name = (TextView) v.findViewById(R.id.activity_name);
        gridPasswordView.setFocusable(true);
    }

    public void clearpassword(){
        try {
            // Any exception from clearing is caught and ignored, so this call never throws to the
            // caller.
            gridPasswordView.clearPassword();
        }catch(Exception e){

        }
    }

    public void setAmount(String amount){
        tvAmount.setText(amount);
    }

    public void setActivityName(String activityName){
        activity_name.setText(activityName);
    }

    private void verifyPwd(String strPwd) {
        mthProgressDialog.show();
        Map<String, String> map = new HashMap();
        map.put("user_token", userToken.getUser_token());
        // Only the MD5 digest of the password goes into the request, computed from the string's
        // bytes in the platform default charset.
        map.put("payment_password", MD5.getMessageDigest(strPwd.getBytes()));
        // The map and token pass through MTHParams before the request, and the callback below ends
        // the loading dialog on every outcome.
        MeDao.getInstance().verifyPaymentPwd(context, MTHParams.getInstances().getUserParams(map, userToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                // Both failure overloads, one with an int error code and one with a String code,
                // are handled the same way. The server message is ignored, and the entered
                // password stays in the grid.
                mthProgressDialog.dismiss();
                ShowCustomToast.makeText(context, "支付密码错误", 2);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                mthProgressDialog.dismiss();
                ShowCustomToast.makeText(context, "支付密码错误", 2);
            }

            @Override
            public void success(Object data) {
                mthProgressDialog.dismiss();
                // Set before the listener is called, so onSuccess can already read isVerify() as
                // true. The dialog itself is not dismissed here.
                setVerify(true);
                l.onSuccess();
            }
        });
    }

    public interface VerifyListener {
        void onSuccess();
    }
}
