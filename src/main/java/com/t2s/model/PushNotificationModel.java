/*
 * One notification as parsed by Gson, which fills the fields from JSON keys of the same names;
 * only getters are exposed.
 */
package com.t2s.model;

public class PushNotificationModel {
	String pushNotificationId, pushNotificationTitle, pushNotificationMessage, pushNotificationDate;

	public String getPushNotificationId() {
		return pushNotificationId;
	}

	public String getPushNotificationTitle() {
		return pushNotificationTitle;
	}

	public String getPushNotificationMessage() {
		return pushNotificationMessage;
	}

	public String getPushNotificationDate() {
		return pushNotificationDate;
	}
}
