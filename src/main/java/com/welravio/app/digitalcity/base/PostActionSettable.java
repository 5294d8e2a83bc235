/*
 * Implemented by components that accept a FollowListener through setOnPostActionListener.
 */
package com.welravio.app.digitalcity.base;

import com.welravio.app.digitalcity.listener.FollowListener;

public interface PostActionSettable {
    public void setOnPostActionListener(FollowListener listener);
}
