package com.garlavo.media.control.impl;

import com.garlavo.media.control.AdvertisementController;

/**
 * "2/3" for the counter and whole seconds, rounded up, for the remaining time.
 */
public class CommonAdvertisementFormat implements AdvertisementController.AdvertisementFormat {

    @Override
    public CharSequence formatCounter(int position, int count) {
        return position + "/" + count;
    }

    @Override
    public CharSequence formatRemaining(long remaining) {
        return String.valueOf((Math.max(remaining, 0) + 999) / 1000);
    }
}
