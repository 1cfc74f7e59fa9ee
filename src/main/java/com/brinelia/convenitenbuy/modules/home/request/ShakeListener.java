/*
 * Turns accelerometer readings into shake callbacks. Each kept reading is compared with the
 * previous one, and a large enough change in a short time calls the listener. The constructor
 * registers at once, so callers must call stop to unregister.
 */
package com.brinelia.convenitenbuy.modules.home.request;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇: 听加速度传感器, 两次读数间的变化速度超过阈值即为摇了一下。建好即开始听, stop 后停。
 */
public class ShakeListener implements SensorEventListener {

	/** 变化速度的阈值 */
	private static final int SPEED_THRESHOLD = 3000;
	/** 两次比较之间至少隔的时间(毫秒) */
	private static final int UPDATE_INTERVAL_TIME = 70;

	private final Context mContext;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context c) {
		mContext = c;
		// Listening starts here, so readings can arrive before a listener is set; they update the
		// saved values, but no callback fires.
		start();
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// If there is no sensor service or no accelerometer, nothing is registered and no shake is
		// ever reported.
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = SystemClock.elapsedRealtime();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// Readings less than 70 ms after the last kept one are dropped without updating the saved
		// values. The interval used below is therefore at least 70 and never zero.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// For example, a change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below 3000.
		// A change of length 24 over 80 ms gives exactly 3000 and fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
