/*
 * Gson target for one notifications.php page: the total, the next page's URL and the notifications
 * on this page.
 */
package com.t2s.model;

import java.util.ArrayList;

public class Pushnotificationresponse {
	/**
	 * Kept as strings exactly as Gson reads them, so callers parse total themselves.
	 */
	String total, next_page_url;
	ArrayList<PushNotificationModel> notifications;

	public String getTotal() {
		return total;
	}

	public String getNext_page_url() {
		return next_page_url;
	}

	public ArrayList<PushNotificationModel> getNotifications() {
		return notifications;
	}
}
