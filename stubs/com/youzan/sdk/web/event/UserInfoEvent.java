// Stand-in for the Youzan shop SDK (no registry serves it): the handler run when the shop page asks who the user is.
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class UserInfoEvent {

    public abstract void call(IBridgeEnv env);
}
