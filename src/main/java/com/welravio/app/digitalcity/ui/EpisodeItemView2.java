/*
 * Renders a checkable episode row like the plain episode item, plus a download button that queues
 * the video with VideoDownloadManager. updateView caches the views and wires the button once, then
 * labels the episode from its time or from a zero-padded position. It enables the button only when
 * the manager holds no download with the item's file-name key. Clicking the button builds a
 * DownLoadItem through downloadItem and disables the button. For app types 0, 3, 4 and 6 the
 * button is hidden.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.bean.summary.EpisodeItem;
import com.welravio.app.digitalcity.util.VideoDownloadManager;

public class EpisodeItemView2 extends BaseViewGroup<EpisodeItem> implements Checkable {

	Holder mHolder;
	private boolean mChecked = false;

	public EpisodeItemView2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.episode_list_item_2, this);
	}

	public EpisodeItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.episode_list_item_2, this);
	}


	@Override
	public void updateView() {
		super.updateView();

		if(mHolder == null) {
			mHolder = new Holder();
			mHolder.tvEpisode = (TextView) findViewById(R.id.textView1);
			mHolder.tvTitle = (TextView) findViewById(R.id.textView2);
			mHolder.view = findViewById(R.id.line_episode_list_item);
			mHolder.button  = (Button) findViewById(R.id.button1);
			mHolder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The name is read at click time so a recycled row downloads the item that is
					// currently bound.
					String fileNme = mParams.getVideoName();
					// Mode 3 keeps the full video name; the others keep only the last path segment
					if (AppConstants.appType != 3) {
						fileNme = fileNme.substring(fileNme.lastIndexOf("/") + 1);
					}
					downloadItem(fileNme, mParams.getVideoSize());
					// The button is disabled at once, and a later updateView keeps it disabled
					// because the manager then finds the key.
					mHolder.button.setEnabled(false);
				}
			});
		}

		if(TextUtils.isEmpty(mParams.getTime())) {
			Integer num = (Integer) getTag();
			if(num != null) {
				// Positions 0 to 8 get a leading zero so labels line up: tag 0 gives " No.01 " and
				// tag 9 gives " No.10 ".
				if(num>=0&&num<=8){
					mHolder.tvEpisode.setText(" No.0" + (num+1) + " ");
				}else{
					mHolder.tvEpisode.setText(" No." + (num + 1) + " ");
				}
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

		if (mParams.isPlay()) {
			mHolder.tvEpisode.setEnabled(true);
			mHolder.tvTitle.setEnabled(true);
		} else {
			mHolder.tvEpisode.setEnabled(false);
			mHolder.tvTitle.setEnabled(false);
		}

		if(AppConstants.appType==3||AppConstants.appType==0||AppConstants.appType==4||AppConstants.appType==6){
			mHolder.button.setVisibility(View.GONE);
		}else{
			String videoName = mParams.getVideoName();
			// The lookup key is the last path segment, e.g. a/b/ep1.mp4 gives ep1.mp4, which
			// matches the key downloadItem stores for the types that show the button; a null name
			// looks up a null key.
			String key = videoName == null ? null : videoName.substring(videoName.lastIndexOf("/") + 1);
			DownLoadItem item = VideoDownloadManager.getInstance(getContext()).findItemByKey(key);
			if (item == null) {
				mHolder.button.setEnabled(true);
			} else {
				mHolder.button.setEnabled(false);
			}
		}

	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change updates the selected state of the three cached views, and those views
		// exist only after updateView has run.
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
		setChecked(!mChecked);

	}

	class Holder {
        TextView tvEpisode;
        TextView tvTitle;
        View view;
		Button button;

		private Holder() {}
    }

	/**
	 * Builds a queued download record with status wait, zero bytes done, the given total size and
	 * a path under the app download directory. Its URL joins the configured video endpoint with
	 * the item id and the URI-encoded file name: id 7 and file a b.mp4 give
	 * base?id=7&file_name=a%20b.mp4&category_id=video.
	 */
	public void downloadItem(String fileNme,long size) {

		String url = ConfigManager.getInstance().getConfigUrl("th.jx.feed.download.video");
		DownLoadItem item = new DownLoadItem();
		item.setKey(fileNme);
		item.setPath(MyApplication.downloadDir + "/" + fileNme);
		item.setStatus("wait");
		item.setDownloadSize(0L);
		item.setTotalSize(size);
		item.setThumbnails("http://");
		item.setTitle(mParams.getSubtitle());
		item.setUrl(url + "?id=" + mParams.getId() + "&file_name=" + Uri.encode(fileNme) + "&category_id=video");
		item.setType("video");
		VideoDownloadManager.getInstance(getContext()).addItem(item);
	}

}
