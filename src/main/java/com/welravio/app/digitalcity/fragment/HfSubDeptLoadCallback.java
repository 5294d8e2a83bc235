/*
 * Reports the progress of a Category load to the sub-department fragment. onStart sets the loading
 * state, and onResult either shows the category or marks the load as failed.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HfSubDeptLoadCallback implements ContentCallback<Category> {

    final HfSubDeptContentFragment_fn fragment;

    HfSubDeptLoadCallback(HfSubDeptContentFragment_fn fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The loading state is set only when deptItems is null or empty, so a reload over items
        // already present does not switch to it.
        if (this.fragment.deptItems == null || this.fragment.deptItems.size() <= 0) {
            this.fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Category r) {
        // A result that arrives after the fragment's view is destroyed is dropped, so no view is
        // touched.
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.fragment.setLoadingStatus(LoadingView.STATUS_DONE);
                this.fragment.showCategory(r);
            } else {
                // On failure r is not read and showCategory is skipped.
                this.fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
