/*
 * Holds one configured Baidu LocationClient and forwards listener registration and start, stop and
 * restart to it.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务: 包装百度定位的 LocationClient, 坐标系 bd09ll(与百度地图一致), 带地址;
 * 每次 start()/restart() 定位一次, 结果交给登记的监听者。
 */
public class LocationService {

	private final LocationClient client;

	/**
	 * Options are set once here, before any start, so every fix uses them.
	 */
	public LocationService(Context context) {
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A scan span of 0 asks for a single fix per request instead of periodic updates.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
	}

	/**
	 * Register before calling start so the listener is in place when the fix is delivered.
	 */
	public void registerListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void unregisterListener(BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	public void restart() {
		client.restart();
	}
}
