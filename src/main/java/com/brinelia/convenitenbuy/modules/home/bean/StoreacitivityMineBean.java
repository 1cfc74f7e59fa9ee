/*
 * An immutable event object: the constructor sets type, process id, row position and a text
 * payload, with only getters after it. A receiver must read type to know what the payload means.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 我的门店活动页的事件：type 0 为显示某行奖品的兑换二维码（url 为二维码内容），type 1 为该兑换已完成
 * （url 为要提示的文字）；process_id 标识那次中奖，position 为行号
 */
public class StoreacitivityMineBean {

    private int type;
    private String process_id;
    private int position;
    private String url;

    public StoreacitivityMineBean(int type, String process_id, int position, String url) {
        this.type = type;
        this.process_id = process_id;
        this.position = position;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getProcess_id() {
        return process_id;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }
}
