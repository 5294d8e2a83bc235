/*
 * RecyclerView decoration that adds spacing pixels to the right of every item, including the last,
 * and no other offset.
 */
package com.welravio.app.digitalcity.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public  SpaceItemDecoration (int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The other sides stay at the zero RecyclerView passes in.
        outRect.right = spacing;
    }
}
