/*
 * Wraps one MediaPlayer and keeps a shadow copy of its state in mState, moved only by calls that
 * get through here and by the prepared, completion and error callbacks. Each command checks that
 * copy first and returns quietly in a state the platform would refuse, and each query answers 0 or
 * false outside the playback states. Platform events come in through the callbacks at the end and
 * go out to the AbstractPlayer listeners with this object as the source, with buffering start and
 * end folded into one boolean. Any listener may be null; each callback checks before calling it.
 */
package com.garlavo.media.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * AbstractPlayer over android.media.MediaPlayer, the engine UniformPlayer uses for every player
 * type except Extended. The MediaPlayer calls back on the looper of the thread that built this
 * object. Calls that the MediaPlayer would refuse in its current state are skipped here.
 */
final class PlatformPlayer implements AbstractPlayer, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	/**
	 * These follow the platform player's life cycle; the numbering matters, since
	 * isInPlaybackState tests the range from STATE_PREPARED to STATE_COMPLETED.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_INITIALIZED = 1;
	private static final int STATE_PREPARING = 2;
	private static final int STATE_PREPARED = 3;
	private static final int STATE_STARTED = 4;
	private static final int STATE_PAUSED = 5;
	private static final int STATE_COMPLETED = 6;
	private static final int STATE_STOPPED = 7;
	private static final int STATE_ERROR = 8;
	private static final int STATE_RELEASED = 9;

	private final MediaPlayer mPlayer = new MediaPlayer();
	private int mState = STATE_IDLE;
	/**
	 * Set only from buffering info events, and cleared on reset, stop, release and error, so a
	 * stale true never outlives its stream.
	 */
	private boolean mBuffering;
	/**
	 * Asks for a frame-accurate seek on API 26 and up; read at each seekTo call.
	 */
	private boolean mPreciseSeek;

	private OnPreparedListener mOnPreparedListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnBufferingStatusListener mOnBufferingStatusListener;
	private OnSeekCompletedListener mOnSeekCompletedListener;
	private OnErrorListener mOnErrorListener;

	/**
	 * Registers this object for every platform callback; without the info listener, buffering
	 * changes would never reach mBuffering.
	 */
	PlatformPlayer() {
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnSeekCompleteListener(this);
		mPlayer.setOnErrorListener(this);
	}

	MediaPlayer getMediaPlayer() {
		return mPlayer;
	}

	/**
	 * A player that already has a source is reset first, so the same engine can switch to another
	 * rendition. With a context, headers are sent and content and file URIs are understood.
	 */
	void setDataSource(Context context, String dataSource, Map<String, String> headers) throws IOException {
		if (mState != STATE_IDLE) {
			// The platform takes a new source only while idle, so any other state, error included,
			// is brought back there first.
			mPlayer.reset();
			mState = STATE_IDLE;
			mBuffering = false;
		}
		if (context != null) {
			mPlayer.setDataSource(context, Uri.parse(dataSource), headers);
		} else {
			mPlayer.setDataSource(dataSource);
		}
		// Reached only when setDataSource did not throw; after an IOException the state stays
		// IDLE, and prepareAsync then does nothing.
		mState = STATE_INITIALIZED;
	}

	void setSurface(Surface surface) {
		if (mState != STATE_RELEASED) {
			mPlayer.setSurface(surface);
		}
	}

	void setScreenOnWhilePlaying(boolean screenOn) {
		if (mState != STATE_RELEASED) {
			mPlayer.setScreenOnWhilePlaying(screenOn);
		}
	}

	void setPreciseSeek(boolean preciseSeek) {
		mPreciseSeek = preciseSeek;
	}

	/**
	 * Playback parameters are applied only while started, because the platform starts a prepared
	 * or paused player when it gets a non-zero speed.
	 */
	void setPlaybackSpeed(float speed) {
		// PlaybackParams exist from API 23; below that, or outside STATE_STARTED, the speed is
		// dropped here, and UniformPlayer.start applies its stored speed again after the next
		// start.
		if (mState == STATE_STARTED && Build.VERSION.SDK_INT >= 23) {
			mPlayer.setPlaybackParams(new android.media.PlaybackParams().setSpeed(speed));
		}
	}

	boolean isInPlaybackState() {
		// True for prepared, started, paused and completed (3 to 6); preparing (2) and stopped (7)
		// fall outside, so queries answer 0 there.
		return mState >= STATE_PREPARED && mState <= STATE_COMPLETED;
	}

	@Override
	public void prepareAsync() {
		// A stopped player has to be prepared again before it can start, which the platform allows
		// from stopped as well as from initialized.
		if (mState == STATE_INITIALIZED || mState == STATE_STOPPED) {
			mState = STATE_PREPARING;
			mPlayer.prepareAsync();
		}
	}

	@Override
	public void start() {
		// Completed is included, so start after the end plays the media again.
		if (isInPlaybackState()) {
			mPlayer.start();
			mState = STATE_STARTED;
		}
	}

	@Override
	public void pause() {
		if (mState == STATE_STARTED) {
			mPlayer.pause();
			mState = STATE_PAUSED;
		}
	}

	@Override
	public void stop() {
		// Preparing is included so that an open still in progress can be dropped.
		if (isInPlaybackState() || mState == STATE_PREPARING) {
			mPlayer.stop();
			mState = STATE_STOPPED;
			mBuffering = false;
		}
	}

	@Override
	public void release() {
		// A second call does nothing; after release the state checks skip most commands.
		if (mState != STATE_RELEASED) {
			mPlayer.release();
			mState = STATE_RELEASED;
			mBuffering = false;
		}
	}

	@Override
	public void seekTo(long position) {
		if (isInPlaybackState()) {
			// SEEK_CLOSEST needs API 26. The older call takes an int, so a position such as
			// 3,000,000,000 ms is clamped to Integer.MAX_VALUE. Outside the playback states the
			// seek is dropped, and no seek-completed event follows.
			if (mPreciseSeek && Build.VERSION.SDK_INT >= 26) {
				mPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
			} else {
				mPlayer.seekTo((int) Math.min(position, Integer.MAX_VALUE));
			}
		}
	}

	@Override
	public void setVolume(float left, float right) {
		// Unlike most commands, volume may be set before prepare, as the platform allows in its
		// idle and initialized states.
		if (mState != STATE_RELEASED && mState != STATE_ERROR) {
			mPlayer.setVolume(left, right);
		}
	}

	@Override
	public int getVideoWidth() {
		return isInPlaybackState() ? mPlayer.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight() {
		return isInPlaybackState() ? mPlayer.getVideoHeight() : 0;
	}

	/**
	 * The platform reports no duration (-1 or 0) for live streams.
	 */
	@Override
	public boolean isLive() {
		return isInPlaybackState() && mPlayer.getDuration() <= 0;
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mPlayer.isPlaying();
	}

	@Override
	public boolean isPaused() {
		return mState == STATE_PAUSED;
	}

	@Override
	public boolean isStopped() {
		// Released also counts as stopped, so callers see a released engine as not running.
		return mState == STATE_STOPPED || mState == STATE_RELEASED;
	}

	@Override
	public boolean isBuffering() {
		return mBuffering;
	}

	@Override
	public boolean canSeek() {
		return isInPlaybackState() && !isLive();
	}

	/**
	 * A seek needs a prepared player, so NeuPlayer keeps a seek made before that until onPrepared.
	 */
	@Override
	public boolean canPreSeek() {
		return false;
	}

	@Override
	public int getExtendFlags() {
		return 0;
	}

	@Override
	public long getDuration() {
		// The platform's value is passed on as it is, so a live stream may give -1;
		// UniformPlayer.getSeekRange clamps that to 0.
		return isInPlaybackState() ? mPlayer.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		if (mState != STATE_RELEASED) {
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	@Override
	public void setOnBufferingStatusListener(OnBufferingStatusListener l) {
		mOnBufferingStatusListener = l;
	}

	@Override
	public void setOnSeekCompletedListener(OnSeekCompletedListener l) {
		mOnSeekCompletedListener = l;
	}

	@Override
	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The state moves before the listener runs, so a start or seekTo made from inside
		// onPrepared passes the playback-state check.
		mState = STATE_PREPARED;
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(this);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mOnVideoSizeChangedListener != null) {
			mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completed stays within the playback states, so a later seekTo or start still reaches the
		// platform.
		mState = STATE_COMPLETED;
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(this);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mOnBufferingUpdateListener != null) {
			mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			// Only a change is reported: a second buffering start while already buffering calls no
			// listener.
			boolean buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
			if (mBuffering != buffering) {
				mBuffering = buffering;
				if (mOnBufferingStatusListener != null) {
					mOnBufferingStatusListener.onBufferingStatus(this, buffering);
				}
			}
			// True marks the two buffering events as handled; every other info code returns false.
			return true;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mOnSeekCompletedListener != null) {
			mOnSeekCompletedListener.onSeekCompleted(this);
		}
	}

	/**
	 * Returning true keeps the platform from also reporting a completion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The error state lies outside the playback states, so queries answer 0 and stop, start
		// and seek are skipped until the next setDataSource resets the player.
		mState = STATE_ERROR;
		mBuffering = false;
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(this, what, extra, describeError(what, extra));
		}
		return true;
	}

	private static String describeError(int what, int extra) {
		String reason;
		// The extra code is tried first, and the what code only when extra is none of the four
		// listed; for example what MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO gives "Playback
		// failed (1, -1004): network or file error".
		switch (extra) {
			case MediaPlayer.MEDIA_ERROR_IO:
				reason = "network or file error";
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				reason = "malformed media";
				break;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				reason = "unsupported media";
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				reason = "timed out";
				break;
			default:
				reason = what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? "media server died" : "unknown error";
				break;
		}
		return "Playback failed (" + what + ", " + extra + "): " + reason;
	}
}
