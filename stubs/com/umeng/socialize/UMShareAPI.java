/*
 * Stand-in for the Umeng share SDK's UMShareAPI: the screens forward onActivityResult to it, and
 * it tells the listener of the share that is waiting how the share sheet ended: RESULT_OK is a
 * share made (onResult), anything else a share given up (onCancel); a share sheet that could not
 * be opened is an error (onError).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private int pendingRequest = -1;
    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Called by ShareAction before it opens the share sheet. */
    void await(int requestCode, SHARE_MEDIA platform, UMShareListener listener) {
        pendingRequest = requestCode;
        pendingPlatform = platform;
        pendingListener = listener;
    }

    /** Called by ShareAction when the share sheet could not be opened. */
    void fail(int requestCode, Throwable t) {
        if (requestCode != pendingRequest) {
            return;
        }
        UMShareListener listener = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        clear();
        if (listener != null) {
            listener.onError(platform, t);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequest) {
            return;
        }
        UMShareListener listener = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        clear();
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    private void clear() {
        pendingRequest = -1;
        pendingPlatform = null;
        pendingListener = null;
    }
}
