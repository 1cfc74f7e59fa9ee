/*
 * Carries one public int, type, set by the constructor and writable afterwards.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

public class LLMOrderConfirm {
    public int type;

    public LLMOrderConfirm(int type) {
        this.type = type;
    }
}
