package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravio.app.digitalcity.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records a short video with the camera. The button starts recording and stops it (or the timer
 * stops it at maxSeconds); the recorded file is then returned to the caller as extra "path" with
 * RESULT_OK.
 */
public class VideoRecodeActivity extends Activity implements SurfaceHolder.Callback {
	int maxSeconds = 30;
	int elapsedSeconds = 0;
	boolean isRecording = false;
	boolean running = false;

	TextView timerText;
	View timerContainer;
	View toggleButton;

	private SurfaceView surfaceView;
	private Camera camera;
	private MediaRecorder recorder;
	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		root.addView(surfaceView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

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

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			LogUtils.logError("camera unavailable: " + e);
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/** Starts recording camera and microphone into a new mp4 file under zhihuijizhou/. */
	void startRecording() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/zhihuijizhou/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
		recorder = new MediaRecorder();
		try {
			if (camera != null) {
				camera.unlock();
				recorder.setCamera(camera);
			}
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setVideoSize(640, 480);
			recorder.setMaxDuration(maxSeconds * 1000 + 1000);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			LogUtils.logError("recording failed: " + e);
			Toast.makeText(this, "无法录制视频", Toast.LENGTH_SHORT).show();
			releaseRecorder();
			videoPath = null;
		}
	}

	/** Ends the recording and hands the file back to the caller. */
	void stopRecording() {
		boolean recorded = false;
		if (recorder != null) {
			try {
				recorder.stop();
				recorded = true;
			} catch (RuntimeException e) {
				LogUtils.logError("recording stop failed: " + e);
			}
			releaseRecorder();
		}
		if (recorded && videoPath != null) {
			Intent data = new Intent();
			data.putExtra("path", videoPath);
			setResult(RESULT_OK, data);
			finish();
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

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			try {
				camera.lock();
			} catch (RuntimeException e) {
				// the camera was never handed to the recorder
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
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
