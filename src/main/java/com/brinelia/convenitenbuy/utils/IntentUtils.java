/*
 * Opens a link in whichever app handles ACTION_VIEW for it, such as a browser; an empty or null
 * link is only logged.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class IntentUtils {

    private static final String TAG = "IntentUtils";

    /**
     * 打开浏览器下载
     * @param context 上下文
     * @param downlink 下载的网址
     */
    public static void openBrowserToDownload(Context context, String downlink) {
        if(TextUtils.isEmpty(downlink)) {
            Log.v(TAG, String.format("downlink is null"));
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri data = Uri.parse(downlink);
            intent.setData(data);
            // If no installed app can handle the URI, startActivity throws
            // ActivityNotFoundException, which is not caught here.
            context.startActivity(intent);
        }
    }

}
