/*
 * Response bean holding a doc_url string map and a list of OneyuanBuybean entries. Each entry is a
 * flat record of strings plus an int difftime, read and written only through plain getters and
 * setters.
 */
package com.brinelia.convenitenbuy.bean;

import java.util.HashMap;
import java.util.List;


public class OneyuanBuyBean extends com.brinelia.mobilelib.bean.BaseBean {
    /**
     * Null until setDoc_url is called; getDoc_url returns this same map object, so changes made
     * through it show here.
     */
    private HashMap<String, String> doc_url;
    /**
     * Also null until set, with no empty-list default.
     */
    private List<OneyuanBuybean> list;

    public HashMap<String, String> getDoc_url() {
        return doc_url;
    }

    public void setDoc_url(HashMap<String, String> doc_url) {
        this.doc_url = doc_url;
    }

    public List<OneyuanBuybean> getList() {
        return list;
    }

    public void setList(List<OneyuanBuybean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class: building one by hand needs an enclosing OneyuanBuyBean, e.g.
     * outer.new OneyuanBuybean().
     */
    public class OneyuanBuybean {
        /**
         * The only numeric field; it is 0 until set.
         */
        private int difftime;
        /**
         * Every String field starts as an empty string, so its getter returns "" rather than null
         * unless a setter is given null.
         */
        private String stores_id="";
        private String title="";
        private String desc1="";
        private String end_date="";
        private String award_name="";
        private String award_value="";
        /**
         * Counts such as person_num and total_person are kept as text, so callers must parse them
         * before doing any arithmetic.
         */
        private String person_num="";
        private String award_pic_path1="";
        private String award_pic_path2="";
        /**
         * distance and original_distance are separate strings; setting one leaves the other
         * unchanged.
         */
        private String distance="";
        private String original_distance="";
        /**
         * Unlike the other fields, this name begins with a capital letter; its accessors are
         * getLuck_code and setLuck_code.
         */
        private String Luck_code="";
        private String remark="";
        private String total_person="";
        private String stores_name="";
        private String activity_id="";

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public int getDifftime() {
            return difftime;
        }

        public void setDifftime(int difftime) {
            this.difftime = difftime;
        }

        public String getOriginal_distance() {
            return original_distance;
        }

        public void setOriginal_distance(String original_distance) {
            this.original_distance = original_distance;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }



        public String getStores_name() {
            return stores_name;
        }

        public void setStores_name(String stores_name) {
            this.stores_name = stores_name;
        }

        public String getStores_id() {
            return stores_id;
        }

        public void setStores_id(String stores_id) {
            this.stores_id = stores_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc1() {
            return desc1;
        }

        public void setDesc1(String desc1) {
            this.desc1 = desc1;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getAward_name() {
            return award_name;
        }

        public void setAward_name(String award_name) {
            this.award_name = award_name;
        }

        public String getAward_value() {
            return award_value;
        }

        public void setAward_value(String award_value) {
            this.award_value = award_value;
        }

        public String getPerson_num() {
            return person_num;
        }

        public void setPerson_num(String person_num) {
            this.person_num = person_num;
        }

        public String getAward_pic_path1() {
            return award_pic_path1;
        }

        public void setAward_pic_path1(String award_pic_path1) {
            this.award_pic_path1 = award_pic_path1;
        }

        public String getLuck_code() {
            return Luck_code;
        }

        public void setLuck_code(String luck_code) {
            // No this prefix is needed, because the parameter luck_code differs in case from the
            // field.
            Luck_code = luck_code;
        }

        public String getAward_pic_path2() {
            return award_pic_path2;
        }

        public void setAward_pic_path2(String award_pic_path2) {
            this.award_pic_path2 = award_pic_path2;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTotal_person() {
            return total_person;
        }

        public void setTotal_person(String total_person) {
            this.total_person = total_person;
        }
    }
}
