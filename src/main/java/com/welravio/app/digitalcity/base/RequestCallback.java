/*
 * Typed callback with start, finish and success hooks; finish receives a ProviderResult.
 */
package com.welravio.app.digitalcity.base;

import com.welravio.app.digitalcity.bean.ProviderResult;

public interface RequestCallback<T> {
    void onStart();
    void onFinish(ProviderResult result);
    void onSuccess(T data);
}
