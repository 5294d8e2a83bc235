// Part of the AMap stand-in (the AMap route service can't be reached here): one leg of a computed bus route.
package com.amap.api.services.route;

import android.os.Parcel;

public class BusStep extends RouteStep {

    BusStep(String instruction, float distance, long duration) {
        super(instruction, distance, duration);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        @Override
        public BusStep createFromParcel(Parcel source) {
            return new BusStep(source.readString(), source.readFloat(), source.readLong());
        }

        @Override
        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
