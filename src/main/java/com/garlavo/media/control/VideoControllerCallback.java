/*
 * The playback callback that VideoController installs on its bound VideoView. Each method first
 * runs the WrappedCallback base behaviour through super, then for most events calls the
 * controller's protected hook of the same kind. Decoder, seek-range, bitrate-changed and
 * video-size events reach super only and have no controller hook. Resume and pause drop their flag
 * before reaching the controller, and the advertisement events drop the ad object.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;

import java.util.List;

class VideoControllerCallback extends MediaControl.WrappedCallback {

    final VideoController controller;

    VideoControllerCallback(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onDecoderChanged(int decoder) {
        super.onDecoderChanged(decoder);
    }

    /**
     * super runs before the controller hook, so whatever the base class does for this event
     * happens before the controller moves to idle.
     */
    @Override
    public void onOpen(MediaRequest request) {
        super.onOpen(request);
        controller.onOpen(request);
    }

    @Override
    public void onPreparing(MediaRequest request) {
        super.onPreparing(request);
        controller.onPreparing(request);
    }

    /**
     * The autoResume flag is not passed on, so the controller's onResume cannot tell automatic
     * resumes from requested ones; onPause loses autoPause the same way.
     */
    @Override
    public void onResume(boolean autoResume) {
        super.onResume(autoResume);
        controller.onResume();
    }

    @Override
    public void onPause(boolean autoPause) {
        super.onPause(autoPause);
        controller.onPause();
    }

    @Override
    public void onSeek(long pts) {
        super.onSeek(pts);
        controller.onSeek(pts);
    }

    @Override
    public void onSeekLive() {
        super.onSeekLive();
        controller.onSeekLive();
    }

    @Override
    public void onSeekCompleted() {
        super.onSeekCompleted();
        controller.onSeekCompleted();
    }

    @Override
    @Deprecated
    public void onSeekRangeChanged(DataType.SeekRange range) {
        super.onSeekRangeChanged(range);
    }

    @Override
    public void onBitrateLoaded(List<DataType.IdBitrate> bitrateList, int currentBitrateIndex) {
        super.onBitrateLoaded(bitrateList, currentBitrateIndex);
        controller.onBitrateLoaded(bitrateList, currentBitrateIndex);
    }

    @Override
    @Deprecated
    public void onBitrateChanged(int bitrate) {
        super.onBitrateChanged(bitrate);
    }

    @Override
    public void onBitrateSwitched(DataType.IdBitrate bitrate) {
        super.onBitrateSwitched(bitrate);
        controller.onBitrateSwitched(bitrate);
    }

    @Override
    public void onAudioStreamLoaded(List<DataType.IdLanguage> languageList, int currentLanguageIndex) {
        super.onAudioStreamLoaded(languageList, currentLanguageIndex);
        controller.onAudioStreamLoaded(languageList, currentLanguageIndex);
    }

    @Override
    public void onAudioStreamSwitched(DataType.IdLanguage language) {
        super.onAudioStreamSwitched(language);
        controller.onAudioStreamSwitched(language);
    }

    @Override
    public void onClosedCaptionDetected(int type) {
        super.onClosedCaptionDetected(type);
        controller.onClosedCaptionDetected(type);
    }

    @Override
    public void onClosedCaptionSwitched(int type) {
        super.onClosedCaptionSwitched(type);
        controller.onClosedCaptionSwitched(type);
    }

    @Override
    public void onDebugModeChanged(boolean enabled) {
        super.onDebugModeChanged(enabled);
        controller.onDebugModeChanged(enabled);
    }

    @Override
    public void onBufferStateChanged(boolean buffering) {
        super.onBufferStateChanged(buffering);
        controller.onBufferStateChanged(buffering);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
    }

    @Override
    public void onConnectionChanged(MediaConnection connection, boolean available) {
        super.onConnectionChanged(connection, available);
        controller.onConnectionChanged(connection, available);
    }

    @Override
    public void onConnectionStatusUpdated() {
        super.onConnectionStatusUpdated();
        controller.onConnectionStatusUpdated();
    }

    /**
     * The ad object stays with the base class; the controller only switches to loading and saves
     * the state it held before the ad.
     */
    @Override
    public void onAdvertisementStart(MediaAdvertisement ad) {
        super.onAdvertisementStart(ad);
        controller.onAdvertisementStart();
    }

    @Override
    public void onAdvertisementPrepared(MediaAdvertisement ad) {
        super.onAdvertisementPrepared(ad);
        controller.onAdvertisementPrepared();
    }

    @Override
    public void onAdvertisementStop(MediaAdvertisement ad) {
        super.onAdvertisementStop(ad);
        controller.onAdvertisementStop();
    }

    /**
     * fromPlayer is passed unchanged as the controller's fromRelease argument.
     */
    @Override
    public void onReset(boolean fromPlayer) {
        super.onReset(fromPlayer);
        controller.onReset(fromPlayer);
    }

    /**
     * toPlayer arrives in the controller as fromReset; the default onRelease goes to idle whatever
     * its value.
     */
    @Override
    public void onRelease(boolean toPlayer) {
        super.onRelease(toPlayer);
        controller.onRelease(toPlayer);
    }
}
