// Part of the AMap stand-in (the AMap bus-line service can't be reached here): a bus-line lookup by name in a city.
package com.amap.api.services.busline;

public class BusLineQuery {

    public enum SearchType {
        BY_LINE_NAME
    }

    final String queryString;
    final SearchType category;
    final String city;
    int pageSize = 20;
    int pageNumber = 0;

    public BusLineQuery(String queryString, SearchType category, String city) {
        this.queryString = queryString == null ? "" : queryString.trim();
        this.category = category;
        this.city = city;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Pages count from 0. */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public SearchType getCategory() {
        return category;
    }
}
