/*
 * Its methods fall into commands, queries and one setter per callback interface, and each callback
 * hands back the engine that raised it. UniformPlayer.createPlayer installs itself for all seven
 * listeners right after choosing an engine, so every event reaches NeuPlayer through it.
 * PlatformPlayer sets the working contract: a command given in the wrong state is skipped, not
 * thrown, and queries answer 0 or false until the player is prepared.
 */
package com.garlavo.media.core;

import android.view.SurfaceHolder;

/**
 * A player engine that UniformPlayer can drive: the platform player, or one handed in through
 * NeuPlayer(AbstractPlayer), such as a remote connection. Times are in milliseconds.
 */
public interface AbstractPlayer {

	void prepareAsync();

	void start();

	void pause();

	void stop();

	void release();

	void seekTo(long position);

	void setVolume(float left, float right);

	int getVideoWidth();

	int getVideoHeight();

	boolean isLive();

	boolean isPlaying();

	boolean isPaused();

	boolean isStopped();

	boolean isBuffering();

	boolean canSeek();

	/**
	 * True when seekTo may be called before onPrepared; PlatformPlayer answers false.
	 */
	boolean canPreSeek();

	int getExtendFlags();

	long getDuration();

	long getCurrentPosition();

	void setDisplay(SurfaceHolder holder);

	void setOnPreparedListener(OnPreparedListener l);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

	void setOnCompletionListener(OnCompletionListener l);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener l);

	void setOnBufferingStatusListener(OnBufferingStatusListener l);

	void setOnSeekCompletedListener(OnSeekCompletedListener l);

	void setOnErrorListener(OnErrorListener l);

	interface OnPreparedListener {
		void onPrepared(AbstractPlayer player);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(AbstractPlayer player, int width, int height);
	}

	interface OnCompletionListener {
		void onCompletion(AbstractPlayer player);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbstractPlayer player, int percent);
	}

	interface OnBufferingStatusListener {
		/**
		 * PlatformPlayer calls this only when the buffering state changes, and UniformPlayer times
		 * each true-then-false pair for its buffer-time listener.
		 */
		void onBufferingStatus(AbstractPlayer player, boolean buffering);
	}

	interface OnSeekCompletedListener {
		void onSeekCompleted(AbstractPlayer player);
	}

	interface OnErrorListener {
		/**
		 * PlatformPlayer passes the platform's what and extra codes as category and code, with a
		 * readable description; UniformPlayer forwards all four unchanged.
		 */
		void onError(AbstractPlayer player, int category, int code, String description);
	}
}
