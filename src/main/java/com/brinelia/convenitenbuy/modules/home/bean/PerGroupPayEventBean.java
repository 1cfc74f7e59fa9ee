/*
 * Wraps one int code fixed by the constructor in a public field that any holder can later
 * reassign.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class PerGroupPayEventBean {

  public int type;
  public PerGroupPayEventBean(int type){
    this.type = type;
  }
}
