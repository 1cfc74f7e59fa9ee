/*
 * Serializable holder for state that is saved and later restored: a video state and path plus pen
 * settings, namely the selection background, size, colour and the pen-or-eraser flag. It has only
 * plain getters and setters. The fixed serialVersionUID lets earlier serialized instances still be
 * read as long as the field layout stays compatible.
 */
package com.brinelia.mobilelib.bean;

import java.io.Serializable;

/**
 * 描述：  p1p 中需要保存的信息，序列化存放
 * 
 *
 */
public class P1PSavedInfo implements Serializable {
	private static final long serialVersionUID = 4647161020269490956L;
	private int videoState;
	private String videoPath;
	private int ivSelBg;// 画笔状态信息
	private int penSize;// 画笔大小
	private int penColor;// 画笔颜色
	private boolean choosePen;// 是画笔还是橡皮

	public int getVideoState() {
		return videoState;
	}

	public void setVideoState(int videoState) {
		this.videoState = videoState;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getPenSize() {
		return penSize;
	}

	public void setPenSize(int penSize) {
		this.penSize = penSize;
	}

	public int getPenColor() {
		return penColor;
	}

	public void setPenColor(int penColor) {
		this.penColor = penColor;
	}

	public boolean isChoosePen() {
		return choosePen;
	}

	public void setChoosePen(boolean choosePen) {
		this.choosePen = choosePen;
	}

	public int getIvSelBg() {
		return ivSelBg;
	}

	public void setIvSelBg(int ivSelBg) {
		this.ivSelBg = ivSelBg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
