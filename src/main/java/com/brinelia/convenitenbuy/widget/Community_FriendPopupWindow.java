/*
 * Builds a full-width drop-down PopupWindow that lists the four circles other than the current
 * one, given by type. getPopupWindow must be called first: it stores the Context and inflates a
 * fresh view and window on each call. settv labels the four rows, and each row's click handler
 * uses the same mapping. Each row click dismisses the window, notifies disMissListener, then
 * reports the chosen key and label to whtchCheckListener. Both listener fields are read at click
 * time, so they can be set before or after the window is built.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;

public class Community_FriendPopupWindow {

    /**
     * Set only by getPopupWindow; initPopuptWindow reads it, so the window cannot be built before
     * that call.
     */
    private Context Context;
    private PopupWindow popupwindow;
    private LinearLayout linearLayout;
    private View dataSelectView;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    /**
     * Expected to be one of life, work, hometown, hobby or choiceness. With any other value,
     * including null, settv leaves the layout's own texts and row clicks only dismiss.
     */
    private String type;
    public DisMissListener disMissListener;
    public WhtchCheckListener whtchCheckListener;

    public Community_FriendPopupWindow(String type) {
        this.type = type;
    }

    /**
     * 获取PopupWindow实例
     *
     * @return PopupWindow
     */
    public PopupWindow getPopupWindow(Context Context) {

        this.Context = Context;

        initPopuptWindow();
        return popupwindow;
    }

    /**
     * 创建PopupWindow
     */
    private void initPopuptWindow() {

        LayoutInflater inflater = (LayoutInflater) Context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //总布局
        dataSelectView = inflater.inflate(R.layout.pop_commufriend, null);

        tv1 = (TextView) dataSelectView.findViewById(R.id.pop_commufriend_tv1);
        tv2 = (TextView) dataSelectView.findViewById(R.id.pop_commufriend_tv2);
        tv3 = (TextView) dataSelectView.findViewById(R.id.pop_commufriend_tv3);
        tv4 = (TextView) dataSelectView.findViewById(R.id.pop_commufriend_tv4);
        // The outer container; a click on it only closes the window and reports no choice.
        linearLayout = (LinearLayout) dataSelectView.findViewById(R.id.pop_commufriend_lin);


        // Must run after the four TextViews are found above, because settv writes to them.
        settv();

        popupwindow = new PopupWindow(Context);
        popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with the two flags below, lets a touch outside the
        // window or the back key dismiss it.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setContentView(dataSelectView);
        // dismiss() also fires this listener, so a row click reaches disMissListener both here and
        // in its own handler.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(disMissListener != null){
                    disMissListener.dissmiss();
                }
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if(disMissListener != null){
                    disMissListener.dissmiss();
                }
            }
        });

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if(disMissListener != null){
                    disMissListener.dissmiss();
                }

                // Each type maps to the same key and label that settv wrote on this row, so the
                // reported choice matches what the user saw.
                if(whtchCheckListener != null){
                    if("life".equals(type)){
                        whtchCheckListener.check("choiceness","精  选");
                    }else if("work".equals(type)){
                        whtchCheckListener.check("choiceness","精  选");
                    }else if("hometown".equals(type)){
                        whtchCheckListener.check("choiceness","精  选");
                    }else if("hobby".equals(type)){
                        whtchCheckListener.check("choiceness","精  选");
                    }else if("choiceness".equals(type)){
                        whtchCheckListener.check("life","生活圈");
                    }

                }
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if(disMissListener != null){
                    disMissListener.dissmiss();
                }

                // Second row: for example, with type "work" the row reads 生活圈, and a click reports
                // ("life", "生活圈").
                if(whtchCheckListener != null){
                    if("life".equals(type)){
                        whtchCheckListener.check("work","工作圈");
                    }else if("work".equals(type)){
                        whtchCheckListener.check("life","生活圈");
                    }else if("hometown".equals(type)){
                        whtchCheckListener.check("life","生活圈");
                    }else if("hobby".equals(type)){
                        whtchCheckListener.check("life","生活圈");
                    }else if("choiceness".equals(type)){
                        whtchCheckListener.check("work","工作圈");
                    }

                }
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if(disMissListener != null){
                    disMissListener.dissmiss();
                }

                // Third row: for example, with type "hometown" or "hobby" it reports ("work",
                // "工作圈").
                if(whtchCheckListener != null){
                    if("life".equals(type)){
                        whtchCheckListener.check("hometown","家乡圈");
                    }else if("work".equals(type)){
                        whtchCheckListener.check("hometown","家乡圈");
                    }else if("hometown".equals(type)){
                        whtchCheckListener.check("work","工作圈");
                    }else if("hobby".equals(type)){
                        whtchCheckListener.check("work","工作圈");
                    }else if("choiceness".equals(type)){
                        whtchCheckListener.check("hometown","家乡圈");
                    }

                }
            }
        });

        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
                if(disMissListener != null){
                    disMissListener.dissmiss();
                }

                // Fourth row: for every type except "hobby" it reports hobby; for "hobby" it
                // reports hometown.
                if(whtchCheckListener != null){
                    if("life".equals(type)){
                        whtchCheckListener.check("hobby","兴趣圈");
                    }else if("work".equals(type)){
                        whtchCheckListener.check("hobby","兴趣圈");
                    }else if("hometown".equals(type)){
                        whtchCheckListener.check("hobby","兴趣圈");
                    }else if("hobby".equals(type)){
                        whtchCheckListener.check("hometown","家乡圈");
                    }else if("choiceness".equals(type)){
                        whtchCheckListener.check("hobby","兴趣圈");
                    }

                }
            }
        });
    }

    public void setonDisMissListener(DisMissListener disMissListener){
        this.disMissListener = disMissListener;
    }
    public interface DisMissListener{
        void dissmiss();
    }

    public void setonWhtchCheckListener(WhtchCheckListener whtchCheckListener){
        this.whtchCheckListener = whtchCheckListener;
    }
    public interface WhtchCheckListener{
        /**
         * wath is the circle key to switch to, and title is the label shown on the clicked row.
         */
        void check(String wath,String title);
    }


    /**
     * Lists the other four of the five circles in the fixed order choiceness, life, work,
     * hometown, hobby, skipping the current type. For example, "hometown" gives 精选, 生活圈, 工作圈, 兴趣圈.
     */
    private void settv() {
        if("life".equals(type)){
            tv1.setText("精  选");
            tv2.setText("工作圈");
            tv3.setText("家乡圈");
            tv4.setText("兴趣圈");
        }else if("work".equals(type)){
            tv1.setText("精  选");
            tv2.setText("生活圈");
            tv3.setText("家乡圈");
            tv4.setText("兴趣圈");
        }else if("hometown".equals(type)){
            tv1.setText("精  选");
            tv2.setText("生活圈");
            tv3.setText("工作圈");
            tv4.setText("兴趣圈");
        }else if("hobby".equals(type)){
            tv1.setText("精  选");
            tv2.setText("生活圈");
            tv3.setText("工作圈");
            tv4.setText("家乡圈");
        }else if("choiceness".equals(type)){
            tv1.setText("生活圈");
            tv2.setText("工作圈");
            tv3.setText("家乡圈");
            tv4.setText("兴趣圈");
        }
    }
}
