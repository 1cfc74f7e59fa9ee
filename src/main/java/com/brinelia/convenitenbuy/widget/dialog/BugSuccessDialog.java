/*
 * Purchase-success dialog that inflates R.layout.dialog_bug_success, puts the text from the
 * three-argument constructor into its first line, and closes on a touch outside.
 */
package com.brinelia.convenitenbuy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

/**
 * 购买成功提示对话框
 */
public class BugSuccessDialog extends Dialog implements View.OnClickListener{

    private Context         mContext;

    private TextView txt_succ_content1 ;
    private TextView txt_succ_content2 ;

    private String txt1;

    /**
     * With this constructor txt1 stays null, so onCreate passes null to the first text view.
     */
    public BugSuccessDialog(Context context) {
        super(context);
        this.mContext    = context;
    }

    /**
     * dialog is a theme resource id; title1 is held until onCreate writes it into
     * txt_succ_content1.
     */
    public BugSuccessDialog(Context context, int dialog,String title1) {
        super(context, dialog);
        this.mContext    = context;
        this.txt1       = title1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bug_success);
        setCanceledOnTouchOutside(true);
        txt_succ_content1       = (TextView) findViewById(R.id.txt_succ_content1);
        txt_succ_content2       = (TextView) findViewById(R.id.txt_succ_content2);
        txt_succ_content1.setText(txt1);

    }

    @Override
    public void onClick(View v) {
    }


}
