package com.welravio.app.digitalcity.data;

import com.welravio.app.digitalcity.net.ResponseCallback;

/**
 * 加载内容的回调，与ResponseCallback<T>相同。
 */
public interface ContentCallback<T> extends ResponseCallback<T> {
}
