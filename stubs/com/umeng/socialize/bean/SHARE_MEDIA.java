/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms the app shares to.
 * Callers compare platform.toString() with "QQ" and "QZONE", so the names are the constants' own.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
