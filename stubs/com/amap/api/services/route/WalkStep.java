// Part of the AMap stand-in (the AMap route service can't be reached here): one leg of a computed walk route.
package com.amap.api.services.route;

import android.os.Parcel;

public class WalkStep extends RouteStep {

    WalkStep(String instruction, float distance, long duration) {
        super(instruction, distance, duration);
    }

    public static final Creator<WalkStep> CREATOR = new Creator<WalkStep>() {
        @Override
        public WalkStep createFromParcel(Parcel source) {
            return new WalkStep(source.readString(), source.readFloat(), source.readLong());
        }

        @Override
        public WalkStep[] newArray(int size) {
            return new WalkStep[size];
        }
    };
}
