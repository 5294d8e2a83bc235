/*
 * Declares the full contract a player surface implements: configuration and decoder choice,
 * opening and controlling a MediaRequest, position and traffic queries, switching of bitrate,
 * audio, captions and full screen, and hooks for connection, advertisement and analytics. Two
 * listener styles sit side by side. The On…Listener interfaces are installed with set methods, and
 * position listeners are added and removed, while Callback receives every life-cycle step.
 * WrappedCallback is the base for a Callback that also forwards each step to one downstream
 * Callback, which is how VideoView observes its player and still passes every step on.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;

import java.util.List;
import java.util.Map;

/**
 * Everything a player surface offers: MediaPlayerManager does the work, and VideoView and
 * VideoController hand the calls on to it. Times are in milliseconds.
 */
public interface MediaControl {

    /**
     * Stands for "let the player choose" in bitrate lists; its id is -1.
     */
    DataType.IdBitrate BITRATE_AUTO = new DataType.IdBitrate(-1, 0);

    void setConfigurator(MediaConfigurator configurator);

    MediaConfigurator getConfigurator();

    /**
     * A MediaStrategy carries the preferred decoder code, the SDK window in which the native
     * decoder is kept for HLS, and the software bandwidth threshold; a new or cleaned one has
     * decoder 0, SDK 0 to Integer.MAX_VALUE and threshold -1.
     */
    void setMediaStrategy(MediaStrategy strategy);

    MediaStrategy getMediaStrategy();

    /**
     * MediaStrategy names decoder codes 0 to 3, in order, as none, native_hardware,
     * garlavo_hardware and garlavo_software.
     */
    int getCurrentDecoder();

    NeuPlayer getRawPlayer();

    boolean isMediaEnabled();

    void setMediaEnabled(boolean enabled);

    void setRequestHeaders(Map<String, String> headers);

    void setRequestTimeout(int connectTimeout, int readTimeout, int writeTimeout);

    /**
     * The two setKeyRedirect forms take the same URL and differ only in whether the data that goes
     * with it is given as text or as raw bytes.
     */
    void setKeyRedirect(String url, String data);

    void setKeyRedirect(String url, byte[] data);

    /**
     * A base MediaRequest asks for no start position, content type or encryption, because
     * getSeekWhenPrepared, getContentType and getMediaEncryption return null; a subclass overrides
     * them to supply those.
     */
    void openMedia(MediaRequest request);

    void restartMedia();

    void resumeMedia();

    void pauseMedia();

    void releaseMedia();

    void seekTo(long position);

    void toLive();

    void mute(boolean muted);

    boolean isMute();

    boolean isPlaying();

    boolean isBuffering();

    boolean isCompleted();

    boolean isLive();

    MediaRequest getMediaRequest();

    /**
     * Returns a data source type code; MediaRequest documents 0 unknown, 1 on demand and 2 live,
     * and a request built with only a data source carries 0.
     */
    int getDataSourceType();

    int getSuggestedDataSourceType();

    long getCurrentPosition();

    /**
     * Duration is an int of milliseconds while positions are long, so it tops out at 2,147,483,647
     * ms, about 24.8 days.
     */
    int getDuration();

    DataType.SeekRange getSeekRange();

    int getDropFrameCount();

    long getBytesLoaded();

    /**
     * Each MultiCDNBytes pairs one host with the count of bytes loaded from it.
     */
    MultiCDNBytes[] getMultiCDNBytes();

    String getMultiCDNBytesString();

    /**
     * MediaError.append renders the fields as one line: what 1, extra 2 and message x become
     * "Media error (what: 1, extra: 2): x".
     */
    MediaError getLastError();

    Map<String, String> getCodecInformation();

    /**
     * Deprecated but still part of the contract, so every implementation, VideoView included, must
     * keep a body for it, and callers get deprecation warnings.
     */
    @Deprecated
    void setRestartConditions(int conditions);

    boolean isMbr();

    List<DataType.IdBitrate> getBitrates();

    DataType.IdBitrate getCurrentBitrate();

    void setDefaultBandwidth(int bandwidth);

    void setDefaultBitrate(int bitrate);

    int getBandwidth();

    void setBandwidthRange(int minBandwidth, int maxBandwidth);

    void switchBitrate(DataType.IdBitrate bitrate);

    boolean isMultiAudioStreams();

    List<DataType.IdLanguage> getAudioStreams();

    DataType.IdLanguage getCurrentAudioStream();

    void setDefaultLanguage(String language);

    /**
     * The second overload passes a name along with the language.
     */
    void setDefaultLanguage(String language, String name);

    void switchAudioStream(DataType.IdLanguage stream);

    boolean isInDebugMode();

    String getDebugInformation();

    void switchDebugMode(boolean enabled);

    boolean hasClosedCaption();

    int getCurrentClosedCaption();

    void setDefaultClosedCaption(int index);

    void switchClosedCaption(int index);

    boolean isFullScreen();

    void setFullScreen(boolean fullScreen);

    void setScreenOnWhilePlaying(boolean screenOn);

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener l);

    void setOnCodecInformationReadyListener(OnCodecInformationReadyListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnRequestRestartListener(OnRequestRestartListener l);

    void setOnFullScreenChangedListener(OnFullScreenChangedListener l);

    /**
     * NullPointerException and IllegalArgumentException are unchecked, so declaring them documents
     * possible failures without forcing callers to catch them; VideoView's override drops the
     * clause, which Java allows.
     */
    void addOnPositionUpdateListener(OnPositionUpdateListener listener) throws NullPointerException,
            IllegalArgumentException;

    void addOnPositionUpdateListener(OnPositionUpdateListener listener, long interval) throws NullPointerException,
            IllegalArgumentException;

    void removeOnPositionUpdateListener(OnPositionUpdateListener listener);

    void setMediaConnection(MediaConnection connection);

    boolean isMediaConnectionEnabled();

    MediaConnection getMediaConnection();

    boolean checkExtraFeatures(int feature);

    void setAdvertisementMode(int mode);

    boolean isAdvertisementCompleted();

    MediaAdvertisement getAdvertisement();

    void setAdvertisement(MediaAdvertisement advertisement);

    boolean openAdvertisement(Runnable callback);

    void resumeAdvertisement();

    void pauseAdvertisement();

    void setMediaAnalytics(MediaAnalytics analytics);

    /**
     * Each On…Listener below is installed through its own set method above; only position
     * listeners use add and remove, with an optional interval.
     */
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnID3DataStreamUpdateListener {
        void onID3DataStreamUpdate(long startTimeOffset, long endTimeOffset, byte[] data, int length);
    }

    interface OnCodecInformationReadyListener {
        void onCodecInformationReady(Map<String, String> information);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(CharSequence error);
    }

    /**
     * Returning true takes the restart over from the player, which then reopens nothing.
     * seekPosition is where playback would resume, or null to start from the beginning.
     */
    interface OnRequestRestartListener {
        /**
         * A non-null seekPosition is in the milliseconds this interface uses for time; returning
         * false leaves the restart to the player.
         */
        boolean onRequestRestart(Long seekPosition);
    }

    interface OnFullScreenChangedListener {
        void onFullScreenChanged(boolean fullScreen);
    }

    interface OnPositionUpdateListener {
        void onPositionUpdate(long position);
    }

    /**
     * The player's life cycle, step by step.
     */
    interface Callback {

        /**
         * VideoView hands MediaPlayerManager a WrappedCallback that records the size from
         * onVideoSizeChanged and passes every step on.
         */
        void onDecoderChanged(int decoder);

        void onOpen(MediaRequest request);

        void onPreparing(MediaRequest request);

        void onResume(boolean fromUser);

        void onPause(boolean fromUser);

        void onSeek(long position);

        void onSeekLive();

        void onSeekCompleted();

        void onSeekRangeChanged(DataType.SeekRange range);

        void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int currentBitrateId);

        void onBitrateChanged(int bitrate);

        void onBitrateSwitched(DataType.IdBitrate bitrate);

        void onAudioStreamLoaded(List<DataType.IdLanguage> streams, int currentStreamId);

        void onAudioStreamSwitched(DataType.IdLanguage stream);

        void onClosedCaptionDetected(int channel);

        void onClosedCaptionSwitched(int channel);

        void onDebugModeChanged(boolean enabled);

        void onBufferStateChanged(boolean buffering);

        void onBufferTime(long bufferTime);

        /**
         * VideoView's callback lays its surface out from these numbers only when both are
         * positive.
         */
        void onVideoSizeChanged(int width, int height);

        void onConnectionChanged(MediaConnection connection, boolean enabled);

        void onConnectionStatusUpdated();

        void onAdvertisementStart(MediaAdvertisement advertisement);

        void onAdvertisementPrepared(MediaAdvertisement advertisement);

        void onAdvertisementStop(MediaAdvertisement advertisement);

        void onReset(boolean forRestart);

        void onRelease(boolean forRestart);
    }

    /**
     * A Callback that passes every step on to the callback given to setCallback, if any.
     * Subclasses override the steps they also act on and call super.
     */
    abstract class WrappedCallback implements Callback {

        /**
         * The single downstream callback; null means each step ends in this object.
         */
        private Callback mCallback;

        /**
         * Replaces any earlier downstream callback rather than adding to it; pass null to stop
         * forwarding.
         */
        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        /**
         * Every step below has the same shape: when a downstream callback is set, it receives the
         * same step with the same arguments, unchanged and unfiltered, and with none set the step
         * does nothing. A subclass that overrides a step must call super to keep the downstream
         * callback informed.
         */
        @Override
        public void onDecoderChanged(int decoder) {
            if (mCallback != null) mCallback.onDecoderChanged(decoder);
        }

        @Override
        public void onOpen(MediaRequest request) {
            if (mCallback != null) mCallback.onOpen(request);
        }

        @Override
        public void onPreparing(MediaRequest request) {
            if (mCallback != null) mCallback.onPreparing(request);
        }

        @Override
        public void onResume(boolean fromUser) {
            if (mCallback != null) mCallback.onResume(fromUser);
        }

        @Override
        public void onPause(boolean fromUser) {
            if (mCallback != null) mCallback.onPause(fromUser);
        }

        @Override
        public void onSeek(long position) {
            if (mCallback != null) mCallback.onSeek(position);
        }

        @Override
        public void onSeekLive() {
            if (mCallback != null) mCallback.onSeekLive();
        }

        @Override
        public void onSeekCompleted() {
            if (mCallback != null) mCallback.onSeekCompleted();
        }

        @Override
        public void onSeekRangeChanged(DataType.SeekRange range) {
            if (mCallback != null) mCallback.onSeekRangeChanged(range);
        }

        @Override
        public void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int currentBitrateId) {
            if (mCallback != null) mCallback.onBitrateLoaded(bitrates, currentBitrateId);
        }

        @Override
        public void onBitrateChanged(int bitrate) {
            if (mCallback != null) mCallback.onBitrateChanged(bitrate);
        }

        @Override
        public void onBitrateSwitched(DataType.IdBitrate bitrate) {
            if (mCallback != null) mCallback.onBitrateSwitched(bitrate);
        }

        @Override
        public void onAudioStreamLoaded(List<DataType.IdLanguage> streams, int currentStreamId) {
            if (mCallback != null) mCallback.onAudioStreamLoaded(streams, currentStreamId);
        }

        @Override
        public void onAudioStreamSwitched(DataType.IdLanguage stream) {
            if (mCallback != null) mCallback.onAudioStreamSwitched(stream);
        }

        @Override
        public void onClosedCaptionDetected(int channel) {
            if (mCallback != null) mCallback.onClosedCaptionDetected(channel);
        }

        @Override
        public void onClosedCaptionSwitched(int channel) {
            if (mCallback != null) mCallback.onClosedCaptionSwitched(channel);
        }

        @Override
        public void onDebugModeChanged(boolean enabled) {
            if (mCallback != null) mCallback.onDebugModeChanged(enabled);
        }

        @Override
        public void onBufferStateChanged(boolean buffering) {
            if (mCallback != null) mCallback.onBufferStateChanged(buffering);
        }

        @Override
        public void onBufferTime(long bufferTime) {
            if (mCallback != null) mCallback.onBufferTime(bufferTime);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mCallback != null) mCallback.onVideoSizeChanged(width, height);
        }

        @Override
        public void onConnectionChanged(MediaConnection connection, boolean enabled) {
            if (mCallback != null) mCallback.onConnectionChanged(connection, enabled);
        }

        @Override
        public void onConnectionStatusUpdated() {
            if (mCallback != null) mCallback.onConnectionStatusUpdated();
        }

        @Override
        public void onAdvertisementStart(MediaAdvertisement advertisement) {
            if (mCallback != null) mCallback.onAdvertisementStart(advertisement);
        }

        @Override
        public void onAdvertisementPrepared(MediaAdvertisement advertisement) {
            if (mCallback != null) mCallback.onAdvertisementPrepared(advertisement);
        }

        @Override
        public void onAdvertisementStop(MediaAdvertisement advertisement) {
            if (mCallback != null) mCallback.onAdvertisementStop(advertisement);
        }

        @Override
        public void onReset(boolean forRestart) {
            if (mCallback != null) mCallback.onReset(forRestart);
        }

        @Override
        public void onRelease(boolean forRestart) {
            if (mCallback != null) mCallback.onRelease(forRestart);
        }
    }
}
