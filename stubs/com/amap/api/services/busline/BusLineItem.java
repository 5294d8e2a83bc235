// Part of the AMap stand-in (the AMap bus-line service can't be reached here): a bus line and its stops in order.
package com.amap.api.services.busline;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusLineItem implements Parcelable {

    private final String busLineName;
    private final List<BusStationItem> busStations;

    BusLineItem(String busLineName, List<BusStationItem> busStations) {
        this.busLineName = busLineName;
        this.busStations = busStations;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    @Override
    public String toString() {
        return busLineName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeTypedList(busStations);
    }

    public static final Creator<BusLineItem> CREATOR = new Creator<BusLineItem>() {
        @Override
        public BusLineItem createFromParcel(Parcel source) {
            String name = source.readString();
            List<BusStationItem> stations = new ArrayList<BusStationItem>();
            source.readTypedList(stations, BusStationItem.CREATOR);
            return new BusLineItem(name, stations);
        }

        @Override
        public BusLineItem[] newArray(int size) {
            return new BusLineItem[size];
        }
    };
}
