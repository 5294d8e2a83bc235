/*
 * Receives FileFetch callbacks for moments downloads and copies them into the matching
 * DownLoadItem held by MomentsDownloadManager, saving each change through the manager's
 * DownloadDb. Callbacks for a path the manager no longer holds, for example after removeItem, are
 * ignored.
 */
package com.welravio.app.digitalcity.util;

import com.download.fetch.core.FileFetch;
import com.welravio.app.digitalcity.bean.DownLoadItem;

class MomentsDownloadListener implements FileFetch.FetchListener {
	final MomentsDownloadManager manager;

	MomentsDownloadListener(MomentsDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(String downloadFile, long downloadSize, long totalSize) {
		DownLoadItem item = manager.findItemByPath(downloadFile);
		if (item == null) return;
		item.setDownloadSize(downloadSize);
		item.setTotalSize(totalSize);
		manager.downloadDb.updateProgress(item);
	}

	@Override
	public void onComplete(String downloadFile) {
		DownLoadItem item = manager.findItemByPath(downloadFile);
		if (item == null) return;
		item.setStatus("over");
		// Dropping the fetch reference leaves the item with no running task, which pauseItem
		// checks for.
		item.setFileFetch(null);
		manager.downloadDb.updateItem(item);
	}
}
