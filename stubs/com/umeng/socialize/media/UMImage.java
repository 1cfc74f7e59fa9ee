/*
 * Stand-in for the Umeng share SDK's UMImage: the picture attached to a share, from a URL or a
 * drawable resource. Android's text share sheet carries no picture, so it is only kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
