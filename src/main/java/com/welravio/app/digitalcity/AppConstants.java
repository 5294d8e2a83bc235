package com.welravio.app.digitalcity;

public class AppConstants {
	public static int pendingRequestCode = 0;
	/**
	 * MusicNotificationManager posts, updates and cancels its notification under this id.
	 */
	public static int notificationId = 0;
	public static String sharedTag ;
}
