/*
 * Looks up a stored text in a loaded Menu and, if it is found, reports the matching left-item
 * index to the education fragment's callback.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class HomeContentEduMenuCallback implements ContentCallback<Menu> {

    final HomeContentFragment_Edu edu;
    /**
     * The text matched against the menu by findLeftItemIndex.
     */
    final String text;

    HomeContentEduMenuCallback(HomeContentFragment_Edu fragment, String str) {
        super();
        this.edu = fragment;
        this.text = str;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult result, Menu m) {
        if (!this.edu.isViewDestroyed() && result.isSuccess()) {
            // An index of -1 means no match, and then nothing is reported. For example, an index
            // of 2 leads to onItemSelected(2).
            int i = this.edu.findLeftItemIndex(this.text, m);
            if (i != -1 && this.edu.callback != null) {
                this.edu.callback.onItemSelected(i);
            }
        }
    }
}
