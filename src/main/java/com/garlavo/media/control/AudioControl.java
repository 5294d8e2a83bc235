/*
 * Forwards playback commands and listener registration along a chain of handles that ends at one
 * MediaPlayerManager. An owning handle installs its three fan-out listeners on the manager in
 * wrap(MediaPlayerManager), so every manager event reaches every listener registered on that
 * handle. A wrapping handle passes both commands and listener changes on to the handle it wraps.
 * The wrap and destroy methods are synchronized. The public calls read the volatile fields into
 * locals without locking, so each call works against one target even if the handle is rewired
 * meanwhile.
 */
package com.garlavo.media.control;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An audio player handle. It wraps either the MediaPlayerManager it owns (the service's player)
 * or another AudioControl (the shared handle that AudioService points at the service's player).
 * Calls go to whatever is wrapped; with nothing wrapped they do nothing and isPlaying is false.
 * Listeners are kept by the handle that owns the manager, so any number of them can listen.
 */
public class AudioControl {

    /**
     * Each wrap call and destroy leaves at most one of mManager and mWrapped set, and both are
     * null after destroy.
     */
    private volatile MediaPlayerManager mManager;
    private volatile AudioControl mWrapped;

    /**
     * LinkedHashSet fires listeners in the order they were added and ignores a listener added
     * twice.
     */
    private final Set<MediaControl.OnPreparedListener> mOnPreparedListeners =
            new LinkedHashSet<MediaControl.OnPreparedListener>();
    private final Set<MediaControl.OnErrorListener> mOnErrorListeners =
            new LinkedHashSet<MediaControl.OnErrorListener>();
    private final Set<MediaControl.OnCompletionListener> mOnCompletionListeners =
            new LinkedHashSet<MediaControl.OnCompletionListener>();

    private final MediaControl.OnPreparedListener mOnPreparedListener = new MediaControl.OnPreparedListener() {
        @Override
        public void onPrepared() {
            // Iterates over a copy, so a listener may add or remove listeners during dispatch
            // without a ConcurrentModificationException.
            for (MediaControl.OnPreparedListener l : mOnPreparedListeners.toArray(new MediaControl.OnPreparedListener[0])) {
                l.onPrepared();
            }
        }
    };

    private final MediaControl.OnErrorListener mOnErrorListener = new MediaControl.OnErrorListener() {
        @Override
        public void onError(CharSequence error) {
            for (MediaControl.OnErrorListener l : mOnErrorListeners.toArray(new MediaControl.OnErrorListener[0])) {
                l.onError(error);
            }
        }
    };

    private final MediaControl.OnCompletionListener mOnCompletionListener = new MediaControl.OnCompletionListener() {
        @Override
        public void onCompletion() {
            for (MediaControl.OnCompletionListener l : mOnCompletionListeners.toArray(new MediaControl.OnCompletionListener[0])) {
                l.onCompletion();
            }
        }
    };

    /**
     * Takes ownership of the manager: it is released by destroy.
     */
    synchronized void wrap(MediaPlayerManager manager) {
        // Clears any wrapped handle, so commands cannot go both to the manager and to another
        // handle.
        mWrapped = null;
        mManager = manager;
        if (manager != null) {
            manager.setOnPreparedListener(mOnPreparedListener);
            manager.setOnErrorListener(mOnErrorListener);
            manager.setOnCompletionListener(mOnCompletionListener);
        }
    }

    /**
     * Points this handle at another one, without taking it over.
     */
    synchronized void wrap(AudioControl control) {
        mManager = null;
        // Wrapping itself would make every forwarded call recurse without end, so that case leaves
        // the handle wrapping nothing.
        mWrapped = control != this ? control : null;
    }

    /**
     * Releases an owned player and drops whatever was wrapped.
     */
    synchronized void destroy() {
        // The field is cleared before releasing, so public calls made concurrently stop reaching a
        // manager that is being released.
        MediaPlayerManager manager = mManager;
        mManager = null;
        mWrapped = null;
        if (manager != null) {
            manager.releaseMedia();
            // Detaching the fan-out listeners after release stops later manager events from
            // reaching this handle's listeners.
            manager.setOnPreparedListener(null);
            manager.setOnErrorListener(null);
            manager.setOnCompletionListener(null);
        }
    }

    public void openMedia(MediaRequest request) {
        MediaPlayerManager manager = mManager;
        AudioControl wrapped = mWrapped;
        // An owned manager takes precedence. After any wrap call only one target is set anyway.
        if (manager != null) {
            manager.openMedia(request);
        } else if (wrapped != null) {
            wrapped.openMedia(request);
        }
    }

    public void pauseMedia() {
        MediaPlayerManager manager = mManager;
        AudioControl wrapped = mWrapped;
        if (manager != null) {
            manager.pauseMedia();
        } else if (wrapped != null) {
            wrapped.pauseMedia();
        }
    }

    public void resumeMedia() {
        MediaPlayerManager manager = mManager;
        AudioControl wrapped = mWrapped;
        if (manager != null) {
            manager.resumeMedia();
        } else if (wrapped != null) {
            wrapped.resumeMedia();
        }
    }

    public void releaseMedia() {
        MediaPlayerManager manager = mManager;
        AudioControl wrapped = mWrapped;
        if (manager != null) {
            manager.releaseMedia();
        } else if (wrapped != null) {
            wrapped.releaseMedia();
        }
    }

    public boolean isPlaying() {
        MediaPlayerManager manager = mManager;
        AudioControl wrapped = mWrapped;
        // False when nothing is wrapped.
        return manager != null ? manager.isPlaying() : wrapped != null && wrapped.isPlaying();
    }

    public void addOnPreparedListener(MediaControl.OnPreparedListener listener) {
        AudioControl wrapped = mWrapped;
        // While wrapping, the listener is stored in the wrapped handle's set and stays there even
        // after this handle is rewired. Listeners stored in this handle's own sets fire only once
        // it owns a manager.
        if (wrapped != null) {
            wrapped.addOnPreparedListener(listener);
        } else if (listener != null) {
            mOnPreparedListeners.add(listener);
        }
    }

    public void removeOnPreparedListener(MediaControl.OnPreparedListener listener) {
        AudioControl wrapped = mWrapped;
        if (wrapped != null) {
            wrapped.removeOnPreparedListener(listener);
        } else {
            // Removal only reaches the current target. A listener added under a different wiring
            // must be removed while pointing at the handle that holds it.
            mOnPreparedListeners.remove(listener);
        }
    }

    public void addOnErrorListener(MediaControl.OnErrorListener listener) {
        AudioControl wrapped = mWrapped;
        if (wrapped != null) {
            wrapped.addOnErrorListener(listener);
        } else if (listener != null) {
            mOnErrorListeners.add(listener);
        }
    }

    public void removeOnErrorListener(MediaControl.OnErrorListener listener) {
        AudioControl wrapped = mWrapped;
        if (wrapped != null) {
            wrapped.removeOnErrorListener(listener);
        } else {
            mOnErrorListeners.remove(listener);
        }
    }

    public void addOnCompletionListener(MediaControl.OnCompletionListener listener) {
        AudioControl wrapped = mWrapped;
        if (wrapped != null) {
            wrapped.addOnCompletionListener(listener);
        } else if (listener != null) {
            mOnCompletionListeners.add(listener);
        }
    }

    public void removeOnCompletionListener(MediaControl.OnCompletionListener listener) {
        AudioControl wrapped = mWrapped;
        if (wrapped != null) {
            wrapped.removeOnCompletionListener(listener);
        } else {
            mOnCompletionListeners.remove(listener);
        }
    }
}
