/*
 * Drives the education fragment's loading view through a Content request. After a result it calls
 * j() on the scroll view if there is one, then hands the content to applyContent.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class HomeContentEduLoadCallback implements ContentCallback<Content> {

    final HomeContentFragment_Edu edu;

    HomeContentEduLoadCallback(HomeContentFragment_Edu edu) {
        super();
        this.edu = edu;
    }

    @Override
    public void onStart() {
        // The loading state appears only while there are no news items yet.
        if (this.edu.newsItems == null || this.edu.newsItems.size() == 0) {
            this.edu.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, Content cnt) {
        // Results are dropped once the fragment's view is destroyed.
        if (!this.edu.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.edu.loadingView.setStatus(LoadingView.STATUS_DONE);
            } else {
                this.edu.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
            // scrollView may be null, so j() is called only when it is set.
            if (this.edu.scrollView != null) {
                this.edu.scrollView.j();
            }
            // applyContent runs after both outcomes, so it also receives cnt when the request
            // failed.
            this.edu.applyContent(cnt);
        }
    }
}
