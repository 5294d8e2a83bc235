package com.garlavo.media.control;

import java.io.Serializable;

/**
 * What to play: a data source, and whether it is expected to be on demand or live
 * (MediaControl.getDataSourceType codes: 0 unknown, 1 on demand, 2 live). Requests travel in
 * intents, so they are Serializable.
 */
public class MediaRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mDataSource;
    private final int mDataSourceType;

    public MediaRequest(String dataSource) {
        this(dataSource, 0);
    }

    public MediaRequest(String dataSource, int dataSourceType) {
        mDataSource = dataSource;
        mDataSourceType = dataSourceType;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public int getDataSourceType() {
        return mDataSourceType;
    }

    /**
     * A plain request starts at the beginning.
     */
    public Long getSeekWhenPrepared() {
        return null;
    }

    /**
     * A plain request names no content type, so the player tells the format from the URL.
     */
    public String getContentType() {
        return null;
    }

    /**
     * A plain request is not encrypted.
     */
    public MediaEncryption getMediaEncryption() {
        return null;
    }

    public boolean isAdvertisementEnabled() {
        return true;
    }

    public void toString(StringBuffer buffer, String indent) {
        buffer.append(indent).append("data source: '").append(mDataSource).append("'\n");
        buffer.append(indent).append("data source type: '").append(mDataSourceType).append("'");
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        toString(buffer, "");
        return buffer.toString();
    }
}
