/*
 * Wraps a UniformPlayer in a single playback facade and adds static helpers that load and
 * initialise the native library, read media info from an XML buffer, generate key data and grab a
 * JPEG frame. The instance flow starts with setDataSource, which stores the source and headers,
 * settles the player type and creates the engine. prepareAsync then pushes the stored source, key
 * data, display, surface and mute state into the engine and installs internal listeners. Those
 * listeners forward events to the app's listeners, the caption and subtitle renders and the
 * DoubleClickManager. start posts a 50 ms position loop on mHandler, and stop or release removes
 * it. A seek requested before the first onPrepared is kept in mSeekPosition and applied later.
 */
package com.garlavo.media.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most public calls delegate straight to mMediaPlayer, which every constructor creates, so it is
 * set from construction onward.
 */
public class NeuPlayer {
	public static final String TAG = "NeuPlayer";
	public static final String VERSION = "6.0629";
	/**
	 * Default playerType
	 */
	private DataType.PlayerType mPlayerType = DataType.PlayerType.Auto; // 播放器类型
	/**
	 * Default sourceType
	 */
	private DataType.SourceType mSourceType = DataType.SourceType.HLS; // 流类型
	/**
	 * Always refers to this instance; it is what the UniformPlayer is built with.
	 */
	NeuPlayer mNeuPlayer = null;
	/**
	 * Player used when the player type is Extended
	 */
	private AbstractPlayer mAbstractPlayer = null;
	/**
	 * Default display
	 */
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Default surface
	 */
	private Surface mSurface = null;
	/**
	 * UniformPlayer is a player class
	 */
	UniformPlayer mMediaPlayer = null;
	/**
	 * Default handler
	 */
	Handler mHandler = new Handler();
	/**
	 * Default preparedListener
	 */
	OnPreparedListener mPreparedListener = null;
	/**
	 * These three listeners are kept here instead of being handed to the engine, because
	 * prepareAsync wraps them and reads the fields only when an event fires, so they can be set
	 * before or after prepareAsync.
	 */
	OnID3DataStreamListener mID3DataStreamListener = null;
	OnVideoSizeChangedListener mVideoSizeChangedListener = null;
	OnBufferTimeListener mBufferTimeListener = null;
	/**
	 * Started in prepareAsync and stopped in stopPlayer; it gets ID3 data and unknown tags only
	 * while mIsEnableADStitcher is true.
	 */
	DoubleClickManager mDoubleClickManager = new DoubleClickManager();
	/**
	 * Stays empty until setDataSource; prepareAsync passes whatever value it holds to the engine.
	 */
	private String mDataSource = "";
	private Map<String, String> mHeaders = null;
	ClosedCaptionRender mCCRender = null;
	SubtitleRender mSubtitleRender = null;
	/**
	 * Changed only by start, pause and stop; isPaused and isStopped read this field rather than
	 * asking the engine.
	 */
	private DataType.PlayerState mPlayerState = DataType.PlayerState.Stopped;
	/**
	 * Used by PrepareAsync, tells whether the player has been prepared
	 */
	boolean mIsFirstPrepared = false;
	/**
	 * The screen is kept on only when this flag (set by start, cleared by pause, stop and
	 * setDisplay(null)) and mScreenOnWhilePlaying are both true.
	 */
	private boolean mStayAwake = false;
	private boolean mScreenOnWhilePlaying = false;
	/**
	 * Used by PrepareAsync, when on prepared at the first time, seek to play
	 */
	long mSeekPosition = -1;
	/**
	 * Set drm before PrepareAsync call
	 */
	private DataType.KeyData mKeyData = null;
	/**
	 * Used by PrepareAsync, Means to mute the player
	 */
	private boolean mIsMute = false;
	/**
	 * Used for set volume when player has no start
	 */
	private float mLeftVolume = -1.f;
	/**
	 * Used for set volume when player has no start
	 */
	private float mRightVolume = -1.f;
	/**
	 * Render Subtitle
	 */
	boolean mSubtitleDisplay = true;
	private boolean mIsAutoSwitch = true;
	/**
	 * Read each time an event fires, so toggling it after prepareAsync takes effect at once.
	 */
	boolean mIsEnableADStitcher = true;

	/**
	 * Constructor
	 * Default PlayerType
	 */
	public NeuPlayer() {
		this.mNeuPlayer = this;
		// The engine itself is not chosen here; setDataSource calls createPlayer with the settled
		// mPlayerType.
		this.mMediaPlayer = new UniformPlayer(this.mNeuPlayer);
		this.mPlayerType = DataType.PlayerType.Auto;
	}

	/**
	 *
	 * @param sourceType : check PlayerType class
	 */
	public NeuPlayer(DataType.PlayerType sourceType) {
		this.mNeuPlayer = this;
		this.mMediaPlayer = new UniformPlayer(this.mNeuPlayer);
		// Only Auto is resolved later by setDataSource; any other value given here is kept as the
		// final player type.
		this.mPlayerType = sourceType;
	}

	/**
	 * @param abstractPlayer
	 */
	public NeuPlayer(AbstractPlayer abstractPlayer) {
		this.mNeuPlayer = this;
		this.mMediaPlayer = new UniformPlayer(this.mNeuPlayer);
		this.mPlayerType = DataType.PlayerType.Extended;
		// Handed to createPlayer in setDataSource, where the Extended type applies.
		this.mAbstractPlayer = abstractPlayer;
	}

	/**
	 * Calls jni_test in LibNeuPlayer
	 * @param ac
	 * @param av
	 */
	public static void test(Context ac, int[] av) {
		// Both parameters are ignored; the native call always gets the fixed arguments shown.
		LibNeuPlayer.jni_test(3, "");
	}

	/**
	 * Add Device models to black list
	 * @param model
	 */
	public static void addOMXBlacklist(String model) {
		LibNeuPlayer.addOMXBlacklist(model);
	}

	/**
	 * Add Device models to black list
	 * @param model
	 * @param options see jni addModelBlacklist
	 */
	public static void addModelBlacklist(String model, String options) {
		LibNeuPlayer.addModelBlacklist(model, options);
	}

	/**
	 * to get the flow + media information
	 * @param context
	 * @param dataSource : a playable network resource
	 * @param pInfo : a Map object to get the flow + media information
	 * @param pTracks : a List object to get the track information
	 * @return true if got the flow + media information
	 */
	public static boolean getMediaInfo(Context context, String dataSource, Map pInfo, List<Map> pTracks) {
		// The result stays false unless the library loads, init succeeds, both output containers
		// are non-null, native code returns bytes and the XML parses; the library is loaded and
		// initialised on every call.
		boolean ret = false;

		if (!NeuPlayer.loadLibrary(context)) {
			return ret;
		}

		if (!NeuPlayer.init()) {
			return ret;
		}

		if (pInfo == null) {
			return ret;
		}

		if (pTracks == null) {
			return ret;
		}

		// The buffer is read as an XML document whose root element carries format, duration and
		// bit_rate attributes and contains Track elements.
		byte[] buffer = LibNeuPlayer.jni_getMediaInfo(dataSource);

		if (buffer != null) {

			InputStream bais = new ByteArrayInputStream(buffer);// creating a stream from the byte array

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				Element docElement = dbf.newDocumentBuilder().parse(bais).getDocumentElement();
				docElement.getSchemaTypeInfo();

				String format = docElement.getAttribute("format");
				String duration = docElement.getAttribute("duration");
				String bit_rate = docElement.getAttribute("bit_rate");
				// A missing or non-numeric attribute makes valueOf throw; the catch below turns
				// that into a false result, and nothing has been put into pInfo at that point.
				long duration_int = Integer.valueOf(duration).longValue();
				int bit_rate_int = Integer.valueOf(bit_rate);

				pInfo.put("format", format);
				pInfo.put("duration", duration_int);
				pInfo.put("bit_rate", bit_rate_int);

				// getElementsByTagName matches Track elements at any depth, not only direct
				// children of the root.
				NodeList listOfTracks = docElement.getElementsByTagName("Track");
				for (int i = 0; i < listOfTracks.getLength(); i++) {
					// loop through each track
					Element track = (Element) listOfTracks.item(i);
					Map tmpTrack = new HashMap<String, String>();

					String codec = track.getAttribute("codec");
					String type = track.getAttribute("type");
					String codec_int = track.getAttribute("codec_int");

					tmpTrack.put("codec", codec);
					tmpTrack.put("type", type);
					tmpTrack.put("codec_int", codec_int);

					// Each child element of a Track becomes a map entry from its tag name to its
					// value attribute, so a child "width" with value "1280" adds width -> "1280";
					// a child named codec, type or codec_int replaces the attribute stored above,
					// and every track value stays a String.
					NodeList listOfAttrs = track.getChildNodes();

					for (int c = 0; c < listOfAttrs.getLength(); c++) {
						Node node = listOfAttrs.item(c);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							// process child tag here
							Element attr = (Element) node;
							String attrName = attr.getTagName();
							String attrValue = attr.getAttribute("value");

							tmpTrack.put(attrName, attrValue);
						}
					}

					pTracks.add(tmpTrack);
				}

				bais.close();
				ret = true;

			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Get KeyData from the native library
	 * @param publicKeyLocation
	 * @return
	 */
	public static DataType.KeyData generateKeyData(String publicKeyLocation) {
		// The expected layout is a status character, one separator character, then three
		// ';'-separated tokens: public key, device key and private key.
		DataType.KeyData keyData = null;
		String jniResult = LibNeuPlayer.jni_generateKeyData(publicKeyLocation);
		String[] tokenArray;

		// Strings shorter than 7 characters return null without further checks.
		if (jniResult.length() < 7) {
			return keyData;
		}

		if (1 == Util.String2int(jniResult.substring(0, 1)))
		{

			// split drops trailing empty tokens, so "1:a;b;c" gives three tokens and a KeyData,
			// while "1:a;b;" gives two and the method returns null.
			tokenArray = jniResult.substring(2).split(";");

			if (3 == tokenArray.length) {
				keyData = new DataType.KeyData();
				keyData.publicKey = tokenArray[0];
				keyData.deviceKey = tokenArray[1];
				keyData.privateKey = tokenArray[2];
			}
		}

		return keyData;
	}

	/**
	 * Load the native libraries
	 * @param context
	 * @return
	 */
	public static boolean loadLibrary(Context context) {
		return LibNeuPlayer.loadLibrary(context);
	}

	/**
	 * Initialize the native player
	 * @return
	 */
	public static boolean init() {
		// The version is logged on every call, including the calls made inside getMediaInfo and
		// extractFrameFromFile.
		NLog.d(TAG, "NeuPlayer Version : " + VERSION);
		return LibNeuPlayer.init();
	}

	/**
	 * Get JPEG type picture from mp4 or HLS resource
	 * @param context
	 * @param dataSource
	 * @param milliSecond
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	public static byte[] extractFrameFromFile(Context context, String dataSource, long milliSecond, int maxWidth,
											  int maxHeight) {

		// Returns null when loading or init fails, when snapProcess fails or when encoding throws;
		// the snapshot handle is destroyed once it has been created, whatever the outcome.
		byte[] jpegData = null;
		long ptr = 0;

		if (!NeuPlayer.loadLibrary(context)) {
			return jpegData;
		}

		if (!NeuPlayer.init()) {
			return jpegData;
		}

		ptr = LibNeuPlayer.snapCreate(dataSource, milliSecond, maxWidth, maxHeight);

		if (LibNeuPlayer.snapProcess(ptr)) {

			// convert NV21 frame to jpeg
			byte[] rgbaData = LibNeuPlayer.snapGetData(ptr);
			// The native side reports the size it actually produced, which is the size used below,
			// not maxWidth and maxHeight.
			int[] adaptedWidthAndHeight = LibNeuPlayer.snapGetRealWidthAndHeight(ptr);
			int real_w = adaptedWidthAndHeight[0];
			int real_h = adaptedWidthAndHeight[1];
			ByteArrayOutputStream outputStream;

			try {
				// The returned bytes are treated as an NV21 frame whatever the local name says,
				// and the whole frame is compressed to JPEG at quality 80.
				YuvImage previewImage = new YuvImage(rgbaData, ImageFormat.NV21, real_w, real_h, null);
				if (previewImage != null) {
					outputStream = new ByteArrayOutputStream();
					Rect rect = new Rect(0, 0, real_w, real_h);
					previewImage.compressToJpeg(rect, 80, outputStream);
					jpegData = outputStream.toByteArray();
					outputStream.close();
				} else {
					jpegData = null;
				}
			} catch (Exception ex) {
				// Any encoding exception is only logged, so jpegData stays null.
				Log.e(TAG, "Snap-Error:" + ex.getMessage());
			}
		} else {
			jpegData = null;
		}

		LibNeuPlayer.snapDestroy(ptr);

		return jpegData;
	}

	public static void term() {
		LibNeuPlayer.jni_term();
	}

	/**
	 * Set log level
	 * @param logLevel
	 */
	public static void setLogLevel(int logLevel) {
		LibNeuPlayer.jniSetLogLevel(logLevel);
		NLog.setLevel(logLevel);
	}

	/**
	 * clear global cookies
	 * */
	public static void clearGlobalCookies() {
		LibNeuPlayer.jni_clearGlobalCookies();
	}

	/**
	 * set the license
	 * */
	public static void setLicense(String license) {

		LibNeuPlayer.jni_setLicense(license);
	}

	/**
	 * @param enable
	 */
	public static void enableJavaVideoPlayer(boolean enable) {
		LibNeuPlayer.enableJavaVideoPlayer(enable);
	}

	/**
	 * Support https, set https level
	 * @param mode
	 */
	public static void initHttps(int mode) {
		LibNeuPlayer.initHttps(mode);
	}

	/**
	 * Use the system HTTP proxy setting, if any, for playback.
	 */
	public void InitHTTPProxySetting() {
		// These are JVM system properties; unless both host and port are set, the method does
		// nothing.
		String httpProxyHost = System.getProperty("http.proxyHost");
		String httpProxyPort = System.getProperty("http.proxyPort");

		if (httpProxyHost == null || httpProxyPort == null) {
			return;
		}

		// The engine gets the proxy as "host:port", with proxy type 0 and an empty user agent.
		String garlavoProxy = httpProxyHost + ":" + httpProxyPort;

		NLog.w(TAG, garlavoProxy);

		if (mMediaPlayer != null) {
			mMediaPlayer.setHttpProxy(0, garlavoProxy, "");
		}
	}

	/**
	 * Get player infos
	 * @return Map<String, String>
	 */
	public Map<String, String> getInformations() {
		Map<String, String> map;
		// The map returned by the engine is changed in place, so it must be mutable; mp_version is
		// added on every call.
		map = this.mMediaPlayer.getInformations();
		map.put("mp_version", NeuPlayer.VERSION);
		return map;
	}

	/**
	 * Set cookie manager
	 * @param lid
	 */
	public void setCookieManager(int lid) {
		mMediaPlayer.setCookieManager(lid);
	}

	/**
	 * Clear cookie manager
	 * @param lid
	 */
	public static void releaseCookieManager(int lid) {
		UniformPlayer.releaseCookieManager(lid);
	}


	/**
	 * Checks run in the order HLS, DASH, RTMP, and every branch assigns a value, so the MP4
	 * initial value is never returned and Native is only picked when a caller passes MP4 to
	 * setDataSource directly.
	 */
	public static DataType.SourceType checkSourceType(String dataSource) {
		DataType.SourceType sourceType = DataType.SourceType.MP4;

		if (Util.isHLSDataSource(dataSource)) {
			sourceType = DataType.SourceType.HLS;
		} else if (Util.isDASHDataSource(dataSource)) {
			sourceType = DataType.SourceType.DASH;
		} else if (Util.isRTMPDataSource(dataSource)) {
			sourceType = DataType.SourceType.RTMP;
		} else {
			sourceType = DataType.SourceType.OTHER;
		}

		return sourceType;
	}

	public void setDataSource(String dataSource, DataType.SourceType sourceType, Map<String, String> headers) {

		mDataSource = dataSource;
		mHeaders = headers;
		mSourceType = sourceType;

		// MP4 is played by the native player, everything else by the GarlaVo player
		if (mPlayerType == DataType.PlayerType.Auto) {
			if (mSourceType == DataType.SourceType.MP4) {
				mPlayerType = DataType.PlayerType.Native;
			} else {
				mPlayerType = DataType.PlayerType.GarlaVoAuto;
			}
		}

		// tag mobile platform type, CPU types
		String infomation = "NeuPlayer Infomation - OS Version : " + Build.VERSION.SDK_INT; // android version
		infomation += ", CPU : " + Build.CPU_ABI;
		infomation += ", SourceType : " + mSourceType.toString();
		infomation += ", PlayerType : " + mPlayerType.toString();

		// create pipeline media player
		mMediaPlayer.createPlayer(mPlayerType, mAbstractPlayer);

		// Runs after createPlayer so the new engine receives the system proxy.
		InitHTTPProxySetting();

		NLog.w(TAG, infomation);

	}

	/**
	 * Set player time out
	 * @param timeoutSecond
	 * @param milliConnectTimeout
	 * @param milliReadWriteTimeout
	 */
	public void setHttpTimeout(int timeoutSecond, int milliConnectTimeout, int milliReadWriteTimeout) {
		mMediaPlayer.setHttpTimeout(timeoutSecond, milliConnectTimeout, milliReadWriteTimeout);
	}

	/**
	 * Http Proxy setting
	 * @param proxyType
	 * @param hostPort host address with port
	 * @param userAgent
	 */
	public void setHttpProxy(int proxyType, String hostPort, String userAgent) {
		mMediaPlayer.setHttpProxy(proxyType, hostPort, userAgent);
	}


	public void setDataSource(String dataSource, Map<String, String> headers) {
		setDataSource(dataSource, checkSourceType(dataSource), headers);
	}

	public void setDataSource(String dataSource) {
		setDataSource(dataSource, null);
	}

	public void addSubtitleStream(String subtitleUrl, String language, String bcp47tag) {
		mMediaPlayer.addSubtitleStream(subtitleUrl, language, bcp47tag);
	}

	public void setKeyData(DataType.KeyData keyData) {
		mKeyData = keyData;
	}


	/**
	 * Set where to render
	 * @param sh
	 */
	public void setDisplay(SurfaceHolder sh) {

		// A null holder clears the stay-awake flag; a non-null holder gets the current
		// keep-screen-on state at once.
		if (null == sh) {
			stayAwake(false);
			mSurfaceHolder = sh;
		} else {
			mSurfaceHolder = sh;
			updateSurfaceScreenOn();
		}

		// prepareAsync passes mSurfaceHolder again, so the engine that is created later also gets
		// it.
		mMediaPlayer.setDisplay(mSurfaceHolder);
	}

	public void setSurface(Surface sur) {
		// Kept so prepareAsync can re-apply it, which it does only when the surface is non-null.
		mSurface = sur;
		mMediaPlayer.setSurface(sur);
	}

	public void setClosedCaptionRender(ClosedCaptionRender render) {
		mCCRender = render;
	}

	public void setSubtitleRender(SubtitleRender render) {
		mSubtitleRender = render;
	}

	/**
	 * Whether or not to keep the screen on while playing
	 * @param screenOn
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		// Recomputes the screen state only when the requested value actually changes.
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}

	private void stayAwake(boolean awake) {

		mStayAwake = awake;

		updateSurfaceScreenOn();
	}

	/**
	 * keepScreenOn
	 */
	private void updateSurfaceScreenOn() {

		// Goes to both the surface holder, if one is set, and the engine, so keep-screen-on
		// follows both the app's request and the play, pause and stop state.
		boolean isScreenOn = mScreenOnWhilePlaying && mStayAwake;

		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(isScreenOn);
		}

		// set screen on flag to libneuplayer
		mMediaPlayer.setScreenOnWhilePlaying(isScreenOn);
	}

	/**
	 * Listeners stored in fields are wrapped by prepareAsync; the other setters pass their
	 * listener straight to the engine.
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mMediaPlayer.setOnCompletionListener(listener);
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mVideoSizeChangedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mMediaPlayer.setOnErrorListener(listener);
	}

	public void setOnBitrateChangedListener(OnBitrateChangedListener listener) {
		mMediaPlayer.setOnBitrateChangedListener(listener);
	}

	public void setOnSeekRangeChangedListener(OnSeekRangeChangedListener listener) {
		mMediaPlayer.setOnSeekRangeChangedListener(listener);
	}

	public void setOnSeekCompletedListener(OnSeekCompletedListener listener) {
		mMediaPlayer.setOnSeekCompletedListener(listener);
	}

	public void setOnClosedCaptionDetectedListener(OnClosedCaptionDetectedListener listener) {
		mMediaPlayer.setOnClosedCaptionDetectedListener(listener);
	}

	public void setOnID3DataStreamListener(OnID3DataStreamListener listener) {
		mID3DataStreamListener = listener;
	}

	public void setOnBufferTimeListener(OnBufferTimeListener listener) {
		mBufferTimeListener = listener;
	}

	public void setOnCodecInformationListener(OnCodecInformationListener listener) {
		mMediaPlayer.setOnCodecInformationListener(listener);
	}

	public void setOnBufferingStatusListener(OnBufferingStatusListener listener) {
		mMediaPlayer.setOnBufferingStatusListener(listener);
	}

	public void setOnRenderListener(OnRenderListener listener) {
		mMediaPlayer.setOnRenderListener(listener);
	}

	public void setEnableOrDisableADStitcher(boolean enableOrDisableADStitcher) {
		mIsEnableADStitcher = enableOrDisableADStitcher;
	}

	public void setHandleRender(boolean 	is_Handel_Render) {
		mMediaPlayer.setHandleRender(is_Handel_Render);
	}


	public void setPreciseSeek(boolean preciseSeek) {
		mMediaPlayer.setPreciseSeek(preciseSeek);
	}


	/**
	 * Call after setDataSource; it pushes all state stored by the setters to the engine and then
	 * starts preparation.
	 */
	public void prepareAsync() {
		if (null != mDoubleClickManager) {
			mDoubleClickManager.start();
		}

		// Cleared so that every seekTo made before the next onPrepared is queued in mSeekPosition
		// rather than sent to the engine.
		mIsFirstPrepared = false;

		mMediaPlayer.setDataSource(mDataSource, mSourceType, mHeaders);
		mMediaPlayer.setKeyData(mKeyData);
		mMediaPlayer.setDisplay(mSurfaceHolder);

		if (null != mSurface) {
			mMediaPlayer.setSurface(mSurface);
		}

		// If the engine supports seeking before prepare, a queued position is applied now;
		// otherwise it stays queued for onPrepared.
		if ((mSeekPosition != -1) && (canPreSeek())) {
			mMediaPlayer.seekTo(mSeekPosition);
			mSeekPosition = -1;

		}

		mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(NeuPlayer player) {
				// Set before the app listener runs, so a seekTo called from inside the app's
				// onPrepared goes straight to the engine.
				mIsFirstPrepared = true;

				// apply a seek requested before the player was prepared
				if (mSeekPosition != -1) {
					mMediaPlayer.seekTo(mSeekPosition);
					mSeekPosition = -1;
				}

				if (mPreparedListener != null) {
					mPreparedListener.onPrepared(player);
				}
			}
		});
		mMediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(NeuPlayer player, int arg1, int arg2) {
				// The subtitle render is resized before the app's listener is told.
				if (mSubtitleRender != null) {
					mSubtitleRender.videoSizeChanged(arg1, arg2);
				}
				if (mVideoSizeChangedListener != null) {
					mVideoSizeChangedListener.onVideoSizeChanged(player, arg1, arg2);
				}
			}

		});

		mMediaPlayer.setOnID3DataStreamListener(new OnID3DataStreamListener() {
			@Override
			public void onID3DataStream(NeuPlayer mp, long trackId, long timestamp, byte[] buffer, int size) {
				if (mID3DataStreamListener != null) {
					mID3DataStreamListener.onID3DataStream(mp, trackId, timestamp, buffer, size);
				}

				// The app's listener gets each ID3 buffer first, then the DoubleClickManager if ad
				// stitching is enabled.
				if ((null != mDoubleClickManager) && (mIsEnableADStitcher)) {
					mDoubleClickManager.onID3DataStream(buffer, size, timestamp);
				}
			}
		});

		mMediaPlayer.setBufferTimeListener(new OnBufferTimeListener() {
			@Override
			public void onBufferTime(NeuPlayer mp, long bufferTime) {
				if (mBufferTimeListener != null) {
					mBufferTimeListener.onBufferTime(mp, bufferTime);
				}
			}
		});

		mMediaPlayer.setOnSubtitleStreamDataListener(new OnSubtitleStreamDataListener() {

			@Override
			public void onSubtitleStreamData(NeuPlayer mp, int trackId, int partId, long startTimestamp, long endTimestamp,
											 int xOff, int yOff, int width, int height, byte[] buffer, int length) {

				// Samples are dropped while subtitles are hidden by a negative stream id; the part
				// id and the start and end timestamps are not passed on to the render.
				if ((mSubtitleRender != null) && (mSubtitleDisplay)) {
					mSubtitleRender.postSample(trackId, xOff, yOff, width, height, buffer, length);
				}
			}

		});

		mMediaPlayer.setOnUnKnownTagListener(new OnUnKnownTagListener() {
			@Override
			public void onUnknownTag(DataType.UnKnownTag unknowntag) {
				if ((null != mDoubleClickManager) && (mIsEnableADStitcher)) {
					mDoubleClickManager.onUnknownTag(unknowntag);
				}
			}
		});

		mMediaPlayer.setOnClosedCaptionTextListener(new OnClosedCaptionTextListener() {
			@Override
			public void onClosedCaptionText(NeuPlayer mp, int type, long timestamp, String caption) {
				if (mCCRender != null) {
					mCCRender.postSample(timestamp, caption);
				}
			}

			@Override
			public void onClosedCaptionReset(NeuPlayer mp) {
				if (mCCRender != null) {
					mCCRender.reset();
				}
			}
		});

		// Re-applies the remembered mute or volume state to the engine; an unset volume becomes
		// 1.0 here.
		mute(mIsMute);

		mMediaPlayer.prepareAsync();

		// Runs after prepareAsync starts, so the engine receives the current keep-screen-on flag.
		updateSurfaceScreenOn();
	}

	/**
	 * A negative engine position falls back to the queued seek; for example, seekTo(5000) before
	 * prepare while the engine reports -1 returns 5000.
	 */
	public long getCurrentPosition() {
		long curPos;

		curPos = mMediaPlayer.getCurrentPosition();

		if (curPos < 0) {
			if (mSeekPosition != -1) {
				curPos = mSeekPosition;
			} else {
				curPos = -1;
			}
		}

		return curPos;
	}

	/**
	 * @return length of the seek range
	 */
	public int getDuration() {
		// End minus begin of the seek range, cast to int; a range from 0 to 60000 gives 60000.
		DataType.SeekRange seekRange = getSeekRange();
		return (int) (seekRange.endTime - seekRange.beginTime);
	}

	public DataType.SeekRange getSeekRange() {
		return mMediaPlayer.getSeekRange();
	}

	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	public boolean isLive() {
		return mMediaPlayer.isLive();
	}

	public boolean isMbr() {
		return mMediaPlayer.isMbr();
	}

	public boolean canSeek() {
		return mMediaPlayer.canSeek();
	}

	public boolean canPreSeek() {
		return mMediaPlayer.canPreSeek();
	}

	public int getExtendFlags() {
		return mMediaPlayer.getExtendFlags();
	}

	public boolean isAutoSwitch() {
		return mIsAutoSwitch;
	}

	public void setBandwidthRange(int bandwidthMin, int bandwidthMax) {
		mMediaPlayer.setBandwidthRange(bandwidthMin, bandwidthMax);
	}

	public void setDefaultBitrate(int bitrate) {
		mMediaPlayer.setDefaultBitrate(bitrate);
	}

	public void setDefaultLanguage(String audio, String subtitle) {
		mMediaPlayer.setDefaultLanguage(audio, subtitle);
	}

	public boolean hasClosedCaption() {
		return mMediaPlayer.hasClosedCaption();
	}

	public void selectClosedCaption(int channel) {
		// The caption render is reset so text from the previous channel is cleared.
		mMediaPlayer.selectClosedCaption(channel);

		if (mCCRender != null) {
			mCCRender.reset();
		}
	}

	/**
	 * 当前选中的CC频道
	 */
	public int closedCaptionChannel() {
		return mMediaPlayer.closedCaptionChannel();
	}

	public List<DataType.IdBitrate> getBitrates() {
		return mMediaPlayer.getBitrates();
	}

	public int getBitrateId() {
		return mMediaPlayer.getBitrateId();
	}

	public void switchBitrate(int id) {
		mMediaPlayer.switchBitrate(id);
	}

	public List<DataType.IdLanguage> getAudioStreams() {

		return mMediaPlayer.getAudioStreams();
	}

	public int getAudioStreamId() {
		return mMediaPlayer.getAudioStreamId();
	}

	public void switchAudioStream(int id) {
		mMediaPlayer.switchAudioStream(id);
	}

	public List<DataType.IdLanguage> getSubtitleStreams() {

		return mMediaPlayer.getSubtitleStreams();
	}

	public int getSubtitleStreamId() {
		return mMediaPlayer.getSubtitleStreamId();
	}

	public void switchSubtitleStream(int id) {

		// A negative id hides subtitles and clears the render, and it is still passed on to the
		// engine.
		if (id < 0) {
			mSubtitleDisplay = false;
			if (null != mSubtitleRender) {
				mSubtitleRender.reset();
			}
		} else {
			mSubtitleDisplay = true;
		}

		mMediaPlayer.switchSubtitleStream(id);
	}

	public void setVolume(float left, float right) {
		// Remembered so mute(false) and the next prepareAsync can restore the volume.
		mLeftVolume = left;
		mRightVolume = right;
		mMediaPlayer.setVolume(left, right);
	}

	public void mute(boolean mute) {
		mIsMute = mute;

		// Muting sets the engine volume to 0 but keeps the stored volumes.
		if (mIsMute) {
			mMediaPlayer.setVolume(0.f, 0.f);
		} else {
			// A stored value below -0.001 still holds its unset -1 default, so unmuting without
			// any earlier setVolume plays at 1.0 on both channels.
			if (mLeftVolume < -0.001f) {
				mLeftVolume = 1.f;
			}

			if (mRightVolume < -0.001f) {
				mRightVolume = 1.f;
			}
			mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
		}
	}

	public boolean isMute() {
		return mIsMute;
	}

	public void setKeyRedirect(String url, byte[] keyData) {
		mMediaPlayer.setKeyRedirect(url, keyData);
	}

	/**
	 * Always returns true. Each call posts mUpdatePosition to mHandler, which starts the 50 ms
	 * position loop.
	 */
	public boolean start() {
		mPlayerState = DataType.PlayerState.Playing;

		stayAwake(true);

		mMediaPlayer.start();

		mHandler.post(mUpdatePosition);
		return true;
	}

	public void goLive() {
		// seek to a far-future position to jump to the live edge
		seekTo(9223372036854775L);
	}

	private void stopPlayer() {
		stayAwake(false);
		// The engine is stopped and released, then the renders are reset so no stale caption or
		// subtitle stays on screen.
		mMediaPlayer.stop();
		mMediaPlayer.release();

		if (mCCRender != null) {
			mCCRender.reset();
		}

		if (mSubtitleRender != null) {
			mSubtitleRender.reset();
		}

		if (null != mDoubleClickManager) {
			mDoubleClickManager.stop();
		}
	}

	public void stop() {

		{
			stopPlayer();

			// Ends the position loop, which otherwise reposts itself forever.
			mHandler.removeCallbacks(mUpdatePosition);
			mPlayerState = DataType.PlayerState.Stopped;
		}

	}

	public void pause() {
		stayAwake(false);

		// The position loop is not removed here, so caption positions keep updating while paused.
		mMediaPlayer.pause();
		mPlayerState = DataType.PlayerState.Paused;
	}

	public void seekTo(long milliSeconds) {
		// Before the first onPrepared only the latest request is kept; after it, each seek goes
		// straight to the engine and any queued value is dropped.
		if (mIsFirstPrepared == false) {
			mSeekPosition = milliSeconds;
		} else {
			mSeekPosition = -1;
			mMediaPlayer.seekTo(milliSeconds);
		}
	}

	/**
	 *
	 * @param speed : playback speed, Normal 1.0.
	 */
	public void setPlaybackSpeed(double speed) {
		mMediaPlayer.setPlaybackSpeed(speed);
	}

	public double getPlaybackSpeed() {
		return mMediaPlayer.getPlaybackSpeed();
	}

	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}


	public boolean isPaused() {
		// Based on the facade's own state, while isPlaying and isBuffering ask the engine.
		return (mPlayerState == DataType.PlayerState.Paused);
	}

	public boolean isStopped() {
		return (mPlayerState == DataType.PlayerState.Stopped);
	}

	public boolean isBuffering() {
		return mMediaPlayer.isBuffering();
	}

	/**
	 * @return latest player information
	 */
	public DataType.PlayerInfo getPlayerInfo() {
		return mMediaPlayer.getPlayerInfo();
	}

	public int getDownloadSpeed() {
		return mMediaPlayer.getPlayerInfo().downloadSpeed;
	}

	public int getDropFrameCount() {
		return mMediaPlayer.getPlayerInfo().dropFrameCount;
	}

	public long getBytesLoaded() {
		return mMediaPlayer.getPlayerInfo().bytesLoaded;
	}

	public int getBufferingPercent() {
		// Live streams always report -1 instead of a percentage.
		if (isLive()) {
			return -1;
		}

		return mMediaPlayer.getPlayerInfo().bufferingPercent;
	}

	/**
	 * @return Bitmap of the currently displayed frame
	 */
	public Bitmap getDisplayFrame() {
		return mMediaPlayer.getDisplayFrame();
	}

	public void release() {
		// This drops any queued seek and stops the position updates, but it does not change
		// mPlayerState.
		mHandler.removeCallbacks(mUpdatePosition);
		// mIsFirstPrepared is not cleared here; the next prepareAsync resets it.
		mMediaPlayer.release();
		mSeekPosition = -1;
	}


	public String getStreamUrl() {
		return mDataSource;
	}

	public DataType.PlayerType getPlayerType() {
		return mPlayerType;
	}

	public DataType.SourceType getSourceType() {
		return mSourceType;
	}

	public interface OnID3DataStreamListener {
		/**
		 * public ID3 Stream data listener
		 * @param neuPlayer
		 * @param i
		 * @param j
		 * @param buf
		 * @param size :real size
		 */
		void onID3DataStream(NeuPlayer neuPlayer, long i, long j, byte[] buf, int size);
	}

	public interface OnBitrateChangedListener {
		void onBitrateChanged(NeuPlayer player, int index);
	}

	public interface OnSeekRangeChangedListener {
		void onSeekRangeChanged(NeuPlayer neuPlayer, DataType.SeekRange seekRange);
	}

	public interface OnSeekCompletedListener {
		void onSeekCompleted(NeuPlayer neuPlayer);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(NeuPlayer neuPlayer, int bufferingProgress);
	}

	public interface OnCompletionListener {
		void onCompletion(NeuPlayer neuPlayer);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(NeuPlayer neuPlayer, int width, int height);
	}

	public interface OnCreateSurfaceViewListener {
		void onCreateSurfaceView(NeuPlayer player);
	}

	public interface OnPreparedListener {
		void onPrepared(NeuPlayer neuPlayer);
	}

	public interface OnReadyToPlayListener {
		boolean onReadyToPlay(NeuPlayer neuPlayer);
	}

	public interface OnErrorListener {

		/**
		 *
		 * @param neuPlayer
		 * @param category
		 * @param error_code
		 * @param description
		 */
		void onError(NeuPlayer neuPlayer, int category, int error_code, String description);

		/**
		 * @param neuPlayer
		 * @param info
		 *            : see DownloadError definition
		 */
		boolean onDownloadError(NeuPlayer neuPlayer, DataType.DownloadError info);
	}

	public interface OnCodecInformationListener {
		/**
		 * @param neuPlayer
		 */
		void onCodecInformationReady(NeuPlayer neuPlayer);
	}

	public interface OnBufferingStatusListener {
		void onBufferingStatus(NeuPlayer neuPlayer, boolean isBuffering);
	}

	public interface OnRenderListener {
		/**
		 * YUV_Buffer_Address is passed as an int array, together with the frame size and its row
		 * stride.
		 */
		void onVideoRender(NeuPlayer neuPlayer, long timestamp, int width, int height, int strideW, int[] YUV_Buffer_Address);

		void onAudioRender(NeuPlayer neuPlayer, long timestamp, int channels, int resampleRate, byte[] audioData);

	}

	public interface OnDoubleClickManagerListener {
		void onID3DataStream(byte[] buffer, int size, long timestamp);

		void onUnknownTag(DataType.UnKnownTag unknownTag);
	}

	public interface OnSubtitleStreamDataListener {
		/**
		 * The internal wrapper in prepareAsync forwards trackId, the offsets, the size and the
		 * buffer to the subtitle render.
		 */
		void onSubtitleStreamData(NeuPlayer mp, int trackId, int partId, long startTimestamp, long endTimestamp, int xOff,
								  int yOff, int width, int height, byte[] buffer, int length);

	}

	public interface OnUnKnownTagListener {
		void onUnknownTag(DataType.UnKnownTag tag);
	}

	public interface OnBufferTimeListener {
		void onBufferTime(NeuPlayer mp, long bufferTime);
	}

	/**
	 * Has one overload for detection overall and one for a single caption channel.
	 */
	public interface OnClosedCaptionDetectedListener {

		/**
		 * @param detected
		 */
		void onClosedCaptionDetected(NeuPlayer neuPlayer, boolean detected);

		/**
		 * @param channel
		 * @param detected
		 */
		void onClosedCaptionDetected(NeuPlayer neuPlayer, int channel, boolean detected);

	}

	public interface OnClosedCaptionTextListener {
		void onClosedCaptionReset(NeuPlayer neuPlayer);

		void onClosedCaptionText(NeuPlayer neuPlayer, int key, long pts, String text);
	}

	/**
	 * Feeds the current position to the closed caption render every 50 ms
	 */
	TimerTask mUpdatePosition = new TimerTask() {
		// Runs on mHandler's thread; a TimerTask is a Runnable, so Handler.post accepts it
		// directly.
		public void run() {
			long curPos = getCurrentPosition();

			// Only positive positions reach the caption render, so the -1 fallback from
			// getCurrentPosition and position 0 are both skipped.
			if (curPos > 0) {
				if (mCCRender != null) {
					mCCRender.updatePosition(curPos);
				}
			}

			// Reposts itself every time, so the loop runs until stop or release removes it from
			// mHandler.
			mHandler.postDelayed(mUpdatePosition, 50);
		}
	};

}
