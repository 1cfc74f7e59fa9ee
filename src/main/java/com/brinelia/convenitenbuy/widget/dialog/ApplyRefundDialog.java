/*
 * Refund request dialog using the dialog_with_alpha theme. onCreate inflates
 * R.layout.dialog_apply_refund, sizes the window to the screen width minus 100 pixels, centres it,
 * and wires the two text buttons in initView. The apply button passes the trimmed reason text to
 * OnClickBtnClick and cancel calls btnCancle; neither dismisses the dialog, so the listener
 * decides that.
 */
package com.brinelia.convenitenbuy.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

/**
 * 申请退款对话框
 */
public class ApplyRefundDialog extends Dialog implements View.OnClickListener{

    private OnClickBtnClick listener ;

    private Context         mContext;
    private Activity        mActivity;

    private TextView btn_apply_found ;
    private TextView btn_cancle;
    private EditText txt_liyou;

    /**
     * The Activity is required: onCreate measures the screen through its WindowManager.
     */
    public ApplyRefundDialog(Activity context,  OnClickBtnClick listener) {
        super(context,R.style.dialog_with_alpha);
        this.listener = listener;
        this.mContext = context;
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_refund);
        DisplayMetrics metric = new DisplayMetrics();
        // 设置宽度
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example a 1080-pixel-wide screen gives a 980-pixel dialog.
        p.width = metric.widthPixels - 100;// 宽度为屏幕的宽度减去100
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER); // 显示于屏幕居中位置
        // 点击其它地方可以取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initView must follow setContentView, since it looks up views in that layout.
        initView();
    }

    void initView(){
        btn_apply_found = (TextView) findViewById(R.id.btn_apply_found);
        btn_cancle      = (TextView) findViewById(R.id.btn_cancle);
        txt_liyou       = (EditText) findViewById(R.id.txt_liyou);
        btn_apply_found.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_found:
                // The reason arrives trimmed, e.g. " damaged " becomes "damaged"; an empty field
                // gives an empty string.
                listener.btnApplyFound(txt_liyou.getText().toString().trim());
                break;
            case R.id.btn_cancle:
                listener.btnCancle();
                break;
        }
    }


    /**
     * 设置点击效果的回调接口
     */
    public interface OnClickBtnClick {
        public void btnApplyFound( String content);

        public void btnCancle();
    }
}
