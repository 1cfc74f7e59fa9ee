/*
 * Holds a chat user's data read only by JSON parsing. It has no setters, so values come only from
 * the parsed reply.
 */
package com.brinelia.convenitenbuy.bean;

/**
 * 环信(聊天)用户: 会员的聊天账号、昵称与头像。
 */
public class HXUserBean {

	private String im_user_id;
	private String nickname;
	private String head_pic_path;

	public String getIm_user_id() {
		return im_user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHead_pic_path() {
		return head_pic_path;
	}
}
