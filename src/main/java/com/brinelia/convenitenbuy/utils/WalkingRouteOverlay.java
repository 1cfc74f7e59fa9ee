/*
 * Places markers for a walking route's start and end on a Baidu map and can recentre the map on
 * them. Calls go setData, then addToMap, then zoomToSpan, since zoomToSpan reads only the markers
 * addToMap recorded. onMarkerClick returns true only for those markers and false for any other.
 */
package com.brinelia.convenitenbuy.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.brinelia.convenitenbuy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在百度地图上画一条步行路线: 起点、终点各一个标注, 地图移到两端之间。
 * 设为地图的标注点击监听后, 点到路线自己的标注时吃掉这次点击。
 */
public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap mBaiduMap;
	private WalkingRouteLine mRouteLine;
	private final List<Marker> mOverlayList = new ArrayList<Marker>();

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	/**
	 * 把路线的起点、终点标注加到地图上。
	 */
	public void addToMap() {
		// The list is cleared before the null check, so a null route leaves nothing to recentre
		// on, while markers already added to the map stay on it.
		mOverlayList.clear();
		if (mRouteLine == null) {
			return;
		}
		addNode(mRouteLine.getStarting() == null ? null : mRouteLine.getStarting().getLocation(),
				R.drawable.address);
		addNode(mRouteLine.getTerminal() == null ? null : mRouteLine.getTerminal().getLocation(),
				R.drawable.icon_gcoding);
	}

	private void addNode(LatLng location, int iconRes) {
		if (location == null) {
			return;
		}
		mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(location)
				.icon(BitmapDescriptorFactory.fromResource(iconRes))));
	}

	/**
	 * 地图移到路线两端的中点。
	 */
	public void zoomToSpan() {
		if (mOverlayList.isEmpty()) {
			return;
		}
		// Starting the minimums at Double.MAX_VALUE and the maximums at its negative lets the
		// first marker set both bounds.
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (Marker marker : mOverlayList) {
			LatLng p = marker.getPosition();
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		// Only the centre moves and the zoom level stays: a start at (30.0, 120.0) and an end at
		// (30.2, 120.4) centre the map at (30.1, 120.2).
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
				new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}
}
