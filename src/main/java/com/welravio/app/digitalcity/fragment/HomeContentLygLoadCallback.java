package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class HomeContentLygLoadCallback implements ContentCallback<Content> {

    final HomeContentFragment_Lyg lyg;

    HomeContentLygLoadCallback(HomeContentFragment_Lyg lyg) {
        super();
        this.lyg = lyg;
    }

    @Override
    public void onLoadStart() {
        // Status 1 is shown only while items is null or empty.
        if (this.lyg.items == null || this.lyg.items.size() == 0) {
            this.lyg.loadingView.setStatus(1);
        }
    }

    @Override
    public void onLoadFinished(RequestResult result, Content cnt) {
        if (!this.lyg.isViewDestroyed()) {
            if (result.isSuccess()) {
                this.lyg.loadingView.setStatus(0);
            } else {
                this.lyg.loadingView.setStatus(3);
            }
            // j() and handleContent run for both outcomes, so handleContent also receives the cnt
            // of a failed request.
            if (this.lyg.scrollView != null) {
                this.lyg.scrollView.j();
            }
            this.lyg.handleContent(cnt);
        }
    }
}
