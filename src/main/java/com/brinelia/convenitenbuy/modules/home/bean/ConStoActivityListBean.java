package com.brinelia.convenitenbuy.modules.home.bean;

/**
 * 门店活动图片（门店详情的 activity_pic_info、stores_thumbnail_path 两个 JSON 数组的元素）：
 * path_id 为图片 id，经 doc_url 换成地址
 */
public class ConStoActivityListBean {

    /**
     * This is an image id, not an address; look it up in the response's doc_url before loading.
     */
    private String path_id;
    private String title;

    public String getPath_id() {
        return path_id;
    }

    public String getTitle() {
        return title;
    }
}
