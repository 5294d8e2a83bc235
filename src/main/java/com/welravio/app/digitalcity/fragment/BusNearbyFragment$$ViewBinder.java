/*
 * ButterKnife binder that looks up each view by id and assigns it to the fragment's field. bind
 * fails when a view is missing or of the wrong type, and unbind clears the fields again.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

/**
 * Binds the loading view and the nearby-stations list of BusNearbyFragment.
 */
public class BusNearbyFragment$$ViewBinder<T extends com.welravio.app.digitalcity.fragment.BusNearbyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description only appears in the error raised when the lookup or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.lv_bus_nearby, "field 'lvBusNearby'");
    target.lvBusNearby = finder.castView(view, R.id.lv_bus_nearby, "field 'lvBusNearby'");
  }

  @Override public void unbind(T target) {
    target.loadingView = null;
    target.lvBusNearby = null;
  }
}
