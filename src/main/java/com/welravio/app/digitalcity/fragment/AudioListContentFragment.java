/*
 * Shows a list of audio items and lets the user play or stop one at a time from each row's play
 * button. The adapter hands this fragment to every row view as its audio action listener, so taps
 * reach onPlayBtClicked. That method drives the global AudioService player and saves the playing
 * item's id in preferences. While the notification manager reports playback, onResume and
 * notifyAdaptersChanged read that id back and mark the matching row as checked, which keeps the
 * highlight correct after the fragment returns or the list refreshes.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.media.control.AudioService;
import com.garlavo.media.control.MediaRequest;
import com.welravio.app.digitalcity.MusicNotificationManager;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.activity.SummaryAudioActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.ui.ContentItemImageAndTextView12;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import java.util.List;

public class AudioListContentFragment extends ListContentFragment implements
		ContentItemImageAndTextView12.OnAudioActionListener {
	private List<ContentItem> items;
	private ContentItem playingItem;
	private int playingIndex;
	/**
	 * An empty type id leaves the current items and adapter in place. Otherwise the items list is
	 * captured here, and it is the list that the check-marking code later walks.
	 */
	@Override
	public void onTypeSelected(String typeId) {
		if (!TextUtils.isEmpty(typeId)) {
			items = getListItems();
			GenericListAdapter<ContentItem> adapter = new AudioAdapter(
					getActivity(), ContentItemImageAndTextView12.class, items,
					this);
			setAdapter(adapter);
		}
	}

	public class AudioAdapter extends GenericListAdapter<ContentItem> {
		private ContentItemImageAndTextView12.OnAudioActionListener audioActionListener;

		public AudioAdapter(
				Context context,
				Class<? extends BaseViewGroup<ContentItem>> viewGroupClass,
				List<ContentItem> items,
				ContentItemImageAndTextView12.OnAudioActionListener audioActionListener) {
			super(context, viewGroupClass, items);
			this.audioActionListener = audioActionListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast relies on every row view being built from ContentItemImageAndTextView12,
			// the class passed in onTypeSelected.
			View view = super.getView(position, convertView, parent);
			((ContentItemImageAndTextView12) view)
					.setOnAudioActionListener(audioActionListener);
			return view;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MusicNotificationManager.getInstance(MyApplication.getInstance())
				.isPlaying()) {
			PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
			String audioId = prefsHelper
					.getString("preference_key_audio_play_id");
			ContentItem currentAudio = findItemById(audioId);
			if (currentAudio != null) {
				playingItem = currentAudio;
				// playingItem is restored here, unlike in notifyAdaptersChanged, so tapping this
				// row next stops playback instead of restarting it. The loop leaves only that row
				// checked.
				int mIndex = items.indexOf(currentAudio);
				for (int i = 0; i < items.size(); i++) {
					if (mIndex == i) {
						items.get(i).setChecked(true);
					} else {
						items.get(i).setChecked(false);
					}
				}
				playingIndex = mIndex;
				reloadView();
			}
		} else {
			// When nothing is playing, all checks are cleared, but the view is not reloaded here.
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					items.get(i).setChecked(false);
				}
			}
		}
	}

	@Override
	public void notifyAdaptersChanged() {
		super.notifyAdaptersChanged();
		if (MusicNotificationManager.getInstance(MyApplication.getInstance())
				.isPlaying()) {
			PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity());
			String audioId = prefsHelper
					.getString("preference_key_audio_play_id");
			ContentItem currentAudio = findItemById(audioId);
			if (currentAudio != null) {
				int mIndex = items.indexOf(currentAudio);
				for (int i = 0; i < items.size(); i++) {
					if (mIndex == i) {
						items.get(i).setChecked(true);
					} else {
						items.get(i).setChecked(false);
					}
				}
				playingIndex = mIndex;
				reloadView();
			}
		}
	}

	@Override
	protected void openContentItem(ContentItem item) {
		Intent intent = new Intent();
		Class<?> target = null;
		ContentTargetView targetView = item.getTargetView();
		String mText = targetView.getId();
		String type = targetView.getType();
		// Only targets of type player, in any letter case, open SummaryAudioActivity, carrying the
		// target id and menu id; other types do nothing.
		if (type != null) {
			if (type.equalsIgnoreCase("player"))
				target = SummaryAudioActivity.class;
			if (target != null) {
				intent.putExtra("INTENT_KEY_PARAM", mText);
				intent.putExtra("INTENT_KEY_MENU_ID",
						targetView.getMenuId());
				intent.setClass(getActivity(), target);
				getActivity().startActivity(intent);
			}
		}
	}

	private ContentItem findItemById(String audioId) {
		if (items != null) {
			for (ContentItem item : items) {
				// Matching ignores case, and the first match wins when ids repeat.
				if (item.getId().equalsIgnoreCase(audioId)) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public void onPlayBtClicked(int position) {
		// Example: with B playing, tapping B unchecks it, clears playingItem and releases the
		// media. Tapping C instead unchecks B and starts C. notifyAdaptersChanged then re-reads
		// the saved id to refresh the checks.
		if (playingItem != null) {
			playingItem.setChecked(false);
			if (playingItem == getListItems().get(position)) {
				playingItem = null;
				AudioService.getGlobalPlayer().releaseMedia();
			} else {
				playItem(getListItems().get(position));
			}
		} else {
			playItem(getListItems().get(position));
		}
		notifyAdaptersChanged();
	}

	private void playItem(ContentItem item) {
		playingItem = item;
		playingItem.setChecked(true);
		// Every item plays the same fixed stream, not its own URL.
		playingItem.setVideoUrl("http://203.0.113.44:8077/streams/d/music/playlist.m3u8");
		MediaRequest request = new MediaRequest(playingItem.getVideoUrl());
		AudioService.getGlobalPlayer().openMedia(request);
		// Saving the id lets onResume and notifyAdaptersChanged find this item again.
		PrefsHelper.getInstance(getActivity()).putString(
				"preference_key_audio_play_id",
				playingItem.getId());
		LogUtils.logDebug("Audio url=" + playingItem.getVideoUrl());
	}
}
