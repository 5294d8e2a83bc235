// Part of the AMap stand-in (the AMap route service can't be reached here): a computed walk route, its length, time and legs.
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends RoutePath<WalkStep> {

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration, steps);
    }

    public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
        @Override
        public WalkPath createFromParcel(Parcel source) {
            float distance = source.readFloat();
            long duration = source.readLong();
            List<WalkStep> steps = new ArrayList<WalkStep>();
            source.readTypedList(steps, WalkStep.CREATOR);
            return new WalkPath(distance, duration, steps);
        }

        @Override
        public WalkPath[] newArray(int size) {
            return new WalkPath[size];
        }
    };
}
