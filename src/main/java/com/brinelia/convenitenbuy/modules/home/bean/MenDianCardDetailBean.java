/*
 * Wraps a doc_url map and a list of the shared card entries, held in the field detail and exposed
 * through getList and setList, and offers a shortcut to the list's first entry.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.modules.home.bean.MenDianCardBean.MenDianChildCard;

import java.util.HashMap;
import java.util.List;

public class MenDianCardDetailBean {
    private HashMap<String, String> doc_url;
    private List<MenDianChildCard> detail;

    public HashMap<String, String> getDoc_url() {
        return this.doc_url;
    }

    public void setDoc_url(HashMap<String, String> doc_url) {
        this.doc_url = doc_url;
    }

    public List<MenDianChildCard> getList() {
        return this.detail;
    }

    public void setList(List<MenDianChildCard> detail) {
        this.detail = detail;
    }

    /**
     * Returns detail.get(0) when the list has one or more entries, and null when the list is null
     * or empty, so callers get null rather than an exception.
     */
    public MenDianChildCard getMenDianCardDetailBean() {
        return this.detail != null && this.detail.size() > 0 ? this.detail.get(0) : null;
    }
}
