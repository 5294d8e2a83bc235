/*
 * Renders one episode row in a checkable list, showing an episode label and a subtitle and
 * reflecting the item's playable flag and checked state. updateView fills the Holder and the
 * texts. setChecked and toggle only change the selected state of the cached views, so updateView
 * must run once before the first change of check state.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.summary.EpisodeItem;

public class EpisodeItemView extends BaseViewGroup<EpisodeItem> implements Checkable {

	private Holder mHolder;
	/**
	 * The check state lives here so the list can query and flip it; the views only mirror it
	 * through setSelected.
	 */
	private boolean mChecked = false;
	
	public EpisodeItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.episode_list_item, this);
	}
	
	public EpisodeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.episode_list_item, this);
	}
	
	
	@Override
	public void updateView() {
		super.updateView();
		
		if(mHolder == null) {
			mHolder = new Holder();
			mHolder.tvEpisode = (TextView) findViewById(R.id.iv_episode_item_time);
			mHolder.tvTitle = (TextView) findViewById(R.id.iv_episode_item_name);
			mHolder.view = findViewById(R.id.line_episode_list_item);
		}
		
		if(TextUtils.isEmpty(mParams.getTime())) {
			// Without a time, the label uses the row position stored in the tag, counted from one:
			// tag 0 gives " No.1 ".
			Integer num = (Integer) getTag();
			if(num != null) {
				mHolder.tvEpisode.setText(" No." + (num.intValue() + 1) + " ");
			}else {
				mHolder.tvEpisode.setText(" No.?");
			}
		}else {
			mHolder.tvEpisode.setText(mParams.getTime());
		}
		
		
		String subtitle = mParams.getSubtitle();
		if(subtitle != null && !"".equals(subtitle)) {
			mHolder.tvTitle.setVisibility(View.VISIBLE);
			mHolder.tvTitle.setText(subtitle);
		}else {
			mHolder.tvTitle.setVisibility(View.GONE);
		}
		
		// Episodes that can't be played keep their text but are drawn disabled.
		if (mParams.isPlay()) {
			mHolder.tvEpisode.setEnabled(true);
			mHolder.tvTitle.setEnabled(true);
		} else {
			mHolder.tvEpisode.setEnabled(false);
			mHolder.tvTitle.setEnabled(false);
		}
		
	}
	
	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// An unchanged state is ignored, so repeated calls do no view work.
		if(mChecked != checked) {
			mChecked = checked;
			if(mChecked) {
				mHolder.tvEpisode.setSelected(true);
				mHolder.tvTitle.setSelected(true);
				mHolder.view.setSelected(true);
			}else {
				mHolder.tvEpisode.setSelected(false);
				mHolder.tvTitle.setSelected(false);
				mHolder.view.setSelected(false);
			}
		}
		
	}

	@Override
	public void toggle() {
		// Flipping goes through setChecked so the same selected-state update runs.
		setChecked(!mChecked);
		
	}
	
	private class Holder {
        TextView tvEpisode;
        TextView tvTitle;
        View view;
    }

}
