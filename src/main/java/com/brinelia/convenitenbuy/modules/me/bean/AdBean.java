/*
 * Plain holder for one advertisement entry; each field is a string set and read through the
 * accessors below, with no checks or conversion.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

/**
 * 一条广告：图片 id（经 doc_url 换成地址）、标题和点击打开的页面
 */
public class AdBean {

    private String path_id;
    private String title;
    private String url;

    public String getPath_id() {
        return path_id;
    }

    public void setPath_id(String path_id) {
        this.path_id = path_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
