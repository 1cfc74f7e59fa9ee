/*
 * Mutable data holder for one chat user record. It keys an integer id to string fields for member
 * and IM identifiers, display name, avatar data, an "is me" marker and a free-form extra value.
 * The single constructor fills every field, and each field has a getter and setter pair.
 */
package com.hyphenate.easeui.model;

/**
 * 类描述： 环信用户的实体类
 */
public class HyUserDao {
    /**
     * The only numeric field; all the others are strings.
     */
    private int id;
    private String memberid;
    private String imuserid;
    private String nickname;
    private String faceimgid;
    private String faceimg;
    /**
     * Kept as a string rather than a boolean; nothing here limits which values it may hold.
     */
    private String isme;
    private String other;
    /**
     * There is no no-argument constructor, so every instance needs all eight values up front;
     * nulls are stored as given.
     */
    public HyUserDao(int id, String memberid, String imuserid, String nickname, String faceimgid, String faceimg, String isme, String other) {
        this.id = id;
        this.memberid = memberid;
        this.imuserid = imuserid;
        this.nickname = nickname;
        this.faceimgid = faceimgid;
        this.faceimg = faceimg;
        this.isme = isme;
        this.other = other;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getImuserid() {
        return imuserid;
    }

    public void setImuserid(String imuserid) {
        this.imuserid = imuserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceimgid() {
        return faceimgid;
    }

    public void setFaceimgid(String faceimgid) {
        this.faceimgid = faceimgid;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getIsme() {
        return isme;
    }

    public void setIsme(String isme) {
        this.isme = isme;
    }
    @Override
    public String toString() {
        // Concatenates the fields into one line for logging; null fields print as "null".
        return "id= " + id + " memberid= " + memberid + " imuserid= " + imuserid+" nickname= "+nickname+" faceimgid= "+faceimgid+" faceimg= "+faceimg+" other= "+other+" other= "+isme;
    }
}
