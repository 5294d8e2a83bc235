/*
 * Runs one media session for audio or video. openMedia chooses a decoder, builds a NeuPlayer or a
 * wrapper around a remote connection, configures it and prepares it asynchronously; the player's
 * events come back through the inner MediaEventsListener. mCurrentState tracks what the player is
 * doing and mTargetState what the caller asked for, so after a prepare, a surface rebind or a
 * re-enable the manager can still reach the requested playing or paused state. Advertisements,
 * remote connections, the analytics tracker and the position timer share this state through
 * package-private fields and hooks. An ad can suspend the open or the prepare until its stop event
 * replays that step.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.garlavo.media.R;
import com.garlavo.media.control.MediaConnection.RemoteControl;
import com.garlavo.media.control.assist.ErrorBuilder;
import com.garlavo.media.control.assist.HandlerTimer;
import com.garlavo.media.control.assist.IDGenerator;
import com.garlavo.media.control.util.MediaUtil;
import com.garlavo.media.core.AbstractPlayer;
import com.garlavo.media.core.ClosedCaptionRender;
import com.garlavo.media.core.DataType;
import com.garlavo.media.core.DataType.DownloadError;
import com.garlavo.media.core.DataType.IdBitrate;
import com.garlavo.media.core.DataType.IdLanguage;
import com.garlavo.media.core.DataType.PlayerInfo;
import com.garlavo.media.core.DataType.SeekRange;
import com.garlavo.media.core.LibNeuPlayer;
import com.garlavo.media.core.NeuPlayer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The MediaPlayerManager implement the MediaControl interface, and provide some useful functions for playing media.<br>
 * MediaPlayerManager contains two types, 1) for audio, 2) for video.
 */

class MediaPlayerManager implements com.garlavo.media.control.MediaControl
{
    public static final String TAG = "MediaPlayerManager";

    private boolean mDebugMode;
    /**
     * Kept so that each newly created player receives the same key redirect; setKeyRedirect keeps
     * data only together with a non-empty URL.
     */
    private byte[] mKeyRedirectData;
    private String mKeyRedirectUrl;

    private MediaConfigurator mMediaConfigurator;
    /**
     * One instance is refilled from the configurator on every getMediaStrategy call, so every
     * caller receives this same shared object.
     */
    private final MediaStrategy mMediaStrategy = new MediaStrategy();

    /**
     * The request being played. innerRestartMedia and bindSurface reopen it, and only a full
     * release with postCallback true clears it.
     */
    MediaRequest mMediaRequest;
    /**
     * Per-session flags that a full release resets. mFirstOpened gates tracker creation and the
     * onOpen callback; mFirstPrepared lets an ad run on the session's first prepare even after an
     * earlier ad completed.
     */
    private boolean mFirstPrepared;
    private boolean mFirstOpened;
    /**
     * Set only for video. While it is null, isSurfaceEnabled is false unless a remote connection
     * is enabled, and no player is created.
     */
    private SurfaceHolder mSurfaceHolder;

    private MediaAnalytics.MediaTracker mMediaTracker;
    private MediaAnalytics mMediaAnalytics;
    /**
     * Set only when createTracker asked the analytics for a tracker, so destroyTracker returns
     * only trackers that were created here.
     */
    private boolean mTrackerCreated;

    /*
     * Decoder: 0 unknown, 1 native hardware, 2 GarlaVo hardware, 3 GarlaVo software, 4 remote connection.
     */
    private int mCurrentDecoder = 0;

    MediaControl.Callback mCallback;

    /**
     * Null whenever no player exists; innerReleaseMedia stops the player, releases it and clears
     * this field.
     */
    NeuPlayer mMediaPlayer;
    /**
     * Process-wide flags, read and written only in static synchronized methods, so the library is
     * loaded once and initialized once per process.
     */
    private static boolean sLibraryLoaded;
    private static boolean sLibraryInitialized;
    /**
     * The constructor overwrites this default with the video flag, so audio instances start with
     * screen-on disabled.
     */
    private boolean mScreenOnWhilePlaying = true;
    private boolean mSupportPlayInBackground;

    private ClosedCaptionRender mClosedCaptionRender;
    /**
     * Becomes true on the first valid caption detection and is reset by every release.
     */
    private boolean mClosedCaptionLoaded;

    /*
     * mTargetState indicate the next state of media player, and ensure that
     * while the surface redo create, we can continue the target state.
     * States: 0 idle, 1 opening, 2 prepared, 3 playing, 4 paused, 5 completed, 6 error.
     */
    int mTargetState;
    /**
     * Uses the same numbering as mTargetState but reflects the player itself; isInPlaybackState
     * treats 0, 1 and 6 as not playable.
     */
    int mCurrentState;

    private final MediaError mMediaError = new MediaError();
    /**
     * While true, getLastError returns null. Only a player-reported error clears it, and a full
     * release sets it again.
     */
    private boolean mMediaErrorDirty = true;

    private Map<String, String> mRequestHeaders;
    /**
     * The effective flag: it is true only when the caller requested media enabled and no
     * advertisement is running. innerSetMediaEnabled recomputes it from mRequestedEnabled.
     */
    boolean mEnabled = true;
    private boolean mRequestedEnabled = true;

    /**
     * Bit 1 makes bitrate switches reopen media and bit 2 does the same for audio stream switches;
     * the default 2 reopens only on audio switches.
     */
    private int mRestartConditions = 2;
    /**
     * -1 means no bound; setBandwidthRange raises any lower value to -1.
     */
    private int mMinBandwidth = -1;
    private int mMaxBandwidth = -1;
    private int mClosedCaptionChannel = 0;
    /**
     * Refreshed from the player on each prepare and cleared on release; null when the player
     * reports none.
     */
    private List<IdBitrate> mBitrates;
    private List<IdLanguage> mAudioStreams;

    /**
     * Taken from the shared ID_GENERATOR. It appears in the open log and is the cookie manager key
     * passed to setCookieManager and cleanupPlayer.
     */
    private final int mId;
    private static final IDGenerator ID_GENERATOR = new IDGenerator();

    private boolean mFullScreen;

    private final boolean mVideo;
    private final Context mApplicationContext;

    private OnPreparedListener mOnPreparedListener;
    private OnCodecInformationReadyListener mOnCodecInformationReadyListener;
    private OnID3DataStreamUpdateListener mOnID3DataStreamUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnRequestRestartListener mOnRequestRestartListener;
    private OnFullScreenChangedListener mOnFullScreenChangedListener;

    /**
     * A position waiting for a player that can take it. It is consumed either when innerOpenMedia
     * configures the new player or in innerOnPrepared, and a direct seek discards it.
     */
    private Long mSeekWhenPrepared;

    /**
     * Set when a ready session is released without callbacks, so that the next full release still
     * posts onRelease and tracker teardown.
     */
    private boolean mWaitingOnReleaseListener;

    /**
     * Keeps insertion order, and equality goes by listener, so adding a listener that is already
     * present keeps the first wrapper and its interval.
     */
    final Set<PositionUpdateWrapper> mPositionUpdateWrappers = new LinkedHashSet<PositionUpdateWrapper>();
    private final HandlerTimer mPositionTimer = new PositionTimer(this);

    /**
     * True from the moment innerOpenMedia reports onPreparing until the next release; it decides
     * whether a release sends onReset.
     */
    private boolean mReady;

    /**
     * A shared scratch buffer for log and error text. getStringBuffer empties it on every call, so
     * a returned buffer is only valid until the next call.
     */
    private StringBuffer mStringBuffer;

    MediaConnection mMediaConnection;

    private final MediaConnection.OnConnectionChangedListener mOnConnectionChangedListener = new ConnectionChangedListener(
            this);

    private static final Comparator<IdBitrate> BITRATE_COMPARATOR = new BitrateComparator();

    /**
     * Bit 1 lets an ad interrupt the open and bit 2 lets it interrupt after the prepare; the
     * default 2 enables only the second.
     */
    private int mAdvertisementMode = 2;
    private MediaAdvertisement mAdvertisement;
    /**
     * True while an ad runs; through innerSetMediaEnabled it also keeps mEnabled false.
     */
    private boolean mAdvertisementStarted;
    /**
     * Set by the ad stop handler before it reopens a live stream; onSeekCompleted then finishes
     * preparation instead of reporting a seek. Every release clears it.
     */
    boolean mAdvertisementWaitingLiveSeekCompetition;
    /**
     * The callback passed to openAdvertisement; it runs when the ad stops and is then dropped.
     */
    private Runnable mAdvertisementRunnable;
    /**
     * The step an ad suspended: none, open or prepare. It is reset whenever the ad is marked
     * stopped.
     */
    int mAdvertisementWaitingState = AD_WAITING_STATE_NONE;
    /**
     * Set when an ad stops outside a release. It blocks further ads on reopens and later prepares,
     * but not on a new request or on the session's first prepare, and a full release clears it.
     */
    boolean mAdvertisementFirstCompleted;
    boolean mAdvertisementReleasing;
    private static final int AD_WAITING_STATE_NONE = 0;
    private static final int AD_WAITING_STATE_OPEN = 1;
    /**
     * Evaluates to 2, which matches the case labels in AdvertisementEventsCallback.
     */
    private static final int AD_WAITING_STATE_PREPARE = AD_WAITING_STATE_OPEN << 1;

    private final MediaAdvertisement.Callback mAdvertisementCallback = new AdvertisementEventsCallback(this);

    private final MediaEventsListener mMediaEventsListener = new MediaEventsListener();

    /**
     * mStartPreparing holds uptimeMillis taken when prepareAsync was called. mPreparingDelay keeps
     * the measured time while an ad holds the prepare.
     */
    Long mPreparingDelay;
    private Long mStartPreparing;

    static MediaPlayerManager newVideoInstance(Context context)
    {
        return new MediaPlayerManager(context, true);
    }

    static MediaPlayerManager newAudioInstance(Context context)
    {
        return new MediaPlayerManager(context, false);
    }

    /**
     * Only the application context is stored, so the context passed in is not retained.
     */
    private MediaPlayerManager(Context context, boolean video)
    {
        context = context.getApplicationContext();
        mId = ID_GENERATOR.next();
        mVideo = video;
        mScreenOnWhilePlaying = video;
        mApplicationContext = context;
    }

    void setCallback(MediaControl.Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public void setConfigurator(MediaConfigurator configurator)
    {
        mMediaConfigurator = configurator;
    }

    @Override
    public MediaConfigurator getConfigurator()
    {
        // Creates a default configurator for the media type on first use and keeps it, so later
        // session settings go to the same instance.
        MediaConfigurator configurator = mMediaConfigurator;
        if (configurator == null)
        {
            Context context = mApplicationContext;
            if (mVideo)
            {
                configurator = MediaConfigurator.DefaultMediaConfigurator.newVideoInstance(context);
            }
            else
            {
                configurator = MediaConfigurator.DefaultMediaConfigurator.newAudioInstance(context);
            }
            mMediaConfigurator = configurator;
        }
        return configurator;
    }

    @Override
    public void setMediaStrategy(MediaStrategy strategy)
    {
        getConfigurator().setMediaStrategy(strategy);
        // Resetting the decoder to 0 makes the reopen compute a new one under the new strategy.
        // The reopen keeps the position and does not ask the restart listener.
        mCurrentDecoder = 0;
        innerRestartMedia(true, false);
    }

    @Override
    public MediaStrategy getMediaStrategy()
    {
        MediaStrategy strategy = mMediaStrategy;
        strategy.from(getConfigurator().getMediaStrategy());
        return strategy;
    }

    @Override
    public int getCurrentDecoder()
    {
        return mCurrentDecoder;
    }

    @Override
    public NeuPlayer getRawPlayer()
    {
        return mMediaPlayer;
    }

    @Override
    public boolean isMediaEnabled()
    {
        return mEnabled;
    }

    @Override
    public void setMediaEnabled(boolean enabled)
    {
        // Only records the request; while an advertisement runs, media stays disabled.
        mRequestedEnabled = enabled;
        innerSetMediaEnabled();
    }

    @Override
    public void setRequestHeaders(Map<String, String> headers)
    {
        mRequestHeaders = headers;
    }

    @Override
    public void setRequestTimeout(int connectTimeout, int readTimeout, int writeTimeout)
    {
        // Applies only to the current player; the values are not stored for players created later.
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setHttpTimeout(connectTimeout, readTimeout, writeTimeout);
        }
    }

    @Override
    public void setKeyRedirect(String url, String data)
    {
        setKeyRedirect(url, data != null ? data.getBytes() : null);
    }

    @Override
    public void setKeyRedirect(String url, byte[] data)
    {
        // An empty URL becomes null, and data is dropped when there is no URL or when it is empty.
        // For example, an empty URL with some bytes stores null for both.
        if (url != null && url.length() == 0)
        {
            url = null;
        }
        if (data != null && (url == null || data.length == 0))
        {
            data = null;
        }
        mKeyRedirectUrl = url;
        mKeyRedirectData = data;
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setKeyRedirect(url, data);
        }
    }

    @Override
    public void openMedia(MediaRequest request) throws NullPointerException
    {
        // The target is playing, so the player starts as soon as it is prepared. fromRequest true
        // starts a new configurator session and takes the request's seek position.
        mTargetState = 3;
        innerOpenMedia(request, true);
    }

    @Override
    public void restartMedia()
    {
        if (mMediaRequest != null)
        {
            // Reopens from the start, keeping no position, and lets the restart listener take over
            // the restart.
            innerRestartMedia(false, true);
        }
    }

    @Override
    public void resumeMedia()
    {
        mTargetState = 3;
        // Nothing happens now if media is disabled or has no surface, but the target is recorded.
        // Opening or playing needs nothing; prepared or paused resumes the existing player; idle,
        // completed, error, or a missing player reopens at the kept position.
        if (mEnabled && isSurfaceEnabled())
        {
            switch (mCurrentState)
            {
                case 1:
                case 3:
                    return;
                case 2:
                case 4:
                    NeuPlayer mediaPlayer = mMediaPlayer;
                    if (mediaPlayer != null)
                    {
                        innerResumeMedia(mediaPlayer, true, true);
                        return;
                    }
                    break;
            }
            innerRestartMedia(true, true);
        }
    }

    @Override
    public void pauseMedia()
    {
        // The target is recorded even when media is disabled or has no surface, so innerOnPrepared
        // still honours the pause later. Only a prepared or playing player is paused now.
        mTargetState = 4;
        if (mEnabled && isSurfaceEnabled())
        {
            NeuPlayer mediaPlayer = mMediaPlayer;
            if (mediaPlayer != null)
            {
                switch (mCurrentState)
                {
                    case 2:
                    case 3:
                        innerPauseMedia(mediaPlayer, true, true);
                        break;
                }
            }
        }
    }

    @Override
    public void releaseMedia()
    {
        // A full release: callbacks, tracker teardown and session state including the request. The
        // target goes back to idle afterwards.
        innerReleaseMedia(true, false);
        mTargetState = 0;
    }

    @Override
    public void seekTo(long positionMs)
    {
        // Before the player is playable, the position is saved and applied during setup or
        // prepare. A direct seek drops any saved position so it is not applied again.
        if (isInPlaybackState())
        {
            mSeekWhenPrepared = null;
            mMediaPlayer.seekTo(positionMs);
            if (mCallback != null)
            {
                mCallback.onSeek(positionMs);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackSeek(positionMs);
            }
        }
        else
        {
            mSeekWhenPrepared = positionMs;
        }
    }

    @Override
    public void toLive()
    {
        // Acts only on live content in a playable state. A paused player is resumed first and then
        // moved to the live edge.
        if (isLive())
        {
            if (mMediaPlayer != null)
            {
                if (mCurrentState == 4)
                {
                    resumeMedia();
                }
                mMediaPlayer.goLive();
            }
            if (mCallback != null)
            {
                mCallback.onSeekLive();
            }
        }
    }

    @Override
    public void mute(boolean muted)
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.mute(muted);
        }
    }

    @Override
    public boolean isMute()
    {
        return mMediaPlayer != null && mMediaPlayer.isMute();
    }

    @Override
    public boolean isPlaying()
    {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isBuffering()
    {
        return mMediaPlayer != null && mMediaPlayer.isBuffering();
    }

    @Override
    public boolean isCompleted()
    {
        return mCurrentState == 5;
    }

    @Override
    public boolean isLive()
    {
        return isInPlaybackState() && mMediaPlayer.isLive();
    }

    @Override
    public MediaRequest getMediaRequest()
    {
        return mMediaRequest;
    }

    @Override
    public int getDataSourceType()
    {
        // 0 unknown, 1 on demand, 2 live
        if (mMediaPlayer != null)
        {
            return mMediaPlayer.isLive() ? 2 : 1;
        }
        return 0;
    }

    @Override
    public int getSuggestedDataSourceType()
    {
        return mMediaRequest != null ? mMediaRequest.getDataSourceType() : 0;
    }

    @Override
    public long getCurrentPosition()
    {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration()
    {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public SeekRange getSeekRange()
    {
        return mMediaPlayer != null ? mMediaPlayer.getSeekRange() : null;
    }

    @Override
    public int getDropFrameCount()
    {
        return mMediaPlayer != null ? mMediaPlayer.getDropFrameCount() : 0;
    }

    @Override
    public long getBytesLoaded()
    {
        return mMediaPlayer != null ? mMediaPlayer.getBytesLoaded() : 0;
    }

    @Override
    public MultiCDNBytes[] getMultiCDNBytes()
    {
        if (mMediaPlayer != null)
        {
            PlayerInfo info = mMediaPlayer.getPlayerInfo();
            if (info != null)
            {
                return MediaUtil.parseMultiCDNBytes(info.multiCDNBytes);
            }
        }
        return null;
    }

    @Override
    public String getMultiCDNBytesString()
    {
        if (mMediaPlayer != null)
        {
            PlayerInfo info = mMediaPlayer.getPlayerInfo();
            if (info != null)
            {
                return info.multiCDNBytes;
            }
        }
        return null;
    }

    @Override
    public MediaError getLastError()
    {
        // Returns null until the player reports an error. Errors raised by this manager, such as a
        // missing data source, leave it null.
        return mMediaErrorDirty ? null : mMediaError;
    }

    @Override
    public Map<String, String> getCodecInformation()
    {
        return mMediaPlayer != null ? mMediaPlayer.getInformations() : null;
    }

    @Deprecated
    @Override
    public void setRestartConditions(int conditions)
    {
        mRestartConditions = conditions;
    }

    @Override
    public boolean isMbr()
    {
        // True only when more than one bitrate remains after the filtering done in
        // resetCurrentBitrates.
        return mBitrates != null && mBitrates.size() > 1;
    }

    @Override
    public List<IdBitrate> getBitrates()
    {
        return mBitrates;
    }

    @Override
    public IdBitrate getCurrentBitrate()
    {
        // Matches the player's current bitrate id against the filtered list; it returns null when
        // the id is not there, for example when the software threshold removed that bitrate.
        List<IdBitrate> bitrates = mBitrates;
        if (bitrates != null)
        {
            NeuPlayer mediaPlayer = mMediaPlayer;
            if (mediaPlayer != null)
            {
                int id = mediaPlayer.getBitrateId();
                for (IdBitrate bitrate : bitrates)
                {
                    if (bitrate.id == id)
                    {
                        return bitrate;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setDefaultBandwidth(int bandwidth)
    {
        setDefaultBitrate(bandwidth);
    }

    @Override
    public void setDefaultBitrate(int bitrate)
    {
        innerSetDefaultBandwidth(bitrate, false);
    }

    @Override
    public int getBandwidth()
    {
        // The download speed from the player's info; 0 when there is no player or no info.
        if (mMediaPlayer != null)
        {
            PlayerInfo info = mMediaPlayer.getPlayerInfo();
            if (info != null)
            {
                return info.downloadSpeed;
            }
        }
        return 0;
    }

    private void innerSetDefaultBandwidth(int bitrate, boolean forCurrentSession)
    {
        // Negative values become 0. The session variant changes only the current configurator
        // session; the other changes the configurator's default.
        bitrate = Math.max(bitrate, 0);
        if (forCurrentSession)
        {
            getConfigurator().setSessionDefaultBandwidth(bitrate);
        }
        else
        {
            getConfigurator().setDefaultBandwidth(bitrate);
        }
    }

    @Override
    public void setBandwidthRange(int minBandwidth, int maxBandwidth)
    {
        // Values below -1 become -1, meaning no bound. The stored maximum is the caller's; the
        // fixThreshold cap applies only to what the player receives. For example, a maximum of -1
        // with a software threshold of 800 on decoder 3 sends 800.
        minBandwidth = Math.max(minBandwidth, -1);
        maxBandwidth = Math.max(maxBandwidth, -1);
        mMinBandwidth = minBandwidth;
        mMaxBandwidth = maxBandwidth;
        NeuPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null)
        {
            maxBandwidth = fixThreshold(getMediaStrategy(), mCurrentDecoder, maxBandwidth);
            mediaPlayer.setBandwidthRange(minBandwidth, maxBandwidth);
        }
    }

    @Override
    public void switchBitrate(IdBitrate bitrate)
    {
        if (bitrate != null)
        {
            // Dividing by 1000 puts the value on the scale of the software threshold, which
            // resetCurrentBitrates multiplies by 1000 to compare with raw bitrates; for example,
            // 1500000 is stored as 1500.
            innerSetDefaultBandwidth(bitrate.bitrate / 1000, true);
            if (mCallback != null)
            {
                mCallback.onBitrateSwitched(bitrate);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackBitrateSwitched(bitrate);
            }
            NeuPlayer mediaPlayer = mMediaPlayer;
            // With no player, or with bit 1 of the restart conditions set, the new default takes
            // effect by reopening at the current position; otherwise the player switches in place.
            if (mediaPlayer == null || (mRestartConditions & 1) != 0)
            {
                innerRestartMedia(true, false);
            }
            else
            {
                mediaPlayer.switchBitrate(bitrate.id);
            }
        }
    }

    @Override
    public boolean isMultiAudioStreams()
    {
        return mAudioStreams != null && mAudioStreams.size() > 1;
    }

    @Override
    public List<IdLanguage> getAudioStreams()
    {
        return mAudioStreams;
    }

    @Override
    public IdLanguage getCurrentAudioStream()
    {
        // Matches the player's audio stream id against the list from the last prepare; null when
        // there is no match.
        List<IdLanguage> audioStreams = mAudioStreams;
        if (audioStreams != null)
        {
            NeuPlayer mediaPlayer = mMediaPlayer;
            if (mediaPlayer != null)
            {
                int id = mediaPlayer.getAudioStreamId();
                for (IdLanguage audioStream : audioStreams)
                {
                    if (audioStream.id == id)
                    {
                        return audioStream;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setDefaultLanguage(String language)
    {
        setDefaultLanguage(language, null);
    }

    @Override
    public void setDefaultLanguage(String language, String name)
    {
        innerSetDefaultLanguage(language, name, false);
    }

    public void innerSetDefaultLanguage(String language, String name, boolean forCurrentSession)
    {
        // A null or empty language or name becomes an empty string before it is stored and sent to
        // the current player.
        if (TextUtils.isEmpty(language))
        {
            language = "";
        }
        if (TextUtils.isEmpty(name))
        {
            name = "";
        }
        if (forCurrentSession)
        {
            getConfigurator().setSessionDefaultLanguage(language, name);
        }
        else
        {
            getConfigurator().setDefaultLanguage(language, name);
        }
        NeuPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null)
        {
            mediaPlayer.setDefaultLanguage(language, name);
        }
    }

    @Override
    public void switchAudioStream(IdLanguage stream)
    {
        if (stream != null)
        {
            innerSetDefaultLanguage(stream.language, stream.name, true);
            if (mCallback != null)
            {
                mCallback.onAudioStreamSwitched(stream);
            }
            NeuPlayer mediaPlayer = mMediaPlayer;
            // Bit 2 of the restart conditions, which is set by default, makes audio switches
            // reopen at the current position instead of switching in place.
            if (mediaPlayer == null || (mRestartConditions & 2) != 0)
            {
                innerRestartMedia(true, false);
            }
            else
            {
                mediaPlayer.switchAudioStream(stream.id);
            }
        }
    }

    @Override
    public boolean isInDebugMode()
    {
        return mDebugMode;
    }

    @Override
    public String getDebugInformation()
    {
        if (mMediaPlayer != null)
        {
            PlayerInfo info = mMediaPlayer.getPlayerInfo();
            if (info != null)
            {
                return info.toString();
            }
        }
        return null;
    }

    @Override
    public void switchDebugMode(boolean enabled)
    {
        if (mDebugMode != enabled)
        {
            mDebugMode = enabled;
            if (mCallback != null)
            {
                mCallback.onDebugModeChanged(enabled);
            }
        }
    }

    @Override
    public boolean hasClosedCaption()
    {
        return mClosedCaptionLoaded;
    }

    @Override
    public int getCurrentClosedCaption()
    {
        // Reports 0 until captions are detected, even if a channel was chosen.
        return mClosedCaptionLoaded ? mClosedCaptionChannel : 0;
    }

    @Override
    public void setDefaultClosedCaption(int index)
    {
        innerSetDefaultClosedCaption(index, false);
    }

    public void innerSetDefaultClosedCaption(int index, boolean forCurrentSession)
    {
        index = Math.max(index, 0);
        if (forCurrentSession)
        {
            getConfigurator().setSessionDefaultClosedCaption(index);
        }
        else
        {
            getConfigurator().setDefaultClosedCaption(index);
        }
    }

    @Override
    public void switchClosedCaption(int index)
    {
        // Negative indexes become 0. The index is stored for the session and, unlike bitrate or
        // audio switches, is applied to the running player without a reopen.
        index = Math.max(index, 0);
        innerSetDefaultClosedCaption(index, true);
        mClosedCaptionChannel = index;
        if (mCallback != null)
        {
            mCallback.onClosedCaptionSwitched(index);
        }
        NeuPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null)
        {
            mediaPlayer.selectClosedCaption(index);
        }
    }

    @Override
    public boolean isFullScreen()
    {
        return mFullScreen;
    }

    @Override
    public void setFullScreen(boolean fullScreen)
    {
        // The listener hears only real changes.
        if (mFullScreen != fullScreen)
        {
            mFullScreen = fullScreen;
            if (mOnFullScreenChangedListener != null)
            {
                mOnFullScreenChangedListener.onFullScreenChanged(fullScreen);
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn)
    {
        mScreenOnWhilePlaying = screenOn;
        if (mMediaPlayer != null)
        {
            mMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public int getVideoWidth()
    {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight()
    {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    static synchronized void setDebugging(boolean debugging)
    {
        // Does nothing before the library is loaded; initPlayer applies the MediaLog setting when
        // it loads the library.
        if (sLibraryLoaded)
        {
            innerSetDebugging(debugging);
        }
    }

    void bindSurface(SurfaceHolder holder) throws UnsupportedOperationException, NullPointerException
    {
        if (mVideo)
        {
            // With a player, the new surface is attached and playback resumes if the caller wanted
            // it playing. Without a player, a kept request is reopened, which is the path taken
            // after unbindSurface released the player.
            mSurfaceHolder = holder;
            NeuPlayer mediaPlayer = mMediaPlayer;
            if (mediaPlayer != null)
            {
                mediaPlayer.setDisplay(mSurfaceHolder);
                if (mTargetState == 3 && mEnabled && isInPlaybackState())
                {
                    innerResumeMedia(mediaPlayer, true, true);
                }
            }
            else
            {
                MediaRequest request = mMediaRequest;
                if (request != null)
                {
                    innerOpenMedia(request, false);
                }
            }
        }
        else
        {
            throw new UnsupportedOperationException("Method bindSurface(...) is not supported for " + (mVideo ? "video" : "audio") + ".");
        }
    }

    void setSupportPlayInBackground(boolean support)
    {
        mSupportPlayInBackground = support;
    }

    void unbindSurface(boolean stopPlayback) throws UnsupportedOperationException
    {
        if (mVideo)
        {
            // Read before the holder is cleared, because isSurfaceEnabled depends on the holder.
            boolean enabled = isSurfaceEnabled();
            mSurfaceHolder = null;
            // When a usable surface goes away without stopPlayback and background play is off, a
            // local player is released and its position saved for the reopen in bindSurface. With
            // an enabled remote connection in this case, nothing is done.
            if (!stopPlayback && enabled && !mSupportPlayInBackground)
            {
                if (!isMediaConnectionEnabled())
                {
                    // Taken before the release clears the player it reads from; a release without
                    // callbacks keeps this saved value.
                    mSeekWhenPrepared = getSeekPositionAfterRestarted();
                    innerReleaseMedia(false, false);
                }
            }
            else
            {
                // In every other case a local playing player is paused, unless background play is
                // on, and the display is detached.
                if (!isMediaConnectionEnabled() && !mSupportPlayInBackground && mCurrentState == 3)
                {
                    innerPauseMedia(mMediaPlayer, true, true);
                }
                if (mMediaPlayer != null)
                {
                    mMediaPlayer.setDisplay(null);
                }
            }
        }
        else
        {
            throw new UnsupportedOperationException("Method unbindSurface() is not supported for "
                    + (mVideo ? "video" : "audio") + ".");
        }
    }

    void setClosedCaptionRender(ClosedCaptionRender render)
    {
        // Stored so that players created later receive the same renderer.
        mClosedCaptionRender = render;
        NeuPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null)
        {
            mediaPlayer.setClosedCaptionRender(render);
        }
    }

    private static void innerSetDebugging(boolean debugging)
    {
        NeuPlayer.setLogLevel(debugging ? 255 : 6);
    }

    /**
     * Every open first releases any existing player. A missing data source or an unparsable URI is
     * not thrown; it is reported through innerOnError after onPreparing. An ad can suspend the
     * open before a decoder is chosen, and AdvertisementEventsCallback calls this method again
     * once the ad stops.
     */
    final void innerOpenMedia(MediaRequest request, boolean fromRequest) throws NullPointerException
    {
        if (request == null)
        {
            throw new NullPointerException("Media request cannot be null.");
        }
        if (fromRequest)
        {
            // Only a caller's request starts a new configurator session; reopens keep the
            // session's bitrate, language and caption choices.
            getConfigurator().beginSession();
        }

        boolean requestError = false;
        String errorMessage = null;
        ErrorBuilder errorBuilder = null;
        String dataSourceString = request.getDataSource();
        if (dataSourceString == null)
        {
            errorMessage = "Data source cannot be null.";
            requestError = true;
            errorBuilder = new ErrorBuilder();
            errorBuilder.set(errorMessage);
        }
        // postCallback follows fromRequest: a new request tears down the old session, while a
        // reopen keeps the request, the decoder and the saved seek position.
        innerReleaseMedia(fromRequest, true);
        MediaUtil.pauseAudio(mApplicationContext);
        mMediaRequest = request;
        // The state is opening even while an ad suspends the open or no surface is bound.
        mCurrentState = 1;
        if (fromRequest)
        {
            // Only a new request replaces the saved position; reopens keep what innerRestartMedia
            // or unbindSurface saved.
            mSeekWhenPrepared = request.getSeekWhenPrepared();
        }

        int currentDecoder;
        MediaStrategy mediaStrategy;
        // With bit 1 of the ad mode set, the ad sees the request first. If it starts, the open
        // ends here in state 1, and the waiting state tells the ad callback to call this method
        // again.
        if ((mAdvertisementMode & 1) != 0
                && isAdvertisementAvailable(fromRequest))
        {
            MediaAdvertisement advertisement = mAdvertisement;
            if (advertisement != null)
            {
                advertisement.onMediaOpen(request);
                if (mAdvertisementStarted)
                {
                    mAdvertisementWaitingState = AD_WAITING_STATE_OPEN;
                    return;
                }
            }
        }
        mediaStrategy = getMediaStrategy();
        currentDecoder = mCurrentDecoder;
        // A decoder is computed only when none is set, so it stays fixed across reopens until a
        // full release or a strategy change resets it to 0. After a URI error it stays 0, and the
        // log shows it as unknown.
        if (currentDecoder == 0)
        {
            if (errorBuilder == null)
            {
                try
                {
                    currentDecoder = computeDecoder(mediaStrategy, dataSourceString, request.getContentType());
                }
                catch (URISyntaxException e)
                {
                    errorMessage = "Illegal data source: " + dataSourceString;
                    requestError = true;
                    errorBuilder = new ErrorBuilder();
                    errorBuilder.set(errorMessage);
                }
            }
            setCurrentDecoder(currentDecoder);
        }

        // Runs once per session; the tracker is created before onOpen so that trackOpen has a
        // tracker.
        if (!mFirstOpened)
        {
            mFirstOpened = true;
            createTracker();
            if (mCallback != null)
            {
                mCallback.onOpen(request);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackOpen();
            }
        }
        // Without a surface, meaning video with no holder and no enabled remote connection, no
        // player is created and bindSurface reopens the request later. Request errors are reported
        // even without a surface.
        if (requestError || isSurfaceEnabled())
        {
            // Writes the request, headers, strategy and chosen decoder as a single log message
            // when logging is on.
            if (MediaLog.isLoggingEnabled())
            {
                StringBuffer buffer = getStringBuffer();
                buffer.append("Open media request:\n");
                request.toString(buffer, "    ");
                buffer.append("\n \nPlayer information:\n");
                buffer.append("    ").append("id: '").append(mId).append("'\n");
                buffer.append("    ").append("headers: {");
                Map<String, String> requestHeaders = mRequestHeaders;
                if (requestHeaders != null && !requestHeaders.isEmpty())
                {
                    String indent = "    ";
                    if (indent != null)
                    {
                        indent = new StringBuilder().append("\n").append(indent).append("    ").toString();
                    }
                    else
                    {
                        indent = "\n";
                    }
                    for (java.util.Map.Entry<String, String> entry : requestHeaders.entrySet())
                    {
                        buffer.append(indent).append(entry.getKey()).append(": ").append(entry.getValue());
                    }
                }
                buffer.append("}\n");
                buffer.append("    ").append("strategy: '");
                mediaStrategy.toString(buffer);
                buffer.append("'\n");

                buffer.append("    ").append("decoder: '");
                switch (currentDecoder)
                {
                    case 1:
                        buffer.append("native_hardware");
                        break;
                    case 2:
                        buffer.append("garlavo_hardware");
                        break;
                    case 3:
                        buffer.append("garlavo_software");
                        break;
                    case 4:
                        buffer.append("remote_connection");
                        break;
                    default:
                        buffer.append("unknown (illegal data source)");
                        break;
                }
                buffer.append("'\n");

                buffer.append("    ").append("version: '").append("6.0226").append("'\n");
                buffer.append("    ").append("core_version: '").append("6.0629").append("'");
                MediaLog.i(TAG, buffer);
            }

            // From here on, the next release sends onReset.
            mReady = true;
            if (mCallback != null)
            {
                mCallback.onPreparing(request);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackPreparing();
            }
            if (requestError)
            {
                innerOnError(errorBuilder.getMessage(), false);
            }
            else
            {
                try
                {
                    // createMediaPlayer throws when the native library cannot load or initialize;
                    // that is reported as an error carrying the exception message.
                    mMediaPlayer = createMediaPlayer(currentDecoder);
                }
                catch (Exception e)
                {
                    innerOnError(getStringBuffer().append("Failed to create media player:\n").append(e.getMessage()), false);
                    return;
                }
                final NeuPlayer player = mMediaPlayer;
                // Events from this player now reach MediaEventsListener; innerReleaseMedia unbinds
                // them again.
                bindListener(player, mMediaEventsListener);

                MediaConfigurator configurator = getConfigurator();
                int minBandwidth = mMinBandwidth;
                // On decoder 3, both the caller's maximum bound and the session default bitrate
                // are capped by the software threshold.
                int maxBandwidth = fixThreshold(mediaStrategy, currentDecoder, mMaxBandwidth);
                int bitrate = fixBandwidth(mediaStrategy, configurator, currentDecoder);
                int closedCaptionChannel = configurator.getSessionClosedCaption();
                String language = configurator.getSessionLanguage();
                String languageName = configurator.getSessionLanguageName();
                String keyRedirectUrl = mKeyRedirectUrl;
                // Starts from the session's caption choice, so getCurrentClosedCaption reflects it
                // once captions are detected.
                mClosedCaptionChannel = closedCaptionChannel;

                player.setScreenOnWhilePlaying(mScreenOnWhilePlaying);
                player.setClosedCaptionRender(mClosedCaptionRender);
                if (mVideo && mSurfaceHolder != null)
                {
                    player.setDisplay(mSurfaceHolder);
                }
                try
                {
                    player.setDataSource(dataSourceString, mRequestHeaders);
                    player.setCookieManager(mId);

                    MediaEncryption encryption = request.getMediaEncryption();
                    if (encryption != null)
                    {
                        player.setKeyData(encryption.getData());
                    }

                    // A pending position is handed to the player before the prepare and then
                    // cleared, so innerOnPrepared does not seek again.
                    if (mSeekWhenPrepared != null)
                    {
                        player.seekTo(mSeekWhenPrepared);
                        mSeekWhenPrepared = null;
                    }
                    if (keyRedirectUrl != null)
                    {
                        player.setKeyRedirect(keyRedirectUrl, mKeyRedirectData);
                    }
                    // Bounds are sent only when at least one is set, since -1 means no bound. A
                    // default bitrate or caption channel is sent only when it is positive.
                    if (minBandwidth > -1 || maxBandwidth > -1)
                    {
                        player.setBandwidthRange(minBandwidth, maxBandwidth);
                    }
                    if (bitrate > 0)
                    {
                        player.setDefaultBitrate(bitrate);
                    }
                    if (closedCaptionChannel > 0)
                    {
                        player.selectClosedCaption(closedCaptionChannel);
                    }
                    if (language != null || languageName != null)
                    {
                        player.setDefaultLanguage(language, languageName);
                    }
                    // onPrepared subtracts this start time to measure the preparing time.
                    mStartPreparing = SystemClock.uptimeMillis();
                    player.prepareAsync();
                }
                catch (Exception e)
                {
                    // Any failure while configuring is reported as a connection failure that names
                    // the data source.
                    innerOnError(getStringBuffer().append("Unable to connect: ").append(dataSourceString), false);
                }
            }
        }
    }

    final void innerRestartMedia(boolean keepProgress, boolean checkListener)
    {
        // With keepProgress, the position comes from a pending seek or the playable player. A
        // listener that returns true takes over the restart, and nothing more happens here.
        // Without a request, nothing happens.
        Long seekPosition = keepProgress ? getSeekPositionAfterRestarted() : null;
        boolean restart = true;
        OnRequestRestartListener listener = mOnRequestRestartListener;
        if (checkListener && listener != null)
        {
            restart = !listener.onRequestRestart(seekPosition);
        }
        if (restart && mMediaRequest != null)
        {
            mSeekWhenPrepared = seekPosition;
            innerOpenMedia(mMediaRequest, false);
        }
    }

    final void innerResumeMedia(NeuPlayer mediaPlayer, boolean fromUser, boolean checkIsPlaying)
    {
        // Does nothing without a surface. checkIsPlaying false comes from remote status updates,
        // where the remote side already plays, so only the state, timer and callbacks follow it.
        if (isSurfaceEnabled())
        {
            mCurrentState = 3;
            startUpdatePosition();
            if (!mediaPlayer.isPlaying() && checkIsPlaying)
            {
                mediaPlayer.start();
            }
            if (mCallback != null)
            {
                mCallback.onResume(fromUser);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackResume(fromUser);
            }
        }
    }

    final void innerPauseMedia(NeuPlayer mediaPlayer, boolean fromUser, boolean checkIsPlaying)
    {
        // Unlike resume, this needs no surface. The position timer is started here too, because
        // paused still counts as a playback state.
        mCurrentState = 4;
        startUpdatePosition();
        if (mediaPlayer.isPlaying() && checkIsPlaying)
        {
            mediaPlayer.pause();
        }
        if (mCallback != null)
        {
            mCallback.onPause(fromUser);
        }
        if (isTrackingEnabled())
        {
            mMediaTracker.trackPause(fromUser);
        }
    }

    /**
     * postCallback true is a full release: onRelease is posted, either now or deferred from an
     * earlier silent release, the tracker is destroyed, and session state is cleared. postCallback
     * false resets only the current player, as before a reopen or after an error.
     */
    private void innerReleaseMedia(boolean postCallback, boolean forRestart)
    {
        final boolean ready = mReady;
        final NeuPlayer player = mMediaPlayer;
        if (ready)
        {
            mReady = false;
            if (mCallback != null)
            {
                mCallback.onReset(forRestart);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackReset(forRestart);
            }
        }
        if (postCallback)
        {
            // mWaitingOnReleaseListener lets a later full release post onRelease even though an
            // earlier silent release already cleared mReady.
            if (ready || mWaitingOnReleaseListener)
            {
                mWaitingOnReleaseListener = false;
                if (mCallback != null)
                {
                    mCallback.onRelease(forRestart);
                }
                if (isTrackingEnabled())
                {
                    mMediaTracker.trackRelease(forRestart);
                }
                destroyTracker();
            }
        }
        else if (ready)
        {
            mWaitingOnReleaseListener = true;
        }
        mCurrentState = 0;
        if (player != null)
        {
            // The player is stopped and released before its listeners are unbound.
            player.stop();
            player.release();
            bindListener(player, null);
            mMediaPlayer = null;
        }
        mAdvertisementWaitingLiveSeekCompetition = false;
        // Releasing the ad stops it first; mAdvertisementReleasing keeps that stop from reopening
        // media.
        MediaAdvertisement advertisement = mAdvertisement;
        if (advertisement != null)
        {
            releaseAdvertisement(advertisement);
        }
        mClosedCaptionLoaded = false;
        mStartPreparing = null;
        mPreparingDelay = null;
        mBitrates = null;
        mAudioStreams = null;
        if (postCallback)
        {
            cleanupPlayer(mId);
            mFirstOpened = false;
            mFirstPrepared = false;
            setCurrentDecoder(0);
            mSeekWhenPrepared = null;
            mMediaRequest = null;
            mMediaErrorDirty = true;
            mAdvertisementFirstCompleted = false;
        }
        System.gc();
    }

    private void innerOnError(CharSequence description, boolean fromPlayer)
    {
        // fromPlayer true leaves mMediaError readable through getLastError. The player is released
        // without session teardown and both states become 6, so resumeMedia later reopens the kept
        // request.
        mMediaErrorDirty = !fromPlayer;
        if (description != null && MediaLog.isLoggingEnabled())
        {
            MediaLog.e(TAG, description);
        }
        if (mOnErrorListener != null)
        {
            mOnErrorListener.onError(description);
        }
        if (isTrackingEnabled())
        {
            mMediaTracker.trackError(fromPlayer);
        }
        innerReleaseMedia(false, false);
        mCurrentState = 6;
        mTargetState = 6;
    }

    /**
     * The shared end of preparation. It is reached from onPrepared directly, or later from the ad
     * stop handler or from a live seek completion while that flag is set.
     */
    final void innerOnPrepared(NeuPlayer mediaPlayer, long time)
    {
        mCurrentState = 2;

        // The timer can start now because state 2 counts as playable.
        startUpdatePosition();
        if (mOnPreparedListener != null)
        {
            mOnPreparedListener.onPrepared();
        }
        if (isTrackingEnabled())
        {
            mMediaTracker.trackPrepared(time);
        }

        if (mSeekWhenPrepared != null)
        {
            mediaPlayer.seekTo(mSeekWhenPrepared);
            mSeekWhenPrepared = null;
        }

        List<IdBitrate> bitrates = mBitrates;
        if (bitrates != null)
        {
            if (mCallback != null)
            {
                // -1 is sent when the session bandwidth is 0; otherwise the player's current
                // bitrate id.
                int id = getConfigurator().getSessionBandwidth() == 0 ? -1 : mediaPlayer.getBitrateId();
                mCallback.onBitrateLoaded(bitrates, id);
            }
        }

        // Captions detected before the prepare are announced now, because onClosedCaptionDetected
        // reports only in a playback state.
        if (mClosedCaptionLoaded)
        {
            innerOnClosedCaptionDetected();
        }

        List<IdLanguage> audioStreams = mAudioStreams;
        if (audioStreams != null && mCallback != null)
        {
            int id = mediaPlayer.getAudioStreamId();
            mCallback.onAudioStreamLoaded(audioStreams, id);
        }

        // Moves to the caller's target: play for 3, pause for 4, and any other target leaves the
        // player prepared. Disabled media, for example during an ad, stays prepared until
        // innerSetMediaEnabled resumes it.
        if (mEnabled)
        {
            switch (mTargetState)
            {
                case 3:
                    innerResumeMedia(mediaPlayer, false, true);
                    break;
                case 4:
                    innerPauseMedia(mediaPlayer, false, true);
                    break;
            }
        }
    }

    private void innerOnClosedCaptionDetected()
    {
        if (mCallback != null)
        {
            mCallback.onClosedCaptionDetected(mClosedCaptionChannel);
        }
    }

    private void innerSetMediaEnabled()
    {
        // On a change in a playback state, media resumes if the target is playing, or pauses if it
        // is playing now.
        boolean enabled = mRequestedEnabled && !mAdvertisementStarted;
        if (mEnabled != enabled)
        {
            mEnabled = enabled;
            if (isInPlaybackState())
            {
                if (enabled)
                {
                    if (mTargetState == 3)
                    {
                        innerResumeMedia(mMediaPlayer, true, true);
                    }
                }
                else if (mCurrentState == 3)
                {
                    innerPauseMedia(mMediaPlayer, true, true);
                }
            }
        }
    }

    private int fixBandwidth(MediaStrategy mediaStrategy, MediaConfigurator configurator, int currentDecoder)
    {
        // On decoder 3, the session bandwidth is capped by the software threshold; 0 stays 0 and a
        // threshold of -1 means no cap. For example, 2000 with a threshold of 800 gives 800.
        int bandwidth = configurator.getSessionBandwidth();
        if (currentDecoder == 3 && bandwidth != 0)
        {
            int threshold = mediaStrategy.softwareBandwidthThreshold;
            if (threshold > -1 && bandwidth > threshold)
            {
                bandwidth = threshold;
            }
        }
        return bandwidth;
    }

    private int fixThreshold(MediaStrategy mediaStrategy, int currentDecoder, int threshold)
    {
        // On decoder 3 with a threshold set, no caller bound (-1) becomes the threshold; otherwise
        // the result is the smaller of the two. For example, 1200 and 800 give 800, and -1 and 800
        // also give 800.
        if (currentDecoder == 3)
        {
            int softwareThreshold = mediaStrategy.softwareBandwidthThreshold;
            if (softwareThreshold > -1)
            {
                threshold = threshold <= -1 ? softwareThreshold : Math.min(threshold, softwareThreshold);
            }
        }
        return threshold;
    }

    private boolean isSurfaceEnabled()
    {
        // Audio never needs a surface; video needs a holder or an enabled remote connection.
        return !mVideo || mSurfaceHolder != null || isMediaConnectionEnabled();
    }

    private NeuPlayer createMediaPlayer(int currentDecoder) throws IllegalStateException, NullPointerException, URISyntaxException
    {
        // An enabled connection takes precedence over the decoder: the player wraps that
        // connection's remote control for the current request. Otherwise decoders 1 and 2 get
        // their own player types, and any other value gets the software type.
        if (initPlayer(mApplicationContext))
        {
            NeuPlayer player;
            if (!isMediaConnectionEnabled())
            {
                switch (currentDecoder)
                {
                    case 1:
                        player = new NeuPlayer(DataType.PlayerType.Native);
                        break;
                    case 2:
                        player = new NeuPlayer(DataType.PlayerType.GarlaVoAuto);
                        break;
                    default:
                        player = new NeuPlayer(DataType.PlayerType.GarlaVoSoftware);
                        break;
                }
            }
            else
            {
                player = new NeuPlayer(new WrappedAbstractPlayer(mMediaConnection.getRemoteControl(this, mMediaRequest)));
            }
            return player;
        }
        throw new IllegalStateException("Failed to init player library.");
    }

    private int computeDecoder(MediaStrategy mediaStrategy, String dataSurce, String contentType) throws URISyntaxException
    {
        int currentDecoder;
        // Starts from decoder 1. For HLS, a preference for 1 outside the strategy's SDK range
        // falls back to 3 if that is preferred, otherwise 2. For example, preference 1 on SDK 30
        // with a range of 21 to 28 gives 2. A local MP4 gets 2 unless 1 is preferred. An
        // unparsable URI throws to the caller.
        if (isMediaConnectionEnabled())
        {
            currentDecoder = 4;
        }
        else
        {
            currentDecoder = 1;
            int strategyDecoder = mediaStrategy.preferredDecoder;
            URI uri = new URI(dataSurce);
            if (isM3u8DataSource(uri, contentType))
            {
                // The native decoder is kept for HLS only within the supported SDK range.
                boolean fromOld = true;
                if (strategyDecoder == 1)
                {
                    int apiLevel = Build.VERSION.SDK_INT;
                    fromOld = apiLevel > mediaStrategy.maxHardwareDecoderSDK || apiLevel < mediaStrategy.minHardwareDecoderSDK;
                }
                if (fromOld)
                {
                    currentDecoder = strategyDecoder == 3 ? 3 : 2;
                }
            }
            else
            {
                if (MediaUtil.isLocalDataSource(uri))
                {
                    if (isMP4DataSource(uri, contentType) && strategyDecoder != 1)
                    {
                        currentDecoder = 2;
                    }
                }
            }
        }
        return currentDecoder;
    }

    private static boolean isMP4DataSource(URI uri, String contentType)
    {
        // An explicit content type decides on its own; the URI is inspected only when no content
        // type is given. isM3u8DataSource follows the same rule.
        return contentType != null ? "video/mp4".equalsIgnoreCase(contentType) : MediaUtil.isMP4DataSource(uri);
    }

    private static boolean isM3u8DataSource(URI uri, String contentType)
    {
        return contentType != null ? "application/x-mpegURL".equalsIgnoreCase(contentType)
                : MediaUtil.isM3u8DataSource(uri);
    }

    private void setCurrentDecoder(int currentDecoder)
    {
        // The callback fires only on an actual change, including the reset to 0.
        if (mCurrentDecoder != currentDecoder)
        {
            mCurrentDecoder = currentDecoder;
            if (mCallback != null)
            {
                mCallback.onDecoderChanged(currentDecoder);
            }
        }
    }

    private static synchronized boolean initPlayer(Context applicationContext)
    {
        boolean success = false;
        // The library is loaded once and then initialized once with the license and the bundled CA
        // certificates. A failed step is tried again on a later call because its flag stays false,
        // and the debug level is applied right after loading.
        if (!sLibraryLoaded)
        {
            if (LibNeuPlayer.loadLibrary(applicationContext))
            {
                innerSetDebugging(MediaLog.isDebugging());
                sLibraryLoaded = true;
            }
            else
            {
                return false;
            }
        }
        if (!sLibraryInitialized)
        {
            success = NeuPlayer.init();
            if (success)
            {
                String license = generateLicense(applicationContext);
                NeuPlayer.setLicense(license);
                NeuPlayer.initHttps(R.raw.cacert);
                sLibraryInitialized = true;
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    private static String generateLicense(Context context)
    {
        String license = null;
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        // A raw resource named m_license in the app's package takes priority; its content is
        // trimmed, and blank content counts as missing. Without it, the package prefix check below
        // decides, and any other package gets an empty string.
        int id = resources.getIdentifier("m_license", "raw", packageName);
        if (id != 0)
        {
            license = MediaUtil.readDataFromStream(resources.openRawResource(id));
            if (license != null)
            {
                license = license.trim();
                if (license.length() == 0)
                {
                    license = null;
                }
            }
        }
        if (license != null)
        {
            return license;
        }
        /* The built-in license is only used when the package name starts with com.garlavo. */
        if (packageName.startsWith("com.garlavo."))
        {
            license = "YOUR_LICENSE_KEY";
        }
        if (license == null)
        {
            license = "";
        }
        return license;
    }

    private static synchronized void cleanupPlayer(int id)
    {
        // Releases this instance's cookie manager only when the library is up, so a release before
        // any player was created does nothing.
        if (sLibraryLoaded && sLibraryInitialized)
        {
            NeuPlayer.releaseCookieManager(id);
        }
    }

    private boolean isInPlaybackState()
    {
        // Needs a player and a state other than idle, opening or error, so prepared, playing,
        // paused and completed all count.
        if (mMediaPlayer == null)
        {
            return false;
        }
        switch (mCurrentState)
        {
            case 6:
            case 0:
            case 1:
                return false;
        }
        return true;
    }

    private Long getSeekPositionAfterRestarted()
    {
        // A pending seek takes precedence; otherwise the position of a playable player that has
        // not completed. null means reopen from the start, for example after completion.
        return mSeekWhenPrepared != null ? mSeekWhenPrepared : isInPlaybackState()
                && mCurrentState != 5 ? mMediaPlayer.getCurrentPosition() : null;
    }

    private StringBuffer getStringBuffer()
    {
        StringBuffer buffer = mStringBuffer;
        if (buffer == null)
        {
            mStringBuffer = buffer = new StringBuffer();
        }
        else
        {
            buffer.setLength(0);
        }
        return buffer;
    }

    private void startUpdatePosition()
    {
        // The timer starts only when a position listener exists and media is playable.
        if (canUpdatePosition())
        {
            mPositionTimer.startUpdate();
        }
    }

    final boolean canUpdatePosition()
    {
        // PositionTimer also checks this on each tick.
        return mPositionUpdateWrappers.size() > 0 && isInPlaybackState();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l)
    {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener l)
    {
        mOnID3DataStreamUpdateListener = l;
    }

    @Override
    public void setOnCodecInformationReadyListener(OnCodecInformationReadyListener l)
    {
        mOnCodecInformationReadyListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l)
    {
        mOnCompletionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l)
    {
        mOnErrorListener = l;
    }

    @Override
    public void setOnRequestRestartListener(OnRequestRestartListener l)
    {
        mOnRequestRestartListener = l;
    }

    @Override
    public void setOnFullScreenChangedListener(OnFullScreenChangedListener l)
    {
        mOnFullScreenChangedListener = l;
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener) throws NullPointerException,
            IllegalArgumentException
    {
        // Uses a 500 ms interval.
        addOnPositionUpdateListener(listener, 500);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener, long interval)
            throws NullPointerException, IllegalArgumentException
    {
        // A null listener or a non-positive interval throws. The timer starts at once if media is
        // playable.
        if (listener == null)
        {
            throw new NullPointerException("Listener must NOT be null.");
        }
        if (interval <= 0)
        {
            throw new IllegalArgumentException("Interval must greater than 0.");
        }
        mPositionUpdateWrappers.add(new PositionUpdateWrapper(listener, interval));
        startUpdatePosition();
    }

    @Override
    public void removeOnPositionUpdateListener(OnPositionUpdateListener listener)
    {
        // The wrapper whose listener is this exact instance is removed; the set holds at most one
        // wrapper per listener.
        if (listener != null)
        {
            final Set<PositionUpdateWrapper> wrappers = mPositionUpdateWrappers;
            PositionUpdateWrapper removedWrapper = null;
            for (PositionUpdateWrapper wrapper : wrappers)
            {
                if (wrapper != null && wrapper.listener == listener)
                {
                    removedWrapper = wrapper;
                    break;
                }
            }
            if (removedWrapper != null)
            {
                wrappers.remove(removedWrapper);
            }
        }
    }

    @Override
    public void setMediaConnection(MediaConnection connection)
    {
        // The change listener moves from the old connection to the new one. A reopen at the kept
        // position, subject to the restart listener, happens when the new connection is enabled or
        // the enabled state changes. For example, swapping one disabled connection for another
        // does nothing more.
        if (mMediaConnection != connection)
        {
            final boolean oldEnabled = isMediaConnectionEnabled(mMediaConnection);
            final boolean newEnabled = isMediaConnectionEnabled(connection);
            if (mMediaConnection != null)
            {
                mMediaConnection.removeOnConnectionChangedListener(mOnConnectionChangedListener);
            }
            if (connection != null)
            {
                connection.addOnConnectionChangedListener(mOnConnectionChangedListener);
            }
            mMediaConnection = connection;
            if (newEnabled || oldEnabled != newEnabled)
            {
                if (mCallback != null)
                {
                    mCallback.onConnectionChanged(connection, newEnabled);
                }
                innerRestartMedia(true, true);
            }
        }
    }

    @Override
    public boolean isMediaConnectionEnabled()
    {
        return isMediaConnectionEnabled(mMediaConnection);
    }

    @Override
    public MediaConnection getMediaConnection()
    {
        return mMediaConnection;
    }

    private static boolean isMediaConnectionEnabled(MediaConnection connection)
    {
        return connection != null && connection.isEnabled();
    }

    @Override
    public boolean checkExtraFeatures(int feature)
    {
        NeuPlayer mediaPlayer = mMediaPlayer;
        // Tests the given bit mask against the player's flags; false without a player.
        return mediaPlayer != null && (mediaPlayer.getExtendFlags() & feature) != 0;
    }

    @Override
    public void setAdvertisementMode(int mode)
    {
        mAdvertisementMode = mode;
    }

    @Override
    public boolean isAdvertisementCompleted()
    {
        return mAdvertisementFirstCompleted;
    }

    @Override
    public MediaAdvertisement getAdvertisement()
    {
        return mAdvertisement;
    }

    @Override
    public void setAdvertisement(MediaAdvertisement advertisement)
    {
        // The old ad is stopped and released before its callback is unregistered, so its stop
        // still reaches the manager while the releasing flag is set.
        final MediaAdvertisement oldAdvertisement = mAdvertisement;
        if (advertisement != oldAdvertisement)
        {
            mAdvertisement = advertisement;
            if (oldAdvertisement != null)
            {
                releaseAdvertisement(oldAdvertisement);
                oldAdvertisement.unregisterCallback();
            }
            if (advertisement != null)
            {
                advertisement.registerCallback(mAdvertisementCallback);
            }
        }
    }

    @Override
    public boolean openAdvertisement(Runnable callback)
    {
        // Offers the ad a null request. If the ad starts, the callback is held until
        // stopAdvertisement runs it; otherwise it runs at once. Returns whether the ad started.
        boolean opened = false;
        MediaAdvertisement advertisement = mAdvertisement;
        if (advertisement != null)
        {
            advertisement.onMediaOpen(null);
            opened = mAdvertisementStarted;
        }
        if (!opened)
        {
            mAdvertisementRunnable = null;
            if (callback != null)
            {
                callback.run();
            }
        }
        else
        {
            mAdvertisementRunnable = callback;
        }
        return opened;
    }

    @Override
    public void resumeAdvertisement()
    {
        if (mAdvertisementStarted && mAdvertisement != null)
        {
            mAdvertisement.resumeAdvertisement();
        }
    }

    @Override
    public void pauseAdvertisement()
    {
        if (mAdvertisementStarted && mAdvertisement != null)
        {
            mAdvertisement.pauseAdvertisement();
        }
    }

    private boolean isAdvertisementAvailable(boolean ignoreFirstCompleted)
    {
        MediaRequest request = mMediaRequest;
        // Ads need a request that allows them or no request at all, no enabled remote connection,
        // and either the ignore flag or no completed ad in this session.
        return (request == null || request.isAdvertisementEnabled()) && !isMediaConnectionEnabled()
                && (ignoreFirstCompleted || !mAdvertisementFirstCompleted);
    }

    final boolean setAdvertisementStarted(boolean advertisementStarted)
    {
        // Stopping always clears the waiting state, even when the ad was already stopped. Only a
        // real change updates the flag, recomputes mEnabled and returns true.
        boolean result = false;
        if (!advertisementStarted)
        {
            mAdvertisementWaitingState = AD_WAITING_STATE_NONE;
        }
        if (mAdvertisementStarted != advertisementStarted)
        {
            result = true;
        }
        if (result)
        {
            mAdvertisementStarted = advertisementStarted;
            innerSetMediaEnabled();
        }
        return result;
    }

    final void stopAdvertisement(MediaAdvertisement advertisement)
    {
        // The callback and the pending runnable run only on a real start-to-stop change; the
        // runnable is dropped either way.
        if (setAdvertisementStarted(false))
        {
            if (mCallback != null)
            {
                mCallback.onAdvertisementStop(advertisement);
            }
            if (mAdvertisementRunnable != null)
            {
                mAdvertisementRunnable.run();
            }
        }
        mAdvertisementRunnable = null;
    }

    private void releaseAdvertisement(MediaAdvertisement advertisement)
    {
        stopAdvertisement(advertisement);
        mAdvertisementReleasing = true;
        // The flag is cleared in finally, so an exception from the ad does not leave later stop
        // events ignored.
        try
        {
            advertisement.onMediaRelease();
        }
        finally
        {
            mAdvertisementReleasing = false;
        }
    }

    @Override
    public void setMediaAnalytics(MediaAnalytics analytics)
    {
        // Any existing tracker goes back to the old analytics before the new one is set; a new
        // tracker is created on the session's next first open.
        destroyTracker();
        mMediaAnalytics = analytics;
    }

    private void createTracker()
    {
        if (mMediaAnalytics != null)
        {
            mTrackerCreated = true;
            mMediaTracker = mMediaAnalytics.createTracker(this);
        }
    }

    private void destroyTracker()
    {
        if (mMediaAnalytics != null)
        {
            if (mTrackerCreated)
            {
                mMediaAnalytics.destroyTracker(mMediaTracker);
            }
        }
        mTrackerCreated = false;
        mMediaTracker = null;
    }

    private boolean isTrackingEnabled()
    {
        // Tracking pauses while a remote connection is enabled.
        return mMediaTracker != null && !isMediaConnectionEnabled();
    }

    private static void bindListener(NeuPlayer player, MediaEventsListener listener)
    {
        // Passing null detaches every listener; innerOpenMedia binds the same set and
        // innerReleaseMedia unbinds it.
        player.setOnPreparedListener(listener);
        player.setOnBitrateChangedListener(listener);
        player.setOnClosedCaptionDetectedListener(listener);
        player.setOnCodecInformationListener(listener);
        player.setOnID3DataStreamListener(listener);
        player.setOnSeekCompletedListener(listener);
        player.setOnSeekRangeChangedListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnBufferingStatusListener(listener);
        player.setOnBufferTimeListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
    }

    /**
     * Pairs a position listener with its interval. equals accepts another wrapper or a bare
     * listener, and hashCode is the listener's, so set lookups go by listener.
     */
    static final class PositionUpdateWrapper
    {
        final long interval;
        final OnPositionUpdateListener listener;

        PositionUpdateWrapper(OnPositionUpdateListener listener, long interval)
        {
            this.interval = interval;
            this.listener = listener;
        }

        @Override
        public int hashCode()
        {
            return listener.hashCode();
        }

        @Override
        public boolean equals(Object o)
        {
            final OnPositionUpdateListener other;
            if (o instanceof PositionUpdateWrapper)
            {
                other = ((PositionUpdateWrapper) o).listener;
            }
            else if (o instanceof OnPositionUpdateListener)
            {
                other = ((OnPositionUpdateListener) o);
            }
            else
            {
                other = null;
            }
            return other != null && listener.equals(other);
        }
    }

    /**
     * Receives every event of the current player and turns it into state changes, callbacks and
     * tracking.
     */
    private class MediaEventsListener implements NeuPlayer.OnPreparedListener, NeuPlayer.OnBitrateChangedListener,
            NeuPlayer.OnClosedCaptionDetectedListener, NeuPlayer.OnVideoSizeChangedListener, NeuPlayer.OnSeekCompletedListener,
            NeuPlayer.OnSeekRangeChangedListener, NeuPlayer.OnCodecInformationListener, NeuPlayer.OnID3DataStreamListener,
            NeuPlayer.OnBufferingStatusListener, NeuPlayer.OnBufferTimeListener, NeuPlayer.OnCompletionListener,
            NeuPlayer.OnErrorListener
    {

        /**
         * Measures the preparing time and refreshes the bitrate and audio lists. With bit 2 of the
         * ad mode set, the ad gets the request and the duration, -1 for live. If the ad starts,
         * preparation is parked with its measured delay and finished later from
         * AdvertisementEventsCallback.
         */
        @Override
        public void onPrepared(NeuPlayer mp)
        {
            long preparingTime;
            Long startPreparing = mStartPreparing;
            if (startPreparing != null)
            {
                preparingTime = SystemClock.uptimeMillis() - startPreparing;
            }
            else
            {
                preparingTime = -1;
            }
            if (MediaLog.isLoggingEnabled())
            {
                MediaLog.i(TAG, getStringBuffer().append("Media prepared in ").append(preparingTime).append(" milliseconds."));
            }

            // Read before it is set, so an ad may run on the session's first prepare even after an
            // earlier ad completed.
            boolean firstPrepared = mFirstPrepared;
            mFirstPrepared = true;
            resetCurrentBitrates(mp);
            resetCurrentAudioStreams(mp);
            if ((mAdvertisementMode & 2) != 0
                    && isAdvertisementAvailable(!firstPrepared))
            {
                MediaAdvertisement advertisement = mAdvertisement;
                if (advertisement != null)
                {
                    long duration = mp.isLive() ? -1 : mp.getDuration();
                    advertisement.onMediaPrepared(mMediaRequest, duration);
                    if (mAdvertisementStarted)
                    {
                        mPreparingDelay = preparingTime;
                        mAdvertisementWaitingState = AD_WAITING_STATE_PREPARE;
                        return;
                    }
                }
            }
            innerOnPrepared(mp, preparingTime);
        }

        private void resetCurrentBitrates(NeuPlayer mp)
        {
            // On decoder 3 with a threshold set, only non-null bitrates at or below threshold
            // times 1000 are kept. For example, a threshold of 800 keeps 500000 and 800000 but not
            // 1200000. The result is sorted ascending in place and exposed read-only, or is null
            // when nothing remains.
            List<IdBitrate> currentBitrates = null;
            List<IdBitrate> bitrates = mp.getBitrates();
            if (bitrates != null && !bitrates.isEmpty())
            {
                if (mCurrentDecoder == 3)
                {
                    int softwareBandwidth = getMediaStrategy().softwareBandwidthThreshold;
                    if (softwareBandwidth > -1)
                    {
                        softwareBandwidth = softwareBandwidth * 1000;
                        for (IdBitrate bitrate : bitrates)
                        {
                            if (bitrate != null && bitrate.bitrate <= softwareBandwidth)
                            {
                                if (currentBitrates == null)
                                {
                                    currentBitrates = new ArrayList<IdBitrate>();
                                }
                                currentBitrates.add(bitrate);
                            }
                        }
                        // Only the bitrates within the software threshold remain.
                        bitrates = currentBitrates;
                    }
                }
                if (bitrates != null && !bitrates.isEmpty())
                {
                    Collections.sort(bitrates, BITRATE_COMPARATOR);
                    currentBitrates = Collections.unmodifiableList(bitrates);
                }
            }
            mBitrates = currentBitrates;
        }

        private void resetCurrentAudioStreams(NeuPlayer mp)
        {
            // The player's list is wrapped read-only; an empty list becomes null.
            List<IdLanguage> currentStreams = null;
            List<IdLanguage> streams = mp.getAudioStreams();
            if (streams != null && !streams.isEmpty())
            {
                currentStreams = Collections.unmodifiableList(streams);
            }
            mAudioStreams = currentStreams;
        }

        @Override
        public void onBitrateChanged(NeuPlayer mp, int bitrate)
        {
            if (mCallback != null)
            {
                mCallback.onBitrateChanged(bitrate);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackBitrateChanged(bitrate);
            }
        }

        @Override
        public void onClosedCaptionDetected(NeuPlayer mp, boolean isValid)
        {
            // Only the first valid detection counts; before the prepare, the announcement waits
            // for innerOnPrepared.
            if (isValid && !mClosedCaptionLoaded)
            {
                mClosedCaptionLoaded = true;
                if (isInPlaybackState())
                {
                    innerOnClosedCaptionDetected();
                }
            }
        }

        @Override
        public void onClosedCaptionDetected(NeuPlayer mp, int channel, boolean isValid)
        {
            //Do nothing.
        }

        @Override
        public void onID3DataStream(NeuPlayer mp, long startTimeOffset, long endTimeOffset, byte[] data, int length)
        {
            OnID3DataStreamUpdateListener l = mOnID3DataStreamUpdateListener;
            if (l != null)
            {
                l.onID3DataStreamUpdate(startTimeOffset, endTimeOffset, data, length);
            }
        }

        @Override
        public void onCodecInformationReady(NeuPlayer mp)
        {
            Map<String, String> info = mp.getInformations();
            OnCodecInformationReadyListener l = mOnCodecInformationReadyListener;
            if (l != null)
            {
                l.onCodecInformationReady(info);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackCodecInformationReady(info);
            }
        }

        @Override
        public void onSeekCompleted(NeuPlayer mp)
        {
            // The flag is cleared before use, so one seek completion consumes it; that completion
            // then finishes preparation instead of reporting a seek.
            boolean waitingForLive = mAdvertisementWaitingLiveSeekCompetition;
            mAdvertisementWaitingLiveSeekCompetition = false;
            if (waitingForLive)
            {
                Long preparingDelay = mPreparingDelay;
                innerOnPrepared(mp, preparingDelay != null ? preparingDelay : -1);
            }
            else
            {
                if (mCallback != null)
                {
                    mCallback.onSeekCompleted();
                }
                if (isTrackingEnabled())
                {
                    mMediaTracker.trackSeekCompleted();
                }
            }
        }

        @Override
        public void onSeekRangeChanged(NeuPlayer mp, SeekRange seekRange)
        {
            if (mCallback != null)
            {
                mCallback.onSeekRangeChanged(seekRange);
            }
        }

        @Override
        public void onVideoSizeChanged(NeuPlayer mp, int width, int height)
        {
            if (MediaLog.isLoggingEnabled())
            {
                MediaLog.d(TAG, getStringBuffer().append("Video size changed: ").append(width).append(" * ").append(height));
            }
            // Zero sizes are logged but not passed on.
            if (width != 0 && height != 0 && mCallback != null)
            {
                mCallback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onBufferingStatus(NeuPlayer mp, boolean buffering)
        {
            if (MediaLog.isLoggingEnabled())
            {
                if (buffering)
                {
                    MediaLog.i(TAG, "Start buffering....");
                }
                else
                {
                    MediaLog.i(TAG, "Stop buffering....");
                }
            }
            if (mCallback != null)
            {
                mCallback.onBufferStateChanged(buffering);
            }
        }

        @Override
        public void onBufferTime(NeuPlayer mp, long bufferTime)
        {
            if (MediaLog.isLoggingEnabled())
            {
                MediaLog.i(TAG, "BufferTime:" + bufferTime);
            }
            if (isTrackingEnabled())
            {
                mMediaTracker.trackOnBufferTime(bufferTime);
            }
            if (mCallback != null)
            {
                mCallback.onBufferTime(bufferTime);
            }
        }

        @Override
        public void onCompletion(NeuPlayer mp)
        {
            // Both states become 5, and getSeekPositionAfterRestarted then returns null, so
            // resumeMedia restarts from the beginning.
            mCurrentState = 5;
            mTargetState = 5;
            startUpdatePosition();
            if (isTrackingEnabled())
            {
                mMediaTracker.trackCompletion();
            }
            if (mOnCompletionListener != null)
            {
                mOnCompletionListener.onCompletion();
            }
        }

        @Override
        public void onError(NeuPlayer mp, int what, int extra, String description)
        {
            // Stores the player's codes so getLastError returns them, then reports the error with
            // fromPlayer true.
            MediaError error = mMediaError;
            error.what = what;
            error.extra = extra;
            error.message = description;
            innerOnError(error.append(getStringBuffer()), true);
        }

        @Override
        public boolean onDownloadError(NeuPlayer mp, DownloadError error)
        {
            // Only logs the download counts; the method always returns false.
            if (error != null)
            {
                if (MediaLog.isLoggingEnabled())
                {
                    MediaLog.e(TAG, getStringBuffer().append("Download Error:").append("\n    ")
                            .append("m3u8 count: ").append(error.m3u8Count).append("\n    ")
                            .append("ts count: ").append(error.tsCount).append("\n    ")
                            .append("key count: ").append(error.keyCount).append("\n    ")
                            .append("description: ").append(error.description));
                }
            }
            return false;
        }

    }

    /**
     * Adapts a remote control to AbstractPlayer so that NeuPlayer can drive a remote connection
     * like a local player. Calls are forwarded to the control, and remote events go to whatever
     * listeners NeuPlayer set.
     */
    class WrappedAbstractPlayer implements AbstractPlayer
    {
        AbstractPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
        AbstractPlayer.OnPreparedListener mOnPreparedListener;
        AbstractPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
        AbstractPlayer.OnSeekCompletedListener mOnSeekCompletedListener;
        AbstractPlayer.OnBufferingStatusListener mOnBufferingStatusListener;
        AbstractPlayer.OnCompletionListener mOnCompletionListener;
        AbstractPlayer.OnErrorListener mOnErrorListener;
        private final RemoteControl mRemoteControl;
        private final RemoteControl.Callback mRemotePlayerCallback = new RemotePlayerCallback(this);

        WrappedAbstractPlayer(RemoteControl remoteControl)
        {
            mRemoteControl = remoteControl;
            // Registers its callback on the control as soon as it is constructed.
            remoteControl.setCallback(mRemotePlayerCallback);
        }

        @Override
        public void prepareAsync()
        {
            mRemoteControl.prepareAsync();
        }

        @Override
        public void start()
        {
            mRemoteControl.start();
        }

        @Override
        public void pause()
        {
            mRemoteControl.pause();
        }

        @Override
        public void stop()
        {
            mRemoteControl.stop();
        }

        @Override
        public void release()
        {
            mRemoteControl.release();
        }

        @Override
        public void seekTo(long position)
        {
            mRemoteControl.seekTo(position);
        }

        @Override
        public void setVolume(float left, float right)
        {
            mRemoteControl.setVolume(left, right);
        }

        @Override
        public int getVideoWidth()
        {
            return mRemoteControl.getVideoWidth();
        }

        @Override
        public int getVideoHeight()
        {
            return mRemoteControl.getVideoHeight();
        }

        @Override
        public boolean isLive()
        {
            return mRemoteControl.isLive();
        }

        @Override
        public boolean isPlaying()
        {
            return mRemoteControl.isPlaying();
        }

        @Override
        public boolean isPaused()
        {
            return mRemoteControl.isPaused();
        }

        @Override
        public boolean isStopped()
        {
            return mRemoteControl.isStopped();
        }

        @Override
        public boolean isBuffering()
        {
            return mRemoteControl.isBuffering();
        }

        @Override
        public boolean canSeek()
        {
            return mRemoteControl.canSeek();
        }

        @Override
        public boolean canPreSeek()
        {
            return mRemoteControl.canPreSeek();
        }

        @Override
        public int getExtendFlags()
        {
            // Reports the control's extra feature flags, which checkExtraFeatures tests.
            return mRemoteControl.getExtraFeatures();
        }

        @Override
        public long getDuration()
        {
            return mRemoteControl.getDuration();
        }

        @Override
        public long getCurrentPosition()
        {
            return mRemoteControl.getCurrentPosition();
        }

        /**
         * Remote playback has no local surface, so the holder is ignored.
         */
        @Override
        public void setDisplay(SurfaceHolder holder)
        {
        }

        @Override
        public void setOnPreparedListener(AbstractPlayer.OnPreparedListener l)
        {
            mOnPreparedListener = l;
        }

        @Override
        public void setOnVideoSizeChangedListener(AbstractPlayer.OnVideoSizeChangedListener l)
        {
            mOnVideoSizeChangedListener = l;
        }

        @Override
        public void setOnCompletionListener(AbstractPlayer.OnCompletionListener l)
        {
            mOnCompletionListener = l;
        }

        @Override
        public void setOnBufferingUpdateListener(AbstractPlayer.OnBufferingUpdateListener l)
        {
            mOnBufferingUpdateListener = l;
        }

        @Override
        public void setOnBufferingStatusListener(AbstractPlayer.OnBufferingStatusListener onBufferingStatusListener)
        {
            mOnBufferingStatusListener = onBufferingStatusListener;
        }

        @Override
        public void setOnSeekCompletedListener(AbstractPlayer.OnSeekCompletedListener onSeekCompletedListener)
        {
            mOnSeekCompletedListener = onSeekCompletedListener;
        }

        @Override
        public void setOnErrorListener(AbstractPlayer.OnErrorListener l)
        {
            mOnErrorListener = l;
        }

        private class RemotePlayerCallback implements RemoteControl.Callback
        {
            final WrappedAbstractPlayer player;

            RemotePlayerCallback(WrappedAbstractPlayer player)
            {
                this.player = player;
            }

            @Override
            public void onPrepared(RemoteControl control)
            {
                AbstractPlayer.OnPreparedListener l = player.mOnPreparedListener;
                if (l != null)
                {
                    l.onPrepared(player);
                }
            }

            @Override
            public void onVideoSizeChanged(RemoteControl control, int videoWidth, int videoHeight)
            {
                AbstractPlayer.OnVideoSizeChangedListener l = player.mOnVideoSizeChangedListener;
                if (l != null)
                {
                    l.onVideoSizeChanged(player, videoWidth, videoHeight);
                }
            }

            @Override
            public void onCompletion(RemoteControl control)
            {
                AbstractPlayer.OnCompletionListener l = player.mOnCompletionListener;
                if (l != null)
                {
                    l.onCompletion(player);
                }
            }

            @Override
            public void onBufferingUpdate(RemoteControl control, int percent)
            {
                AbstractPlayer.OnBufferingUpdateListener l = player.mOnBufferingUpdateListener;
                if (l != null)
                {
                    l.onBufferingUpdate(player, percent);
                }
            }

            @Override
            public void onBufferStateChanged(RemoteControl control, boolean buffering)
            {
                AbstractPlayer.OnBufferingStatusListener l = player.mOnBufferingStatusListener;
                if (l != null)
                {
                    l.onBufferingStatus(player, buffering);
                }
            }

            @Override
            public void onSeekCompleted(RemoteControl control)
            {
                AbstractPlayer.OnSeekCompletedListener l = player.mOnSeekCompletedListener;
                if (l != null)
                {
                    l.onSeekCompleted(player);
                }
            }

            @Override
            public void onError(RemoteControl control, int category, int code, String description)
            {
                AbstractPlayer.OnErrorListener l = player.mOnErrorListener;
                if (l != null)
                {
                    l.onError(player, category, code, description);
                }
            }

            @Override
            public void onStatusUpdated(RemoteControl control)
            {
                // Syncs local state with play or pause changes made on the remote side. A remote
                // pause while playing sets the target to 4 and pauses locally without commanding
                // the remote again; a remote play while paused does the reverse. When handled with
                // media enabled, the status callback is skipped; otherwise it is sent.
                NeuPlayer player = mMediaPlayer;
                if (player != null && !player.isStopped())
                {
                    switch (mCurrentState)
                    {
                        case 3:
                            if (control.isPaused())
                            {
                                mTargetState = 4;
                                if (mEnabled)
                                {
                                    innerPauseMedia(player, true, false);
                                    return;
                                }
                            }
                            break;
                        case 4:
                            if (control.isPlaying())
                            {
                                mTargetState = 3;
                                if (mEnabled)
                                {
                                    innerResumeMedia(player, true, false);
                                    return;
                                }
                            }
                            break;
                    }
                }
                if (mCallback != null)
                {
                    mCallback.onConnectionStatusUpdated();
                }
            }
        }
    }
}
