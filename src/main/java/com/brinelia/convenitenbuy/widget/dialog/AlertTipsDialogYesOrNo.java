/*
 * Centered yes or no dialog that inflates R.layout.dialog_tips_yes_no in onCreate, sizes its
 * window to the screen width minus 100 pixels, and passes button taps to the AlertDialogListener
 * given at construction. The view fields are set only in onCreate, so the text setters, showTitle
 * and getContent need the dialog to be created first, for example by show(). Neither button
 * dismisses the dialog; the listener decides that.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

/**
 *自定义提示对话框(是/否)
 */
public class AlertTipsDialogYesOrNo extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null: onClick calls it for either button without a check.
     */
    private AlertDialogListener mAlertDialogListener;
    private Button confirmBtn; // 确认按钮
    private Button cancelBtn; // 取消按钮
    private TextView quit_dialog_title_tv; // 标题
    private TextView quit_dialog_content_tv; // 内容
    private EditText et_content;

    private Context mContext;
    /**
     * Null when built with the plain Context constructor; onCreate then measures through the
     * dialog's own window.
     */
    private Activity mActivity;


    /**
     * Uses the default dialog theme; onCreate measures the screen through the dialog's own window
     * when no Activity is kept.
     */
    public AlertTipsDialogYesOrNo(Context context, AlertDialogListener listener) {
        super(context);
        this.mContext = context;
        mAlertDialogListener = listener;
    }

    /**
     * dialog is a theme resource id passed to Dialog; this form keeps the Activity for measuring
     * the screen.
     */
    public AlertTipsDialogYesOrNo(Activity context, int dialog , AlertDialogListener listener) {
        super(context, dialog);
        this.mContext = context;
        this.mActivity = context;
        mAlertDialogListener = listener;
    }

    /**
     * Returns the trimmed text, e.g. "  yes " gives "yes"; et_content exists only after onCreate.
     */
    public String getContent(){
        return et_content.getText().toString().trim();
    }
    public void setDialogContent(int id) {
        quit_dialog_content_tv.setText(id);
    }
    public void setDialogContent(String id) {
        quit_dialog_content_tv.setText(id);
    }
    public void setDialogTitle(int id) {
        quit_dialog_title_tv.setText(id);
    }
    public void setDialogTitle(String id) {
        quit_dialog_title_tv.setText(id);
    }
    public void showTitle(boolean flag) {
        quit_dialog_title_tv.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
    public void showEdit() {
        // et_content is null before onCreate, so an earlier call does nothing.
        if (et_content != null){
            et_content.setVisibility(View.VISIBLE);
        }
    }
    /**
     * onCreate calls setCancelable(true), so this must run after the dialog is created to take
     * effect.
     */
    public void setsetFalseCancelable(){
        setCancelable(false);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_yes_no);
        DisplayMetrics metric = new DisplayMetrics();
        // 设置宽度
        (mActivity != null ? mActivity.getWindowManager() : getWindow().getWindowManager()).getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example a 720-pixel-wide screen gives a 620-pixel dialog; the width is written back
        // through setAttributes.
        p.width = metric.widthPixels - 100;// 宽度为屏幕的宽度减去100
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER); // 显示于屏幕居中位置
        // 点击其它地方可以取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        quit_dialog_title_tv = (TextView) findViewById(R.id.quit_dialog_title_tv);
        quit_dialog_content_tv = (TextView) findViewById(R.id.quit_dialog_content_tv);
        et_content = (EditText) findViewById(R.id.et_content);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so no other id reaches the switch.
        switch (v.getId()) {
            case R.id.confirm_btn:
                mAlertDialogListener.onConfirmClick();
                break;
            case R.id.cancel_btn:
                mAlertDialogListener.onCancelClick();
                break;
        }
    }

    /**
     * 设置点击效果的回调接口
     */
    public interface AlertDialogListener {
        public void onConfirmClick();

        public void onCancelClick();
    }
    
}
