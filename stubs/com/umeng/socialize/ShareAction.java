/*
 * Stand-in for the Umeng share SDK's ShareAction: one share to one platform. share() hands the
 * text, link and title the caller set to Android's own share sheet (ACTION_SEND, text/plain),
 * started for a result; the caller's listener hears how it ended through UMShareAPI's
 * onActivityResult, which the screens forward. Pictures and music are kept but not sent: the
 * text share sheet carries none.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

public class ShareAction {

    /** Request code of the share sheet; UMShareAPI.onActivityResult answers only to it. */
    static final int REQUEST_SHARE = 0x5348;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage image;
    private UMusic music;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMusic music) {
        this.music = music;
        return this;
    }

    public void share() {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
        }
        UMShareAPI api = UMShareAPI.get(activity);
        api.await(REQUEST_SHARE, platform, callback);
        try {
            activity.startActivityForResult(Intent.createChooser(send, title), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            api.fail(REQUEST_SHARE, e);
        }
    }
}
