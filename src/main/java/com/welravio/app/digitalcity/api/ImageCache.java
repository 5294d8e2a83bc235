/*
 * Process-wide image cache for Volley's ImageLoader, created lazily as one instance whose bitmaps
 * live in a BitmapLruCache sized at a sixth of the heap limit.
 */
package com.welravio.app.digitalcity.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.welravio.app.digitalcity.util.LogUtils;

public class ImageCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

    private static ImageCache instance;

    private static LruCache<String, Bitmap> memoryCache;

    private ImageCache() {

        // With a heap limit of 192 MB the budget is 32 MB, counted in bytes by BitmapLruCache.
        final int maxCacheSize = (int) Runtime.getRuntime().maxMemory() / 6;

        LogUtils.logDebug("Total CacheSize ="+maxCacheSize);

        memoryCache = new BitmapLruCache(this,maxCacheSize);
    }

    public static ImageCache getInstance(){
        if (instance == null){
            instance = new ImageCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return memoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // The first bitmap stored for a URL stays; later puts for that URL are ignored while it
        // remains cached.
        if(getBitmap(url) == null){
            memoryCache.put(url, bitmap);
       }
    }

    public void remove(String url){
        memoryCache.remove(url);
    }

    public void clear() {
        // Evicts every entry.
        memoryCache.trimToSize(-1);
    }
}
