/*
 * Click listener that drops clicks arriving within duration milliseconds of the last accepted one
 * and passes accepted clicks to avertRepeatOnClick.
 */
package com.brinelia.mobilelib.i;

import android.view.View;

/**
 * 描述：避免duration时间内重复点击
 */
public abstract class ViewOnClickListener extends VertifyDurationListener implements View.OnClickListener {

    public ViewOnClickListener() {
    }
    public ViewOnClickListener(int duration){
        this.duration = duration;
    }
    @Override
    public final void onClick(View v) {
        if(VertifyDuration()){
            this.avertRepeatOnClick(v);
        }
    }

    public abstract void avertRepeatOnClick(View v);

}
