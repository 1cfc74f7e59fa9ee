/*
 * Data holder for one live-room member: chat account, nickname and head picture address, which
 * UserAdapter displays.
 */
package com.brinelia.convenitenbuy.imlife.bean;

/**
 * 直播间成员：环信id、昵称和头像地址
 */
public class UserUrlBean {
    private String im_user_id;
    private String nickname;
    private String head_pic_path;

    public String getIm_user_id() {
        return im_user_id;
    }

    public void setIm_user_id(String im_user_id) {
        this.im_user_id = im_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_pic_path(String head_pic_path) {
        this.head_pic_path = head_pic_path;
    }

    /**
     * 头像地址
     */
    public String getUrl() {
        // The picture address is read only through getUrl; there is no getHead_pic_path.
        return head_pic_path;
    }
}
