/*
 * Assigns the four views of the personal fragment's layout to its fields by id, and clears them
 * again on unbind; because the fields are assigned directly, they must not be private.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

public class MainPersonalFragment$$ViewBinder<T extends com.welravio.app.digitalcity.fragment.MainPersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, and castView casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.fragment_personal_list, "field 'listViewMenu'");
    target.listViewMenu = finder.castView(view, R.id.fragment_personal_list, "field 'listViewMenu'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.iv_personnal_head, "field 'ivUserHead'");
    target.ivUserHead = finder.castView(view, R.id.iv_personnal_head, "field 'ivUserHead'");
    view = finder.findRequiredView(source, R.id.tv_personnal_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_personnal_name, "field 'tvUserName'");
  }

  @Override public void unbind(T target) {
    target.listViewMenu = null;
    target.loadingView = null;
    target.ivUserHead = null;
    target.tvUserName = null;
  }
}
