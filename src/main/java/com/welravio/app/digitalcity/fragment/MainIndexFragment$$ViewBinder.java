/*
 * Copies three views out of the fragment's layout into its llContainer, pullScrollview and
 * loadingView fields, checking that each exists and has the expected type, and clears those fields
 * again on unbind.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.widget.LoadingView;

public class MainIndexFragment$$ViewBinder<T extends MainIndexFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted field name
        // only labels that failure or a failed cast.
        view = finder.findRequiredView(source, R.id.ll_fragment_main_index_container, "field 'llContainer'");
        target.llContainer = (LinearLayout) finder.castView(view, R.id.ll_fragment_main_index_container, "field 'llContainer'");
        view = finder.findRequiredView(source, R.id.fragment_index_pullscrollview, "field 'pullScrollview'");
        target.pullScrollview = (PullToRefreshScrollView) finder.castView(view, R.id.fragment_index_pullscrollview, "field 'pullScrollview'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    }

    /**
     * Runs when the fragment unbinds in onDestroyView, so the fragment stops holding the views of
     * a discarded layout.
     */
    @Override public void unbind(T target) {
        target.llContainer = null;
        target.pullScrollview = null;
        target.loadingView = null;
    }
}
