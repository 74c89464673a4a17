/*
 * Holds notification ID constants and one NotificationManager shared by the whole class.
 * setNotification fetches the system notification service from the given context and stores it, so
 * it must be called before the static field is read.
 */
package com.samsung.allsharecontrol.washer;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Yukon2kNotification 클래스
 *
 *
 */
public class Yukon2kNotification {

	public static final int NOTI_WASHER_FINAL_AlARM = 11;
	public static final int NOTI_WASHER_FIVE_AlARM = 12;
	public static final int NOTI_DRY_FINAL_AlARM = 13;
	public static final int NOTI_DRY_FIVE_AlARM = 14;
	public static final int NOTI_WASHER_ERROR = 15;
	public static final int NOTI_DRY_ERROR = 16;
	/**
	 * Codes starting at 21 mirror the 11–16 group one for one, in the same order.
	 */
	public static final int NOTI_IN_WASHER_FINAL_ALARM = 21;	
	public static final int NOTI_IN_WASHER_FIVE_ALARM = 22;
	public static final int NOTI_IN_DRYER_FINAL_ALARM = 23;	
	public static final int NOTI_IN_DRYER_FIVE_ALARM = 24;
	public static final int NOTI_IN_WASHER_ERROR = 25;
	public static final int NOTI_IN_DRYER_ERROR = 26;
	
	/**
	 * This field stays null until setNotification runs, and each later call replaces it.
	 */
	static NotificationManager mNotificationManager; // NotificationManager
														// 선언

	/**
	 * 노티 설정
	 * @param mContext
	 *            this
	 */
	public static void setNotification(Context mContext) {
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(ns);
	}

}
