/*
 * Listener for the menu request. It saves each reply into MenuLoader.menu and forwards onStart and
 * onResult to the caller's callback when that callback is not null.
 */
package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class MenuCallback implements ResponseCallback<Menu> {
    final MenuLoader loader;
    final ContentCallback<Menu> callback;

    MenuCallback(MenuLoader loader, ContentCallback<Menu> callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onResult(RequestResult result, Menu menus) {
        // Saved before forwarding and whatever the result status, so even a null callback
        // refreshes the cache.
        loader.menu = menus;
        if (callback != null) {
            callback.onResult(result, menus);
        }
    }
}
