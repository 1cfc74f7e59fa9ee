/*
 * Stand-in for the Umeng share SDK's PlatformConfig: keeps the app keys given for each platform.
 * Sharing goes through Android's own share sheet (see ShareAction), so the keys are only kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
