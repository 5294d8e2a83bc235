// Part of the AMap stand-in (the AMap route service can't be reached here): what one leg of a computed bus, drive or walk route holds.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

abstract class RouteStep implements Parcelable {

    private final String instruction;
    private final float distance;
    private final long duration;

    RouteStep(String instruction, float distance, long duration) {
        this.instruction = instruction;
        this.distance = distance;
        this.duration = duration;
    }

    public String getInstruction() {
        return instruction;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(instruction);
        dest.writeFloat(distance);
        dest.writeLong(duration);
    }
}
