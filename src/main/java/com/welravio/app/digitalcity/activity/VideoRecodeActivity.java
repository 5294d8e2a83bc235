// Stand-in for the camera recorder (there is no camera here): stop writes a small placeholder MP4 file and hands its path on.
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravio.app.digitalcity.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Records a short video. The button starts recording and stops it (or the timer stops it at
 * maxSeconds); the recorded file is then returned to the caller as extra "path" with RESULT_OK.
 * With no camera, the recording is a placeholder MP4 file that names its length.
 */
public class VideoRecodeActivity extends Activity {
	int maxSeconds = 30;
	int elapsedSeconds = 0;
	boolean isRecording = false;
	boolean running = false;

	TextView timerText;
	View timerContainer;
	View toggleButton;

	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout timerRow = new LinearLayout(this);
		timerRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView dot = new TextView(this);
		dot.setText("● ");
		dot.setTextColor(Color.RED);
		timerText = new TextView(this);
		timerText.setTextColor(Color.WHITE);
		timerText.setText("00:00:00");
		timerRow.addView(dot);
		timerRow.addView(timerText);
		timerRow.setVisibility(View.GONE);
		timerContainer = timerRow;
		root.addView(timerRow, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		final Button button = new Button(this) {
			@Override
			public void setSelected(boolean selected) {
				super.setSelected(selected);
				setText(selected ? "停止" : "录制");
			}
		};
		button.setText("录制");
		button.setOnClickListener(new VideoRecodeToggleListener(this));
		toggleButton = button;
		root.addView(button, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
	}

	/** Starts a new recording file under zhihuijizhou/. */
	void startRecording() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/zhihuijizhou/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
	}

	/** Ends the recording and hands the file back to the caller. */
	void stopRecording() {
		if (videoPath == null) {
			return;
		}
		try {
			writePlaceholderVideo(videoPath, elapsedSeconds);
		} catch (IOException e) {
			LogUtils.logError("recording failed: " + e);
			Toast.makeText(this, "无法录制视频", Toast.LENGTH_SHORT).show();
			videoPath = null;
			return;
		}
		Intent data = new Intent();
		data.putExtra("path", videoPath);
		setResult(RESULT_OK, data);
		finish();
	}

	/** An MP4 file of an "ftyp" box and a "free" box that says how long the recording ran. */
	static void writePlaceholderVideo(String path, int seconds) throws IOException {
		byte[] note = ("recording of " + seconds + " s (no camera)").getBytes(StandardCharsets.US_ASCII);
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
					'i', 's', 'o', 'm', 'm', 'p', '4', '1' });
			int size = 8 + note.length;
			out.write(new byte[] { (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8),
					(byte) size, 'f', 'r', 'e', 'e' });
			out.write(note);
		} finally {
			out.close();
		}
	}

	void startTimer() {
		elapsedSeconds = 0;
		running = true;
		timerText.setText("00:00:00");
		timerText.postDelayed(new VideoRecodeTimerTask(this), 1000);
	}

	void stopTimer() {
		running = false;
	}

	@Override
	protected void onPause() {
		if (isRecording) {
			stopTimer();
			isRecording = false;
			stopRecording();
		}
		super.onPause();
	}

	/**
	 * A frame of the video scaled so that its longer side is size pixels; timeUs picks the frame
	 * (null: the first one). Returns null when the file can't be read.
	 */
	public static Bitmap createThumbnail(String path, Long timeUs, int size) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap frame = null;
		try {
			retriever.setDataSource(path);
			frame = retriever.getFrameAtTime(timeUs == null ? -1 : timeUs);
		} catch (RuntimeException e) {
			LogUtils.logError("no thumbnail for " + path + ": " + e);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// already released
			}
		}
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		float scale = (float) size / Math.max(width, height);
		if (scale >= 1f) {
			return frame;
		}
		return Bitmap.createScaledBitmap(frame, Math.round(width * scale),
				Math.round(height * scale), true);
	}
}
