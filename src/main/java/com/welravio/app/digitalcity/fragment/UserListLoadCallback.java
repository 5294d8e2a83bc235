/*
 * Loads the user list, showing a loading state only while no users are held. On reply it refreshes
 * the list, then either marks done and hands over the users or marks failed.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.follow.UserList;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class UserListLoadCallback implements ContentCallback<UserList> {

    final UserListContentFragment fragment;

    UserListLoadCallback(UserListContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if(fragment.users == null || fragment.users.size() == 0){
            fragment.setLoadingStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onResult(RequestResult result, UserList users) {
        if (fragment.isViewDestroyed()) {
            return;
        }

        // refreshList runs on both success and failure, before the status changes.
        fragment.refreshList();

        if(result.isSuccess()){
            // The status is set to done before onUserListLoaded receives the users.
            fragment.setLoadingStatus(LoadingView.STATUS_DONE);
            fragment.onUserListLoaded(users);
        } else {
            fragment.setLoadingStatus(LoadingView.STATUS_FAILED);
        }
    }
}
