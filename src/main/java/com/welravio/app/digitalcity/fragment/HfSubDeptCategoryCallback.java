/*
 * Loads the department category for HfSubDeptContentFragment. onStart always shows the loading
 * state, even over content already shown. A result that reaches a view that still exists either
 * marks loading done and calls showCategory, or sets the failed state.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HfSubDeptCategoryCallback implements ContentCallback<Category> {
    final HfSubDeptContentFragment fragment;

    HfSubDeptCategoryCallback(HfSubDeptContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        this.fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Category category) {
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.fragment.setLoadingStatus(LoadingView.STATUS_DONE);
                this.fragment.showCategory(category);
            } else {
                this.fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
