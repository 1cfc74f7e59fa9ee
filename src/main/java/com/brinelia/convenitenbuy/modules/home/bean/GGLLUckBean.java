/*
 * Adds two string values, luck_code and process_id, to BaseBean, each with a plain getter and
 * setter and null until set.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import com.brinelia.convenitenbuy.bean.BaseBean;

public class GGLLUckBean extends BaseBean {


    private String luck_code;
    private String process_id;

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
}
