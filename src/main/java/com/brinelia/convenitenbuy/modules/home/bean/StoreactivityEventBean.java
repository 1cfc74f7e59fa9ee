/*
 * Bundles a type code, an activity id, a URL and two int positions, all set by the single
 * constructor and left public and reassignable.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

public class StoreactivityEventBean {
  public int type;
  public String activity_id;
  public String url;
  public int big_position;
  public int position;
  public StoreactivityEventBean(int type, String activity_id, String url, int big_position, int position){
    this.type = type;
    this.activity_id = activity_id;
    this.url=url;
    this.big_position = big_position;
    this.position = position;
  }
}
