/*
 * Drives the find fragment's loading view and pull-to-refresh view from a MenuCategory request.
 * Unlike the ContentCallback loaders, it implements ResponseCallback.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.menu.MenuCategory;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainFindLoadCallback implements ResponseCallback<MenuCategory> {

    final MainFindFragment fragment;

    MainFindLoadCallback(MainFindFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The loading state is set only when menuCategoryItems is null or empty.
        if (this.fragment.menuCategoryItems == null || this.fragment.menuCategoryItems.size() == 0) {
            this.fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, MenuCategory resp) {
        // Results are dropped once the fragment's view is destroyed.
        if (!this.fragment.isViewDestroyed()) {
            if (result.isSuccess()) {
                // On success only j() and showMenuCategory run, and the loading status is not set
                // here. A failure calls j() and sets status 3.
                if (this.fragment.pullscrollview != null) {
                    this.fragment.pullscrollview.j();
                }
                // showMenuCategory receives resp only on success. The return skips the failure
                // steps below.
                this.fragment.showMenuCategory(resp);
                return;
            }
            if (this.fragment.pullscrollview != null) {
                this.fragment.pullscrollview.j();
            }
            // On failure j() is called before the status is set, and resp is not read.
            this.fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
        }
    }
}
