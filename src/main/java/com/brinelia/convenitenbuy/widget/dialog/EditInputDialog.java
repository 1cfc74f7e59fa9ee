/*
 * Order message dialog: onCreate inflates R.layout.input_edit_dialog, keeps a live "n/200"
 * character counter under the EditText, and wires the submit and cancel buttons. Submit builds a
 * request with the user token, the service name order.fgOrderMessage and a JSON params string
 * holding remark and order_id, then posts it through the application's HTTP helper. Every outcome
 * shows a toast and dismisses the dialog; only success also calls the CallBack, before the toast.
 */
package com.brinelia.convenitenbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.net.HomeAction;
import com.brinelia.convenitenbuy.utils.CallBack;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.mobilelib.i.BaseCallBack;

import java.util.HashMap;
import java.util.Map;

public class EditInputDialog extends Dialog {
    private EditText input;
    private TextView inputLength;
    private Context mContext;
    private String orderId;
    private CallBack callBack;
    /**
     * The only constructor that sets orderId and callBack; with the other two, the message is sent
     * without an order id and no caller is told.
     */
    public EditInputDialog(Context context,String orderId,CallBack callBack) {
        super(context);
        this.orderId = orderId;
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * themeResId is the dialog theme passed to Dialog.
     */
    public EditInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected EditInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_edit_dialog);
        input = (EditText) findViewById(R.id.et_leave_message);
        inputLength = (TextView) findViewById(R.id.txt_length);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after each edit, e.g. 15 typed characters show "15/200"; this
                // watcher only displays the count.
                inputLength.setText(s.length()+"/200");
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw text without trimming, together with the orderId held from the
                // constructor.
                submitMessage(input.getText().toString(),orderId);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; no request is sent.
                dismiss();
            }
        });

    }

    private void submitMessage(String remark,String orderId){
        Map<String, String> params = new HashMap<>();
        // Needs a logged-in user: getUserToken() is dereferenced directly.
        params.put("user_token", BrineLiaApplication.getInstance().getUserToken().getUser_token());
        params.put("service", "order.fgOrderMessage");
        Map<String, String> map = new HashMap<>();
        map.put("remark", remark);
        map.put("order_id", orderId);
        // The inner map is serialised to one JSON string sent as the "params" value, e.g. remark
        // "hi" and order_id "7" become a JSON object with those two keys.
        params.put("params", new Gson().toJson(map));
        // Posts with the application context and the params completed by MTHParams from the user
        // token; the reply is parsed as BaseBean under the HomeAction.GET_MY_ORDER action.
        BrineLiaApplication.getHttpRequest().httpPost(
                mContext.getApplicationContext(),
                MTHParams.getInstances().getUserParams(params, BrineLiaApplication.getInstance().getUserToken()),
                HomeAction.GET_MY_ORDER, HomeAction.class.getName(), BaseBean.class,
                new BaseCallBack() {

                    @Override
                    public void failed(int errCode, String errMsg) {
                        // Both failure callbacks show the same toast and dismiss, so the typed
                        // text is gone after a failure.
                        Toast.makeText(mContext,
                                "提交失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void success(Object data) {
                        super.success(data);
                        // callBack is null when another constructor was used; otherwise the caller
                        // is notified before the toast and dismiss.
                        if (callBack != null) {
                            callBack.onCall();
                        }
                        Toast.makeText(mContext,
                                "提交成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                    @Override
                    public void failed(String errorCode, String data) {
                        // This overload also runs the BaseCallBack default before the toast.
                        super.failed(errorCode, data);
                        Toast.makeText(mContext,
                                "提交失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }
}
