package com.garlavo.media.control.assist;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns a child added to or removed from a container into one call for the child and for each
 * view below it, parents before their children.
 */
public abstract class HierarchyScanner {

    public void onChildViewAdded(View parent, View child) {
        scan(child, true);
    }

    public void onChildViewRemoved(View parent, View child) {
        scan(child, false);
    }

    private void scan(View view, boolean added) {
        if (added) {
            onDescendantViewAdded(view);
        } else {
            onDescendantViewRemoved(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                scan(group.getChildAt(i), added);
            }
        }
    }

    public abstract void onDescendantViewAdded(View view);

    public abstract void onDescendantViewRemoved(View view);
}
