/*
 * Stand-in for the Baidu map SDK's MapView: a plain View; no map is drawn. It holds the BaiduMap
 * that the screens set markers and status on.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty like onPause; Baidu's resumes and pauses drawing.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /** The map is emptied when its view goes. */
    public void onDestroy() {
        map.clear();
    }
}
