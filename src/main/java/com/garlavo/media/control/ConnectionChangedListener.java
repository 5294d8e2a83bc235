/*
 * Passes enabled changes of the manager's current MediaConnection to its callback, then reopens
 * media at the kept position, subject to the restart listener.
 */
package com.garlavo.media.control;

class ConnectionChangedListener implements MediaConnection.OnConnectionChangedListener
{
    final MediaPlayerManager manager;

    ConnectionChangedListener(MediaPlayerManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onConnectionChanged(MediaConnection connection)
    {
        // Events from a connection that is no longer the manager's current one are ignored.
        if (manager.mMediaConnection == connection)
        {
            final boolean enabled = connection.isEnabled();
            if (manager.mCallback != null)
            {
                manager.mCallback.onConnectionChanged(connection, enabled);
            }
            // Restart unless the connection was disabled after playback completed.
            if (enabled || manager.mCurrentState != 5)
            {
                manager.innerRestartMedia(true, true);
            }
        }
    }
}
