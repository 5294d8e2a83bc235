/*
 * Six callbacks, each taking a String id first. onFollowChanged also receives a User, a
 * followedBySelf flag and fan and follow counts, and the item callbacks receive a position or a
 * count.
 */
package com.welravio.app.digitalcity.listener;

import com.welravio.app.digitalcity.bean.follow.User;

/**
 * 定义关注状态改变时的监听器
 */
public interface FollowListener {
    void onStatusChanged(String id, int status);
    void onStatusChangedWithReason(String id, int status, String reason);
    void onFollowChanged(String id, User user, boolean followedBySelf,
    int fansCount, int followCount);
    void onCountChanged(String id, int count);
    void onItemRemoved(String id, int position);
    void onItemAdded(String id, int count);
}
