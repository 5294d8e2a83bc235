/*
 * Binds the five bottom tab images and the loading view of a MainActivity_new to its fields, gives
 * each tab image its own click listener built from this binder and the target, and nulls the same
 * fields on unbind.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.widget.LoadingView;

public class MainActivity_new$$ViewBinder<T extends MainActivity_new> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main_bottom_index, "field 'ivIndex' and method 'onClick'");
    target.ivIndex = finder.castView(view, R.id.iv_main_bottom_index, "field 'ivIndex'");
    view.setOnClickListener(new NewBackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.iv_main_bottom_live, "field 'ivLive' and method 'onClick'");
    target.ivLive = finder.castView(view, R.id.iv_main_bottom_live, "field 'ivLive'");
    view.setOnClickListener(new NewSearchClickListener(this, target));
    view = finder.findRequiredView(source, R.id.iv_main_bottom_find, "field 'ivFind' and method 'onClick'");
    target.ivFind = finder.castView(view, R.id.iv_main_bottom_find, "field 'ivFind'");
    view.setOnClickListener(new NewMenuClickListener(this, target));
    view = finder.findRequiredView(source, R.id.iv_main_bottom_forth, "field 'ivForth' and method 'onClick'");
    target.ivForth = finder.castView(view, R.id.iv_main_bottom_forth, "field 'ivForth'");
    view.setOnClickListener(new NewCityClickListener(this, target));
    view = finder.findRequiredView(source, R.id.iv_main_bottom_personal, "field 'ivPersonal' and method 'onClick'");
    target.ivPersonal = finder.castView(view, R.id.iv_main_bottom_personal, "field 'ivPersonal'");
    view.setOnClickListener(new NewLoginClickListener(this, target));
    // The loading view gets no click listener, unlike the five tab images above it.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.ivIndex = null;
    target.ivLive = null;
    target.ivFind = null;
    target.ivForth = null;
    target.ivPersonal = null;
    target.loadingView = null;
  }
}
