/*
 * One carousel slide that adds nothing to the slider library's DefaultSliderView; its constructor
 * only passes the context through.
 */
package com.brinelia.convenitenbuy.widget;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/**
 * 轮播里的一张图：滑块库的 DefaultSliderView(只显示图片，点击回调 OnSliderClickListener)
 */
public class ImageSliderView extends DefaultSliderView {

    public ImageSliderView(Context context) {
        super(context);
    }
}
