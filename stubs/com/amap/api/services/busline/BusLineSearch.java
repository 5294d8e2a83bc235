// Part of the AMap stand-in (the AMap bus-line service can't be reached here): finds lines of the local line table by name and answers on the main looper.
package com.amap.api.services.busline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaceData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {

    static final int CODE_SUCCESS = 1000;
    static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    /** A line is found when its name holds the asked text ("1" finds "1路" and "10路"). */
    public void searchBusLineAsyn() {
        final OnBusLineSearchListener target = listener;
        final BusLineResult result;
        final int code;
        if (query == null || query.queryString.length() == 0) {
            result = null;
            code = CODE_INVALID_PARAMETER;
        } else {
            LocalPlaceData data = LocalPlaceData.get();
            List<LocalPlaceData.Line> found = new ArrayList<LocalPlaceData.Line>();
            if (data.inCity(query.city)) {
                for (LocalPlaceData.Line line : data.lines) {
                    if (line.name.contains(query.queryString)) {
                        found.add(line);
                    }
                }
            }
            int size = query.pageSize > 0 ? query.pageSize : 20;
            int pageCount = (found.size() + size - 1) / size;
            int start = Math.max(query.pageNumber, 0) * size;
            List<BusLineItem> page = new ArrayList<BusLineItem>();
            for (int i = start; i < found.size() && i < start + size; i++) {
                page.add(toItem(found.get(i)));
            }
            result = new BusLineResult(query, pageCount, page);
            code = CODE_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onBusLineSearched(result, code);
                }
            }
        });
    }

    private static BusLineItem toItem(LocalPlaceData.Line line) {
        List<BusStationItem> stations = new ArrayList<BusStationItem>();
        for (LocalPlaceData.Place station : line.stations) {
            stations.add(new BusStationItem(station.name, station.toPoint()));
        }
        return new BusLineItem(line.name, stations);
    }
}
