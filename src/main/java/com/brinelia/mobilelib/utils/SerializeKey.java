/*
 * Holds a single shared string key for video playback data.
 */
package com.brinelia.mobilelib.utils;

public class SerializeKey {
	/**
	 * 视频播放
	 */
	public static final String VIDEO_SERIALIZE_KEY = "VIDEO_SERIALIZE_KEY";
}
