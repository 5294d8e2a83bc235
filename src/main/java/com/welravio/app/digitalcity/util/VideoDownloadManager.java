/*
 * Runs video downloads one at a time from a queue kept in DownloadDb. Items loaded at startup are
 * split into completed ("over") and pending lists. startNext picks the first "loading" item in
 * allItems order, or else the first "wait" item, starts a FileFetch for it and records it in
 * fetchTask and currentItem. VideoDownloadListener calls startNext again when that download
 * finishes. toggleDownload, pauseCurrent and deleteItem stop the running fetch and clear both
 * fields together.
 */
package com.welravio.app.digitalcity.util;

import android.content.Context;
import android.util.Log;

import com.download.fetch.core.FetchRequest;
import com.download.fetch.core.FileFetch;
import com.welravio.app.digitalcity.bean.DownLoadItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoDownloadManager {
    private static VideoDownloadManager instance;
    protected DownloadDb downloadDb;
    protected List<DownLoadItem> allItems; // 所有的下载项
    protected List<DownLoadItem> completedItems; // 已完成项
    protected List<DownLoadItem> pendingItems; // 等待下载项
    protected DownLoadItem currentItem; // 当前下载项
    protected FileFetch fetchTask; // 当前下载任务

    public static VideoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloadManager(context);
        }
        return instance;
    }

    protected VideoDownloadManager(Context context) {
        downloadDb = new DownloadDb(context);
        allItems = downloadDb.getItemsByType("video");
        if (allItems == null)
            allItems = new ArrayList<DownLoadItem>();
        Log.d("yanjun", "down video item = " + allItems.size());
        completedItems = new ArrayList<DownLoadItem>();
        pendingItems = new ArrayList<DownLoadItem>();
        
        for (int i = 0; i < allItems.size(); i++) {
            DownLoadItem item = allItems.get(i);
            
            // Any status other than "over", including "pause", "wait" and "loading", puts the item
            // in the pending list.
            if (item.getStatus().equalsIgnoreCase("over")) { // 已完成
                completedItems.add(item);
            } else {
                pendingItems.add(item);
            }
        }
    }

	/**
	 * Both getters return the manager's own lists, so callers see later changes, and any change
	 * they make alters the queue.
	 */
	public List<DownLoadItem> getCompletedItems() {
		return completedItems;
	}

	public List<DownLoadItem> getPendingItems() {
		return pendingItems;
	}
	
	/**
	 * 添加下载任务
	 */
	public void addItem(DownLoadItem item){
		// Duplicates are checked against the database, not allItems; a new item goes to pending
		// whatever its status, but startNext only picks it up if that status is "loading" or
		// "wait".
		if (downloadDb.findItemByKey(item.getKey()) == null) {
			downloadDb.insertItem(item);
			allItems.add(item);
			pendingItems.add(item);
        }
	}
	
	public void toggleDownload(DownLoadItem item) {
        if (fetchTask != null) {
        	// When a different item is running, this call does nothing.
        	if (currentItem.getPath().equals(item.getPath())) {
				fetchTask.stopFetch(); // 停止下载
				currentItem.setStatus("pause"); // 设置状态为暂停下载
				downloadDb.updateItem(currentItem);
				fetchTask = null;
				currentItem = null;
			}
        } else {
			item.setStatus("loading"); // 设置状态为正在下载
			downloadDb.updateItem(item);
        	// startNext takes the first "loading" item in allItems order, so this item starts only
        	// if no earlier item is also marked loading.
        	startNext();
        }
    }
	
	public void startNext() {
        DownLoadItem item = findLoadingItem();
        if (item == null)
            item = findWaitingItem();
        if (item != null) {
            // Finished only when the total size is known and the file already has that length.
            // Its status becomes "over", which lets the recursion end.
            if (item.getTotalSize() > 0 && new File(item.getPath()).length() == item.getTotalSize()) { // 已经完成
                item.setStatus("over");
                downloadDb.updateItem(item);
                pendingItems.remove(item);
                completedItems.add(item);
                // For example, with two finished files and one partial file queued as "wait", two
                // recursive calls move the finished ones to completed, and the third call starts a
                // fetch.
                startNext();
            } else {
                try {
                    fetchTask = new FileFetch(createFetchRequest(item));
                } catch (IOException e) {
                    e.printStackTrace();
                    fetchTask = null;
                    currentItem = null;
                    // The item keeps its status and stays queued, so a later startNext may pick it
                    // again.
                    return;
                }
                // The listener is attached before start so that completion reaches startNext;
                // status and currentItem are set only after start returns.
                fetchTask.setFetchListener(new VideoDownloadListener(this));
                fetchTask.start();
                item.setStatus("loading");
                downloadDb.updateItem(item);
                currentItem = item;
                Log.d("yanjun", "start download : " + item.getPath() + " "
                        + item.getUrl());
            }
        } else {
            currentItem = null;
        }
    }

    /**
     * Only statuses and database rows change here; fetchTask and currentItem stay set, unlike in
     * pauseCurrent.
     */
    public void pauseAll() {
        for (DownLoadItem item : allItems) {
            if (item.getStatus().equals("loading")) {
                item.setStatus("pause");
                downloadDb.updateItem(item);
            }
        }
    }

    public void pauseCurrent() {
        if (fetchTask != null) {
            fetchTask.stopFetch();
            currentItem.setStatus("pause");
            downloadDb.updateItem(currentItem);
            fetchTask = null;
            currentItem = null;
        }
    }
    
    public void deleteItem(DownLoadItem item) {
        if (item.getStatus().equalsIgnoreCase("over")) {
            completedItems.remove(item);
        } else {
            pendingItems.remove(item);
        }
        allItems.remove(item);
        downloadDb.deleteByKey(item.getKey());
        // The video file and its ".info" file, named by appending ".info" to the path, are both
        // deleted; the delete results are ignored.
        new File(item.getPath()).delete(); // 删除文件
        new File(item.getPath() + ".info").delete(); // 删除对应的info文件
        // Only the active fetch (currentItem) is stopped; a "loading" item restored from the
        // database may have no fetch running.
        if (item.getStatus().equalsIgnoreCase("loading") && item == currentItem && fetchTask != null) {
            currentItem = null;
            fetchTask.stopFetch();
            fetchTask = null;
            // The queue then continues with the next "loading" or "wait" item.
            startNext();
        }
    }
    
    /**
     * Both finders scan allItems in insertion order, which makes that order the queue order.
     */
    private DownLoadItem findLoadingItem() {
        for (DownLoadItem item : allItems) {
            if (item.getStatus().equalsIgnoreCase("loading"))
                return item;
        }
        return null;
    }

    private DownLoadItem findWaitingItem() {
        for (DownLoadItem item : allItems) {
            if (item.getStatus().equalsIgnoreCase("wait"))
                return item;
        }
        return null;
    }

    public DownLoadItem findItemByKey(String key) {
        for (DownLoadItem item : allItems) {
            if (item.getKey().equals(key))
                return item;
        }
        return null;
    }

    DownLoadItem findItemByPath(String path) {
        for (DownLoadItem item : allItems) {
            if (item.getPath().equals(path))
                return item;
        }
        return null;
    }
    
    private FetchRequest createFetchRequest(DownLoadItem item) {
        String path = item.getPath();
        // Splits at the last '/': "/sdcard/v/a.mp4" gives dir "/sdcard/v" and name "a.mp4"; a path
        // with no '/' throws StringIndexOutOfBoundsException.
        String dir = path.substring(0, path.lastIndexOf("/"));
        String name = path.substring(path.lastIndexOf("/") + 1);
        File root = new File(dir);
        if (!root.exists())
            root.mkdirs();
        return new FetchRequest(item.getUrl(), dir, name, 1);
    }
}
