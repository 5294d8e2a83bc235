/*
 * Repeating timer built on a Handler. startUpdate clears pending messages and posts one message.
 * Each message calls onUpdate, whose return value is the delay before the next call, and a
 * negative value ends the chain. The Handler binds to the looper of the thread that constructs the
 * instance, and onUpdate runs there.
 */
package com.garlavo.media.control.assist;

import android.os.Handler;
import android.os.Message;

public abstract class HandlerTimer {
    public static final long INTERVAL_NONE = -1;

    private static final int MESSAGE = 1;

    /**
     * Returns the smaller of two intervals while treating negatives as none. Examples: (500, -1)
     * gives 500, (-1, 300) gives 300 and (500, 300) gives 300. When both are negative, interval2
     * is returned.
     */
    public static long chooseInterval(long interval1, long interval2) {
        if (interval1 >= 0) {
            if (interval2 >= 0) {
                interval2 = Math.min(interval1, interval2);
            } else {
                interval2 = interval1;
            }
        }
        return interval2;
    }

    final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = true;
            switch (msg.what) {
                case MESSAGE:
                    long interval = onUpdate();
                    if (interval >= 0) {
                        // A non-negative result reschedules, and 0 posts the next update right
                        // away.
                        mHandler.sendEmptyMessageDelayed(MESSAGE, interval);
                    }
                    break;

                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    });

    public void startUpdate() {
        // Removes queued messages first, so a restart does not leave an earlier chain running
        // beside the new one.
        stopUpdate();
        mHandler.sendEmptyMessage(MESSAGE);
    }

    public void stopUpdate() {
        mHandler.removeMessages(MESSAGE);
    }

    public boolean isUpdating() {
        // True while a next update is queued. Inside onUpdate the current message has already been
        // taken, so this returns false there.
        return mHandler.hasMessages(MESSAGE);
    }

    protected abstract long onUpdate();
}
