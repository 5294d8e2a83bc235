// Part of the AMap stand-in (the AMap services can't be reached here): finds places of the local place table by keyword, city and circle, and answers on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers from the local place table instead of the AMap network service. The context is ignored,
 * the whole search runs on the calling thread inside searchPOIAsyn, and only the listener call is
 * posted to the main looper.
 */
public class PoiSearch {

    static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageNum = 0;
        private int pageSize = 20;

        public Query(String keyword, String category) {
            this(keyword, category, "");
        }

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.category = category == null ? "" : category.trim();
            this.city = city;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        final PoiResult result = new PoiResult(query, search());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    // Every search here reports code 1000, success. This stub never delivers a
                    // failure code, while the real service can report errors.
                    target.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        final LocalPlaceData data = LocalPlaceData.get();
        List<LocalPlaceData.Place> found = new ArrayList<LocalPlaceData.Place>();
        if (data.inCity(query.city)) {
            for (LocalPlaceData.Place place : data.places) {
                if (matches(place) && insideBound(place)) {
                    found.add(place);
                }
            }
        }
        if (bound != null && bound.center != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<LocalPlaceData.Place>() {
                @Override
                public int compare(LocalPlaceData.Place first, LocalPlaceData.Place second) {
                    return Double.compare(distanceFromCenter(first), distanceFromCenter(second));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int size = query.pageSize > 0 ? query.pageSize : 20;
        int start = Math.max(query.pageNum, 0) * size;
        for (int i = start; i < found.size() && i < start + size; i++) {
            LocalPlaceData.Place place = found.get(i);
            page.add(new PoiItem(place.name, data.city, place.toPoint()));
        }
        return page;
    }

    /** The keyword must occur in the name or the type; a category, when given, in the type. */
    private boolean matches(LocalPlaceData.Place place) {
        if (query.category.length() > 0 && !place.type.contains(query.category)) {
            return false;
        }
        return query.keyword.length() == 0 || place.name.contains(query.keyword)
                || place.type.contains(query.keyword);
    }

    private boolean insideBound(LocalPlaceData.Place place) {
        return bound == null || bound.center == null || distanceFromCenter(place) <= bound.radiusInMeters;
    }

    private double distanceFromCenter(LocalPlaceData.Place place) {
        return LocalPlaceData.distanceMetres(bound.center.getLatitude(), bound.center.getLongitude(),
                place.latitude, place.longitude);
    }
}
