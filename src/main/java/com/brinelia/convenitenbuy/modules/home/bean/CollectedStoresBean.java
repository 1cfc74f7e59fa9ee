/*
 * Holds favorite stores as a list plus a doc_url string map; both collections and all store fields
 * start non-null.
 */
package com.brinelia.convenitenbuy.modules.home.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//  收藏的店铺
public class CollectedStoresBean {

    public HashMap<String,String> doc_url = new HashMap<String,String>();
    public List<Stores> list = new ArrayList<Stores>();

    public class Stores{
        public String address = "";
        public String neighbor_pic_path = "";
        public String stores_id = "";
        public String stores_name = "";
        /**
         * Defaults to "N", and ifChoose starts false.
         */
        public String is_llm_stores = "N";
        //是否被选中
        public boolean ifChoose = false;
    }

}
