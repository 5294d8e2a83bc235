// Part of the AMap stand-in (the AMap bus-line service can't be reached here): one page of the lines a lookup found.
package com.amap.api.services.busline;

import java.util.List;

public class BusLineResult {

    private final BusLineQuery query;
    private final int pageCount;
    private final List<BusLineItem> busLines;

    BusLineResult(BusLineQuery query, int pageCount, List<BusLineItem> busLines) {
        this.query = query;
        this.pageCount = pageCount;
        this.busLines = busLines;
    }

    public BusLineQuery getQuery() {
        return query;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<BusLineItem> getBusLines() {
        return busLines;
    }
}
