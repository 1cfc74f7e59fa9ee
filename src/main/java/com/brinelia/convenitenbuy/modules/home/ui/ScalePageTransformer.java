/*
 * ViewPager transformer that scales a page by its distance from the centre. Position is clamped to
 * [-1,1], and scale falls linearly from MAX_SCALE at 0 to MIN_SCALE at ±1.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.14F; //最大滑动增加
    public static final float MIN_SCALE = 0.9F;//最大缩小

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        //position = [-1,1]
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        float scaleValue = MIN_SCALE + tempScale * slope;

        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }

    }
}
