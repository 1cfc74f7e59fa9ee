/*
 * Event carrying the action string of a chat CMD message, such as a room-close notice.
 */
package com.brinelia.convenitenbuy.imlife.bean;

/**
 * 环信透传（CMD）消息事件，action 为消息的动作，如 "closeRoom"（关闭直播间）
 */
public class HxCmdBean {
    public String action;

    public HxCmdBean(String action) {
        this.action = action;
    }
}
