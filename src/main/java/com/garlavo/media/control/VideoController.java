/*
 * A FrameLayout that fronts a bound VideoView: most MediaControl methods forward to it, returning
 * null, 0 or false or doing nothing when no view is bound. onBindVideoView attaches a playback
 * callback, one shared event listener, system UI callbacks and a position listener to the view,
 * and onUnbindVideoView detaches them. Those relays call the protected on* hooks that subclasses
 * override, and for the seven listener events they then call the client listener set on this
 * controller. The base hooks drive a one-value state machine (idle, loading, error, playback) that
 * ad start and stop can suspend and restore. Static helpers find views by id and set visibility,
 * checked, enabled, drawable level and text, deferring to optional decider interfaces.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoController extends FrameLayout implements MediaControl {

    /**
     * The four states are distinct bit values, but the controller holds exactly one at a time, and
     * the state checks in this class compare with == rather than masking.
     */
    public static final int CONTROLLER_STATE_IDLE = 0x01;

    public static final int CONTROLLER_STATE_LOADING = 0x02;

    public static final int CONTROLLER_STATE_ERROR = 0x04;

    public static final int CONTROLLER_STATE_PLAYBACK = 0x08;

    /**
     * One object fills all seven event listener slots of the bound view; for each event it runs
     * this controller's hook, then the client listener stored in the matching field below.
     */
    private final MediaEventsListener mMediaEventsListener = new MediaEventsListener();

    /**
     * setCallback hands the client's Callback to this wrapper, which is installed on the view at
     * bind time and also routes playback events to the controller's hooks.
     */
    private final WrappedCallback mCallback = new VideoControllerCallback(this);

    /**
     * Held as a single instance so that unbind can pass the same object to
     * removeFullScreenSystemUiCallbacks.
     */
    private final VideoView.FullScreenSystemUiCallbacks mFullScreenSystemUiCallbacks =
            new ControllerFullScreenSystemUiCallbacks(this);

    /**
     * Null before onBindVideoView and after onUnbindVideoView; the forwarding methods test it
     * before use.
     */
    protected VideoView mVideoView;

    /**
     * Holds a Configuration orientation constant; it stays at the int default 0 until initialize
     * reads the current configuration.
     */
    private int mScreenOrientation;

    /**
     * The state the controller reports; only setControllerState changes it after construction, and
     * only a real change fires onControllerStateChanged.
     */
    private int mCurrentControllerState;

    /**
     * The state to return to when an advertisement is prepared or stops. setControllerState
     * overwrites it on every call, and onAdvertisementStart replaces it with the state held before
     * the ad.
     */
    private int mTargetControllerState;

    private OnPreparedListener mOnPreparedListener;

    private OnID3DataStreamUpdateListener mOnID3DataStreamUpdateListener;

    private OnCodecInformationReadyListener mOnCodecInformationReadyListener;

    private OnCompletionListener mOnCompletionListener;

    private OnErrorListener mOnErrorListener;

    private OnRequestRestartListener mOnRequestRestartListener;

    private OnFullScreenChangedListener mOnFullScreenChangedListener;

    /**
     * Interval handed to the view along with mOnPositionUpdateListener; 500 by default, read at
     * bind time through getUpdatePositionInterval.
     */
    private long mUpdatePositionInterval = 500;

    /**
     * Added to the view in onBindVideoView and removed in onUnbindVideoView, so one instance must
     * be kept for both calls.
     */
    private final OnPositionUpdateListener mOnPositionUpdateListener =
            new ControllerPositionUpdateListener(this);

    /**
     * Each constructor builds the FrameLayout first and then runs initialize, so state and
     * orientation are set before any other method can run.
     */
    protected VideoController(Context context) {
        super(context);
        initialize(context);
    }

    protected VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    protected VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Sets both states to idle directly, so onControllerStateChanged is not fired, and passes
     * fromInitialize true so onScreenOrientationChanged does not fire either; no overridable hook
     * therefore runs during construction.
     */
    private void initialize(Context context) {
        mTargetControllerState = mCurrentControllerState = CONTROLLER_STATE_IDLE;
        setScreenOrientation(getResources().getConfiguration().orientation, true);
    }

    /**
     * Keeps the orientation field current when the view receives a new configuration; the hook
     * inside fires only when the orientation value differs from the stored one.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setScreenOrientation(newConfig.orientation, false);
    }

    /**
     * Updates the stored orientation only on a real change and notifies only outside
     * initialization. For example, after starting in portrait, a landscape configuration calls
     * onScreenOrientationChanged(true); a second landscape configuration changes nothing and calls
     * nothing.
     */
    private void setScreenOrientation(int screenOrientation, boolean fromInitialize) {
        if (mScreenOrientation != screenOrientation) {
            mScreenOrientation = screenOrientation;
            if (!fromInitialize) {
                onScreenOrientationChanged(mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * Like every forwarding setter here, a call made while no view is bound is dropped rather than
     * queued, so configuration must happen after onBindVideoView.
     */
    @Override
    public void setConfigurator(MediaConfigurator configurator) {
        if (mVideoView != null)
            mVideoView.setConfigurator(configurator);
    }

    /**
     * Returns null while unbound, which callers cannot tell apart from a bound view with no
     * configurator.
     */
    @Override
    public MediaConfigurator getConfigurator() {
        return mVideoView != null ? mVideoView.getConfigurator() : null;
    }

    @Override
    public void setMediaStrategy(MediaStrategy strategy) {
        if (mVideoView != null)
            mVideoView.setMediaStrategy(strategy);
    }

    @Override
    public MediaStrategy getMediaStrategy() {
        return mVideoView != null ? mVideoView.getMediaStrategy() : null;
    }

    @Override
    public int getCurrentDecoder() {
        return mVideoView != null ? mVideoView.getCurrentDecoder() : 0;
    }

    @Override
    public NeuPlayer getRawPlayer() {
        return mVideoView != null ? mVideoView.getRawPlayer() : null;
    }

    @Override
    public boolean isMediaEnabled() {
        return mVideoView != null && mVideoView.isMediaEnabled();
    }

    @Override
    public void setMediaEnabled(boolean enabled) {
        if (mVideoView != null)
            mVideoView.setMediaEnabled(enabled);

    }

    @Override
    public void setRequestHeaders(Map<String, String> headers) {
        if (mVideoView != null)
            mVideoView.setRequestHeaders(headers);
    }

    @Override
    public void setRequestTimeout(int connectTimeout, int readTimeout, int writeTimeout) {
        if (mVideoView != null)
            mVideoView.setRequestTimeout(connectTimeout, readTimeout, writeTimeout);

    }

    @Override
    public void setKeyRedirect(String originKeyUrl, String redirectKeyUrl) {
        if (mVideoView != null)
            mVideoView.setKeyRedirect(originKeyUrl, redirectKeyUrl);
    }

    @Override
    public void setKeyRedirect(String originKeyUrl, byte[] redirectKey) {
        if (mVideoView != null)
            mVideoView.setKeyRedirect(originKeyUrl, redirectKey);
    }

    /**
     * With no bound view the request is ignored and nothing is thrown; the declared exceptions can
     * only come from the view's own openMedia.
     */
    @Override
    public void openMedia(MediaRequest request) throws NullPointerException, IllegalStateException, IllegalArgumentException {
        if (mVideoView != null)
            mVideoView.openMedia(request);
    }

    @Override
    public void restartMedia() {
        if (mVideoView != null)
            mVideoView.restartMedia();
    }

    @Override
    public void resumeMedia() {
        if (mVideoView != null)
            mVideoView.resumeMedia();
    }

    @Override
    public void pauseMedia() {
        if (mVideoView != null)
            mVideoView.pauseMedia();

    }

    @Override
    public void releaseMedia() {
        if (mVideoView != null) {
            mVideoView.releaseMedia();
        }
    }

    @Override
    public void seekTo(long offset) {
        if (mVideoView != null)
            mVideoView.seekTo(offset);
    }

    @Override
    public void toLive() {
        if (mVideoView != null)
            mVideoView.toLive();
    }

    @Override
    public void mute(boolean on) {
        if (mVideoView != null)
            mVideoView.mute(on);
    }

    @Override
    public boolean isMute() {
        return mVideoView != null && mVideoView.isMute();
    }

    @Override
    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return mVideoView != null && mVideoView.isBuffering();
    }

    @Override
    public boolean isCompleted() {
        return mVideoView != null && mVideoView.isCompleted();
    }

    @Override
    public boolean isLive() {
        return mVideoView != null && mVideoView.isLive();
    }

    @Override
    public MediaRequest getMediaRequest() {
        return mVideoView != null ? mVideoView.getMediaRequest() : null;
    }

    @Override
    public int getDataSourceType() {
        return mVideoView != null ? mVideoView.getDataSourceType() : 0;
    }

    @Override
    public int getSuggestedDataSourceType() {
        return mVideoView != null ? mVideoView.getSuggestedDataSourceType() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    @Override
    public DataType.SeekRange getSeekRange() {
        return mVideoView != null ? mVideoView.getSeekRange() : null;
    }

    @Override
    public int getDropFrameCount() {
        return mVideoView != null ? mVideoView.getDropFrameCount() : 0;
    }

    @Override
    public long getBytesLoaded() {
        return mVideoView != null ? mVideoView.getBytesLoaded() : 0;
    }

    @Override
    public MultiCDNBytes[] getMultiCDNBytes() {
        return mVideoView != null ? mVideoView.getMultiCDNBytes() : null;
    }

    @Override
    public String getMultiCDNBytesString() {
        return mVideoView != null ? mVideoView.getMultiCDNBytesString() : null;
    }

    @Override
    public MediaError getLastError() {
        return mVideoView != null ? mVideoView.getLastError() : null;
    }

    @Override
    public Map<String, String> getCodecInformation() {
        return mVideoView != null ? mVideoView.getCodecInformation() : null;
    }

    @Override
    @Deprecated
    public void setRestartConditions(int conditions) {
        if (mVideoView != null)
            mVideoView.setRestartConditions(conditions);
    }

    @Override
    public boolean isMbr() {
        return mVideoView != null && mVideoView.isMbr();
    }

    @Override
    public List<DataType.IdBitrate> getBitrates() {
        return mVideoView != null ? mVideoView.getBitrates() : null;
    }

    @Override
    public DataType.IdBitrate getCurrentBitrate() {
        return mVideoView != null ? mVideoView.getCurrentBitrate() : null;
    }

    /**
     * Alias for setDefaultBitrate; the value is passed through unchanged.
     */
    @Override
    public void setDefaultBandwidth(int bandwidth) {
        setDefaultBitrate(bandwidth);
    }

    @Override
    public void setDefaultBitrate(int bandwidth) {
        if (mVideoView != null)
            mVideoView.setDefaultBitrate(bandwidth);
    }

    @Override
    public int getBandwidth() {
        return mVideoView != null ? mVideoView.getBandwidth() : 0;
    }

    @Override
    public void setBandwidthRange(int lower, int upper) {
        if (mVideoView != null)
            mVideoView.setBandwidthRange(lower, upper);
    }

    @Override
    public void switchBitrate(DataType.IdBitrate bitrate) {
        if (mVideoView != null)
            mVideoView.switchBitrate(bitrate);
    }

    @Override
    public boolean isMultiAudioStreams() {
        return mVideoView != null && mVideoView.isMultiAudioStreams();
    }

    @Override
    public List<DataType.IdLanguage> getAudioStreams() {
        return mVideoView != null ? mVideoView.getAudioStreams() : null;
    }

    @Override
    public DataType.IdLanguage getCurrentAudioStream() {
        return mVideoView != null ? mVideoView.getCurrentAudioStream() : null;
    }

    /**
     * Delegates with a null country, so only the language is given to the view.
     */
    @Override
    public void setDefaultLanguage(String language) {
        setDefaultLanguage(language, null);
    }

    @Override
    public void setDefaultLanguage(String language, String country) {
        if (mVideoView != null)
            mVideoView.setDefaultLanguage(language, country);
    }

    @Override
    public void switchAudioStream(DataType.IdLanguage idLanguage) {
        if (mVideoView != null)
            mVideoView.switchAudioStream(idLanguage);
    }

    @Override
    public boolean isInDebugMode() {
        return mVideoView != null && mVideoView.isInDebugMode();
    }

    @Override
    public String getDebugInformation() {
        return mVideoView != null ? mVideoView.getDebugInformation() : null;
    }

    @Override
    public void switchDebugMode(boolean debugMode) {
        if (mVideoView != null)
            mVideoView.switchDebugMode(debugMode);
    }

    @Override
    public boolean hasClosedCaption() {
        return mVideoView != null && mVideoView.hasClosedCaption();
    }

    @Override
    public int getCurrentClosedCaption() {
        return mVideoView != null ? mVideoView.getCurrentClosedCaption() : 0;
    }

    @Override
    public void setDefaultClosedCaption(int type) {
        if (mVideoView != null)
            mVideoView.setDefaultClosedCaption(type);
    }

    @Override
    public void switchClosedCaption(int type) {
        if (mVideoView != null)
            mVideoView.switchClosedCaption(type);
    }

    @Override
    public boolean isFullScreen() {
        return mVideoView != null && mVideoView.isFullScreen();
    }

    @Override
    public void setFullScreen(boolean on) {
        if (mVideoView != null)
            mVideoView.setFullScreen(on);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mVideoView != null)
            mVideoView.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mVideoView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mVideoView.getVideoHeight();
    }

    /**
     * Points all seven event listener slots of the control at the same object; calling it with
     * null clears every slot, which is how onUnbindVideoView detaches the controller.
     */
    private static void bindListener(MediaControl control, MediaEventsListener listener) {
        control.setOnPreparedListener(listener);
        control.setOnID3DataStreamUpdateListener(listener);
        control.setOnCodecInformationReadyListener(listener);
        control.setOnCompletionListener(listener);
        control.setOnErrorListener(listener);
        control.setOnRequestRestartListener(listener);
        control.setOnFullScreenChangedListener(listener);
    }

    /**
     * Attaches every relay before storing the view, so the forwarding methods see a non-null view
     * only once the callbacks are in place. It does not detach a previously bound view, so call
     * onUnbindVideoView first when switching views.
     */
    protected void onBindVideoView(VideoView videoView) {
        videoView.setCallback(mCallback);
        bindListener(videoView, mMediaEventsListener);
        videoView.addFullScreenSystemUiCallbacks(mFullScreenSystemUiCallbacks);
        videoView.addOnPositionUpdateListener(mOnPositionUpdateListener, getUpdatePositionInterval());
        mVideoView = videoView;
    }

    /**
     * Undoes each registration made in onBindVideoView on the same view, then drops the reference;
     * with nothing bound it only clears the field.
     */
    protected void onUnbindVideoView() {
        if (mVideoView != null) {
            mVideoView.setCallback(null);
            bindListener(mVideoView, null);
            mVideoView.removeFullScreenSystemUiCallbacks(mFullScreenSystemUiCallbacks);
            mVideoView.removeOnPositionUpdateListener(mOnPositionUpdateListener);
        }
        mVideoView = null;
    }

    /**
     * The base hooks drive the state machine: open and release go to idle, preparing to loading,
     * prepared to playback and error to error. A subclass override that skips super leaves the
     * state unchanged.
     */
    protected void onOpen(MediaRequest request) {
        setControllerState(CONTROLLER_STATE_IDLE);
    }

    protected void onPreparing(MediaRequest request) {
        setControllerState(CONTROLLER_STATE_LOADING);
    }

    protected void onPrepared() {
        setControllerState(CONTROLLER_STATE_PLAYBACK);
    }

    /**
     * This and the other empty hooks below are extension points; the base class does nothing on
     * these events.
     */
    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onSeek(long offset) {

    }

    protected void onSeekLive() {

    }

    protected void onSeekCompleted() {

    }

    protected void onCompletion() {

    }

    /**
     * The error text is ignored here; only the state switches to error, and MediaEventsListener
     * passes the text on to the client error listener afterwards.
     */
    protected void onError(CharSequence error) {
        setControllerState(CONTROLLER_STATE_ERROR);
    }

    protected void onReset(boolean fromRelease) {

    }

    /**
     * fromReset does not change the outcome: any release returns the controller to idle.
     */
    protected void onRelease(boolean fromReset) {
        setControllerState(CONTROLLER_STATE_IDLE);
    }

    protected void onID3DataStreamUpdate(long pts, long dts, byte[] data, int length) {

    }

    protected void onCodecInformationReady(Map<String, String> information) {

    }

    protected void onBitrateLoaded(List<DataType.IdBitrate> bitrateList, int currentBitrateIndex) {

    }

    protected void onBitrateSwitched(DataType.IdBitrate bitrate) {

    }

    protected void onAudioStreamLoaded(List<DataType.IdLanguage> languageList, int currentLanguageIndex) {

    }

    protected void onAudioStreamSwitched(DataType.IdLanguage language) {

    }

    protected void onClosedCaptionDetected(int type) {

    }

    protected void onClosedCaptionSwitched(int type) {

    }

    protected void onDebugModeChanged(boolean enabled) {

    }

    protected void onBufferStateChanged(boolean buffering) {

    }

    protected void onConnectionStatusUpdated() {

    }

    /**
     * Called through ControllerPositionUpdateListener at the interval registered with the view.
     */
    protected void onPositionUpdate(long position) {

    }

    /**
     * Shows loading during an ad while keeping the pre-ad state as the target. setControllerState
     * sets the target to loading, so the finally restores the saved value, even if
     * onControllerStateChanged throws. Example: in playback, ad start gives current loading and
     * target playback, and onAdvertisementPrepared then returns to playback.
     */
    protected void onAdvertisementStart() {
        // Show loading while the ad runs, but remember the state to restore afterwards.
        int controllerState = mCurrentControllerState;
        try {
            setControllerState(CONTROLLER_STATE_LOADING);
        } finally {
            // Without this restore the target would remain loading and the ad end would not return
            // to the earlier state.
            mTargetControllerState = controllerState;
        }
    }

    /**
     * Returns to the saved state unless a normal transition happened after ad start. For example,
     * an error during the ad sets the target to error, so this call keeps error rather than
     * restoring playback.
     */
    protected void onAdvertisementPrepared() {
        setControllerState(mTargetControllerState);
    }

    /**
     * Same restore as onAdvertisementPrepared; if the state was already restored,
     * setControllerState sees no change and fires no hook.
     */
    protected void onAdvertisementStop() {
        setControllerState(mTargetControllerState);
    }

    protected void onConnectionChanged(MediaConnection connection, boolean available) {

    }

    protected void onFullScreenChanged(boolean fullscreen) {

    }

    protected void onFullScreenSystemUiEnabled() {

    }

    protected void onFullScreenSystemUiDisabled() {

    }

    protected void onFullScreenSystemUiShown() {

    }

    protected void onFullScreenSystemUiHidden() {

    }

    /**
     * Receives the new state only on an actual change; it is not called for the initial idle state
     * set in initialize.
     */
    protected void onControllerStateChanged(int state) {

    }

    /**
     * Receives true when the new orientation is Configuration.ORIENTATION_LANDSCAPE and false for
     * any other value, including undefined.
     */
    protected void onScreenOrientationChanged(boolean isLandscape) {

    }

    /**
     * Builds a MediaRequest from the source and delegates to openMedia(MediaRequest), which
     * ignores it when no view is bound.
     */
    public void openMedia(String dataSource) throws NullPointerException, IllegalStateException, IllegalArgumentException {
        openMedia(new MediaRequest(dataSource));
    }

    public void openMedia(String dataSource, int dataSourceType) throws NullPointerException, IllegalStateException, IllegalArgumentException {
        openMedia(new MediaRequest(dataSource, dataSourceType));
    }

    public VideoClosedCaptionDrawer.CCConfigurator getClosedCaptionConfigurator() {
        return mVideoView != null ? mVideoView.getClosedCaptionConfigurator() : null;
    }

    public void setSupportScrolling(boolean toEnable) {
        if (mVideoView != null)
            mVideoView.setSupportScrolling(toEnable);
    }

    public void setFullScreenOrientation(int orientation) {
        if (mVideoView != null)
            mVideoView.setFullScreenOrientation(orientation);
    }

    public void setFullScreenOnLandscape(boolean fullscreen) {
        if (mVideoView != null)
            mVideoView.setFullScreenOnLandscape(fullscreen);
    }

    /**
     * 设置是否支持全屏系统界面。
     *
     * @param supported 是否支持全屏系统界面。
     */
    public void setFullScreenSystemUiSupported(boolean supported) {
        if (mVideoView != null)
            mVideoView.setFullScreenSystemUiSupported(supported);
    }

    /**
     * 获取是否启用了全屏系统界面。
     *
     * @return 是否启用了全屏系统界面。
     */
    public boolean isFullScreenSystemUiEnabled() {
        return mVideoView != null && mVideoView.isFullScreenSystemUiEnabled();
    }

    /**
     * 设置是否全屏系统界面已展示，是则展示。
     *
     * @param fullScreenSystemUiShown 是否全屏系统界面已展示，是则展示。
     */
    public final void setFullScreenSystemUiShown(boolean fullScreenSystemUiShown) {
        if (mVideoView != null) {
            mVideoView.setFullScreenSystemUiShown(fullScreenSystemUiShown);
        }
    }

    /**
     * Subclasses can check this before calling getVideoView, which returns null when unbound.
     */
    public final boolean isVideoViewAvailable() {
        return mVideoView != null;
    }

    public final VideoView getVideoView() {
        return mVideoView;
    }

    public final int getControllerState() {
        return mCurrentControllerState;
    }

    public final boolean isInPlaybackState() {
        return mCurrentControllerState == CONTROLLER_STATE_PLAYBACK;
    }

    public final boolean isInLoadingState() {
        return mCurrentControllerState == CONTROLLER_STATE_LOADING;
    }

    public final boolean isInErrorState() {
        return mCurrentControllerState == CONTROLLER_STATE_ERROR;
    }

    public final boolean isInIdleState() {
        return mCurrentControllerState == CONTROLLER_STATE_IDLE;
    }

    /**
     * Reflects the last orientation seen in initialize or onConfigurationChanged, not a fresh
     * query of the resources.
     */
    public final boolean isLandscape() {
        return mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Always records the state as the target, even when it is unchanged, so a normal transition
     * during an ad replaces the state saved at ad start. The hook fires only on a real change; for
     * example, a second loading request while loading updates the target alone.
     */
    protected final void setControllerState(int state) {
        mTargetControllerState = state;
        if (mCurrentControllerState != state) {
            mCurrentControllerState = state;
            onControllerStateChanged(state);
        }
    }

    /**
     * Asks the bound view to show or hide this controller; without a view nothing happens.
     */
    protected final void showFromVideoView() {
        if (mVideoView != null)
            mVideoView.showVideoController();
    }

    protected final void hideFromVideoView() {
        if (mVideoView != null)
            mVideoView.hideVideoController();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener listener) {
        mOnID3DataStreamUpdateListener = listener;
    }

    @Override
    public void setOnCodecInformationReadyListener(OnCodecInformationReadyListener listener) {
        mOnCodecInformationReadyListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnRequestRestartListener(OnRequestRestartListener listener) {
        mOnRequestRestartListener = listener;
    }

    @Override
    public void setOnFullScreenChangedListener(OnFullScreenChangedListener listener) {
        mOnFullScreenChangedListener = listener;
    }

    @Override
    public void setMediaConnection(MediaConnection mediaConnection) {
        if (mVideoView != null) mVideoView.setMediaConnection(mediaConnection);
    }

    @Override
    public boolean isMediaConnectionEnabled() {
        return mVideoView != null && mVideoView.isMediaConnectionEnabled();
    }

    @Override
    public MediaConnection getMediaConnection() {
        return mVideoView != null ? mVideoView.getMediaConnection() : null;
    }

    @Override
    public boolean checkExtraFeatures(int features) {
        return mVideoView != null && mVideoView.checkExtraFeatures(features);
    }

    @Override
    public void setAdvertisementMode(int advertisementMode) {
        if (mVideoView != null) mVideoView.setAdvertisementMode(advertisementMode);
    }

    @Override
    public boolean isAdvertisementCompleted() {
        return mVideoView != null && mVideoView.isAdvertisementCompleted();
    }

    @Override
    public MediaAdvertisement getAdvertisement() {
        return mVideoView != null ? mVideoView.getAdvertisement() : null;
    }

    @Override
    public void setAdvertisement(MediaAdvertisement advertisement) {
        if (mVideoView != null) mVideoView.setAdvertisement(advertisement);
    }

    @Override
    public boolean openAdvertisement(Runnable callback) {
        return mVideoView != null && mVideoView.openAdvertisement(callback);
    }

    @Override
    public void resumeAdvertisement() {
        if (mVideoView != null) mVideoView.resumeAdvertisement();
    }

    @Override
    public void pauseAdvertisement() {
        if (mVideoView != null) mVideoView.pauseAdvertisement();
    }

    @Override
    public void setMediaAnalytics(MediaAnalytics mediaAnalytics) {
        if (mVideoView != null) mVideoView.setMediaAnalytics(mediaAnalytics);
    }

    /**
     * Replaces the client callback held by mCallback; the wrapper stays installed on the view, so
     * the change takes effect without rebinding.
     */
    public void setCallback(Callback callback) {
        mCallback.setCallback(callback);
    }

    public long getUpdatePositionInterval() {
        return mUpdatePositionInterval;
    }

    /**
     * Stores the interval for future binds and passes it to the bound view by adding the same
     * listener again with the new value; with no view bound, only the stored value changes and
     * applies at the next onBindVideoView.
     */
    public void setUpdatePositionInterval(int updateInterval) {
        mUpdatePositionInterval = updateInterval;
        addOnPositionUpdateListener(mOnPositionUpdateListener, updateInterval);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener) throws NullPointerException, IllegalArgumentException {
        if (mVideoView != null)
            mVideoView.addOnPositionUpdateListener(listener);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener, long updateInterval) throws NullPointerException, IllegalArgumentException {
        if (mVideoView != null)
            mVideoView.addOnPositionUpdateListener(listener, updateInterval);
    }

    @Override
    public void removeOnPositionUpdateListener(OnPositionUpdateListener listener) {
        if (mVideoView != null) {
            mVideoView.removeOnPositionUpdateListener(listener);
        }
    }

    /**
     * Depth-first, pre-order search of the tree rooted at view, including view itself. It returns
     * null rather than an empty list when view is null or nothing matches.
     */
    public static final List<View> findViews(View view, int id) {
        return view != null ? findViews(view, id, null) : null;
    }

    /**
     * The list is created on the first match and threaded through the recursion, so each call
     * returns the possibly new list. Example: a root with id 5 and children with ids 3 and 5
     * yields [root, second child].
     */
    private static List<View> findViews(View view, int id, List<View> result) {
        if (view.getId() == id) {
            if (result == null) result = new ArrayList<>();
            result.add(view);
        }

        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                result = findViews(group.getChildAt(i), id, result);
            }
        }

        return result;
    }

    /**
     * A VisibleDecider decides its own visibility from the request; any other view becomes VISIBLE
     * or GONE, never INVISIBLE. A null view fails the instanceof test and is then ignored by
     * setVisibility.
     */
    public static final void setVisible(View view, boolean toVisible) {
        if (view instanceof VisibleDecider) {
            ((VisibleDecider) view).setRequestedVisible(toVisible);
        } else {
            setVisibility(view, toVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static final void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /**
     * Checks in order CheckedDecider, then Checkable, then falls back to a drawable level of 1 for
     * checked and 0 for unchecked; a null view is ignored.
     */
    public static final void setChecked(View view, boolean toChecked) {
        if (view != null) {
            if (view instanceof CheckedDecider) {
                ((CheckedDecider) view).setRequestedChecked(toChecked);
            } else if (view instanceof Checkable) {
                ((Checkable) view).setChecked(toChecked);
            } else {
                setDrawableLevel(view, toChecked);
            }
        }
    }

    /**
     * An EnabledDecider decides for itself; any other non-null view gets View.setEnabled directly.
     */
    public static void setEnabled(View view, boolean toEnabled) {
        if (view != null) {
            if (view instanceof EnabledDecider) {
                ((EnabledDecider) view).setRequestedEnabled(toEnabled);
            } else {
                view.setEnabled(toEnabled);
            }
        }
    }

    /**
     * Maps true to level 1 and false to 0, so a level-aware drawable can switch between two looks.
     */
    public static void setDrawableLevel(View view, boolean activated) {
        setDrawableLevel(view, activated ? 1 : 0);
    }

    /**
     * Uses the source drawable of an ImageView and the background of any other view; a null view
     * or a missing drawable is ignored.
     */
    public static void setDrawableLevel(View view, int level) {
        if (view != null) {
            Drawable drawable;
            if (view instanceof ImageView) {
                drawable = ((ImageView) view).getDrawable();
            } else {
                drawable = view.getBackground();
            }

            if (drawable != null) {
                drawable.setLevel(level);
            }
        }
    }

    /**
     * Views that are neither a TextDecider nor a TextView are silently ignored, as are null views.
     */
    public static final void setText(View view, CharSequence text) {
        if (view != null) {
            if (view instanceof TextDecider) {
                ((TextDecider) view).setRequestedText(text);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    public interface DebugRender {

        void setDebugInformation(String information);
    }

    public interface TextDecider {

        void setRequestedText(CharSequence text);
    }

    public interface ClosedCaptionSelector extends Selector {

        void onClosedCaptionDetected(int type);

        void onClosedCaptionSwitched(int type);

        void setOnClosedCaptionChangeListener(OnClosedCaptionChangeListener listener);

        interface OnClosedCaptionChangeListener {

            void onClosedCaptionSelected(int type);
        }
    }

    public interface AudioStreamSelector extends Selector {

        void onAudioStreamsLoaded(List<DataType.IdLanguage> audioStreams, int currentAudioStreamIndex);

        void setOnAudioStreamChangeListener(OnAudioStreamChangeListener listener);

        interface OnAudioStreamChangeListener {

            void onAudioStreamSelected(DataType.IdLanguage idLanguage);
        }
    }

    public interface BitrateSelector extends Selector {

        int BITRATE_ID_AUTO = -1;

        int BANDWIDTH_AUTO = 0;

        int BANDWIDTH_NO_LIMIT = -1;

        DataType.IdBitrate BITRATE_AUTO = MediaControl.BITRATE_AUTO;

        void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int currentBitrateIndex);

        void setOnBitrateChangeListener(OnBitrateChangeListener listener);

        interface OnBitrateChangeListener {

            void onBitrateSelected(DataType.IdBitrate bitrate);

            void onBandwidthRangeSelected(int lowerBound, int upperBound);
        }
    }

    public interface Selector {

        void onReset();

        void setOnSelectorChangeListener(OnSelectorChangeListener listener);

        interface OnSelectorChangeListener {

            void onStartSelecting(Selector selector);

            void onFinishSelecting(Selector selector);
        }
    }

    /**
     * Mutable public fields passed to SeekStateObserver.onStateChanged; nothing in this class
     * keeps them consistent with one another.
     */
    public static class SeekState {

        public boolean available;

        public boolean live;

        public boolean completed;

        public long duration;

        public long position;

        public long offset;

        public float percent;

        public long mediaPosition;

        public long mediaOffset;

        public float mediaPercent;

        public boolean dragging;

        public SeekStateProvider draggedFrom;

        public boolean playback;

        public CharSequence durationString;

        public CharSequence positionString;

        public CharSequence mediaPositionString;

        public long beginTime;

        public long endTime;

    }

    public interface SeekStateObserver {

        void onStateChanged(SeekState state);

    }

    public interface SeekStateProvider {

        int STATE_UP = 0;

        int STATE_DOWN = 1;

        int STATE_MOVE = 2;

        float getPercent();

        void setOnSeekStateChangeListener(OnSeekStateChangeListener listener);

        interface OnSeekStateChangeListener {

            void onSeekStateChanged(SeekStateProvider sender, int state);
        }
    }

    public interface ControlBar extends VisibleDecider {

        void show(boolean animated);

        void hide(boolean animated);

        boolean isSupported();

        void setSupported(boolean supported);

        boolean isShowable();
    }

    /**
     * A control bar with no view of its own. It tracks whether it has been asked to show
     * (mShowing) separately from whether it may show (supported and requested visible), and calls
     * onShow only when both hold, while hide always calls onHide. The first show or hide always
     * acts, even if it matches the default flags, so the initial state reaches the subclass once.
     */
    public static abstract class VirtualControlBar implements ControlBar {

        private boolean mSupported;

        private boolean mShowing;

        private boolean mRequestedVisible;

        private boolean mShowingAnimation;

        /**
         * Stays true until the first show or hide; while it is set, showability changes do not
         * call onShowableChanged, and the first hide is not animated.
         */
        private boolean mFirst = true;

        /**
         * Starts supported and requested visible, so a new bar is showable; mFirst is still true,
         * so no callback fires here.
         */
        public VirtualControlBar() {
            updateState(true, true);
        }

        @Override
        public boolean isSupported() {
            return mSupported;
        }

        @Override
        public boolean isShowable() {
            return mSupported && mRequestedVisible;
        }

        @Override
        public void setSupported(boolean supported) {
            if (mSupported != supported) {
                updateState(supported, mRequestedVisible);
            }
        }

        @Override
        public void setRequestedVisible(boolean visible) {
            if (mRequestedVisible != visible) {
                updateState(mSupported, visible);
            }
        }

        /**
         * Records the animation flag even if the bar is already showing, so a later re-show from
         * onShowableChanged uses it. Example: when unsupported, show(true) only sets mShowing, and
         * a later setSupported(true) then calls onShow(true).
         */
        @Override
        public void show(boolean animated) {
            mShowingAnimation = animated;
            if (mFirst || !mShowing) {
                mFirst = false;
                mShowing = true;
                if (isShowable()) {
                    onShow(animated);
                }
            }
        }

        /**
         * Calls onHide whether or not the bar is showable; the first call passes animated false so
         * the initial hide takes effect at once.
         */
        @Override
        public void hide(boolean animated) {
            final boolean first = mFirst;
            if (first || mShowing) {
                mFirst = false;
                mShowing = false;
                onHide(animated && !first);
            }
        }

        protected void onShow(boolean animated) {

        }

        protected void onHide(boolean animated) {

        }

        /**
         * Becoming showable re-shows only a bar that was asked to show; becoming unshowable always
         * calls onHide(false), even for a bar that is already hidden.
         */
        protected void onShowableChanged(boolean showable) {
            if (showable) {
                if (mShowing) onShow(mShowingAnimation);
            } else {
                onHide(false);
            }
        }

        /**
         * Compares showability before and after the update and notifies only on a real flip after
         * the first show or hide. Example: a showing bar that is supported and visible gets
         * setRequestedVisible(false), showability flips from true to false, and onHide(false)
         * runs.
         */
        private void updateState(boolean supported, boolean visible) {
            final boolean old = isShowable();

            mSupported = supported;
            mRequestedVisible = visible;

            final boolean current = isShowable();
            if (current != old && !mFirst) {
                onShowableChanged(current);
            }
        }
    }

    public interface MediaTimeFormat {

        CharSequence formatNone();

        CharSequence formatDuration(long millis, boolean negative);

        CharSequence formatPosition(long millis, boolean absolute);
    }

    public interface VisibleDecider {

        void setRequestedVisible(boolean visible);
    }

    public interface CheckedDecider {

        void setRequestedChecked(boolean toChecked);
    }

    public interface EnabledDecider {

        void setRequestedEnabled(boolean toEnabled);
    }

    /**
     * Each event runs the controller hook before the client listener, so the controller state is
     * already updated when the client is told.
     */
    private class MediaEventsListener implements OnPreparedListener, OnID3DataStreamUpdateListener,
            OnCodecInformationReadyListener, OnCompletionListener, OnErrorListener, OnRequestRestartListener,
            OnFullScreenChangedListener {

        @Override
        public void onPrepared() {
            VideoController.this.onPrepared();
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared();
        }

        @Override
        public void onID3DataStreamUpdate(long pts, long dts, byte[] data, int length) {
            VideoController.this.onID3DataStreamUpdate(pts, dts, data, length);
            if (mOnID3DataStreamUpdateListener != null)
                mOnID3DataStreamUpdateListener.onID3DataStreamUpdate(pts, dts, data, length);
        }

        @Override
        public void onCodecInformationReady(Map<String, String> information) {
            VideoController.this.onCodecInformationReady(information);
            if (mOnCodecInformationReadyListener != null)
                mOnCodecInformationReadyListener.onCodecInformationReady(information);
        }

        @Override
        public void onCompletion() {
            VideoController.this.onCompletion();
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
        }

        @Override
        public void onError(CharSequence error) {
            VideoController.this.onError(error);
            if (mOnErrorListener != null) mOnErrorListener.onError(error);
        }

        /**
         * There is no controller hook for this event: a restart is approved only if a client
         * listener is set and returns true, and with none set the answer is false.
         */
        @Override
        public boolean onRequestRestart(Long errorCode) {
            return mOnRequestRestartListener != null
                    && mOnRequestRestartListener.onRequestRestart(errorCode);
        }

        @Override
        public void onFullScreenChanged(boolean fullscreen) {
            VideoController.this.onFullScreenChanged(fullscreen);
            if (mOnFullScreenChangedListener != null)
                mOnFullScreenChangedListener.onFullScreenChanged(fullscreen);
        }
    }

    /**
     * Maps VirtualControlBar show and hide onto the controller's full-screen system UI shown flag;
     * with no bound view both calls do nothing.
     */
    public static class FullScreenSystemUiControlBar extends VirtualControlBar {

        private final VideoController mController;

        public FullScreenSystemUiControlBar(VideoController controller) {
            mController = controller;
        }

        @Override
        public void onShow(boolean animated) {
            mController.setFullScreenSystemUiShown(true);
        }

        @Override
        public void onHide(boolean animated) {
            mController.setFullScreenSystemUiShown(false);
        }
    }
}
