/*
 * Carries two Strings with plain getters and setters, both null until set. Its parent is the
 * mobilelib BaseBean, not the app's own BaseBean.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.mobilelib.bean.BaseBean;

public class StoreImageBean extends BaseBean {

    private String doc_path;//照片地址
    private String doc_id;

    public void setDoc_path(String doc_path) {
        this.doc_path = doc_path;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_path() {
        return doc_path;
    }

    public String getDoc_id() {
        return doc_id;
    }
}
