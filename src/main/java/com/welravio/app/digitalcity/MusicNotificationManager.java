/*
 * Keeps one ongoing audio notification built from a custom RemoteViews layout with a play/pause
 * button, a delete button and a tap-to-open area. showWithTitle has to run first, because it
 * creates the builder that showPlaying, showPaused and updateTitle reuse. Each update changes the
 * shared RemoteViews and posts again under AppConstants.appType as the id, so the new post
 * replaces the old one. The playing flag follows the last state shown, and release cancels the
 * notification and drops the singleton.
 */
package com.welravio.app.digitalcity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class MusicNotificationManager {
	private NotificationManager notificationManager;
	private Context context;
	private RemoteViews remoteViews;
	private boolean playing = false;
	private NotificationCompat.Builder notificationBuilder;
	private static MusicNotificationManager instance = null;

	private MusicNotificationManager(Context context) {
		this.context = context;
		// The system service and the layout come from the application object, not from the context
		// passed in.
		notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(
				Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.music_notification);
	}

	/**
	 * Creates the single instance lazily; once one exists, the context passed on later calls is
	 * ignored.
	 */
	public static MusicNotificationManager getInstance(Context context) {
		if (instance == null) {
			synchronized (MusicNotificationManager.class) {
				if (instance == null){
					instance = new MusicNotificationManager(context);
				}
			}
		}
		return instance;
	}

	public boolean isPlaying() {
		return playing;
	}

	//显示播放状态
	public void showPlaying() {
		remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.radio_station_button_checked);
		notificationManager.notify(AppConstants.appType, notificationBuilder.build());
		playing = true;
	}

	//显示暂停状态
	public void showPaused() {
		remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.radio_station_button);
		notificationManager.notify(AppConstants.appType, notificationBuilder.build());
		playing = false;
	}

	//取消电台
	public void dismiss() {
		// Cancels only after showWithTitle has built a notification; otherwise the playing flag is
		// left as it was.
		if (notificationManager != null && notificationBuilder != null) {
			notificationManager.cancel(AppConstants.appType);
			playing = false;
		}
	}
	//更新播放Notification title
	public void updateTitle(String title) {
		remoteViews.setTextViewText(R.id.title_music_name, title);
		notificationManager.notify(AppConstants.appType, notificationBuilder.build());
	}

	//显示播放通知
	public void showWithTitle(String title) {
		playing = true;
		remoteViews.setTextViewText(R.id.title_music_name, title);
		remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.radio_station_button_checked);

		Intent playIntent = new Intent("com.welravio.app.digitalcity.MyBroadcastReceiver.play");
		// Both broadcast PendingIntents use request code 0, but their actions differ, so the
		// system keeps them distinct.
		PendingIntent playbtn = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, playIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, playbtn);

		Intent delIntent = new Intent("com.welravio.app.digitalcity.MyBroadcastReceiver.delete");
		PendingIntent delBtn =  PendingIntent.getBroadcast(MyApplication.getInstance(), 0, delIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.delete_music, delBtn);
		
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);	
	    // If the audio activity class cannot be loaded by name, the plain launcher intent built
	    // above is used instead.
	    try {
			launchIntent =  new Intent(MyApplication.getInstance(), Class.forName("com.welravio.app.digitalcity.activity.SummaryAudioActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent launch = PendingIntent.getActivity(MyApplication.getInstance(),0, launchIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.music_notifi_lay, launch);
		
		// A new builder is made on every call, so the ticker and content match this title.
		notificationBuilder = new NotificationCompat.Builder(MyApplication.getInstance());
		notificationBuilder.setContent(remoteViews)
				.setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true)
				.setTicker(title);
		notificationManager.notify(AppConstants.appType, notificationBuilder.build());
	}
	
	public void release(){
		if (notificationManager != null && notificationBuilder != null) {
			notificationManager.cancel(AppConstants.appType);
			notificationBuilder = null;
			notificationManager = null;
		}

		if (remoteViews != null) {
			remoteViews = null;
		}
		// Clearing the singleton lets the next getInstance rebuild the service handle and layout
		// that were just set to null.
		instance = null;
	}
}
