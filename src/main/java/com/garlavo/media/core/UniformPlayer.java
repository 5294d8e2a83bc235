// Stand-in for the native GarlaVo engine behind NeuPlayer (no native decoder here): every player type plays through android.media.MediaPlayer (PlatformPlayer), and an Extended player drives the AbstractPlayer handed in.
package com.garlavo.media.core;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedMetaData;
import android.media.TimedText;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays what NeuPlayer sets up. For an HLS source the master playlist is read first: its
 * renditions become the bitrates, the one matching the default bitrate or bandwidth range is
 * played (otherwise the master itself, leaving the choice to the platform), and switchBitrate
 * reopens another rendition at the current position. Audio and subtitle streams are the
 * platform player's tracks. Listeners are called on the thread that built the NeuPlayer.
 */
public class UniformPlayer implements AbstractPlayer.OnPreparedListener, AbstractPlayer.OnVideoSizeChangedListener,
		AbstractPlayer.OnCompletionListener, AbstractPlayer.OnBufferingUpdateListener,
		AbstractPlayer.OnBufferingStatusListener, AbstractPlayer.OnSeekCompletedListener,
		AbstractPlayer.OnErrorListener {

	private static final Pattern BANDWIDTH = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
	private static final String MIME_SUBRIP = "application/x-subrip";

	private final NeuPlayer mNeuPlayer;
	private final Handler mHandler = new Handler();

	private AbstractPlayer mPlayer;
	/** The same object as mPlayer when the platform player plays, otherwise null. */
	private PlatformPlayer mPlatform;
	/** Counts engines; answers from a playlist read for an older engine are dropped. */
	private int mGeneration;

	private String mDataSource;
	private DataType.SourceType mSourceType;
	private Map<String, String> mHeaders;
	private int mConnectTimeout = 15000;
	private int mReadTimeout = 15000;

	private boolean mPrepared;
	private long mBufferingSince = -1;
	private float mPlaybackSpeed = 1.0f;
	private final DataType.PlayerInfo mPlayerInfo = new DataType.PlayerInfo();

	/** Renditions read from the HLS master playlist, in playlist order, and their URIs. */
	private List<DataType.IdBitrate> mBitrates;
	private final List<String> mBitrateUris = new ArrayList<String>();
	private int mBitrateId = -1;
	private int mDefaultBitrate;
	private int mMinBandwidth = -1;
	private int mMaxBandwidth = -1;
	/** Set while switchBitrate reopens a rendition: position to go back to, and whether to play. */
	private long mSwitchPosition = -1;
	private boolean mSwitchPlaying;

	/** Language code of the audio track to select once prepared, or null. */
	private String mDefaultAudioLanguage;
	private int mClosedCaptionTrack = -1;
	private int mClosedCaptionChannel;

	private NeuPlayer.OnPreparedListener mOnPreparedListener;
	private NeuPlayer.OnCompletionListener mOnCompletionListener;
	private NeuPlayer.OnErrorListener mOnErrorListener;
	private NeuPlayer.OnBitrateChangedListener mOnBitrateChangedListener;
	private NeuPlayer.OnSeekRangeChangedListener mOnSeekRangeChangedListener;
	private NeuPlayer.OnSeekCompletedListener mOnSeekCompletedListener;
	private NeuPlayer.OnClosedCaptionDetectedListener mOnClosedCaptionDetectedListener;
	private NeuPlayer.OnCodecInformationListener mOnCodecInformationListener;
	private NeuPlayer.OnBufferingStatusListener mOnBufferingStatusListener;
	private NeuPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private NeuPlayer.OnID3DataStreamListener mOnID3DataStreamListener;
	private NeuPlayer.OnBufferTimeListener mBufferTimeListener;
	private NeuPlayer.OnSubtitleStreamDataListener mOnSubtitleStreamDataListener;

	public UniformPlayer(NeuPlayer neuPlayer) {
		mNeuPlayer = neuPlayer;
	}

	/**
	 * Replaces the engine. Extended uses the given player; every other type uses a new platform
	 * player.
	 */
	public void createPlayer(DataType.PlayerType playerType, AbstractPlayer abstractPlayer) {
		release();
		mGeneration++;
		if (playerType == DataType.PlayerType.Extended && abstractPlayer != null) {
			mPlatform = null;
			mPlayer = abstractPlayer;
		} else {
			mPlatform = new PlatformPlayer();
			mPlayer = mPlatform;
			installPlatformListeners(mPlatform.getMediaPlayer());
		}
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnBufferingStatusListener(this);
		mPlayer.setOnSeekCompletedListener(this);
		mPlayer.setOnErrorListener(this);
	}

	private void installPlatformListeners(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
			@Override
			public void onTimedText(MediaPlayer mp, TimedText text) {
				// Text subtitles reach the render as codec 20007 samples; no text clears it.
				if (mOnSubtitleStreamDataListener != null) {
					byte[] data = text != null && text.getText() != null
							? text.getText().getBytes(Charset.forName("UTF-8")) : new byte[0];
					long position = getCurrentPosition();
					mOnSubtitleStreamDataListener.onSubtitleStreamData(mNeuPlayer, 20007, 0, position, position,
							0, 0, 0, 0, data, data.length);
				}
			}
		});
		if (Build.VERSION.SDK_INT >= 23) {
			mediaPlayer.setOnTimedMetaDataAvailableListener(new MediaPlayer.OnTimedMetaDataAvailableListener() {
				@Override
				public void onTimedMetaDataAvailable(MediaPlayer mp, TimedMetaData data) {
					// Timed metadata of an HLS stream is its ID3 data.
					byte[] buffer = data.getMetaData();
					if (mOnID3DataStreamListener != null && buffer != null) {
						mOnID3DataStreamListener.onID3DataStream(mNeuPlayer, 0, data.getTimestamp() / 1000,
								buffer, buffer.length);
					}
				}
			});
		}
	}

	public void setDataSource(String dataSource, DataType.SourceType sourceType, Map<String, String> headers) {
		mDataSource = dataSource;
		mSourceType = sourceType;
		mHeaders = headers;
	}

	public void setHttpTimeout(int timeoutSecond, int milliConnectTimeout, int milliReadWriteTimeout) {
		if (milliConnectTimeout > 0) {
			mConnectTimeout = milliConnectTimeout;
		}
		if (milliReadWriteTimeout > 0) {
			mReadTimeout = milliReadWriteTimeout;
		}
	}

	/**
	 * The platform player and the playlist reader both use the system proxy settings already.
	 */
	public void setHttpProxy(int proxyType, String hostPort, String userAgent) {
	}

	/**
	 * Cookies are kept by the platform's HTTP stack for the whole process, not per player.
	 */
	public void setCookieManager(int lid) {
	}

	public static void releaseCookieManager(int lid) {
	}

	/**
	 * Encrypted HLS is decrypted by the platform player from the keys the playlist names; DRM key
	 * data and key redirects need the native engine and are not applied.
	 */
	public void setKeyData(DataType.KeyData keyData) {
	}

	public void setKeyRedirect(String url, byte[] keyData) {
	}

	public void setDisplay(SurfaceHolder holder) {
		if (mPlayer != null) {
			mPlayer.setDisplay(holder);
		}
	}

	public void setSurface(Surface surface) {
		if (mPlatform != null) {
			mPlatform.setSurface(surface);
		}
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mPlatform != null) {
			mPlatform.setScreenOnWhilePlaying(screenOn);
		}
	}

	/**
	 * Frames are rendered by the platform straight to the surface, so there are no frames to hand
	 * to a render listener.
	 */
	public void setHandleRender(boolean handleRender) {
	}

	public void setOnRenderListener(NeuPlayer.OnRenderListener listener) {
	}

	public void setPreciseSeek(boolean preciseSeek) {
		if (mPlatform != null) {
			mPlatform.setPreciseSeek(preciseSeek);
		}
	}

	/**
	 * Adds a SubRip file as a subtitle track of the platform player.
	 */
	public void addSubtitleStream(String subtitleUrl, String language, String bcp47tag) {
		if (mPlatform != null) {
			try {
				mPlatform.getMediaPlayer().addTimedTextSource(subtitleUrl, MIME_SUBRIP);
			} catch (IOException e) {
				NLog.w(NeuPlayer.TAG, "Subtitle stream not added: " + e.getMessage());
			}
		}
	}

	public void prepareAsync() {
		mPrepared = false;
		final AbstractPlayer player = mPlayer;
		if (player == null) {
			throw new IllegalStateException("No player created.");
		}
		if (mPlatform == null) {
			player.prepareAsync();
		} else if (mSourceType == DataType.SourceType.HLS && isHttp(mDataSource)) {
			readMasterPlaylist(mGeneration, mDataSource);
		} else {
			openPlatform(mDataSource);
		}
	}

	private static boolean isHttp(String dataSource) {
		return dataSource != null && (dataSource.startsWith("http://") || dataSource.startsWith("https://"));
	}

	/**
	 * Opens the given URL on the platform player. Failures are reported through the error listener.
	 */
	private void openPlatform(String url) {
		try {
			mPlatform.setDataSource(LibNeuPlayer.getApplicationContext(), url, mHeaders);
			mPlatform.prepareAsync();
		} catch (IOException e) {
			onError(mPlatform, 1, MediaPlayer.MEDIA_ERROR_IO, "Unable to open " + url + ": " + e.getMessage());
		} catch (RuntimeException e) {
			onError(mPlatform, 1, MediaPlayer.MEDIA_ERROR_UNSUPPORTED, "Unable to open " + url + ": " + e.getMessage());
		}
	}

	/**
	 * Reads the playlist on a worker thread and opens the chosen rendition back on this thread. A
	 * playlist that cannot be read is left to the platform player, which reports the error.
	 */
	private void readMasterPlaylist(final int generation, final String url) {
		new Thread("UniformPlayer-playlist") {
			@Override
			public void run() {
				final List<String> lines = new ArrayList<String>();
				final long start = SystemClock.uptimeMillis();
				long bytes = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(mConnectTimeout);
					connection.setReadTimeout(mReadTimeout);
					if (mHeaders != null) {
						for (Map.Entry<String, String> header : mHeaders.entrySet()) {
							connection.setRequestProperty(header.getKey(), header.getValue());
						}
					}
					BufferedReader reader;
					try {
						reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					} catch (IOException e) {
						connection.disconnect();
						throw e;
					}
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							lines.add(line.trim());
							bytes += line.length() + 1;
						}
					} finally {
						reader.close();
						connection.disconnect();
					}
				} catch (IOException e) {
					lines.clear();
				}
				final long loaded = bytes;
				final long elapsed = Math.max(SystemClock.uptimeMillis() - start, 1);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (generation == mGeneration && mPlatform != null) {
							mPlayerInfo.bytesLoaded += loaded;
							mPlayerInfo.downloadSpeed = (int) (loaded * 8 / elapsed);
							openPlatform(chooseRendition(url, lines));
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Collects the renditions of a master playlist and picks the one to play, or returns the
	 * master URL when it lists none or when the choice is left to the player.
	 */
	private String chooseRendition(String masterUrl, List<String> lines) {
		List<DataType.IdBitrate> bitrates = new ArrayList<DataType.IdBitrate>();
		mBitrateUris.clear();
		for (int i = 0; i < lines.size(); i++) {
			Matcher matcher = BANDWIDTH.matcher(lines.get(i));
			if (lines.get(i).startsWith("#EXT-X-STREAM-INF") && matcher.find()) {
				for (int j = i + 1; j < lines.size(); j++) {
					String uri = lines.get(j);
					if (uri.length() > 0 && !uri.startsWith("#")) {
						bitrates.add(new DataType.IdBitrate(bitrates.size(), Integer.parseInt(matcher.group(1))));
						mBitrateUris.add(resolve(masterUrl, uri));
						i = j;
						break;
					}
				}
			}
		}
		mBitrates = bitrates.isEmpty() ? null : bitrates;
		mBitrateId = pickBitrate();
		return mBitrateId >= 0 ? mBitrateUris.get(mBitrateId) : masterUrl;
	}

	private static String resolve(String base, String uri) {
		try {
			return new URL(new URL(base), uri).toString();
		} catch (IOException e) {
			return uri;
		}
	}

	/**
	 * The highest rendition within the default bitrate and the bandwidth range (all in kbps), or
	 * -1 when neither is set and the player adapts on its own. When none fits, the lowest.
	 */
	private int pickBitrate() {
		if (mBitrates == null || (mDefaultBitrate <= 0 && mMinBandwidth < 0 && mMaxBandwidth < 0)) {
			return -1;
		}
		int chosen = -1;
		int lowest = -1;
		for (DataType.IdBitrate bitrate : mBitrates) {
			int kbps = bitrate.bitrate / 1000;
			if (lowest == -1 || bitrate.bitrate < mBitrates.get(lowest).bitrate) {
				lowest = bitrate.id;
			}
			boolean fits = (mDefaultBitrate <= 0 || kbps <= mDefaultBitrate)
					&& (mMinBandwidth < 0 || kbps >= mMinBandwidth)
					&& (mMaxBandwidth < 0 || kbps <= mMaxBandwidth);
			if (fits && (chosen == -1 || bitrate.bitrate > mBitrates.get(chosen).bitrate)) {
				chosen = bitrate.id;
			}
		}
		return chosen != -1 ? chosen : lowest;
	}

	public void setBandwidthRange(int bandwidthMin, int bandwidthMax) {
		mMinBandwidth = bandwidthMin;
		mMaxBandwidth = bandwidthMax;
	}

	public void setDefaultBitrate(int bitrate) {
		mDefaultBitrate = bitrate;
	}

	/**
	 * The audio track in this language is selected once the tracks are known. The second value
	 * is a display name, which the platform's tracks do not carry.
	 */
	public void setDefaultLanguage(String audio, String name) {
		mDefaultAudioLanguage = audio;
	}

	public List<DataType.IdBitrate> getBitrates() {
		return mBitrates;
	}

	public int getBitrateId() {
		return mBitrateId;
	}

	/**
	 * Reopens the chosen rendition and goes back to the current position; the bitrate-changed
	 * listener is told once it plays.
	 */
	public void switchBitrate(int id) {
		if (mPlatform != null && mBitrates != null && id >= 0 && id < mBitrateUris.size() && id != mBitrateId
				&& mPrepared) {
			mSwitchPosition = Math.max(getCurrentPosition(), 0);
			mSwitchPlaying = mPlatform.isPlaying();
			mBitrateId = id;
			openPlatform(mBitrateUris.get(id));
		}
	}

	public List<DataType.IdLanguage> getAudioStreams() {
		return getTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
	}

	public int getAudioStreamId() {
		return getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
	}

	public void switchAudioStream(int id) {
		selectTrack(id, true);
	}

	public List<DataType.IdLanguage> getSubtitleStreams() {
		return getTracks(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
	}

	public int getSubtitleStreamId() {
		return getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
	}

	/**
	 * A negative id turns the current subtitle track off.
	 */
	public void switchSubtitleStream(int id) {
		if (id < 0) {
			int current = getSubtitleStreamId();
			if (current >= 0) {
				selectTrack(current, false);
			}
		} else {
			selectTrack(id, true);
		}
	}

	public boolean hasClosedCaption() {
		return mClosedCaptionTrack >= 0;
	}

	/**
	 * Channel 0 turns captions off; any other channel selects the stream's caption track.
	 */
	public void selectClosedCaption(int channel) {
		mClosedCaptionChannel = channel;
		if (mClosedCaptionTrack >= 0) {
			selectTrack(mClosedCaptionTrack, channel > 0);
		}
	}

	public int closedCaptionChannel() {
		return mClosedCaptionChannel;
	}

	/**
	 * Track queries need a prepared platform player. Where the platform gives no track list, the
	 * stream has no selectable tracks.
	 */
	private MediaPlayer.TrackInfo[] getTrackInfo() {
		if (mPlatform != null && mPlatform.isInPlaybackState()) {
			try {
				return mPlatform.getMediaPlayer().getTrackInfo();
			} catch (RuntimeException e) {
				NLog.d(NeuPlayer.TAG, "No track information: " + e);
			}
		}
		return null;
	}

	private List<DataType.IdLanguage> getTracks(int type) {
		MediaPlayer.TrackInfo[] tracks = getTrackInfo();
		List<DataType.IdLanguage> result = null;
		if (tracks != null) {
			for (int i = 0; i < tracks.length; i++) {
				if (tracks[i] != null && tracks[i].getTrackType() == type) {
					if (result == null) {
						result = new ArrayList<DataType.IdLanguage>();
					}
					String language = tracks[i].getLanguage();
					result.add(new DataType.IdLanguage(i, language,
							new java.util.Locale(language != null ? language : "").getDisplayLanguage()));
				}
			}
		}
		return result;
	}

	private int getSelectedTrack(int type) {
		if (getTrackInfo() != null) {
			try {
				return mPlatform.getMediaPlayer().getSelectedTrack(type);
			} catch (RuntimeException e) {
				NLog.d(NeuPlayer.TAG, "No selected track: " + e);
			}
		}
		return -1;
	}

	private void selectTrack(int index, boolean select) {
		if (getTrackInfo() != null) {
			try {
				if (select) {
					mPlatform.getMediaPlayer().selectTrack(index);
				} else {
					mPlatform.getMediaPlayer().deselectTrack(index);
				}
			} catch (RuntimeException e) {
				NLog.w(NeuPlayer.TAG, "Track " + index + " not switched: " + e.getMessage());
			}
		}
	}

	public long getCurrentPosition() {
		return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : -1;
	}

	/**
	 * From 0 to the duration for on-demand media; empty for live streams and before prepare.
	 */
	public DataType.SeekRange getSeekRange() {
		long duration = mPlayer != null && mPrepared && !mPlayer.isLive() ? mPlayer.getDuration() : 0;
		return new DataType.SeekRange(0, Math.max(duration, 0));
	}

	public int getVideoWidth() {
		return mPlayer != null ? mPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mPlayer != null ? mPlayer.getVideoHeight() : 0;
	}

	public boolean isLive() {
		return mPlayer != null && mPrepared && mPlayer.isLive();
	}

	public boolean isMbr() {
		return mBitrates != null && mBitrates.size() > 1;
	}

	public boolean canSeek() {
		return mPlayer != null && mPlayer.canSeek();
	}

	public boolean canPreSeek() {
		return mPlayer != null && mPlayer.canPreSeek();
	}

	public int getExtendFlags() {
		return mPlayer != null ? mPlayer.getExtendFlags() : 0;
	}

	public Map<String, String> getInformations() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", String.valueOf(mDataSource));
		map.put("source_type", String.valueOf(mSourceType));
		map.put("engine", mPlatform != null ? "android.media.MediaPlayer" : "extended");
		map.put("video_width", String.valueOf(getVideoWidth()));
		map.put("video_height", String.valueOf(getVideoHeight()));
		if (mPlayer != null && mPrepared) {
			map.put("duration", String.valueOf(mPlayer.getDuration()));
		}
		if (mBitrateId >= 0) {
			map.put("bitrate", String.valueOf(mBitrates.get(mBitrateId).bitrate));
		}
		return map;
	}

	public DataType.PlayerInfo getPlayerInfo() {
		return mPlayerInfo;
	}

	/**
	 * The platform draws frames straight to the surface; there is no frame to copy.
	 */
	public Bitmap getDisplayFrame() {
		return null;
	}

	public void setVolume(float left, float right) {
		if (mPlayer != null) {
			mPlayer.setVolume(left, right);
		}
	}

	public void setPlaybackSpeed(double speed) {
		mPlaybackSpeed = (float) speed;
		if (mPlatform != null) {
			mPlatform.setPlaybackSpeed(mPlaybackSpeed);
		}
	}

	public double getPlaybackSpeed() {
		return mPlaybackSpeed;
	}

	public void start() {
		if (mPlayer != null) {
			mPlayer.start();
			if (mPlatform != null && mPlaybackSpeed != 1.0f) {
				mPlatform.setPlaybackSpeed(mPlaybackSpeed);
			}
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	public void seekTo(long milliSeconds) {
		if (mPlayer != null) {
			// A position past the end, as goLive uses, goes to the end.
			long duration = mPlatform != null && mPrepared && !mPlayer.isLive() ? mPlayer.getDuration() : -1;
			mPlayer.seekTo(duration > 0 ? Math.min(milliSeconds, duration) : milliSeconds);
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public boolean isBuffering() {
		return mPlayer != null && mPlayer.isBuffering();
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			mPlatform = null;
		}
		mPrepared = false;
		mSwitchPosition = -1;
		mBufferingSince = -1;
		mBitrates = null;
		mBitrateUris.clear();
		mBitrateId = -1;
	}

	public void setOnPreparedListener(NeuPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(NeuPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(NeuPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnBitrateChangedListener(NeuPlayer.OnBitrateChangedListener listener) {
		mOnBitrateChangedListener = listener;
	}

	public void setOnSeekRangeChangedListener(NeuPlayer.OnSeekRangeChangedListener listener) {
		mOnSeekRangeChangedListener = listener;
	}

	public void setOnSeekCompletedListener(NeuPlayer.OnSeekCompletedListener listener) {
		mOnSeekCompletedListener = listener;
	}

	public void setOnClosedCaptionDetectedListener(NeuPlayer.OnClosedCaptionDetectedListener listener) {
		mOnClosedCaptionDetectedListener = listener;
	}

	/**
	 * Caption text is drawn by the platform's own caption renderer; no text samples come through
	 * here.
	 */
	public void setOnClosedCaptionTextListener(NeuPlayer.OnClosedCaptionTextListener listener) {
	}

	public void setOnCodecInformationListener(NeuPlayer.OnCodecInformationListener listener) {
		mOnCodecInformationListener = listener;
	}

	public void setOnBufferingStatusListener(NeuPlayer.OnBufferingStatusListener listener) {
		mOnBufferingStatusListener = listener;
	}

	public void setOnVideoSizeChangedListener(NeuPlayer.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnID3DataStreamListener(NeuPlayer.OnID3DataStreamListener listener) {
		mOnID3DataStreamListener = listener;
	}

	public void setBufferTimeListener(NeuPlayer.OnBufferTimeListener listener) {
		mBufferTimeListener = listener;
	}

	public void setOnSubtitleStreamDataListener(NeuPlayer.OnSubtitleStreamDataListener listener) {
		mOnSubtitleStreamDataListener = listener;
	}

	/**
	 * Playlist tags are read by the platform player; none is passed on.
	 */
	public void setOnUnKnownTagListener(NeuPlayer.OnUnKnownTagListener listener) {
	}

	@Override
	public void onPrepared(AbstractPlayer player) {
		mPrepared = true;
		if (mSwitchPosition >= 0) {
			// A rendition switch: back to where it was, without a second prepared event.
			long position = mSwitchPosition;
			mSwitchPosition = -1;
			player.seekTo(position);
			if (mSwitchPlaying) {
				start();
			}
			if (mOnBitrateChangedListener != null) {
				mOnBitrateChangedListener.onBitrateChanged(mNeuPlayer, mBitrates.get(mBitrateId).bitrate);
			}
			return;
		}
		detectTracks();
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mNeuPlayer);
		}
		if (mOnSeekRangeChangedListener != null) {
			mOnSeekRangeChangedListener.onSeekRangeChanged(mNeuPlayer, getSeekRange());
		}
		if (mOnCodecInformationListener != null) {
			mOnCodecInformationListener.onCodecInformationReady(mNeuPlayer);
		}
	}

	/**
	 * Applies the default audio language and looks for a CEA-608 caption track.
	 */
	private void detectTracks() {
		MediaPlayer.TrackInfo[] tracks = getTrackInfo();
		mClosedCaptionTrack = -1;
		if (tracks == null) {
			return;
		}
		for (int i = 0; i < tracks.length; i++) {
			MediaPlayer.TrackInfo track = tracks[i];
			if (track == null) {
				continue;
			}
			if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && mDefaultAudioLanguage != null
					&& mDefaultAudioLanguage.length() > 0 && mDefaultAudioLanguage.equalsIgnoreCase(track.getLanguage())) {
				selectTrack(i, true);
				mDefaultAudioLanguage = null;
			}
			MediaFormat format = track.getFormat();
			if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE && format != null
					&& "text/cea-608".equals(format.getString(MediaFormat.KEY_MIME))) {
				mClosedCaptionTrack = i;
			}
		}
		if (mClosedCaptionTrack >= 0) {
			selectClosedCaption(mClosedCaptionChannel);
			if (mOnClosedCaptionDetectedListener != null) {
				mOnClosedCaptionDetectedListener.onClosedCaptionDetected(mNeuPlayer, true);
				mOnClosedCaptionDetectedListener.onClosedCaptionDetected(mNeuPlayer, 1, true);
			}
		}
	}

	@Override
	public void onVideoSizeChanged(AbstractPlayer player, int width, int height) {
		if (mOnVideoSizeChangedListener != null) {
			mOnVideoSizeChangedListener.onVideoSizeChanged(mNeuPlayer, width, height);
		}
	}

	@Override
	public void onCompletion(AbstractPlayer player) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mNeuPlayer);
		}
	}

	@Override
	public void onBufferingUpdate(AbstractPlayer player, int percent) {
		mPlayerInfo.bufferingPercent = percent;
	}

	/**
	 * When buffering ends, the buffer-time listener hears how long it lasted.
	 */
	@Override
	public void onBufferingStatus(AbstractPlayer player, boolean buffering) {
		long now = SystemClock.uptimeMillis();
		if (mOnBufferingStatusListener != null) {
			mOnBufferingStatusListener.onBufferingStatus(mNeuPlayer, buffering);
		}
		if (buffering) {
			mBufferingSince = now;
		} else if (mBufferingSince >= 0) {
			long bufferTime = now - mBufferingSince;
			mBufferingSince = -1;
			if (mBufferTimeListener != null) {
				mBufferTimeListener.onBufferTime(mNeuPlayer, bufferTime);
			}
		}
	}

	@Override
	public void onSeekCompleted(AbstractPlayer player) {
		if (mOnSeekCompletedListener != null) {
			mOnSeekCompletedListener.onSeekCompleted(mNeuPlayer);
		}
	}

	@Override
	public void onError(AbstractPlayer player, int category, int code, String description) {
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(mNeuPlayer, category, code, description);
		}
	}
}
