/*
 * ButterKnife binder that gives MainShoppingFragment its web view and progress bar from two
 * required ids. If either view is missing or of the wrong type, the lookup fails with an error
 * naming the field.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.welravio.app.digitalcity.R;

/**
 * Binds the shop web view and its progress bar; unbind in onDestroyView nulls them.
 */
public class MainShoppingFragment$$ViewBinder<T extends com.welravio.app.digitalcity.fragment.MainShoppingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    // The layout id progressBar maps to the field mProgressBar, so renaming either side must be
    // mirrored here.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
    target.mProgressBar = null;
  }
}
