/*
 * Handles the play and delete broadcasts that MyApplication.registerMediaReceiver listens for,
 * driving AudioService's global player and the music notification. Delete releases the media and
 * dismisses the notification, while play toggles between pause and resume. With a
 * SummaryAudioActivity context the activity's play button decides the toggle; with any other
 * context MusicNotificationManager.isPlaying() does.
 */
package com.welravio.app.digitalcity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlavo.media.control.AudioService;
import com.welravio.app.digitalcity.activity.SummaryAudioActivity;

/**
 * BroadcastReceiver子类，用于接收播放音频请求
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.welravio.app.digitalcity.MyBroadcastReceiver.delete")) {
			if (context instanceof SummaryAudioActivity) {
				SummaryAudioActivity audioActivity = (SummaryAudioActivity) context;
				AudioService.getGlobalPlayer().releaseMedia();
				MusicNotificationManager.getInstance(context).showPaused();
				audioActivity.playButton.setSelected(false);
				MusicNotificationManager.getInstance(context).dismiss();
			} else {
				MusicNotificationManager.getInstance(MyApplication.getInstance()).showPaused();
				AudioService.getGlobalPlayer().releaseMedia();
				MusicNotificationManager.getInstance(context).dismiss();
			}
		} else if (action.equals("com.welravio.app.digitalcity.MyBroadcastReceiver.play")) {
			if (context instanceof SummaryAudioActivity) {
				SummaryAudioActivity audioActivity = (SummaryAudioActivity) context;
				// The button is flipped first, and its new state is the target: selected now means
				// resume and show playing, unselected means pause and show paused.
				audioActivity.playButton.setSelected(!audioActivity.playButton.isSelected());
				if (!audioActivity.playButton.isSelected()) {
					MusicNotificationManager.getInstance(context).showPaused();
					AudioService.getGlobalPlayer().pauseMedia();
				} else {
					MusicNotificationManager.getInstance(context).showPlaying();
					AudioService.getGlobalPlayer().resumeMedia();
				}
			} else {
				// For example, while the notification reports playing, a play broadcast shows
				// paused and pauses the player; otherwise it shows playing and resumes.
				if (MusicNotificationManager.getInstance(context).isPlaying()) {
					MusicNotificationManager.getInstance(MyApplication.getInstance()).showPaused();
					AudioService.getGlobalPlayer().pauseMedia();
				} else {
					MusicNotificationManager.getInstance(MyApplication.getInstance()).showPlaying();
					AudioService.getGlobalPlayer().resumeMedia();
				}
			}
		}
	}
}
