/*
 * Relays FileFetch callbacks for the running video download to VideoDownloadManager. Progress
 * updates the item's sizes in the database, and completion moves the item to the completed list
 * and starts the next queued item. The downloaded path must belong to an item in allItems.
 */
package com.welravio.app.digitalcity.util;

import com.download.fetch.core.FileFetch;
import com.welravio.app.digitalcity.bean.DownLoadItem;

class VideoDownloadListener implements FileFetch.FetchListener {
    final VideoDownloadManager manager;

    VideoDownloadListener(VideoDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(String downloadFile, long downloadSize, long totalSize) {
        DownLoadItem item = manager.findItemByPath(downloadFile);
        item.setDownloadSize(downloadSize);
        item.setTotalSize(totalSize);
        manager.downloadDb.updateProgress(item);
    }

    @Override
    public void onComplete(String downloadFile) {
        DownLoadItem item = manager.findItemByPath(downloadFile);
        item.setStatus("over");
        manager.downloadDb.updateItem(item);
        manager.pendingItems.remove(item);
        manager.completedItems.add(item);
        manager.fetchTask = null;
        manager.currentItem = null;
        // Clearing fetchTask and currentItem first lets startNext begin a new fetch in their
        // place.
        manager.startNext();
    }
}
