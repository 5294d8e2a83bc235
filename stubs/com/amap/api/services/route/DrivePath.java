// Part of the AMap stand-in (the AMap route service can't be reached here): a computed drive route, its length, time and legs.
package com.amap.api.services.route;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends RoutePath<DriveStep> {

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration, steps);
    }

    public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
        @Override
        public DrivePath createFromParcel(Parcel source) {
            float distance = source.readFloat();
            long duration = source.readLong();
            List<DriveStep> steps = new ArrayList<DriveStep>();
            source.readTypedList(steps, DriveStep.CREATOR);
            return new DrivePath(distance, duration, steps);
        }

        @Override
        public DrivePath[] newArray(int size) {
            return new DrivePath[size];
        }
    };
}
