/*
 * ButterKnife binder for BusRouteMapActivity: four lookups assign the map, detail text, time text
 * and bottom bar to its fields, and unbind clears all four. The ids activity_bus_route_map and
 * activity_bus_route_map_time are also looked up by hand in BusLineMapActivity, so renaming them
 * in the layout affects both screens.
 */
package com.welravio.app.digitalcity.route;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

/**
 * Binds the map and the bottom detail views of BusRouteMapActivity. Every lookup is required.
 */
public class BusRouteMapActivity$$ViewBinder<T extends com.welravio.app.digitalcity.route.BusRouteMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of another type, makes bind throw with the field named in the
    // message.
    view = finder.findRequiredView(source, R.id.activity_bus_route_map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.activity_bus_route_map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.activity_bus_route_map_detail, "field 'mTvDetail'");
    target.mTvDetail = finder.castView(view, R.id.activity_bus_route_map_detail, "field 'mTvDetail'");
    view = finder.findRequiredView(source, R.id.activity_bus_route_map_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.activity_bus_route_map_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mRlbottom'");
    target.mRlbottom = finder.castView(view, R.id.bottom_layout, "field 'mRlbottom'");
  }

  @Override public void unbind(T target) {
    target.mMap = null;
    target.mTvDetail = null;
    target.mTvTime = null;
    target.mRlbottom = null;
  }
}
