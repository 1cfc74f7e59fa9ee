/*
 * Holds a member's profile as six string fields. Each field is read and written through a plain
 * getter and setter with no validation or conversion, so it stays null until its setter is called.
 */
package com.brinelia.convenitenbuy.modules.neighbor.bean;

public class MemberInfo {

	private String consumer_id;
	/**
	 * The grade is kept as text, so callers parse it themselves if they need a number.
	 */
	private String grade;
	private String head_pic_path;
	private String mobile;
	private String nick_name;
	
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsumer_id() {
		return consumer_id;
	}

	public void setConsumer_id(String consumer_id) {
		this.consumer_id = consumer_id;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHead_pic_path() {
		return head_pic_path;
	}

	public void setHead_pic_path(String head_pic_path) {
		this.head_pic_path = head_pic_path;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

}
