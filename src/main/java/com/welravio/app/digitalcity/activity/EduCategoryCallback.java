/*
 * Moves the Edu activity's loading view through a category request. It shows loading on start,
 * then shows done and hands the category to the activity on success, or shows failed otherwise.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class EduCategoryCallback implements ContentCallback<Category> {
    final MainActivity_Edu activity;

    EduCategoryCallback(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Category category) {
        // Results that arrive after the activity is destroyed or stopped are dropped, so no view
        // of a finished screen is touched.
        if (!activity.isDestroyed() && !activity.stopped) {
            if (result.isSuccess()) {
                activity.loadingView.setStatus(LoadingView.STATUS_DONE);
                activity.onCategoryLoaded(category);
            } else {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}
