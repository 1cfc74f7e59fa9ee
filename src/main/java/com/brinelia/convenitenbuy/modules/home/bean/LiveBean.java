/*
 * Holds a live room's id and play address, both as text with getters only.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 门店直播间（live.queryUserLiveRoom）：id 为直播间（环信聊天室）id，url 为播放地址
 */
public class LiveBean {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
