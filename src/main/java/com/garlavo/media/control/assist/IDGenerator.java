/*
 * An atomic counter that starts at zero, so concurrent callers get distinct ids counting up from
 * 1.
 */
package com.garlavo.media.control.assist;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out 1, 2, 3, ... across threads.
 */
public class IDGenerator {

    private final AtomicInteger mNext = new AtomicInteger();

    public int next() {
        return mNext.incrementAndGet();
    }
}
