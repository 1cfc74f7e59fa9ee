/*
 * Stand-in for the Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay takes. Markers are
 * the only overlay the code adds.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** The marker BaiduMap keeps for these options. */
    abstract Marker toMarker();
}
