/*
 * A timer that, while the manager can update positions, reads the current position once per tick
 * and passes it to every registered listener. It returns the interval combined by chooseInterval
 * across all wrappers, or -1 when no update happens.
 */
package com.garlavo.media.control;

import com.garlavo.media.control.assist.HandlerTimer;

class PositionTimer extends HandlerTimer
{
    final MediaPlayerManager manager;

    PositionTimer(MediaPlayerManager manager)
    {
        this.manager = manager;
    }

    @Override
    protected long onUpdate()
    {
        long interval = -1;
        if (manager.canUpdatePosition())
        {
            final long position = manager.getCurrentPosition();
            for (MediaPlayerManager.PositionUpdateWrapper wrapper : manager.mPositionUpdateWrappers)
            {
                interval = chooseInterval(interval, wrapper.interval);
                wrapper.listener.onPositionUpdate(position);
            }
        }
        return interval;
    }
}
