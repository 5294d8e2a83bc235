package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welravio.app.digitalcity.R;

/**
 * Audio row (content_item_imageandtext_12): bound like ContentItemImageAndTextView10, with a
 * play button that is shown selected while the item is the one playing (checked). A tap on the
 * button reports the row's position (its tag) to the OnAudioActionListener.
 */
public class ContentItemImageAndTextView12 extends ContentItemImageAndTextView10 implements
		View.OnClickListener {

	public interface OnAudioActionListener {
		void onPlayBtClicked(int position);
	}

	private OnAudioActionListener audioActionListener;
	private View playButton;

	public ContentItemImageAndTextView12(Context context) {
		super(context, R.layout.content_item_imageandtext_12);
	}

	public ContentItemImageAndTextView12(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.content_item_imageandtext_12);
	}

	public void setOnAudioActionListener(OnAudioActionListener listener) {
		this.audioActionListener = listener;
	}

	@Override
	public void updateView() {
		super.updateView();
		if (mParams == null) {
			return;
		}
		if (playButton == null) {
			playButton = findViewById(R.id.content_imageandtext_12_play);
			playButton.setOnClickListener(this);
		}
		playButton.setSelected(mParams.isChecked());
	}

	@Override
	public void onClick(View v) {
		if (audioActionListener != null && getTag() instanceof Integer) {
			audioActionListener.onPlayBtClicked((Integer) getTag());
		}
	}
}
