// Small working replacement for a download library that no registry serves, written from the app's callers: what to fetch and where to write it.
package com.download.fetch.core;

public class FetchRequest {

    final String url;
    final String directory;
    final String fileName;
    final int threadCount;

    public FetchRequest(String url, String directory, String fileName, int threadCount) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        this.threadCount = threadCount;
    }

    String getFilePath() {
        return directory + "/" + fileName;
    }
}
