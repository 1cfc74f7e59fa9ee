/*
 * Records the latest grant result for each runtime permission that the system reports back. The
 * map is shared process-wide through the singleton, and the update method is synchronized.
 */
package com.brinelia.convenitenbuy.hyphenate.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时权限的结果: 记下系统回传的每个权限最近一次是 GRANTED 还是 DENIED。
 */
public class PermissionsManager {

	private static PermissionsManager mInstance;

	private final Map<String, Permissions> mResults = new HashMap<String, Permissions>();

	public static synchronized PermissionsManager getInstance() {
		if (mInstance == null) {
			mInstance = new PermissionsManager();
		}
		return mInstance;
	}

	/**
	 * 由 Activity 的 onRequestPermissionsResult 转来。
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		// Uses the shorter of the two arrays, so mismatched lengths never cause an index error;
		// extra names or results are ignored.
		int size = Math.min(permissions.length, results.length);
		for (int n = 0; n < size; n++) {
			// Putting the same name again replaces its earlier entry, so only the most recent
			// answer is kept.
			mResults.put(permissions[n], results[n] == PackageManager.PERMISSION_GRANTED
					? Permissions.GRANTED : Permissions.DENIED);
		}
	}
}
