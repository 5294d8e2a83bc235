// Part of the AMap stand-in (the AMap route service can't be reached here): a computed bus route, its length, time and legs.
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends RoutePath<BusStep> {

    BusPath(float distance, long duration, List<BusStep> steps) {
        super(distance, duration, steps);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel source) {
            float distance = source.readFloat();
            long duration = source.readLong();
            List<BusStep> steps = new ArrayList<BusStep>();
            source.readTypedList(steps, BusStep.CREATOR);
            return new BusPath(distance, duration, steps);
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
