// Part of the AMap stand-in (the AMap route service can't be reached here): one leg of a computed drive route.
package com.amap.api.services.route;

import android.os.Parcel;

public class DriveStep extends RouteStep {

    DriveStep(String instruction, float distance, long duration) {
        super(instruction, distance, duration);
    }

    public static final Creator<DriveStep> CREATOR = new Creator<DriveStep>() {
        @Override
        public DriveStep createFromParcel(Parcel source) {
            return new DriveStep(source.readString(), source.readFloat(), source.readLong());
        }

        @Override
        public DriveStep[] newArray(int size) {
            return new DriveStep[size];
        }
    };
}
