package com.welravio.app.digitalcity;

public class AppConstants {
	public static int requestMode = 0;
	/**
	 * The build's app type, read from the {@code <app_type>} entry of res/xml/config.xml at start.
	 * Code compares it with build numbers (3, 4, 6 ...) to pick that build's screens and behaviour.
	 * MusicNotificationManager also uses the same value as the id of its notification.
	 */
	public static int appType = 0;
	public static String configUrl ;
}
