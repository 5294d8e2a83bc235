/*
 * Groups taps that arrive within the platform double-tap timeout of one another into one session.
 * The first click starts the session, each click is passed on with its count, and the session
 * finishes once the timeout passes with no further click. cancel ends a running session without
 * the finish callback.
 */
package com.garlavo.media.control.assist;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

public abstract class MultiClickDetector {
    private static final int MSG_TIMEOUT = 1;
    private static final int TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    boolean mStarted;
    private final Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch(msg.what) {
                case 1:
                    MultiClickDetector.this.mStarted = false;
                    MultiClickDetector.this.onFinishMultiClick();
                    handled = true;
                default:
                    return handled;
            }
        }
    });

    public MultiClickDetector() {
    }

    public final void onClick(int clicks) {
        if (!this.mStarted) {
            this.mStarted = true;
            this.onStartMultiClick();
        }

        this.onSingleClick(clicks);
        Handler handler = this.mHandler;
        handler.removeMessages(1);
        // Each click restarts the timeout, so the session ends one timeout after the last click.
        handler.sendMessageDelayed(handler.obtainMessage(1), (long)TIMEOUT);
    }

    public final void cancel() {
        if (this.mStarted) {
            this.mStarted = false;
            this.mHandler.removeMessages(1);
            this.onCancelMultiClick();
        }

    }

    protected abstract void onStartMultiClick();

    protected abstract void onSingleClick(int clicks);

    protected abstract void onFinishMultiClick();

    protected abstract void onCancelMultiClick();
}
