/*
 * Stand-in for the Umeng share SDK's UMVideo: a video shared by its URL.
 */
package com.umeng.socialize.media;

public class UMVideo {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
