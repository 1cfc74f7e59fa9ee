/*
 * Hands the URL in the "downloadurl" extra to the system DownloadManager as one download of the
 * update package, records the returned id under DOWNLOAD_ID, and stops right away. The download
 * then runs without this service. Each start with a non-empty URL queues a new request, so
 * repeated starts queue several downloads.
 */
package com.brinelia.convenitenbuy;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.brinelia.mobilelib.utils.MTHSys;

/**
 * 下载新版本: 把 downloadurl 交给系统的 DownloadManager, 下到公共下载目录; 下载号记在
 * DOWNLOAD_ID 下, 下完时 DownloadManager 发出 ACTION_DOWNLOAD_COMPLETE(带同一个下载号),
 * 由 CompleteReceiver 接着处理。
 */
public class CompleteService extends Service {

	/** 本次更新的下载号(MTHSys 的 long) */
	public static final String DOWNLOAD_ID = "UPDATE_DOWNLOAD_ID";
	public static final String APK_NAME = "convenitenbuy.apk";
	/**
	 * The package MIME type is set on the request so the system knows the saved file is an
	 * installable Android package.
	 */
	public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing or empty extra skips the download, but the service is still
		// stopped below.
		String downloadUrl = intent == null ? null : intent.getStringExtra("downloadurl");
		if (!TextUtils.isEmpty(downloadUrl)) {
			DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
			request.setTitle(getString(R.string.app_name));
			request.setMimeType(APK_MIME_TYPE);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file always goes to the same name in the public Downloads directory.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
			// enqueue returns at once with the id, and the completion broadcast carries the same
			// id, so storing it lets that broadcast be matched to this download.
			long downloadId = downloadManager.enqueue(request);
			MTHSys.setSharedLong(DOWNLOAD_ID, downloadId);
		}
		// 下载由 DownloadManager 进行, 服务交出后就结束
		stopSelf(startId);
		// Not sticky: if the process is killed, the service is not restarted, and the download
		// stays with DownloadManager.
		return START_NOT_STICKY;
	}
}
