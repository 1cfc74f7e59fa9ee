/*
 * Wraps one int code, set by the constructor, in a public mutable field.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class VoucherUpdateEventBean {
  public int type;
  public VoucherUpdateEventBean(int type){
    this.type = type;
  }
}
