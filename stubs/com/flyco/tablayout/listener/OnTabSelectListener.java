// Small working replacement for FlycoTabLayout's tab listener (not served), written from the app's callers.
package com.flyco.tablayout.listener;

/** Told when a tab of a SlidingTabLayout is clicked: a new tab, or the one already selected. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
