/*
 * Drives the on-screen controls of a video player. It scans its own view hierarchy for control
 * bars, selectors, seek widgets and debug renders, wires them to playback callbacks, and shows or
 * hides the bars in response to touches and a delayed hide message. Each refresh rebuilds a bit
 * set of player state flags and re-applies the visible, checked and enabled rules that views
 * declare through tags, touching only views whose flags changed. Gestures, seek widgets and fast
 * forward or rewind clicks all feed one track/finish dragging pair that republishes seek state and
 * ends in seekTo. Texts are bound to views by key and pushed through an edit/commit editor.
 */
package com.garlavo.media.control.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.media.R;
import com.garlavo.media.control.MediaConnection;
import com.garlavo.media.control.MediaLog;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.assist.FlagsManager;
import com.garlavo.media.control.assist.HandlerTimer;
import com.garlavo.media.control.assist.HierarchyScanner;
import com.garlavo.media.control.assist.MediaBrightnessManager;
import com.garlavo.media.control.assist.MediaGestureDetector;
import com.garlavo.media.control.assist.MediaVolumeManager;
import com.garlavo.media.control.assist.MultiClickDetector;
import com.garlavo.media.control.assist.TagsConfiguration;
import com.garlavo.media.control.assist.TagsParser;
import com.garlavo.media.core.DataType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@SuppressWarnings("unused")
public class CommonVideoController extends VideoController {

    public static final String TAG = "CommonVideoController";

    /**
     * Shared allocator for the state flags below; every value it hands out is combined into
     * mCurrentFlags with bitwise or/and-not, so each is used as a bit mask, and the names passed
     * to next() are what tag expressions can refer to.
     */
    protected static final FlagsManager FLAGS = new FlagsManager();

    /**
     * Set on every call to onUpdateFlags, so it differs between the old and new flags only on the
     * first refresh; onRefreshComponents uses that to apply every tag rule once.
     */
    protected static final int FLAG_INITIALIZED = FLAGS.next();

    /**
     * FLAG_TRUE is always set and FLAG_FALSE always cleared by onUpdateFlags, giving tag
     * expressions constant values to match against.
     */
    protected static final int FLAG_TRUE = FLAGS.next("true");

    protected static final int FLAG_FALSE = FLAGS.next("false");

    protected static final int FLAG_IN_DEBUG_MODE = FLAGS.next("debug");

    protected static final int FLAG_IN_IDLE_STATE = FLAGS.next("idle");

    protected static final int FLAG_IN_LOADING_STATE = FLAGS.next("loading");

    protected static final int FLAG_IN_ERROR_STATE = FLAGS.next("error");

    protected static final int FLAG_IN_PLAYBACK_STATE = FLAGS.next("playback");

    protected static final int FLAG_IS_PLAYING = FLAGS.next("playing");

    protected static final int FLAG_IS_BUFFERING = FLAGS.next("buffering");

    protected static final int FLAG_IS_COMPLETED = FLAGS.next("completed");

    protected static final int FLAG_IS_LIVE = FLAGS.next("live");

    protected static final int FLAG_IS_MBR = FLAGS.next("multi_bitrate");

    protected static final int FLAG_IS_CC_DETECTED = FLAGS.next("has_cc");

    protected static final int FLAG_IS_MULTI_AUDIO = FLAGS.next("multi_audio");

    protected static final int FLAG_IS_FULLSCREEN = FLAGS.next("full");

    protected static final int FLAG_IS_SUPPORT_FULLSCREEN_CONTROLS = FLAGS.next("support_full");

    protected static final int FLAG_IS_LANDSCAPE = FLAGS.next("land");

    protected static final int FLAG_IS_EXPANDED = FLAGS.next("expanded");

    protected static final int FLAG_IS_CONNECTION_ENABLED = FLAGS.next("connection");

    /**
     * Milliseconds the control bars stay up after the last touch before MSG_HIDE_CONTROL_BAR hides
     * them; a value of zero or less disables the timed hide.
     */
    protected static final int DEFAULT_HIDE_CONTROL_BARS_DELAY = 3000;

    /**
     * Step in milliseconds that each forward() or rewind() call adds to or subtracts from the seek
     * offset.
     */
    protected static final int DEFAULT_FAST_FORWARD_REWIND_OFFSET = 10 * 1000;

    /**
     * Gesture bits, or-ed into mSupportedGestures; setSupportedGestures turns each bit into a
     * switch on the gesture detector.
     */
    public static final int GESTURE_NONE = 0;

    public static final int GESTURE_DOUBLE_CLICK_PAUSE = 1;

    public static final int GESTURE_PINCH_FULL_SCREEN = 2;

    public static final int GESTURE_SCROLL_HORIZONTAL_SEEK = 4;

    public static final int GESTURE_SCROLL_VERTICAL_VOLUME = 8;

    public static final int GESTURE_SCROLL_VERTICAL_BRIGHTNESS = 16;

    /**
     * 255 includes every defined gesture bit (1, 2, 4, 8 and 16 sum to 31) plus higher bits that
     * no gesture tests.
     */
    public static final int GESTURE_ALL = 255;

    /**
     * What values for mHandler; pending messages of the same kind are removed before sending so at
     * most one of each is queued.
     */
    private static final int MSG_HIDE_CONTROL_BAR = 1;
    private static final int MSG_REFRESH_COMPONENTS = 2;

    private boolean mIsPlayAdvertment = false; //标记点击广告条视频播放和广告的书否在播放

    @SuppressWarnings("WeakerAccess")
    protected boolean mShowingControlBar;

    /**
     * Effective keep-visible state from setKeepControlBar: the caller's request, an open selector,
     * or an enabled media connection when that option is on; while true, hideControlBar does
     * nothing.
     */
    private boolean mComputedKeepControlBar;

    /**
     * mRequestedKeepControlBar stores what the caller asked for so the computed value can be
     * rebuilt when selecting or the connection changes; mSelecting is true between a selector's
     * start and finish callbacks.
     */
    boolean mRequestedKeepControlBar, mSelecting;

    private boolean mSupportFullscreenControls;

    private boolean mKeepControlBarsWhenMediaConnectionEnabled;

    private CommonTextsEditor mTextsEditor;

    private MediaTimeFormat mMediaTimeFormat;

    private int mHideControlBarsDelay;

    private int mUpdatePositionInterval;

    private int mFastForwardRewindOffset;

    private FullScreenSystemUiControlBar mFullScreenSystemUiControlBar;

    @SuppressWarnings("WeakerAccess")
    int mCurrentFlags;

    int mSupportedGestures;

    OnControllerTouchLinstener mControllerTouchLinstener;

    private OnControllerAdvertLinstener mControllerAdvertLinstener;

    private OnRetryListener mOnRetryListener;

    private OnClickPlayButtonListener mOnClickPlayButtonListener;

    /**
     * Label that TagsParser.getViewTag uses to read a view's tag string; set from the tags
     * configuration in initTags.
     */
    String mViewTagsLabel;

    /**
     * Listener supplied through the overridden setOnHierarchyChangeListener; the internal listener
     * forwards to it after updating the scanner.
     */
    ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener_Stub;

    boolean mDebugViewEnabled = false;

    CommonGesturePopupLayout mGestureVolumePopWindow;

    CommonGesturePopupLayout mGestureBrightnessPopWindow;

    CommonGesturePopupLayout mGestureFastSeekPopWindow;

    MediaGestureDetector mMediaGestureDetector;

    /**
     * Installed on the bound video view so touches on the video surface also reach the gesture
     * detector.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mMediaGestureDetector.onContainerTouchEvent(v, event);
        }
    };

    /**
     * Turns detected gestures into controller actions: taps toggle the bars, double taps pause or
     * resume, pinches change full screen, horizontal scrolls seek and vertical scrolls change
     * volume or brightness.
     */
    private final MediaGestureDetector.OnMediaGestureListener mOnMediaGestureListener =
            new MediaGestureDetector.OnMediaGestureListener() {

        private static final float FACTOR_SCROLL_BRIGHTNESS = 1.0F;
        private static final float FACTOR_SCROLL_SEEK = 0.1F;
        private static final float FACTOR_SCROLL_SEEK_LIVE = 0.5F;
        private static final float FACTOR_SCROLL_VOLUME = 1.0F;

        // Shared by horizontal and vertical scrolls; each finish callback resets it so the next
        // scroll starts from the live value again.
        private final MediaGestureDetector.ScrollHelper mScrollHelper = new MediaGestureDetector.ScrollHelper();

        @Override
        public void onDebug() {
            // Debug mode can only be toggled by gesture after setDebugViewEnabled(true).
            if (mDebugViewEnabled) {
                switchDebugMode(!isInDebugMode());
            }
        }

        @Override
        public boolean onClick() {
            if (mShowingControlBar) {
                hideControlBar();
            } else {
                showControlBar();
            }
            return true;
        }

        @Override
        public boolean onDoubleClick() {
            // Ignored outside the playback state; showControlBar afterwards also schedules the
            // auto-hide.
            if (isInPlaybackState()) {
                togglePauseResume();
                showControlBar();
            }
            return true;
        }

        @Override
        public boolean onPinch(boolean pinchIn) {
            // Pinching in leaves full screen and pinching out enters it.
            setFullScreen(!pinchIn);
            return true;
        }

        // Seeks while dragging across the view: the scroll factor is the scroll distance as a
        // share of the width, scaled by 0.1 for on-demand media and 0.5 for live, so for width
        // 1000 and distance 200 it is 0.02 on-demand and 0.1 live.
        @Override
        public void onScrollHorizontally(int area, int offset, int distance) {
            if (isInPlaybackState()) {
                int width = getWidth();
                if (width > 0) {
                    DataType.SeekRange seekRange = getSeekRange();
                    float percent = mSeekState.percent;
                    float factor = (isLive() ? FACTOR_SCROLL_SEEK_LIVE : FACTOR_SCROLL_SEEK) * distance / width;
                    // Position relative to the start of the seek range, shown in the popup next to
                    // the target position.
                    long position = getCurrentPosition() - (seekRange != null ? seekRange.beginTime : 0L);
                    mScrollHelper.scroll(offset, percent, factor);
                    long seekPosition = (long) (mScrollHelper.getScrollPercent() * getDuration());
                    mGestureFastSeekPopWindow.notifyUiChanged(CommonVideoController.this, seekPosition, position,
                            isLive());
                    // Only previews the target through the seek state; the actual seek happens in
                    // onFinishScrollHorizontally.
                    trackSeekGroupDragging(null, mScrollHelper.getScrollPercent());
                    // Passing hide false keeps the bars up without scheduling their hide while the
                    // finger is moving.
                    showControlBar(false, true);
                }
            }
        }

        @Override
        public void onFinishScrollHorizontally(int area) {
            // A gesture that never scrolled leaves the helper unstarted, so lifting the finger
            // does not seek.
            if (mScrollHelper.isStarted()) {
                finishSeekGroupDragging(mScrollHelper.getScrollPercent());
            }
            mScrollHelper.reset();
            mGestureFastSeekPopWindow.dismissPopup();
        }

        // Chooses volume or brightness from the touched area: with both gestures enabled area 1
        // changes volume, area 3 changes brightness and any other area does nothing; with only
        // brightness enabled any area changes brightness, and whenever brightness is not enabled
        // the volume branch runs.
        @Override
        public void onScrollVertically(int area, int offset, int distance) {
            int height = getHeight();
            if (height > 0) {
                boolean volumeSupported = (mSupportedGestures & GESTURE_SCROLL_VERTICAL_VOLUME) != 0;
                boolean brightnessSupported = (mSupportedGestures & GESTURE_SCROLL_VERTICAL_BRIGHTNESS) != 0;
                if (brightnessSupported && (!volumeSupported || area != 1)) {
                    if (!volumeSupported || area == 3) {
                        MediaBrightnessManager manager = MediaBrightnessManager.getInstance();
                        float brightnessPercent = manager.getBrightnessPercent();
                        // Offset and distance are negated before scrolling the brightness percent,
                        // and the factor divides by the view height.
                        mScrollHelper.scroll(-offset, brightnessPercent,
                                -distance * FACTOR_SCROLL_BRIGHTNESS / height);
                        manager.setBrightness(getContext(), mScrollHelper.getScrollPercent());
                        mGestureBrightnessPopWindow.notifyUiChanged(CommonVideoController.this,
                                mScrollHelper.getScrollPercent());
                    }
                } else {
                    MediaVolumeManager manager = MediaVolumeManager.getInstance();
                    float volumePercent = manager.getVolumePercent();
                    mScrollHelper.scroll(-offset, volumePercent, -distance * FACTOR_SCROLL_VOLUME / height);
                    manager.setVolumePercent(mScrollHelper.getScrollPercent(), false);
                    if (mControllerTouchLinstener != null) {
                        // The listener receives the percent clamped to 0..1 and the matching
                        // volume step; for a maximum of 15 and a percent of 0.5 it gets 7.
                        float percent = Math.max(Math.min(mScrollHelper.getScrollPercent(), 1.0F), 0.0F);
                        int volume = (int) (manager.getMaxVolume() * percent);
                        mControllerTouchLinstener.onScrollVertically(percent, volume);
                    }
                }
            }
        }

        @Override
        public void onFinishScrollVertically(int area) {
            mScrollHelper.reset();
            mGestureVolumePopWindow.dismissPopup();
            mGestureBrightnessPopWindow.dismissPopup();
        }
    };

    private final ArrayList<ControlBar> mControlBars = new ArrayList<>();

    private boolean mHideControlBarLater = false;

    final SeekState mSeekState = new SeekState();

    /**
     * Observers notified with the shared mSeekState each time updateSeekState runs.
     */
    private final ArrayList<SeekStateObserver> mSeekStateObservers = new ArrayList<>();

    /**
     * Maps a seek widget's state to the dragging calls: state 0 ends the drag and seeks, states 1
     * and 2 only track the new percent, and other states are ignored.
     */
    private final SeekStateProvider.OnSeekStateChangeListener mOnSeekStateChangeListener =
            new SeekStateProvider.OnSeekStateChangeListener() {
        @Override
        public void onSeekStateChanged(SeekStateProvider provider, int state) {
            float percent = provider.getPercent();
            switch (state) {
                case 0:
                    finishSeekGroupDragging(percent);
                    break;
                case 1:
                case 2:
                    trackSeekGroupDragging(provider, percent);
                    break;
                default:
                    break;
            }
        }
    };

    private final ArrayList<Selector> mSelectors = new ArrayList<>();

    /**
     * Both callbacks recompute the keep state from the stored request so that an open selector
     * keeps the bars up without overwriting what the caller asked for.
     */
    private final Selector.OnSelectorChangeListener mOnSelectorChangeListener =
            new Selector.OnSelectorChangeListener() {
        @Override
        public void onStartSelecting(Selector selector) {
            mSelecting = true;
            setKeepControlBar(mRequestedKeepControlBar);
        }

        @Override
        public void onFinishSelecting(Selector selector) {
            mSelecting = false;
            setKeepControlBar(mRequestedKeepControlBar);
        }
    };

    private final BitrateSelector.OnBitrateChangeListener mOnBitrateChangeListener =
            new BitrateSelector.OnBitrateChangeListener() {
        @Override
        public void onBitrateSelected(DataType.IdBitrate bitrate) {
            switchBitrate(bitrate);
        }

        @Override
        public void onBandwidthRangeSelected(int min, int max) {
            setBandwidthRange(min, max);
        }
    };

    private final ClosedCaptionSelector.OnClosedCaptionChangeListener mOnClosedCaptionChangeListener =
            new ClosedCaptionSelector.OnClosedCaptionChangeListener() {
        @Override
        public void onClosedCaptionSelected(int activated) {
            switchClosedCaption(activated);
        }
    };

    private final AudioStreamSelector.OnAudioStreamChangeListener mOnAudioStreamChangeListener =
            new AudioStreamSelector.OnAudioStreamChangeListener() {
        @Override
        public void onAudioStreamSelected(DataType.IdLanguage language) {
            switchAudioStream(language);
        }
    };

    /**
     * Renders that receive the debug information text; adding one starts the debug timer when
     * updates are possible.
     */
    final ArrayList<DebugRender> mDebugRenders = new ArrayList<>();

    private final HandlerTimer mDebugTimer = new HandlerTimer() {

        private static final long INTERVAL_DEBUG = 1000L;

        @Override
        protected long onUpdate() {
            // Returns -1L once debug rendering is no longer possible (debug view disabled, debug
            // mode off or no renders), otherwise returns a 1000 ms interval after pushing the same
            // text to every render.
            if (!CommonVideoController.this.canUpdateDebugRenders()) {
                return -1L;
            }
            String debugInformation = CommonVideoController.this.getDebugInformation();
            for (DebugRender render : CommonVideoController.this.mDebugRenders) {
                render.setDebugInformation(debugInformation);
            }
            return INTERVAL_DEBUG;
        }
    };

    /**
     * Accumulates repeated fast forward and rewind clicks into one seek: the start captures the
     * current offset in the seek range, each click moves it and previews it, and the finish
     * performs a single seek.
     */
    private final MultiClickDetector mFRMultiClickDetector = new MultiClickDetector() {

        private long mDuration;
        private long mOffset;
        private boolean mStarted;

        @Override
        protected void onStartMultiClick() {
            // Only starts in the playback state with a seek range of positive length; otherwise
            // later clicks and the finish are ignored.
            boolean started = false;
            if (CommonVideoController.this.isInPlaybackState()) {
                DataType.SeekRange seekRange = CommonVideoController.this.getSeekRange();
                if (seekRange != null) {
                    long duration = seekRange.endTime - seekRange.beginTime;
                    if (duration > 0L) {
                        started = true;
                        mOffset = CommonVideoController.this.getCurrentPosition() - seekRange.beginTime;
                        mDuration = duration;
                    }
                }
            }
            mStarted = started;
        }

        @Override
        protected void onSingleClick(int delta) {
            if (mStarted) {
                // The offset is clamped to the range, so with offset 5000, duration 60000 and a
                // rewind of -10000 it becomes 0 and the preview percent is 0.
                mOffset = Math.min(Math.max(mOffset + delta, 0L), mDuration);
                float percent = (float) mOffset / mDuration;
                CommonVideoController.this.trackSeekGroupDragging(null, percent);
            }
        }

        @Override
        protected void onFinishMultiClick() {
            if (mStarted) {
                // Clears mStarted before seeking so clicks after this finish are ignored until a
                // new multi-click starts.
                onCancelMultiClick();
                float percent = (float) mOffset / mDuration;
                CommonVideoController.this.finishSeekGroupDragging(percent);
            }
        }

        @Override
        protected void onCancelMultiClick() {
            mStarted = false;
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickBoundView(v);
        }
    };

    /**
     * Created with the thread that constructs the view, so hide and refresh messages run on that
     * thread's looper.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROL_BAR:
                    hideControlBar();
                    break;
                case MSG_REFRESH_COMPONENTS:
                    refreshComponents();
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Tag strings keyed by view id, applied to descendants whose id matches; replaced by the
     * configuration's table in initTags.
     */
    private SparseArray<String> mBuiltInTags = new SparseArray<>();

    /**
     * Installed through super.setOnHierarchyChangeListener in initialize; the overridden setter
     * only stores the outside listener, which this one forwards to after the scanner has seen the
     * change.
     */
    private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener =
            new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            mHierarchyScanner.onChildViewAdded(parent, child);
            if (mOnHierarchyChangeListener_Stub != null) {
                mOnHierarchyChangeListener_Stub.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            mHierarchyScanner.onChildViewRemoved(parent, child);
            if (mOnHierarchyChangeListener_Stub != null) {
                mOnHierarchyChangeListener_Stub.onChildViewRemoved(parent, child);
            }
        }
    };

    /**
     * Registers each descendant by the interfaces it implements, so a view that is both a Selector
     * and a SeekStateObserver is registered as both, and parses its tags.
     */
    final HierarchyScanner mHierarchyScanner = new HierarchyScanner() {

        @Override
        public void onDescendantViewAdded(View view) {
            CommonVideoController controller = CommonVideoController.this;
            if (view instanceof ControlBar) {
                controller.addControlBar((ControlBar) view);
            }
            if (view instanceof Selector) {
                controller.addSelector((Selector) view);
            }
            if (view instanceof SeekStateObserver) {
                controller.addSeekStateObserver((SeekStateObserver) view);
            }
            if (view instanceof SeekStateProvider) {
                controller.addSeekStateProvider((SeekStateProvider) view);
            }
            if (view instanceof DebugRender) {
                controller.addDebugRender((DebugRender) view);
            }
            // Tags come from two sources, the built-in table by view id and the view's own tag
            // string, and both are parsed with the same callback.
            TagsParser.parse(view, controller.getBuiltInTag(view.getId()), controller.mTagsCallback);
            TagsParser.parse(view, TagsParser.getViewTag(view, controller.mViewTagsLabel), controller.mTagsCallback);
            // Views added after the first refresh get their tag rules applied at once with diff
            // -1, since they missed that refresh's full pass.
            if (controller.getFlags(FLAG_INITIALIZED)) {
                TagProperties properties = controller.getTagProperties(view);
                if (properties != null) {
                    properties.setFlags(view, controller.mCurrentFlags, -1);
                }
            }
        }

        @Override
        public void onDescendantViewRemoved(View view) {
            CommonVideoController controller = CommonVideoController.this;
            if (view instanceof ControlBar) {
                controller.removeControlBar((ControlBar) view);
            }
            if (view instanceof Selector) {
                controller.removeSelector((Selector) view);
            }
            if (view instanceof SeekStateObserver) {
                controller.removeSeekStateObserver((SeekStateObserver) view);
            }
            if (view instanceof SeekStateProvider) {
                controller.removeSeekStateProvider((SeekStateProvider) view);
            }
            if (view instanceof DebugRender) {
                controller.removeDebugRender((DebugRender) view);
            }
            // Removal also drops the view's text bindings and tag rules so later commits and
            // refreshes no longer reach it.
            controller.unbindText(view);
            controller.removeTagProperties(view);
        }
    };

    /**
     * Turns parsed tag entries into bindings: onclick and text take a plain value, while visible,
     * checked and enabled take a flag expression stored in the view's TagProperties; other names
     * are ignored.
     */
    final TagsParser.Callback mTagsCallback = new TagsParser.Callback() {

        @Override
        public void onDetected(View view, String name, String value) {
            if ("onclick".equals(name)) {
                bindClickFunction(view, value);
            } else if ("text".equals(name)) {
                bindText(view, value);
            }
        }

        @Override
        public void onDetected(View view, String name, TagsParser.TagsValue value) {
            if ("visible".equals(name)) {
                getTagProperties(view).visible = new FlagsManager.FlagsPair(FLAGS, value);
            } else if ("checked".equals(name)) {
                getTagProperties(view).checked = new FlagsManager.FlagsPair(FLAGS, value);
            } else if ("enabled".equals(name)) {
                getTagProperties(view).enabled = new FlagsManager.FlagsPair(FLAGS, value);
            }
        }

        @Override
        public void onParseFailed(String type, String value, String tag) {
            if (MediaLog.isLoggingEnabled()) {
                MediaLog.e(TAG, String.format("Failed to parse %s '%s' in tag '%s'", type, value, tag));
            }
        }
    };

    /**
     * Text key to the set of views showing that text; filled by bindText and read by
     * CommonTextsEditor.commit.
     */
    private final Map<String, Set<View>> mTexts = new HashMap<>();

    /**
     * Tag rules per view; the WeakHashMap holds its keys weakly, so entries for views that are no
     * longer referenced elsewhere can disappear.
     */
    private final Map<View, TagProperties> mTagProperties = new WeakHashMap<>();

    public CommonVideoController(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * Sets defaults, lets XML attributes override them, then builds the gesture popups and
     * detector; setSupportedGestures must come after the detector exists because it configures it.
     */
    @SuppressLint("InflateParams")
    private void initialize(Context context, AttributeSet attrs) {

        // create media managers.
        MediaVolumeManager.createInstance(context);
        // The managers are created here because the gesture listener and setVolumePercent later
        // use their getInstance().
        MediaBrightnessManager.createInstance(context, false);

        mSupportFullscreenControls = true;
        mKeepControlBarsWhenMediaConnectionEnabled = true;

        mHideControlBarsDelay = DEFAULT_HIDE_CONTROL_BARS_DELAY;

        mUpdatePositionInterval = 500; // 0.5s

        mFastForwardRewindOffset = DEFAULT_FAST_FORWARD_REWIND_OFFSET;

        mSupportedGestures = GESTURE_ALL;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.M_CommonVideoController, 0, 0);
            mHideControlBarsDelay = a.getInt(R.styleable.M_CommonVideoController_m_hideControlBarsDelay,
                    mHideControlBarsDelay);
            mUpdatePositionInterval = a.getInt(R.styleable.M_CommonVideoController_m_updatePositionInterval,
                    mUpdatePositionInterval);
            mFastForwardRewindOffset = a.getInt(R.styleable.M_CommonVideoController_m_fastForwardRewindOffset,
                    mFastForwardRewindOffset);
            mSupportedGestures = a.getInt(R.styleable.M_CommonVideoController_m_supportedGestures,
                    mSupportedGestures);
            // A tags configuration is only loaded when the attribute names a resource; load mode 2
            // is used when m_cacheTagsConfig is true and mode 1 otherwise.
            final int tags = a.getResourceId(R.styleable.M_CommonVideoController_m_tagsConfig, -1);
            if (tags != -1) {
                final boolean cacheTags = a.getBoolean(
                        R.styleable.M_CommonVideoController_m_cacheTagsConfig, false);
                initTags(context, tags, cacheTags ? 2 : 1);
            }
            a.recycle();
        }

        // The volume and fast-seek popups share one gesture strategy; the brightness popup is not
        // given one here.
        CommonGesturePopupLayout.CommonGestureStrategy gestureStrategy =
                new CommonGesturePopupLayout.CommonGestureStrategy();
        mGestureVolumePopWindow = (CommonGesturePopupLayout)
                CommonPopupLayout.from(context, R.layout.m_gesture_popup_volume);
        mGestureVolumePopWindow.setGestureStrategy(gestureStrategy);
        mGestureBrightnessPopWindow = (CommonGesturePopupLayout)
                CommonPopupLayout.from(context, R.layout.m_gesture_popup_brightness);
        mGestureFastSeekPopWindow = (CommonGesturePopupLayout)
                CommonPopupLayout.from(context, R.layout.m_gesture_popup_fast_seek);
        mGestureFastSeekPopWindow.setGestureStrategy(gestureStrategy);

        mMediaGestureDetector = new MediaGestureDetector(context);
        mMediaGestureDetector.setOnGestureListener(mOnMediaGestureListener);
        setSupportedGestures(mSupportedGestures);

        super.setOnHierarchyChangeListener(mOnHierarchyChangeListener);
    }

    /**
     * When the configuration cannot be loaded the label and built-in tag table keep their previous
     * values.
     */
    private void initTags(Context context, int tags, int mode) {
        TagsConfiguration configuration = TagsConfiguration.load(context, tags, mode);
        if (configuration != null) {
            mViewTagsLabel = configuration.getViewTagsLabel();
            mBuiltInTags = configuration.getTags();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshComponents();
    }

    /**
     * Refreshes immediately and drops any queued refresh, since it would repeat the same work.
     */
    public void refreshComponents() {
        mHandler.removeMessages(MSG_REFRESH_COMPONENTS);
        onRefreshComponents();
    }

    /**
     * Defers the refresh to the handler; calls made before it runs collapse into one message.
     */
    public void postRefreshComponents() {
        Handler handler = mHandler;
        handler.removeMessages(MSG_REFRESH_COMPONENTS);
        handler.sendEmptyMessage(MSG_REFRESH_COMPONENTS);
    }

    public static CommonVideoController find(Activity activity) {
        return activity != null ? find(activity.getWindow().getDecorView()) : null;
    }

    /**
     * Depth-first pre-order search that returns the first controller found, checking the root
     * before its children.
     */
    public static CommonVideoController find(View root) {
        if (root != null) {
            if (root instanceof CommonVideoController) {
                return (CommonVideoController) root;
            }
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                for (int i = 0, child = group.getChildCount(); i < child; i++) {
                    CommonVideoController result = find(group.getChildAt(i));
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    public void setSupportFullScreenControls(boolean supported) {
        if (mSupportFullscreenControls != supported) {
            mSupportFullscreenControls = supported;
            refreshComponents();
        }
    }

    /**
     * Recomputes the keep state with the stored request so the new option takes effect at once.
     */
    public void setKeepControlBarsWhenMediaConnectionEnabled(boolean keep) {
        if (mKeepControlBarsWhenMediaConnectionEnabled != keep) {
            mKeepControlBarsWhenMediaConnectionEnabled = keep;
            setKeepControlBar(mRequestedKeepControlBar);
        }
    }

    /**
     * Throws IllegalArgumentException for zero or negative offsets.
     */
    public void setFastForwardRewindOffset(int offset) {
        if (offset <= 0) {
            throw new IllegalArgumentException("Offset must greater than 0.");
        }
        mFastForwardRewindOffset = offset;
    }

    public void setSupportedGestures(int gestures) {
        mSupportedGestures = gestures;
        mMediaGestureDetector.setDoubleClickSupported((gestures & GESTURE_DOUBLE_CLICK_PAUSE) != 0);
        mMediaGestureDetector.setPinchSupported((gestures & GESTURE_PINCH_FULL_SCREEN) != 0);
        mMediaGestureDetector.setScrollHorizontallySupported(
                (gestures & GESTURE_SCROLL_HORIZONTAL_SEEK) != 0);
        // Vertical scrolling is enabled when either the volume or the brightness bit is set; the
        // listener picks between them per area.
        mMediaGestureDetector.setScrollVerticallySupported(
                (gestures & (GESTURE_SCROLL_VERTICAL_VOLUME | GESTURE_SCROLL_VERTICAL_BRIGHTNESS)) != 0);
    }

    public void addSupportedGestures(int gestures) {
        setSupportedGestures(mSupportedGestures | gestures);
    }

    public void removeSupportedGestures(int gestures) {
        // Clears only the given bits, for example removing GESTURE_PINCH_FULL_SCREEN from 31
        // leaves 29.
        setSupportedGestures(mSupportedGestures & (~gestures));
    }

    public void setTimeFormat(MediaTimeFormat format) throws NullPointerException {
        if (format == null) {
            throw new NullPointerException("Format must not be null.");
        }
        mMediaTimeFormat = format;
    }

    /**
     * Falls back to a CommonMediaTimeFormat created on first use when none was set.
     */
    public MediaTimeFormat getTimeFormat() {
        if (mMediaTimeFormat == null) {
            mMediaTimeFormat = new CommonMediaTimeFormat();
        }
        return mMediaTimeFormat;
    }

    /**
     * Controller state 2 is the value onUpdateFlags reads as the loading state.
     */
    public void showLoading() {
        setControllerState(2);
    }

    public void showLoading(CharSequence hint) {
        editTexts().setLoadingText(hint).commit();
        showLoading();
    }

    /**
     * Controller state 1 is the value onUpdateFlags reads as the idle state.
     */
    public void showMessage() {
        setControllerState(1);
    }

    public void showMessage(CharSequence message) {
        editTexts().setMessageText(message).commit();
        showMessage();
    }

    public void setDebugViewEnabled(boolean enable) {
        mDebugViewEnabled = enable;
    }

    /**
     * While the bars are shown, a press or move cancels the pending hide and a release or cancel
     * schedules it again, so the bars stay up during interaction. The event is always reported as
     * handled whatever the children returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mMediaGestureDetector.testDebug(this, event);
        if (mShowingControlBar) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setHideControlBarLater(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setHideControlBarLater(true);
                    break;
            }
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mMediaGestureDetector.onTouchEvent(this, event);
    }

    public void setVolumePercent(float percent) {
        MediaVolumeManager.getInstance().setVolumePercent(percent, false);
    }

    public float getVolumePercent() {
        return MediaVolumeManager.getInstance().getVolumePercent();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindVideoView(VideoView view) {
        super.onBindVideoView(view);
        view.setOnTouchListener(mOnTouchListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onUnbindVideoView() {
        // The listener is removed before super runs, while mVideoView still refers to the bound
        // view.
        VideoView videoView = mVideoView;
        if (videoView != null) {
            videoView.setOnTouchListener(null);
        }
        super.onUnbindVideoView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshComponents();
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshComponents();
    }

    @Override
    protected void onSeek(long milliseconds) {

        super.onSeek(milliseconds);
        refreshComponents();
    }

    @Override
    protected void onSeekLive() {
        super.onSeekLive();
        refreshComponents();
    }

    @Override
    protected void onSeekCompleted() {
        super.onSeekCompleted();
        refreshComponents();
    }

    @Override
    protected void onCompletion() {
        super.onCompletion();
        refreshComponents();
    }

    @Override
    protected void onReset(boolean mediaChanged) {
        super.onReset(mediaChanged);
        for (Selector selector : mSelectors) {
            selector.onReset();
        }
    }

    @Override
    protected void onPositionUpdate(long milliseconds) {
        updateSeekState(milliseconds);
    }

    @Override
    protected void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int selected) {
        super.onBitrateLoaded(bitrates, selected);
        for (Selector selector : mSelectors) {
            if (selector instanceof BitrateSelector) {
                ((BitrateSelector) selector).onBitrateLoaded(bitrates, selected);
            }
        }
        // The refresh is posted rather than run so that several loaded or detected callbacks in a
        // row lead to one refresh.
        postRefreshComponents();
    }

    @Override
    protected void onAudioStreamLoaded(List<DataType.IdLanguage> languages, int selected) {
        super.onAudioStreamLoaded(languages, selected);
        for (Selector selector : mSelectors) {
            if (selector instanceof AudioStreamSelector) {
                ((AudioStreamSelector) selector).onAudioStreamsLoaded(languages, selected);
            }
        }
        postRefreshComponents();
    }

    @Override
    protected void onClosedCaptionDetected(int activated) {
        super.onClosedCaptionDetected(activated);
        for (Selector selector : mSelectors) {
            if (selector instanceof ClosedCaptionSelector) {
                ((ClosedCaptionSelector) selector).onClosedCaptionDetected(activated);
            }
        }
        postRefreshComponents();
    }

    @Override
    protected void onClosedCaptionSwitched(int activated) {
        super.onClosedCaptionSwitched(activated);
        for (Selector selector : mSelectors) {
            if (selector instanceof ClosedCaptionSelector) {
                ((ClosedCaptionSelector) selector).onClosedCaptionSwitched(activated);
            }
        }
    }

    @Override
    protected void onDebugModeChanged(boolean enable) {
        super.onDebugModeChanged(enable);
        refreshComponents();
        // Refreshes first so the debug flag is set, then starts the timer, which stops itself once
        // debug mode ends.
        if (enable) {
            startUpdateDebugRenders();
        }
    }

    @Override
    protected void onBufferStateChanged(boolean buffering) {
        super.onBufferStateChanged(buffering);
        refreshComponents();
    }

    @Override
    protected void onConnectionChanged(MediaConnection connection, boolean enabled) {
        super.onConnectionChanged(connection, enabled);
        // A connection change can change the computed keep state, so it is rebuilt from the stored
        // request.
        setKeepControlBar(mRequestedKeepControlBar);
        refreshComponents();
    }

    @Override
    protected void onConnectionStatusUpdated() {
        super.onConnectionStatusUpdated();
        refreshComponents();
    }

    @Override
    protected void onFullScreenChanged(boolean full) {
        super.onFullScreenChanged(full);
        refreshComponents();
    }

    /**
     * The system UI bar is created and registered once; later calls only mark it supported again.
     */
    @Override
    protected void onFullScreenSystemUiEnabled() {
        super.onFullScreenSystemUiEnabled();
        FullScreenSystemUiControlBar bar = mFullScreenSystemUiControlBar;
        if (bar == null) {
            bar = new FullScreenSystemUiControlBar(this);
            bar.setSupported(true);
            addControlBar(bar);
            mFullScreenSystemUiControlBar = bar;
        } else {
            bar.setSupported(true);
        }
    }

    @Override
    protected void onFullScreenSystemUiDisabled() {
        super.onFullScreenSystemUiDisabled();
        FullScreenSystemUiControlBar bar = mFullScreenSystemUiControlBar;
        // The bar stays registered with the control bars and is only marked unsupported.
        if (bar != null) {
            bar.setSupported(false);
        }
    }

    @Override
    protected void onFullScreenSystemUiShown() {
        super.onFullScreenSystemUiShown();
        showControlBar();
    }

    @Override
    protected void onControllerStateChanged(int state) {
        super.onControllerStateChanged(state);
        refreshComponents();
    }

    @Override
    protected void onScreenOrientationChanged(boolean portrait) {
        super.onScreenOrientationChanged(portrait);
        refreshComponents();
    }

    /**
     * Hook for views bound through bindOnClickListener; it does nothing here.
     */
    protected void onClickBoundView(View view) {
    }

    /**
     * Rebuilds the flag bits, compares them with the previous ones and re-applies tag rules only
     * for changed bits, then refreshes the seek state. For old flags 0110 and new flags 0101 the
     * changed mask is 0011. The old flags are saved before mCurrentFlags is zeroed because
     * onUpdateFlags builds on the current value.
     */
    protected void onRefreshComponents() {

        int diff = mCurrentFlags;
        mCurrentFlags = 0;

        onUpdateFlags();

        int changed = mCurrentFlags;
        changed = diff ^changed;

        // the first refresh applies every flag
        diff = (changed & FLAG_INITIALIZED) != 0 ? -1 : changed;
        // On the first refresh FLAG_INITIALIZED goes from clear to set, so diff becomes -1 and
        // every rule is applied; if nothing changed, tag views are left alone.
        if (diff != 0) {

            int flags = mCurrentFlags;
            TagProperties properties;
            for (Map.Entry<View, TagProperties> entry : mTagProperties.entrySet()) {
                final View view = entry.getKey();
                properties = entry.getValue();
                properties.setFlags(view, flags, diff);
            }
        }

        // The seek state copies its playback, completed and live flags from the new bits before it
        // is recomputed.
        SeekState seekState = mSeekState;
        seekState.playback = getFlags(FLAG_IN_PLAYBACK_STATE);
        seekState.completed = getFlags(FLAG_IS_COMPLETED);
        seekState.live = getFlags(FLAG_IS_LIVE);
        updateSeekState(getCurrentPosition());
    }

    /**
     * A new bar is brought to the current shown or hidden state straight away, with animation.
     */
    public void addControlBar(ControlBar bar) {
        if (bar != null) {
            mControlBars.add(bar);
            if (!mShowingControlBar) {
                bar.hide(true);
            } else {
                bar.show(true);
            }
        }
    }

    public void removeControlBar(ControlBar bar) {
        if (bar != null) {
            mControlBars.remove(bar);
        }
    }

    public List<ControlBar> getControlBars() {
        return mControlBars;
    }

    /**
     * The computed value is the request, or an open selector, or an enabled media connection when
     * mKeepControlBarsWhenMediaConnectionEnabled is on (and binds tighter than or). Keeping shows
     * the bars without scheduling a hide; otherwise bars already shown get a timed hide.
     */
    public void setKeepControlBar(boolean keep) {
        mRequestedKeepControlBar = keep;
        mComputedKeepControlBar = keep || mSelecting
                || mKeepControlBarsWhenMediaConnectionEnabled && isMediaConnectionEnabled();
        if (mComputedKeepControlBar) {
            showControlBar(false, true);
        } else if (mShowingControlBar) {
            setHideControlBarLater(true);
        }
    }

    public void showControlBar() {
        showControlBar(true, true);
    }

    /**
     * hide selects whether the timed hide is scheduled, and animate is passed to each bar. The
     * timer is set even when the bars are already up, so calling this restarts or cancels their
     * hide.
     */
    protected void showControlBar(boolean hide, boolean animate) {
        setHideControlBarLater(hide);
        if (mShowingControlBar) {
            return;
        }
        showFromVideoView();

        // If no bar is showable, nothing is shown and mShowingControlBar stays false.
        boolean shown = false;
        for (ControlBar bar : mControlBars) {
            if (bar.isShowable()) {
                shown = true;
                break;
            }
        }

        if (shown) {
            mShowingControlBar = true;
            for (ControlBar bar : mControlBars) {
                bar.show(animate);
            }
        }
    }

    public void hideControlBar() {
        hideControlBar(true);
    }

    protected void hideControlBar(boolean animate) {
        // The pending timed hide is cancelled in every case, even when the bars are kept.
        setHideControlBarLater(false);
        if (mShowingControlBar && !mComputedKeepControlBar) {
            mShowingControlBar = false;
            for (ControlBar bar : mControlBars) {
                bar.hide(animate);
            }
        }
    }

    /**
     * Returns true only when no direct child is visible, including when there are no children.
     */
    protected boolean canHideController() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Acts only when the value changes, so repeating true does not restart the delay; a press that
     * sets false followed by a release that sets true does restart it.
     */
    protected void setHideControlBarLater(boolean later) {
        if (mHideControlBarLater != later) {
            mHideControlBarLater = later;
            Handler handler = mHandler;
            handler.removeMessages(MSG_HIDE_CONTROL_BAR);
            if (later) {
                int delay = mHideControlBarsDelay;
                if (delay > 0) {
                    // With a delay of zero or less the flag is still set but no hide message is
                    // sent.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_CONTROL_BAR), delay);
                }
            }
        }
    }

    public void addSeekStateObserver(SeekStateObserver observer) {
        if (observer != null) {
            // A new observer gets the current state at once instead of waiting for the next
            // update.
            observer.onStateChanged(mSeekState);
            mSeekStateObservers.add(observer);
        }
    }

    public void removeSeekStateObserver(SeekStateObserver observer) {
        if (observer != null) {
            mSeekStateObservers.remove(observer);
        }
    }

    public void addSeekStateProvider(SeekStateProvider provider) {
        if (provider != null) {
            provider.setOnSeekStateChangeListener(mOnSeekStateChangeListener);
        }
    }

    public void removeSeekStateProvider(SeekStateProvider provider) {
        if (provider != null) {
            provider.setOnSeekStateChangeListener(null);
        }
    }

    public void notifySeekStateChanged() {
        SeekState seekState = mSeekState;
        for (SeekStateObserver observer : mSeekStateObservers) {
            observer.onStateChanged(seekState);
        }
    }

    /**
     * Fills mSeekState from the seek range and the given position and notifies every observer on
     * each path. Outside playback all texts become formatNone. With a range of positive length,
     * on-demand offsets count from the range start and live offsets count back from its end.
     */
    private void updateSeekState(long mediaPosition) {
        MediaTimeFormat timeFormat = getTimeFormat();
        SeekState seekState = mSeekState;
        if (!seekState.playback) {
            CharSequence none = timeFormat.formatNone();
            seekState.durationString = none;
            seekState.positionString = none;
            seekState.mediaPositionString = none;
            notifySeekStateChanged();
            return;
        }

        DataType.SeekRange seekRange = getSeekRange();
        boolean live = seekState.live;
        long beginTime = seekRange != null ? seekRange.beginTime : 0L;
        seekState.beginTime = beginTime;
        long endTime = seekRange != null ? seekRange.endTime : 0L;
        seekState.endTime = endTime;
        long duration = endTime - beginTime;
        seekState.duration = duration;

        // On-demand: range 0 to 60000 and position 15000 give offset 15000 and percent 0.25. Live:
        // the same range and position 45000 give offset -15000 and percent 1 + (-15000 / 60000) =
        // 0.75.
        if (duration > 0L) {
            seekState.available = true;
            seekState.durationString = timeFormat.formatDuration(duration, live);
            float percent;
            long offset;
            if (!seekState.completed) {
                if (live) {
                    // live offsets are counted back from the end of the range
                    offset = mediaPosition - endTime;
                    percent = 1.0F + (float) offset / duration;
                } else {
                    offset = mediaPosition - beginTime;
                    percent = (float) offset / duration;
                }
            } else {
                // After completion the position is pinned to the end of the range with percent 1.
                offset = live ? 0L : duration;
                mediaPosition = endTime;
                percent = 1.0F;
            }
            // The media fields always hold the real playback position; the plain position fields
            // below hold the dragged one while dragging.
            CharSequence positionString = timeFormat.formatPosition(offset, live);
            seekState.mediaPercent = percent;
            seekState.mediaPosition = mediaPosition;
            seekState.mediaOffset = offset;
            seekState.mediaPositionString = positionString;
            // While dragging, the shown position follows the drag: percent 0.5 over 60000 gives
            // draggedOffset 30000, offset -30000 when live, and position beginTime + 30000; the
            // drag percent itself is left unchanged.
            if (seekState.dragging) {
                long draggedOffset = (long) (seekState.percent * duration);
                offset = live ? draggedOffset - duration : draggedOffset;
                mediaPosition = beginTime + draggedOffset;
                positionString = timeFormat.formatPosition(offset, live);
            } else {
                seekState.percent = percent;
            }
            seekState.position = mediaPosition;
            seekState.offset = offset;
            seekState.positionString = positionString;
            notifySeekStateChanged();
        } else {
            long offset = mediaPosition - beginTime;
            seekState.available = false;
            seekState.mediaPosition = mediaPosition;
            seekState.position = mediaPosition;
            seekState.mediaOffset = offset;
            seekState.offset = offset;
            seekState.mediaPercent = 1.0F;
            seekState.percent = 1.0F;
            seekState.durationString = timeFormat.formatDuration(duration, live);
            CharSequence positionString = checkExtraFeatures(1) ?
                    timeFormat.formatPosition(offset, false) : timeFormat.formatNone();
            seekState.mediaPositionString = positionString;
            seekState.positionString = positionString;
            notifySeekStateChanged();
        }
    }

    /**
     * Marks the seek state as dragging at the given percent and republishes it without seeking.
     */
    public void trackSeekGroupDragging(SeekStateProvider draggedFrom, float percent) {
        SeekState seekState = mSeekState;
        seekState.percent = percent;
        seekState.dragging = true;
        seekState.draggedFrom = draggedFrom;
        updateSeekState(getCurrentPosition());
    }

    /**
     * Ends dragging and seeks to beginTime + duration * percent, so range 1000 to 61000 at 0.5
     * seeks to 31000. With no seek range nothing is seeked and the state is not republished here.
     */
    public void finishSeekGroupDragging(float percent) {
        SeekState seekState = mSeekState;
        seekState.percent = percent;
        seekState.dragging = false;
        seekState.draggedFrom = null;
        DataType.SeekRange seekRange = getSeekRange();
        if (seekRange != null) {
            long beginTime = seekRange.beginTime;
            long duration = seekRange.endTime - beginTime;
            if (duration > 0L) {
                seekTo((long) (duration * percent) + beginTime);
            }
            updateSeekState(getCurrentPosition());
        }
    }

    /**
     * Wires every listener interface the selector implements before adding it; removeSelector
     * clears the same listeners.
     */
    public void addSelector(Selector selector) {
        if (selector != null) {
            selector.setOnSelectorChangeListener(mOnSelectorChangeListener);
            if (selector instanceof BitrateSelector) {
                ((BitrateSelector) selector).setOnBitrateChangeListener(mOnBitrateChangeListener);
            }
            if (selector instanceof ClosedCaptionSelector) {
                ((ClosedCaptionSelector) selector).setOnClosedCaptionChangeListener(mOnClosedCaptionChangeListener);
            }
            if (selector instanceof AudioStreamSelector) {
                ((AudioStreamSelector) selector).setOnAudioStreamChangeListener(mOnAudioStreamChangeListener);
            }
            mSelectors.add(selector);
        }
    }

    public void removeSelector(Selector selector) {
        if (selector != null) {
            selector.setOnSelectorChangeListener(null);
            if (selector instanceof BitrateSelector) {
                ((BitrateSelector) selector).setOnBitrateChangeListener(null);
            }
            if (selector instanceof ClosedCaptionSelector) {
                ((ClosedCaptionSelector) selector).setOnClosedCaptionChangeListener(null);
            }
            if (selector instanceof AudioStreamSelector) {
                ((AudioStreamSelector) selector).setOnAudioStreamChangeListener(null);
            }
            mSelectors.remove(selector);
        }
    }

    public void addDebugRender(DebugRender render) {
        if (render != null) {
            mDebugRenders.add(render);
            startUpdateDebugRenders();
        }
    }

    public void removeDebugRender(DebugRender render) {
        if (render != null) {
            mDebugRenders.remove(render);
        }
    }

    /**
     * Checks isUpdating so a second add or debug-mode change does not start the timer twice.
     */
    private void startUpdateDebugRenders() {
        if (canUpdateDebugRenders() && !mDebugTimer.isUpdating()) {
            mDebugTimer.startUpdate();
        }
    }

    final boolean canUpdateDebugRenders() {
        return mDebugViewEnabled && isInDebugMode() && !mDebugRenders.isEmpty();
    }

    public void toggleFullscreen() {
        setFullScreen(!isFullScreen());
    }

    /**
     * Returns true only when it took the view out of full screen.
     */
    public boolean back() {
        final boolean full = isFullScreen();
        if (full) {
            setFullScreen(false);
        }
        return full;
    }

    /**
     * The listener is told which action was taken, after pausing or resuming.
     */
    public void togglePauseResume() {
        if (isPlaying()) {
            pauseMedia();
            if(mOnClickPlayButtonListener!=null){
                mOnClickPlayButtonListener.onClickToPause();
            }

        } else {
            resumeMedia();
            if(mOnClickPlayButtonListener!=null){
                mOnClickPlayButtonListener.onClickToResum();
            }

        }
    }

    /**
     * A retry listener that returns true takes over the retry; otherwise, or with no listener,
     * playback is resumed.
     */
    public void retry() {
        if (mOnRetryListener == null || !mOnRetryListener.onRetry(this)) {
            resumeMedia();
        }
    }

    /**
     * Each call feeds the multi-click detector, whose callbacks add the offset to the running seek
     * offset.
     */
    public void rewind() {
        mFRMultiClickDetector.onClick(-mFastForwardRewindOffset);
    }

    public void forward() {
        mFRMultiClickDetector.onClick(mFastForwardRewindOffset);
    }

    protected final void bindOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Creates the table when initTags left it null.
     */
    @SuppressWarnings("ConstantConditions")
    protected final void addBuiltInTag(int id, String tag) {
        SparseArray<String> tags = mBuiltInTags;
        if (tags == null) {
            tags = new SparseArray<>();
            mBuiltInTags = tags;
        }
        tags.put(id, tag);
    }

    /**
     * Views without an id get no built-in tag.
     */
    protected final String getBuiltInTag(int id) {
        SparseArray<String> tags = mBuiltInTags;
        return id != View.NO_ID && tags != null ? tags.get(id) : null;
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        mOnHierarchyChangeListener_Stub = listener;
    }

    /**
     * Creates the editor on first use through the overridable createTextsEditor and returns it in
     * editing mode; changes reach views only on commit().
     */
    public CommonTextsEditor editTexts() {
        CommonTextsEditor editor = mTextsEditor;
        if (editor == null) {
            editor = createTextsEditor();
            mTextsEditor = editor;
        }
        return editor.edit();
    }

    protected CommonTextsEditor createTextsEditor() {
        return new CommonTextsEditor();
    }

    /**
     * Keys are trimmed and blank keys ignored. A view bound after its text was set gets that text
     * at once; otherwise it receives it on the next commit that changes the key.
     */
    protected void bindText(View view, String key) {
        if (key != null && (key = key.trim()).length() != 0) {
            Map<String, Set<View>> texts = mTexts;
            Set<View> views = texts.get(key);
            if (views == null) {
                views = new HashSet<>();
                texts.put(key, views);
            }
            views.add(view);
            CommonTextsEditor editor = mTextsEditor;
            if (editor != null) {
                CharSequence text = editor.getText(key);
                if (text != null) {
                    setText(view, text);
                }
            }
        }
    }

    /**
     * The view is removed from every key's set; the emptied key held in unused is removed only
     * after the loop, because removing from the map while iterating its entry set would throw
     * ConcurrentModificationException.
     */
    protected void unbindText(View view) {
        if (view != null) {
            Map<String, Set<View>> texts = mTexts;
            if (!texts.isEmpty()) {
                String unused = null;
                boolean removed;
                for (Map.Entry<String, Set<View>> entry : texts.entrySet()) {
                    Set<View> views = entry.getValue();
                    removed = views.remove(view);
                    unused = removed && views.isEmpty() ? entry.getKey() : unused;
                }
                if (unused != null) {
                    texts.remove(unused);
                }
            }
        }
    }

    /**
     * The controller becomes the target of the reflective call, so the value must name a public
     * no-argument method of it.
     */
    protected void bindClickFunction(View view, String function) {
        if (view != null) {
            view.setOnClickListener(new OnFunctionClickListener(this, function));
        }
    }

    /**
     * Sets or clears every bit in flag.
     */
    protected void setFlags(int flag, boolean set) {
        int flags = mCurrentFlags;
        mCurrentFlags = set ? flags | flag : flags & ~ flag;
    }

    /**
     * True when any bit of flag is set.
     */
    protected boolean getFlags(int flag) {
        return (mCurrentFlags & flag) != 0;
    }

    /**
     * Reads every state value first, then packs them into bits; controller states 1, 2, 4 and 8
     * map to idle, loading, error and playback, and expanded means full screen in landscape.
     */
    protected void onUpdateFlags() {

        // Base Flags

        final int controllerState = getControllerState();
        final boolean inDebugMode = isInDebugMode();
        final boolean inIdleState = controllerState == 1;
        final boolean inLoadingState = controllerState == 2;
        final boolean inErrorState = controllerState == 4;
        final boolean inPlaybackState = controllerState == 8;
        final boolean isPlaying = isPlaying();
        final boolean isBuffering = isBuffering();
        final boolean isCompleted = isCompleted();
        final boolean isLive = isLive();
        final boolean isMBR = isMbr();
        final boolean isCCDetected = hasClosedCaption();
        final boolean isMultiAudio = isMultiAudioStreams();
        final boolean isFullScreen = isFullScreen();
        final boolean isSupportFullscreenControls = mSupportFullscreenControls;
        final boolean isLandscape = isLandscape();
        final boolean isExpanded = isFullScreen && isLandscape;
        final boolean isConnectionEnabled = isMediaConnectionEnabled();

        // Copy & Pack.

        setFlags(FLAG_INITIALIZED, true);
        setFlags(FLAG_TRUE, true);
        setFlags(FLAG_FALSE, false);
        setFlags(FLAG_IN_DEBUG_MODE, inDebugMode);
        setFlags(FLAG_IN_IDLE_STATE, inIdleState);
        setFlags(FLAG_IN_LOADING_STATE, inLoadingState);
        setFlags(FLAG_IN_ERROR_STATE, inErrorState);
        setFlags(FLAG_IN_PLAYBACK_STATE, inPlaybackState);
        setFlags(FLAG_IS_PLAYING, isPlaying);
        setFlags(FLAG_IS_BUFFERING, isBuffering);
        setFlags(FLAG_IS_COMPLETED, isCompleted);
        setFlags(FLAG_IS_LIVE, isLive);
        setFlags(FLAG_IS_MBR, isMBR);
        setFlags(FLAG_IS_CC_DETECTED, isCCDetected);
        setFlags(FLAG_IS_MULTI_AUDIO, isMultiAudio);
        setFlags(FLAG_IS_FULLSCREEN, isFullScreen);
        setFlags(FLAG_IS_SUPPORT_FULLSCREEN_CONTROLS, isSupportFullscreenControls);
        setFlags(FLAG_IS_LANDSCAPE, isLandscape);
        setFlags(FLAG_IS_EXPANDED, isExpanded);
        setFlags(FLAG_IS_CONNECTION_ENABLED, isConnectionEnabled);
    }

    final TagProperties getTagProperties(View view) {
        return getTagProperties(view, true);
    }

    /**
     * With create false a missing entry yields null; the one-argument form always creates one.
     */
    private TagProperties getTagProperties(View view, boolean create) {
        TagProperties properties = mTagProperties.get(view);
        if (create && properties == null) {
            properties = new TagProperties();
            mTagProperties.put(view, properties);
        }
        return properties;
    }

    final void removeTagProperties(View view) {
        mTagProperties.remove(view);
    }

    public void setOnRetryListener(OnRetryListener l) {
        mOnRetryListener = l;
    }

    public void setOnControllerTouchLinstener(OnControllerTouchLinstener linstener) {
        mControllerTouchLinstener = linstener;
    }

    public void setOnControllerAdvertLinstener(OnControllerAdvertLinstener linstener) {
        mControllerAdvertLinstener = linstener;
    }
    public boolean ismIsPlayAdvertment() {
        return mIsPlayAdvertment;
    }

    public void setmIsPlayAdvertment(boolean mIsPlayAdvertment) {
        this.mIsPlayAdvertment = mIsPlayAdvertment;
    }

    public void setOnClickPlayButtonListener(OnClickPlayButtonListener onClickPlayButtonListener) {
        mOnClickPlayButtonListener = onClickPlayButtonListener;
    }

    public interface OnRetryListener {
        boolean onRetry(CommonVideoController controller);
    }


    public interface OnControllerAdvertLinstener {
       void onClickAdvert();
    }

    public interface OnControllerTouchLinstener {
        void onScrollVertically(float percent, int notifyValue);
    }

    public interface OnClickPlayButtonListener{
        void onClickToPause();
        void onClickToResum();
    }

    /**
     * Calls a method on the target by name through reflection when the view is clicked; any lookup
     * or invocation failure is caught and only logged.
     */
    public static class OnFunctionClickListener implements View.OnClickListener {

        private final Object mTarget;
        private final String mFunction;

        public OnFunctionClickListener(Object target, String function) {
            mTarget = target;
            mFunction = function;
        }

        @Override
        public void onClick(View v) {
            Object target = mTarget;
            String function = generateFunction(mFunction);
            try {
                // Class.getMethod finds only public methods with no parameters, inherited ones
                // included.
                Method method = target.getClass().getMethod(function);
                method.invoke(target);
            }
            catch (Exception e) {
                if (MediaLog.isLoggingEnabled()) {
                    MediaLog.e(TAG, "Failed to execute function: " + function);
                }
            }
        }

        /**
         * Cuts the text at its last '(' and trims it, so " retry() " becomes "retry".
         */
        private static String generateFunction(String text) {
            int index = text.lastIndexOf('(');
            text = index != -1 ? text.substring(0, index) : text;
            text = text.trim();
            return text;
        }
    }

    /**
     * Holds a view's visible, checked and enabled rules as flag expressions parsed from its tags;
     * null means no rule for that property.
     */
    private static class TagProperties {

        FlagsManager.FlagsPair visible;

        FlagsManager.FlagsPair checked;

        FlagsManager.FlagsPair enabled;

        @SuppressWarnings("UnnecessaryLocalVariable")
        void setFlags(View target, int flags, int diff) {
            FlagsManager.FlagsPair[] properties = new FlagsManager.FlagsPair[] {
                    visible,
                    checked,
                    enabled,
            };
            for (FlagsManager.FlagsPair property : properties) {
                if (property != null && property.changed(diff)) {
                    if (property == visible) {
                        VideoController.setVisible(target, property.matches(flags));
                    }
                    else if (property == checked) {
                        VideoController.setChecked(target, property.matches(flags));
                    }
                    else if (property == enabled) {
                        VideoController.setEnabled(target, property.matches(flags));
                    }
                }
            }
        }
    }

    /**
     * Batches text changes: setters record values and changed keys while editing, and commit
     * pushes the changed values to the views bound to those keys, then clears the change set.
     */
    public class CommonTextsEditor {

        public static final String KEY_TITLE_TEXT = "${titleText}";

        public static final String KEY_DESCRIPTION_TEXT = "${descriptionText}";

        public static final String KEY_ERROR_TEXT = "${errorText}";

        public static final String KEY_LOADING_TEXT = "${loadingText}";

        public static final String KEY_MESSAGE_TEXT = "${messageText}";

        public static final String KEY_CONNECTION_TEXT = "${connectionText}";

        /**
         * Stored instead of null, so clearing a text still gives commit a value to push to the
         * bound views.
         */
        private static final String NONE = "";

        private final Map<String, CharSequence> mMap;

        private final Set<String> mChanges; // 变化内容集合.

        private boolean mEditing;

        protected CommonTextsEditor() {
            mMap = new HashMap<>();
            mChanges = new HashSet<>();
            mEditing = false;
        }

        public CommonTextsEditor edit() {
            mEditing = true;
            return this;
        }

        /**
         * Leaves editing mode even when there are no changes; keys with no bound views are
         * skipped.
         */
        @SuppressWarnings("unchecked")
        public void commit() {
            mEditing = false;
            Set<String> changes = mChanges;
            if (!changes.isEmpty()) {
                Map<String, CharSequence> map = mMap;
                Map<String, Set<View>> texts = CommonVideoController.this.mTexts;
                Set<View> views;
                CharSequence text;
                for (String key : changes) {
                    text = map.get(key);
                    if (text != null) {
                        views = texts.get(key);
                        if (views != null) {
                            for (View view : views) {
                                CommonVideoController.setText(view, text);
                            }
                        }
                    }
                }
                changes.clear();
            }
        }

        /**
         * Throws IllegalStateException unless edit() was called first. A key is marked changed
         * when the stored value is not the same object, so an equal but distinct string still
         * counts as a change.
         */
        public CommonTextsEditor setText(String key, CharSequence text) {

            if (!mEditing) {
                throw new IllegalStateException("Please call edit() first.");
            }

            if (key != null && (key = key.trim()).length() != 0) {
                if (text == null) {
                    text = NONE;
                }
                if (mMap.put(key, text) != text) {
                    mChanges.add(key);
                }
            }
            return this;
        }

        public CharSequence getText(String key) {
            return mMap.get(key);
        }

        public CommonTextsEditor setTitleText(CharSequence text) {
            return setText(KEY_TITLE_TEXT, text);
        }

        public CommonTextsEditor setDescriptionText(CharSequence text) {
            return setText(KEY_DESCRIPTION_TEXT, text);
        }

        public CommonTextsEditor setErrorText(CharSequence text) {
            return setText(KEY_ERROR_TEXT, text);
        }

        public CommonTextsEditor setLoadingText(CharSequence text) {
            return setText(KEY_LOADING_TEXT, text);
        }

        public CommonTextsEditor setMessageText(CharSequence text) {
            return setText(KEY_MESSAGE_TEXT, text);
        }

        public CommonTextsEditor setConnectionText(CharSequence text) {
            return setText(KEY_CONNECTION_TEXT, text);
        }
    }

}
