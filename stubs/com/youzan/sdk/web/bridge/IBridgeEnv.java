// Stand-in for the Youzan shop SDK (no registry serves it): what a page event hands to its handler.
package com.youzan.sdk.web.bridge;

public interface IBridgeEnv {
}
