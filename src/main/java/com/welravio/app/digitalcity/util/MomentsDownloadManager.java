/*
 * Keeps the "moments" downloads in a process-wide singleton, loaded once from DownloadDb, and
 * starts each item as its own FileFetch, so several can run at once. Status moves between
 * "loading", "pause" and "over", and each change is written to the database.
 * MomentsDownloadListener finds items by file path to record progress and completion, so an item
 * must be added with addItem before startDownload for its callbacks to land.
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

public class MomentsDownloadManager {
	
	private static MomentsDownloadManager instance;
	
	private List<DownLoadItem> items;
	
	DownloadDb downloadDb;

	/**
	 * Not synchronized; the first caller's context opens the database, and later contexts are
	 * ignored.
	 */
	public static MomentsDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new MomentsDownloadManager(context);
        }
        return instance;
    }
	
	private MomentsDownloadManager(Context context){
		downloadDb = new DownloadDb(context);
		items = downloadDb.getItemsByType("moments");
		if (items == null) {
			items = new ArrayList<DownLoadItem>();
		}
		Log.d("qdj", "down moments size="+items.size());
	}
	
	/**
     * 添加下载任务
     */
    public void addItem(DownLoadItem item) {
        // A key already in the list makes the call a no-op, so repeated adds neither duplicate
        // rows nor replace the stored item.
        if (findItemByKey(item.getKey()) == null) {
            items.add(item);
            downloadDb.insertItem(item);
            Log.d("qdj2", "add item "+item.getKey());
        }
    }
    
	 /**
     * 开始下载
     */
    public void startDownload(DownLoadItem item) {
        String status = item.getStatus();
        // The status must be non-null; finished or running items are not restarted, so calling
        // this twice starts only one fetch.
        if (status.equalsIgnoreCase("over") || status.equalsIgnoreCase("loading"))
            return;
        startFetch(item);
    }
    
    /**
	 * 启动获取线程
	 */
	private void startFetch(DownLoadItem item) {
		// An item is marked finished without fetching only when its total size is known and the
		// file already has that length.
		if (item.getTotalSize() > 0 && new File(item.getPath()).length() == item.getTotalSize()) {
			item.setStatus("over");
			downloadDb.updateItem(item);
        } else {
			FileFetch fetch;
			try {
				fetch = new FileFetch(createFetchRequest(item));
			} catch (IOException e) {
				e.printStackTrace();
				// When the request cannot be created, the item keeps its old status and is not
				// marked loading.
				return;
			}
			// The listener, the "loading" status and the fetch reference are all in place before
			// start, so the first callback finds the item already in that state.
			fetch.setFetchListener(new MomentsDownloadListener(this));
			item.setStatus("loading");
			item.setFileFetch(fetch);
			downloadDb.updateItem(item);
			fetch.start();
		}
	}
	
	private FetchRequest createFetchRequest(DownLoadItem item) {
    	String path = item.getPath();
        // Splits at the last '/': "/sdcard/m/a.jpg" gives dir "/sdcard/m" and name "a.jpg"; a path
        // with no '/' makes substring(0, -1) throw.
        String dir = path.substring(0, path.lastIndexOf("/"));
        String name = path.substring(path.lastIndexOf("/") + 1);
        File root = new File(dir);
        if (!root.exists())
        	root.mkdirs();
        return new FetchRequest(item.getUrl(), dir, name, 1);
    }
	
	public void pauseAll() {
        for (DownLoadItem item : items) {
            if (item.getStatus().equalsIgnoreCase("loading"))
                pauseItem(item);
        }
    }
	
	/**
	 * The item's FileFetch, if it holds one, is stopped; reloaded items may have none.
	 */
	public void pauseItem(DownLoadItem item) {
		item.setStatus("pause");
		if (item.getFileFetch() != null)
			item.getFileFetch().stopFetch();
		item.setFileFetch(null);
		downloadDb.updateItem(item);
	}
	
	public DownLoadItem findItemByKey(String key) {
		Log.d("qdj", "findItemByPath mList size="+items.size());
        for (DownLoadItem item : items) {
            if (item.getKey().equals(key))
                return item;
        }
        return null;
    }
	
	public void clearAll(){
		items.clear();
		downloadDb.deleteByType("moments");
	}
	
	public void removeItem(DownLoadItem item){
		items.remove(item);
		downloadDb.deleteByKey(item.getKey());
	}

	DownLoadItem findItemByPath(String path) {
        for (DownLoadItem item : items) {
            if (item.getPath().equals(path))
                return item;
        }
        return null;
    }
}
