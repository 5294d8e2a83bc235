package com.garlavo.media.control;

/**
 * An advertisement source that the player offers its open, prepared and release points to. It
 * tells the player through its Callback when an advertisement starts, is prepared and stops.
 */
public interface MediaAdvertisement {

    int getCount();

    int getCurrentIndex();

    long getCurrentPosition();

    long getDuration(int index);

    /**
     * request is null when the player only asks whether an advertisement should run.
     */
    void onMediaOpen(MediaRequest request);

    /**
     * duration is -1 for live media.
     */
    void onMediaPrepared(MediaRequest request, long duration);

    void onMediaRelease();

    void pauseAdvertisement();

    void resumeAdvertisement();

    void registerCallback(Callback callback);

    void unregisterCallback();

    interface Callback {

        void onAdvertisementStart(MediaAdvertisement advertisement);

        void onAdvertisementPrepared(MediaAdvertisement advertisement);

        void onAdvertisementStop(MediaAdvertisement advertisement);
    }
}
