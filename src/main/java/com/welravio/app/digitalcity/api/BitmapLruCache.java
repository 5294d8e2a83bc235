/*
 * Bitmap LRU cache for ImageCache that measures entries in bytes, so maxSize is a byte budget, and
 * it routes every removal to onBitmapRemoved.
 */
package com.welravio.app.digitalcity.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final ImageCache owner;

    BitmapLruCache(ImageCache imageCache, int maxSize) {
        super(maxSize);
        owner = imageCache;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        onBitmapRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * 取得位图大小,可以选择按照Bitmap所占的内存大小来计算,可以选择按照Bitmap的行数*每行的字节,
     * this.getWidth()*this.getHeight()*(Bitmap
     * .Config.ARGB_8888==Config?4:2)这样的算法来计算它所占的内存空间
     */
    protected int bitmapSize(String key, Bitmap value) {
        // A 100 by 100 ARGB_8888 bitmap counts as 40000 bytes.
        return value.getByteCount();
    }

    /**
     * 整理,清理缓存,并且传入"-1",向内存要求做资源的整理
     */
    @Override
    public void trimToSize(int cacheSize) {
        // LruCache evicts the least recently used entries until the total is at most cacheSize. No
        // total can be below -1, so passing -1 empties the cache.
        super.trimToSize(cacheSize);
    }

    /**
     * 当位图被从内存中移出时发生,当这个Bitmap无用的时候调用,可以在这里调用Bitmap的recycle方法来结束一个Bitmap
     */
    protected void onBitmapRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        if (oldValue != null && !oldValue.isRecycled()) {
        }
    }
}
