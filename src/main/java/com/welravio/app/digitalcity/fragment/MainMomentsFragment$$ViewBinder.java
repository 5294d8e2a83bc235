/*
 * Binds MainMomentsFragment's tabLayout, pager and loadingView fields to the views with the
 * matching ids in the given source, and clears them again on unbind. Each lookup is required, so a
 * layout lacking one of these ids makes bind fail rather than leave a null field.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

public class MainMomentsFragment$$ViewBinder<T extends com.welravio.app.digitalcity.fragment.MainMomentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; afterwards all three view
   * fields are null.
   */
  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.pager = null;
    target.loadingView = null;
  }
}
