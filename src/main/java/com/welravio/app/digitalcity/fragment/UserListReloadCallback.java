package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.follow.UserList;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

/**
 * Hands every reply that carries a list to onUserListReloaded with no success or destroyed-view check, so that method
 * must cope with both.
 */
class UserListReloadCallback implements ContentCallback<UserList> {

    final UserListContentFragment fragment;

    UserListReloadCallback(UserListContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(RequestResult result, UserList users) {
        if (users == null) {
            return;
        }
        fragment.appendUsers(users);
    }
}
