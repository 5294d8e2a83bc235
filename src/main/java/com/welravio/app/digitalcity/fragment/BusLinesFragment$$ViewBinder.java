/*
 * Connects BusLinesFragment's three bound fields to the views of its layout. bind finds each
 * required id in source, casts it and stores it on target, and unbind sets the same fields back to
 * null. The search button also receives a BusLinesFragmentClickListener built from this binder and
 * the target.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

public class BusLinesFragment$$ViewBinder<T extends BusLinesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_bus_line, "field 'mEdBusLine'");
    target.mEdBusLine = finder.castView(view, R.id.ed_bus_line, "field 'mEdBusLine'");
    view = finder.findRequiredView(source, R.id.bt_bus_line, "field 'mBtBusLine' and method 'onClick'");
    target.mBtBusLine = finder.castView(view, R.id.bt_bus_line, "field 'mBtBusLine'");
    view.setOnClickListener(new BusLinesFragmentClickListener(this, target));
    view = finder.findRequiredView(source, R.id.list_view_bus_line, "field 'mListViewBusLine'");
    target.mListViewBusLine = finder.castView(view, R.id.list_view_bus_line, "field 'mListViewBusLine'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so the fragment holds no views once its
   * view is gone.
   */
  @Override public void unbind(T target) {
    target.mEdBusLine = null;
    target.mBtBusLine = null;
    target.mListViewBusLine = null;
  }
}
