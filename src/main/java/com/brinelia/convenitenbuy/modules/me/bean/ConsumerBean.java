/*
 * Holds twenty-two string fields plus one map on top of BaseBean, with a getter and a setter for
 * each. No field is converted or validated, so dates, ids and keys stay as the text they were set
 * to, and any field never set reads back as null. The doc_url map is stored and handed out by
 * reference.
 */
package com.brinelia.convenitenbuy.modules.me.bean;

import com.brinelia.mobilelib.bean.BaseBean;

import java.util.HashMap;

public class ConsumerBean extends BaseBean {
    private String nick_name;
    private String birthday;
    /**
     * area_id and area_desc are set independently; nothing here keeps them consistent with each
     * other.
     */
    private String area_id;
    private String area_desc;
    private String address;
    /**
     * The field is spelled montly_income and its accessors follow that spelling, so renaming any
     * of them changes the property name callers use.
     */
    private String montly_income;
    private String head_pic_path;
    private String sex_key;
    private String id_card;
    private String industry;
    private String education;
    /**
     * registered_date and birthday are plain strings; no date format is enforced here.
     */
    private String registered_date;
    private String marital_status_key;
    private String full_name;
    private String grade;
    /**
     * The home, work and life circles each pair a value with an _address field, while hobby_circle
     * has no address counterpart.
     */
    private String home_circle_address;
    private String home_circle;
    private String work_circle_address;
    private String work_circle;
    private String life_circle;
    private String life_circle_address;
    private String hobby_circle;
    /**
     * The map is kept by reference: getDoc_url returns the same instance that was set, so a
     * caller's changes to it are seen by every later reader of this bean.
     */
    private HashMap<String, String > doc_url;
    public HashMap<String, String> getDoc_url() {
        return doc_url;
    }

    /**
     * Passing null clears the map, after which getDoc_url returns null.
     */
    public void setDoc_url(HashMap<String, String> doc_url) {
        this.doc_url = doc_url;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getHome_circle_address() {
        return home_circle_address;
    }

    public void setHome_circle_address(String home_circle_address) {
        this.home_circle_address = home_circle_address;
    }

    public String getHome_circle() {
        return home_circle;
    }

    public void setHome_circle(String home_circle) {
        this.home_circle = home_circle;
    }

    public String getWork_circle_address() {
        return work_circle_address;
    }

    public void setWork_circle_address(String work_circle_address) {
        this.work_circle_address = work_circle_address;
    }

    public String getWork_circle() {
        return work_circle;
    }

    public void setWork_circle(String work_circle) {
        this.work_circle = work_circle;
    }

    public String getLife_circle_address() {
        return life_circle_address;
    }

    public void setLife_circle_address(String life_circle_address) {
        this.life_circle_address = life_circle_address;
    }

    public String getLife_circle() {
        return life_circle;
    }

    public void setLife_circle(String life_circle) {
        this.life_circle = life_circle;
    }

    public String getHobby_circle() {
        return hobby_circle;
    }

    public void setHobby_circle(String hobby_circle) {
        this.hobby_circle = hobby_circle;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_desc() {
        return area_desc;
    }

    public void setArea_desc(String area_desc) {
        this.area_desc = area_desc;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMontly_income(String montly_income) {
        this.montly_income = montly_income;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }

    public void setSex_key(String sex_key) {
        this.sex_key = sex_key;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setRegistered_date(String registered_date) {
        this.registered_date = registered_date;
    }

    public void setMarital_status_key(String marital_status_key) {
        this.marital_status_key = marital_status_key;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getAddress() {
        return address;
    }

    public String getMontly_income() {
        return montly_income;
    }

    public String getHead_pic_path() {
        return head_pic_path;
    }

    public String getSex_key() {
        return sex_key;
    }

    public String getId_card() {
        return id_card;
    }

    public String getIndustry() {
        return industry;
    }

    public String getEducation() {
        return education;
    }

    public String getRegistered_date() {
        return registered_date;
    }

    public String getMarital_status_key() {
        return marital_status_key;
    }

    public String getFull_name() {
        return full_name;
    }
}
