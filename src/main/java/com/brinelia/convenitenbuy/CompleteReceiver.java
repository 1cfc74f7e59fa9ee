/*
 * Reacts to the system download-complete broadcast. It matches the finished download against the
 * ID that CompleteService saved in shared preferences and, if the file exists, opens it with the
 * APK MIME type so the system installer can take over.
 */
package com.brinelia.convenitenbuy;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinelia.mobilelib.utils.MTHSys;

/**
 * 类描述：  下载监听器
 */

public class CompleteReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

    /**
     * 下载完成(ACTION_DOWNLOAD_COMPLETE): 是 CompleteService 下的更新包、且下载成功时, 打开它交给系统安装。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, and a missing stored ID also yields -1, so the explicit -1
        // check stops two absent values from counting as a match.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == -1 || downloadId != MTHSys.getSharedLong(CompleteService.DOWNLOAD_ID, -1)) {
            return;
        }
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 下载失败时没有文件
        Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
        if (apk == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, CompleteService.APK_MIME_TYPE);
        // NEW_TASK is needed because a receiver's Context is not an Activity, and the read grant
        // lets the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
