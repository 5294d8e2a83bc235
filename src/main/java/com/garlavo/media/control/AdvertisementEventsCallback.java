/*
 * Relays advertisement lifecycle events from a MediaAdvertisement back into the MediaPlayerManager
 * that registered this callback, and on to that manager's callback. A start marks the ad as
 * running, and through setAdvertisementStarted that disables the main media and may pause it. A
 * stop replays whatever step the manager put off while the ad ran. mAdvertisementWaitingState
 * records that step: 1 means the open was suspended and 2 means the prepare was suspended. Stop
 * events that arrive while the manager is releasing the ad are ignored, so tearing down an ad
 * never reopens media.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.NeuPlayer;

class AdvertisementEventsCallback implements MediaAdvertisement.Callback
{
    final MediaPlayerManager manager;

    AdvertisementEventsCallback(MediaPlayerManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onAdvertisementStart(MediaAdvertisement advertisement)
    {
        manager.setAdvertisementStarted(true);
        if (manager.mCallback != null)
        {
            manager.mCallback.onAdvertisementStart(advertisement);
        }
    }

    @Override
    public void onAdvertisementPrepared(MediaAdvertisement advertisement)
    {
        if (manager.mCallback != null)
        {
            manager.mCallback.onAdvertisementPrepared(advertisement);
        }
    }

    @Override
    public void onAdvertisementStop(MediaAdvertisement advertisement)
    {
        // mAdvertisementReleasing is true only while releaseAdvertisement calls onMediaRelease, so
        // a stop raised during a release changes nothing here.
        if (!manager.mAdvertisementReleasing)
        {
            manager.mAdvertisementFirstCompleted = true;
            // Read before stopAdvertisement, because setAdvertisementStarted(false) resets the
            // waiting state to 0.
            int waitingState = manager.mAdvertisementWaitingState;
            manager.stopAdvertisement(advertisement);
            switch (waitingState)
            {
                // waiting on prepare
                case 2:
                    final NeuPlayer player = manager.mMediaPlayer;
                    if (player != null)
                    {
                        final boolean isLive = player.isLive();
                        // A live stream is reopened without keeping the position, since
                        // keepProgress is false; on-demand media finishes the parked preparation
                        // directly.
                        if (isLive)
                        {
                            manager.mAdvertisementWaitingLiveSeekCompetition = true;
                            manager.innerRestartMedia(false, false);
                        }
                        else
                        {
                            // This is the preparing time that onPrepared measured before the ad
                            // took over, or -1 when none was recorded.
                            Long preparingDelay = manager.mPreparingDelay;
                            long delay = preparingDelay != null ? preparingDelay : -1;
                            manager.innerOnPrepared(player, delay);
                        }
                    }
                    break;
                // waiting on open
                case 1:
                    MediaRequest request = manager.mMediaRequest;
                    if (request != null)
                    {
                        // Reopening with fromRequest false keeps the configurator session and any
                        // saved seek position.
                        manager.innerOpenMedia(request, false);
                    }
                    break;
            }
        }
    }
}
