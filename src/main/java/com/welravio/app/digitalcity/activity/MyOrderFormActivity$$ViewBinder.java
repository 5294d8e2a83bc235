/*
 * Finds the required order_form_webview in the source, casts it into the target's mWebview on
 * bind, and nulls that field on unbind.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class MyOrderFormActivity$$ViewBinder<T extends MyOrderFormActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_form_webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.order_form_webview, "field 'mWebview'");
  }

  @Override
  public void unbind(T target) {
    target.mWebview = null;
  }
}
