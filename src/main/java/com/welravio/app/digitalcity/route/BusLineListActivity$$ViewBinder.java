/*
 * ButterKnife binder with a single required lookup: the list view id is resolved, cast to the type
 * of mListView and assigned, failing with an error naming the field if the view is absent or
 * mistyped. The field must not be private for this direct assignment.
 */
package com.welravio.app.digitalcity.route;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

/**
 * Binds the stations list of BusLineListActivity; unbind sets it back to null.
 */
public class BusLineListActivity$$ViewBinder<T extends com.welravio.app.digitalcity.route.BusLineListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view_activity_bus_line_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view_activity_bus_line_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
