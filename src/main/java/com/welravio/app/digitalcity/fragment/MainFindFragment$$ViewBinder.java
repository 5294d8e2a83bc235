/*
 * ButterKnife binder for MainFindFragment. bind resolves three required views from the source and
 * writes them straight into the fragment's non-private fields; unbind drops them, so the fragment
 * holds no views afterwards.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

/**
 * Binds the pull-to-refresh scroll view, loading view and container of MainFindFragment.
 */
public class MainFindFragment$$ViewBinder<T extends com.welravio.app.digitalcity.fragment.MainFindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view cannot be cast
    // to the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.fragment_find_pullscrollview, "field 'pullscrollview'");
    target.pullscrollview = finder.castView(view, R.id.fragment_find_pullscrollview, "field 'pullscrollview'");
    view = finder.findRequiredView(source, R.id.fragment_find_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.fragment_find_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.fragment_find_container_linear, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.fragment_find_container_linear, "field 'llContainer'");
  }

  @Override public void unbind(T target) {
    target.pullscrollview = null;
    target.loadingView = null;
    target.llContainer = null;
  }
}
