/*
 * Setters for a notification's builder id, title, content, extras, id and broadcast time (a long,
 * a Date or date parts); the class keeps no fields, and every method does nothing.
 */
package com.brinelia.convenitenbuy.push;

import java.util.Date;

public class NativeNotification {

	public void setBuilderId(long builderId) {
	}
	public void setTitle(String title) {
	}
	public void setContent(String content) {
	}
	public void setExtras(String extras) {
	}
	public void setNotificationId(long notificationId) {
	}
	public void setBroadcastTime(long broadCastTime) {
	}
	public void setBroadcastTime(Date date) {
	}

	public void setBroadcastTime(int year, int month, int day, int hour, int minute, int second) {
	}
	
    
}
