/*
 * ButterKnife binder that resolves three required views by id and assigns them to
 * MainNewsFragment's fields. A missing view or a view of the wrong type stops bind with an error
 * naming the field.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

/**
 * Binds the pager, loading view and tab bar of MainNewsFragment; unbind in onDestroyView nulls them.
 */
public class MainNewsFragment$$ViewBinder<T extends com.welravio.app.digitalcity.fragment.MainNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of these lookups does not matter, because each one is independent of the others.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
  }

  /**
   * Only the references are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.loadingView = null;
    target.tabLayout = null;
  }
}
