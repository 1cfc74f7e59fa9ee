/*
 * Holds a list of store records and a String map. Both start empty rather than null, and every
 * record field defaults to an empty string.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReCommendProduce {
  public HashMap<String,String> doc_url=new HashMap<>();
  public List<Stores> list=new ArrayList<>();

  /**
   * Non-static inner class, so creating a Stores needs an enclosing ReCommendProduce instance, and
   * creating a PicInfo in turn needs a Stores.
   */
  public class  Stores{
    public String area_id="";
    public String category="";
    public String contact_person="";
    public String contact_tel="";
    public String delivery_area="";
    public String delivery_desc="";
    public String desc1="";
    public String goods_code="";
    public String goods_id="";
    public String manufacturer="";
    public String market_price="";
    public String discount_price="";
    public String pic_info="";
    public String sale_qty="";
    public String stock_qty="";
    public String title="";
    public String valid_thru="";
    public String diff_time="";


    public class  PicInfo{
      public String path_id="";
      public String title="";

    }

  }
}
