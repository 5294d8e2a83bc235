/*
 * Holds one download's state as a Serializable value. Its key, title, type, url, path and
 * thumbnails say what is fetched and where it goes. Status and the two size counters record
 * progress. The live FileFetch rides along only in memory and is dropped whenever the object is
 * serialized.
 */
package com.welravio.app.digitalcity.bean;

import com.download.fetch.core.FileFetch;

import java.io.Serializable;

/**
 * One download, as kept by DownloadDb: its key, where it comes from and goes to, its status
 * ("wait", "loading", "pause", "over") and progress. The running fetch is not stored.
 */
public class DownLoadItem implements Serializable {
    /**
     * Fixed at 1 so stored items still deserialize after compatible edits to the class; changing
     * it makes items saved earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String key;
    private String title;
    private String type;
    private String url;
    private String path;
    private String thumbnails;
    /**
     * A free string: nothing here checks it against the four status words, so any value is stored
     * as given.
     */
    private String status;
    /**
     * Both sizes start at 0 until set, so totalSize can be 0 while progress is computed.
     */
    private long downloadSize;
    private long totalSize;
    /**
     * Being transient, fileFetch comes back null after deserialization; a restored item has to be
     * given a new fetch through setFileFetch before it can be controlled.
     */
    private transient FileFetch fileFetch;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public FileFetch getFileFetch() {
        return fileFetch;
    }

    public void setFileFetch(FileFetch fileFetch) {
        this.fileFetch = fileFetch;
    }
}
