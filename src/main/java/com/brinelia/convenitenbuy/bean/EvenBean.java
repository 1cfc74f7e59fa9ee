/*
 * Holds an int type plus three strings; the one-argument constructor leaves picUrl, title and
 * qiandaoUrl null.
 */
package com.brinelia.convenitenbuy.bean;

public class EvenBean {
    public int type;
    public String picUrl;
    public String title;
    public String qiandaoUrl;

    public EvenBean(int type) {
        this.type = type;
    }

    public EvenBean(int type, String picUrl, String title, String qiandaoUrl) {
        this.type = type;
        this.picUrl = picUrl;
        this.title = title;
        this.qiandaoUrl = qiandaoUrl;
    }
}
