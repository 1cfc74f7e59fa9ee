/*
 * Holds the four share values read from the page's JSON. There are only getters, so nothing in
 * this class changes them once they are filled.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 拼团分享内容（网页传来的分享 JSON：title、desc、imgPath、url）
 */
public class HptShareBean {

    private String title;
    private String desc;
    private String imgPath;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getUrl() {
        return url;
    }
}
