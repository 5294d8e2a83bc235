/*
 * Owns one MediaPlayerManager, created in the constructor and never replaced, and answers the
 * MediaControl calls by forwarding them to it, with setFullScreen also driving a
 * FullScreenManager. Events flow back the other way: the manager reports life-cycle steps to a
 * WrappedCallback that stores the video size and requests layout, so that onLayout fits the
 * SurfaceView inside the view, and then hands each step to whatever callback setCallback
 * installed. Surface creation and destruction reach the manager through a SurfaceHolder callback.
 * A FullScreenManager subclass fans its system UI events out to the registered
 * FullScreenSystemUiCallbacks. At most one VideoController is bound, found either among direct
 * children as they are added or by a deep search when inflation ends.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavo.media.control.assist.FullScreenManager;
import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays video through its own MediaPlayerManager onto a SurfaceView, with a caption layer above
 * it, and keeps the picture in the video's aspect ratio. A VideoController placed inside it in a
 * layout is bound when inflation ends, or when it is added later, and drives it through the
 * MediaControl calls. The player opens its media once the surface exists and lets it go when the
 * surface is destroyed, keeping the position.
 */
public class VideoView extends FrameLayout implements MediaControl {

    /**
     * Final and set in the constructor, so it exists before the surface or any child can call into
     * it.
     */
    private final MediaPlayerManager mManager;
    private final SurfaceView mSurfaceView;
    private final VideoClosedCaptionDrawer mClosedCaptionDrawer;
    private final FullScreenManager mFullScreenManager;
    /**
     * Kept free of nulls and duplicates by addFullScreenSystemUiCallbacks; dispatch walks an array
     * copy, so a listener may add or remove listeners while being told without a
     * ConcurrentModificationException.
     */
    private final List<FullScreenSystemUiCallbacks> mFullScreenSystemUiCallbacks =
            new ArrayList<FullScreenSystemUiCallbacks>();
    /**
     * At most one controller is bound: both onFinishInflate and onViewAdded bind only while this
     * is null, and onViewRemoved clears it.
     */
    private VideoController mVideoController;
    private boolean mFullScreenOnLandscape;
    /**
     * The video size last reported to mCallback; it is 0 until a report arrives, and while either
     * value is 0 onLayout leaves the surface where FrameLayout placed it, filling the view.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Records the video size for the layout, then hands every step on to the callback set with
     * setCallback.
     */
    private final WrappedCallback mCallback = new WrappedCallback() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // The fields are written before requestLayout so the layout pass it schedules reads
            // the new size; super runs last, so the outer callback sees the step after the layout
            // has been requested.
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
            super.onVideoSizeChanged(width, height);
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mManager.bindSurface(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // By the time surfaceDestroyed returns the surface must no longer be used, so the
            // manager lets go of it here, before the holder becomes invalid; this view always
            // passes false.
            mManager.unbindSurface(false);
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mManager = MediaPlayerManager.newVideoInstance(context);
        // The callback is attached before the surface callback is registered, so steps set off by
        // binding the surface already reach mCallback.
        mManager.setCallback(mCallback);

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Children are added in order, and FrameLayout draws later children on top, so the caption
        // drawer paints over the video surface.
        mClosedCaptionDrawer = new VideoClosedCaptionDrawer(context);
        addView(mClosedCaptionDrawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The drawer implements ClosedCaptionRender (postSample, reset, updatePosition), so
        // handing it to the manager lets captions be fed to it directly.
        mManager.setClosedCaptionRender(mClosedCaptionDrawer);

        // Each of the four system UI hooks forwards the same event to every registered listener,
        // in registration order.
        mFullScreenManager = new FullScreenManager(this) {
            @Override
            protected void onFullScreenSystemUiEnabled() {
                for (FullScreenSystemUiCallbacks callbacks : copyFullScreenSystemUiCallbacks()) {
                    callbacks.onFullScreenSystemUiEnabled();
                }
            }

            @Override
            protected void onFullScreenSystemUiDisabled() {
                for (FullScreenSystemUiCallbacks callbacks : copyFullScreenSystemUiCallbacks()) {
                    callbacks.onFullScreenSystemUiDisabled();
                }
            }

            @Override
            protected void onFullScreenSystemUiShown() {
                for (FullScreenSystemUiCallbacks callbacks : copyFullScreenSystemUiCallbacks()) {
                    callbacks.onFullScreenSystemUiShown();
                }
            }

            @Override
            protected void onFullScreenSystemUiHidden() {
                for (FullScreenSystemUiCallbacks callbacks : copyFullScreenSystemUiCallbacks()) {
                    callbacks.onFullScreenSystemUiHidden();
                }
            }
        };
    }

    /**
     * toArray yields a snapshot, so listeners added or removed during a dispatch only count from
     * the next one.
     */
    private FullScreenSystemUiCallbacks[] copyFullScreenSystemUiCallbacks() {
        return mFullScreenSystemUiCallbacks.toArray(new FullScreenSystemUiCallbacks[0]);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Direct children already went through onViewAdded while being inflated, so a direct
        // controller is bound by now; this search mainly finds a controller nested inside other
        // ViewGroups.
        if (mVideoController == null) {
            VideoController controller = findVideoController(this);
            if (controller != null) {
                bindVideoController(controller);
            }
        }
    }

    /**
     * Depth first in child order, returning the first VideoController met; for children
     * [SurfaceView, caption drawer, LinearLayout holding a controller] it descends into the
     * LinearLayout and returns that controller.
     */
    private static VideoController findVideoController(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof VideoController) {
                return (VideoController) child;
            }
            // A nested VideoView is not searched, so a controller belonging to that inner view is
            // never taken by this one.
            if (child instanceof ViewGroup && !(child instanceof VideoView)) {
                VideoController controller = findVideoController((ViewGroup) child);
                if (controller != null) {
                    return controller;
                }
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only direct children arrive here; while a controller is bound, any further one added is
        // ignored.
        if (mVideoController == null && child instanceof VideoController) {
            bindVideoController((VideoController) child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Only the bound controller matches; the field is still set while it is told of the
        // unbinding and is cleared afterwards.
        if (child == mVideoController) {
            mVideoController.onUnbindVideoView();
            mVideoController = null;
        }
    }

    private void bindVideoController(VideoController controller) {
        // The field is set before onBindVideoView runs, so getVideoController already returns this
        // controller if it calls back during binding.
        mVideoController = controller;
        controller.onBindVideoView(this);
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void showVideoController() {
        if (mVideoController != null) {
            mVideoController.setVisibility(View.VISIBLE);
        }
    }

    public void hideVideoController() {
        if (mVideoController != null) {
            // GONE, unlike INVISIBLE, also takes the controller out of layout.
            mVideoController.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the surface out centred at the video's aspect ratio once the video size is known.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places each child by its layout params, full size for the surface and
        // caption drawer; only the surface is then moved and resized, while the caption drawer
        // keeps covering the whole view.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Nothing changes until both the video and view sizes are positive, which also keeps the
        // divisions below from dividing by zero.
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            int surfaceWidth = width;
            // Fit to width first: for a 1080x1920 view and a 1920x1080 video the height is
            // 1080*1080/1920 = 607 (truncated), which fits, so the surface is 1080x607 with its
            // top at (1920-607)/2 = 656; the products are taken in long so they cannot overflow
            // int.
            int surfaceHeight = (int) ((long) width * mVideoHeight / mVideoWidth);
            // Too tall, so fit to height instead: a 1920x1080 view and a 640x480 video give 1440
            // by width, so the height becomes 1080 and the width 1080*640/480 = 1440, leaving 240
            // pixels on each side.
            if (surfaceHeight > height) {
                surfaceHeight = height;
                surfaceWidth = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
            int surfaceLeft = (width - surfaceWidth) / 2;
            int surfaceTop = (height - surfaceHeight) / 2;
            mSurfaceView.layout(surfaceLeft, surfaceTop, surfaceLeft + surfaceWidth, surfaceTop + surfaceHeight);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A View only hears of a configuration change when its activity survives it, that is when
        // the activity handles orientation changes itself; any orientation other than landscape,
        // square and undefined included, leaves full screen.
        if (mFullScreenOnLandscape) {
            setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The FullScreenManager is told of every focus change, gained or lost.
        mFullScreenManager.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Package-private, so only code in this package can install it; a new callback replaces the
     * old one rather than adding to it.
     */
    void setCallback(Callback callback) {
        mCallback.setCallback(callback);
    }

    public void addFullScreenSystemUiCallbacks(FullScreenSystemUiCallbacks callbacks) {
        // null is ignored, and a listener already present is not added twice, so it is told each
        // event once.
        if (callbacks != null && !mFullScreenSystemUiCallbacks.contains(callbacks)) {
            mFullScreenSystemUiCallbacks.add(callbacks);
        }
    }

    public void removeFullScreenSystemUiCallbacks(FullScreenSystemUiCallbacks callbacks) {
        // Removing a listener that was never added is harmless; List.remove just returns false.
        mFullScreenSystemUiCallbacks.remove(callbacks);
    }

    public VideoClosedCaptionDrawer.CCConfigurator getClosedCaptionConfigurator() {
        return mClosedCaptionDrawer.getConfigurator();
    }

    /**
     * A SurfaceView moves with its scrolling parent on the platforms this runs on, so there is
     * nothing to switch.
     */
    public void setSupportScrolling(boolean supportScrolling) {
    }

    public void setFullScreenOrientation(int orientation) {
        mFullScreenManager.setFullScreenOrientation(orientation);
    }

    /**
     * When on, turning the device to landscape enters full screen and back to portrait leaves it.
     * Turning it on while in landscape enters full screen at once.
     */
    public void setFullScreenOnLandscape(boolean fullScreenOnLandscape) {
        mFullScreenOnLandscape = fullScreenOnLandscape;
        // Turning the mode off leaves full screen as it is; only setFullScreen(false) undoes it
        // then, because onConfigurationChanged ignores orientation while the flag is off.
        if (fullScreenOnLandscape
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
    }

    public void setFullScreenSystemUiSupported(boolean supported) {
        mFullScreenManager.setFullScreenSystemUiSupported(supported);
    }

    public boolean isFullScreenSystemUiEnabled() {
        return mFullScreenManager.isFullScreenSystemUiEnabled();
    }

    public void setFullScreenSystemUiShown(boolean shown) {
        mFullScreenManager.setFullScreenSystemUiShown(shown);
    }

    @Override
    public boolean isFullScreen() {
        // The answer comes from the manager, not the FullScreenManager; setFullScreen updates
        // both, so they agree as long as full screen is changed only through it.
        return mManager.isFullScreen();
    }

    /**
     * Makes this view fill its window (hiding everything around it) or puts the layout back, and
     * tells the full-screen listener.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {
        // The view's layout changes first, then the manager records the state.
        mFullScreenManager.setFullScreen(fullScreen);
        mManager.setFullScreen(fullScreen);
    }

    /**
     * From here on each MediaControl method forwards its arguments and result to mManager
     * unchanged, adding no state in this view.
     */
    @Override
    public void setConfigurator(MediaConfigurator configurator) {
        mManager.setConfigurator(configurator);
    }

    @Override
    public MediaConfigurator getConfigurator() {
        return mManager.getConfigurator();
    }

    @Override
    public void setMediaStrategy(MediaStrategy strategy) {
        mManager.setMediaStrategy(strategy);
    }

    @Override
    public MediaStrategy getMediaStrategy() {
        return mManager.getMediaStrategy();
    }

    @Override
    public int getCurrentDecoder() {
        return mManager.getCurrentDecoder();
    }

    @Override
    public NeuPlayer getRawPlayer() {
        return mManager.getRawPlayer();
    }

    @Override
    public boolean isMediaEnabled() {
        return mManager.isMediaEnabled();
    }

    @Override
    public void setMediaEnabled(boolean enabled) {
        mManager.setMediaEnabled(enabled);
    }

    @Override
    public void setRequestHeaders(Map<String, String> headers) {
        mManager.setRequestHeaders(headers);
    }

    @Override
    public void setRequestTimeout(int connectTimeout, int readTimeout, int writeTimeout) {
        mManager.setRequestTimeout(connectTimeout, readTimeout, writeTimeout);
    }

    @Override
    public void setKeyRedirect(String url, String data) {
        mManager.setKeyRedirect(url, data);
    }

    @Override
    public void setKeyRedirect(String url, byte[] data) {
        mManager.setKeyRedirect(url, data);
    }

    @Override
    public void openMedia(MediaRequest request) {
        // The request goes to the manager as is; this view neither waits for nor checks the
        // surface here.
        mManager.openMedia(request);
    }

    @Override
    public void restartMedia() {
        mManager.restartMedia();
    }

    @Override
    public void resumeMedia() {
        mManager.resumeMedia();
    }

    @Override
    public void pauseMedia() {
        mManager.pauseMedia();
    }

    @Override
    public void releaseMedia() {
        mManager.releaseMedia();
    }

    @Override
    public void seekTo(long position) {
        mManager.seekTo(position);
    }

    @Override
    public void toLive() {
        mManager.toLive();
    }

    @Override
    public void mute(boolean muted) {
        mManager.mute(muted);
    }

    @Override
    public boolean isMute() {
        return mManager.isMute();
    }

    @Override
    public boolean isPlaying() {
        return mManager.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        return mManager.isBuffering();
    }

    @Override
    public boolean isCompleted() {
        return mManager.isCompleted();
    }

    @Override
    public boolean isLive() {
        return mManager.isLive();
    }

    @Override
    public MediaRequest getMediaRequest() {
        return mManager.getMediaRequest();
    }

    @Override
    public int getDataSourceType() {
        return mManager.getDataSourceType();
    }

    @Override
    public int getSuggestedDataSourceType() {
        return mManager.getSuggestedDataSourceType();
    }

    @Override
    public long getCurrentPosition() {
        return mManager.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mManager.getDuration();
    }

    @Override
    public DataType.SeekRange getSeekRange() {
        return mManager.getSeekRange();
    }

    @Override
    public int getDropFrameCount() {
        return mManager.getDropFrameCount();
    }

    @Override
    public long getBytesLoaded() {
        return mManager.getBytesLoaded();
    }

    @Override
    public MultiCDNBytes[] getMultiCDNBytes() {
        return mManager.getMultiCDNBytes();
    }

    @Override
    public String getMultiCDNBytesString() {
        return mManager.getMultiCDNBytesString();
    }

    @Override
    public MediaError getLastError() {
        return mManager.getLastError();
    }

    @Override
    public Map<String, String> getCodecInformation() {
        return mManager.getCodecInformation();
    }

    @Deprecated
    @Override
    public void setRestartConditions(int conditions) {
        // Forwarded although deprecated, so older callers keep working.
        mManager.setRestartConditions(conditions);
    }

    @Override
    public boolean isMbr() {
        return mManager.isMbr();
    }

    @Override
    public List<DataType.IdBitrate> getBitrates() {
        return mManager.getBitrates();
    }

    @Override
    public DataType.IdBitrate getCurrentBitrate() {
        return mManager.getCurrentBitrate();
    }

    @Override
    public void setDefaultBandwidth(int bandwidth) {
        mManager.setDefaultBandwidth(bandwidth);
    }

    @Override
    public void setDefaultBitrate(int bitrate) {
        mManager.setDefaultBitrate(bitrate);
    }

    @Override
    public int getBandwidth() {
        return mManager.getBandwidth();
    }

    @Override
    public void setBandwidthRange(int minBandwidth, int maxBandwidth) {
        mManager.setBandwidthRange(minBandwidth, maxBandwidth);
    }

    @Override
    public void switchBitrate(DataType.IdBitrate bitrate) {
        mManager.switchBitrate(bitrate);
    }

    @Override
    public boolean isMultiAudioStreams() {
        return mManager.isMultiAudioStreams();
    }

    @Override
    public List<DataType.IdLanguage> getAudioStreams() {
        return mManager.getAudioStreams();
    }

    @Override
    public DataType.IdLanguage getCurrentAudioStream() {
        return mManager.getCurrentAudioStream();
    }

    @Override
    public void setDefaultLanguage(String language) {
        mManager.setDefaultLanguage(language);
    }

    @Override
    public void setDefaultLanguage(String language, String name) {
        mManager.setDefaultLanguage(language, name);
    }

    @Override
    public void switchAudioStream(DataType.IdLanguage stream) {
        mManager.switchAudioStream(stream);
    }

    @Override
    public boolean isInDebugMode() {
        return mManager.isInDebugMode();
    }

    @Override
    public String getDebugInformation() {
        return mManager.getDebugInformation();
    }

    @Override
    public void switchDebugMode(boolean enabled) {
        mManager.switchDebugMode(enabled);
    }

    @Override
    public boolean hasClosedCaption() {
        return mManager.hasClosedCaption();
    }

    @Override
    public int getCurrentClosedCaption() {
        return mManager.getCurrentClosedCaption();
    }

    @Override
    public void setDefaultClosedCaption(int index) {
        mManager.setDefaultClosedCaption(index);
    }

    @Override
    public void switchClosedCaption(int index) {
        mManager.switchClosedCaption(index);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mManager.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        // The manager's own answer; the layout instead uses mVideoWidth and mVideoHeight, which
        // come from onVideoSizeChanged steps.
        return mManager.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mManager.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        mManager.setOnPreparedListener(l);
    }

    @Override
    public void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener l) {
        mManager.setOnID3DataStreamUpdateListener(l);
    }

    @Override
    public void setOnCodecInformationReadyListener(OnCodecInformationReadyListener l) {
        mManager.setOnCodecInformationReadyListener(l);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        mManager.setOnCompletionListener(l);
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        mManager.setOnErrorListener(l);
    }

    @Override
    public void setOnRequestRestartListener(OnRequestRestartListener l) {
        mManager.setOnRequestRestartListener(l);
    }

    @Override
    public void setOnFullScreenChangedListener(OnFullScreenChangedListener l) {
        // Held by the manager, which setFullScreen also updates.
        mManager.setOnFullScreenChangedListener(l);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener) {
        // Drops the interface's throws clause, which is legal for unchecked exceptions; anything
        // the manager throws still reaches the caller.
        mManager.addOnPositionUpdateListener(listener);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener, long interval) {
        mManager.addOnPositionUpdateListener(listener, interval);
    }

    @Override
    public void removeOnPositionUpdateListener(OnPositionUpdateListener listener) {
        mManager.removeOnPositionUpdateListener(listener);
    }

    @Override
    public void setMediaConnection(MediaConnection connection) {
        mManager.setMediaConnection(connection);
    }

    @Override
    public boolean isMediaConnectionEnabled() {
        return mManager.isMediaConnectionEnabled();
    }

    @Override
    public MediaConnection getMediaConnection() {
        return mManager.getMediaConnection();
    }

    @Override
    public boolean checkExtraFeatures(int feature) {
        return mManager.checkExtraFeatures(feature);
    }

    @Override
    public void setAdvertisementMode(int mode) {
        mManager.setAdvertisementMode(mode);
    }

    @Override
    public boolean isAdvertisementCompleted() {
        return mManager.isAdvertisementCompleted();
    }

    @Override
    public MediaAdvertisement getAdvertisement() {
        return mManager.getAdvertisement();
    }

    @Override
    public void setAdvertisement(MediaAdvertisement advertisement) {
        mManager.setAdvertisement(advertisement);
    }

    @Override
    public boolean openAdvertisement(Runnable callback) {
        return mManager.openAdvertisement(callback);
    }

    @Override
    public void resumeAdvertisement() {
        mManager.resumeAdvertisement();
    }

    @Override
    public void pauseAdvertisement() {
        mManager.pauseAdvertisement();
    }

    @Override
    public void setMediaAnalytics(MediaAnalytics analytics) {
        // Analytics, like the other hooks, live in the manager; this view keeps no reference to
        // them.
        mManager.setMediaAnalytics(analytics);
    }

    /**
     * Told when the full-screen system UI (status and navigation bars) becomes usable or not, and
     * when it shows or hides.
     */
    public interface FullScreenSystemUiCallbacks {

        /**
         * Called only from the FullScreenManager hooks set up in the constructor, once for each
         * listener added and not yet removed.
         */
        void onFullScreenSystemUiEnabled();

        void onFullScreenSystemUiDisabled();

        void onFullScreenSystemUiShown();

        void onFullScreenSystemUiHidden();
    }
}
