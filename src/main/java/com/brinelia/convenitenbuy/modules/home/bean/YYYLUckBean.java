/*
 * Extends the app's BaseBean with two Strings and a String list, each null until set.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

import java.util.List;

public class YYYLUckBean extends BaseBean {

    private String luck_code;
    private String process_id;
    /**
     * The setter keeps the caller's list and the getter returns it unchanged, so callers should
     * check for null and expect any edits to be shared.
     */
    private List<String> draw_code_list;

    public String getLuck_code() {
        return luck_code;
    }

    public void setLuck_code(String luck_code) {
        this.luck_code = luck_code;
    }

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public List<String> getDraw_code_list() {
        return draw_code_list;
    }

    public void setDraw_code_list(List<String> draw_code_list) {
        this.draw_code_list = draw_code_list;
    }
}
