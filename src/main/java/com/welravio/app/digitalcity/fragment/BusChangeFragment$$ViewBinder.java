/*
 * Connects BusChangeFragment's bound fields to the views of its inflated layout. bind finds each
 * id in source, casts the view to the field's type and stores it on target, and unbind clears the
 * same four fields. The description strings name the field, and for the button the method, that a
 * lookup was for, so a missing view can be reported.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

public class BusChangeFragment$$ViewBinder<T extends BusChangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_bus_change_begin, "field 'edBegin'");
    target.edBegin = finder.castView(view, R.id.ed_bus_change_begin, "field 'edBegin'");
    view = finder.findRequiredView(source, R.id.ed_bus_change_end, "field 'edEnd'");
    target.edEnd = finder.castView(view, R.id.ed_bus_change_end, "field 'edEnd'");
    view = finder.findRequiredView(source, R.id.bt_bus_change_search, "field 'btSearch' and method 'onClick'");
    target.btSearch = finder.castView(view, R.id.bt_bus_change_search, "field 'btSearch'");
    // Only the search button gets a click listener, and it is built from this binder and the
    // target fragment.
    view.setOnClickListener(new BusChangeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.list_view_bus_change, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view_bus_change, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.edBegin = null;
    target.edEnd = null;
    target.btSearch = null;
    target.listView = null;
  }
}
