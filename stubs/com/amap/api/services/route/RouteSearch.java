// Part of the AMap stand-in (the AMap route service can't be reached here): computes bus, driving and walking routes from the two points (great-circle distance, a speed per mode) and answers on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaceData;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    static final int CODE_SUCCESS = 1000;
    static final int CODE_INVALID_PARAMETER = 1901;

    /** Metres a second: walking 4.5 km/h, bus 18 km/h, car 36 km/h. */
    static final double WALK_SPEED = 1.25;
    static final double BUS_SPEED = 5.0;
    static final double DRIVE_SPEED = 10.0;
    /** Taxi fare: 13 yuan for the first 3 km, then 2.3 yuan a km. */
    static final double TAXI_BASE_FARE = 13.0;
    static final double TAXI_BASE_METRES = 3000.0;
    static final double TAXI_FARE_PER_KM = 2.3;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final String city;
        final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;
        final List<List<LatLonPoint>> avoidPolygons;
        final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is ignored and no request leaves the device, whereas AMap's RouteSearch asks its
     * online route service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only the two points are read: mode, city and night flag are ignored, and a query with both
     * points gets one path of one leg over the great-circle distance, whereas AMap plans along
     * real bus lines and can return several paths.
     */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final OnRouteSearchListener target = listener;
        final FromAndTo points = query == null ? null : query.fromAndTo;
        BusRouteResult result = null;
        if (isComplete(points)) {
            float distance = distance(points);
            long duration = Math.round(distance / BUS_SPEED);
            List<BusStep> steps = new ArrayList<BusStep>();
            steps.add(new BusStep(leg(points, "乘公交车到"), distance, duration));
            List<BusPath> paths = new ArrayList<BusPath>();
            paths.add(new BusPath(distance, duration, steps));
            result = new BusRouteResult(points.from, points.to, paths);
        }
        final BusRouteResult answer = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onBusRouteSearched(answer, code(answer));
                }
            }
        });
    }

    /**
     * Passed-by points, avoid polygons and avoid road are ignored here, whereas AMap routes
     * through the points and around the areas and the road.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener target = listener;
        final FromAndTo points = query == null ? null : query.fromAndTo;
        DriveRouteResult result = null;
        if (isComplete(points)) {
            float distance = distance(points);
            long duration = Math.round(distance / DRIVE_SPEED);
            List<DriveStep> steps = new ArrayList<DriveStep>();
            steps.add(new DriveStep(leg(points, "驾车到"), distance, duration));
            List<DrivePath> paths = new ArrayList<DrivePath>();
            paths.add(new DrivePath(distance, duration, steps));
            // The fare comes from the fixed formula above on the straight-line distance, not from
            // a real tariff: 5000 m gives 13 + 2 × 2.3 = 17.6 yuan.
            result = new DriveRouteResult(points.from, points.to, paths, taxiCost(distance));
        }
        final DriveRouteResult answer = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDriveRouteSearched(answer, code(answer));
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener target = listener;
        final FromAndTo points = query == null ? null : query.fromAndTo;
        WalkRouteResult result = null;
        if (isComplete(points)) {
            float distance = distance(points);
            long duration = Math.round(distance / WALK_SPEED);
            List<WalkStep> steps = new ArrayList<WalkStep>();
            steps.add(new WalkStep(leg(points, "步行到"), distance, duration));
            List<WalkPath> paths = new ArrayList<WalkPath>();
            paths.add(new WalkPath(distance, duration, steps));
            result = new WalkRouteResult(points.from, points.to, paths);
        }
        final WalkRouteResult answer = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onWalkRouteSearched(answer, code(answer));
                }
            }
        });
    }

    /** A computed route answers success; a query without both points has none. */
    private static int code(Object result) {
        return result == null ? CODE_INVALID_PARAMETER : CODE_SUCCESS;
    }

    /** The one leg's instruction, e.g. "从A驾车到B". */
    private static String leg(FromAndTo points, String how) {
        return "从" + placeName(points.from) + how + placeName(points.to);
    }

    private static boolean isComplete(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.from != null && fromAndTo.to != null;
    }

    private static float distance(FromAndTo points) {
        return (float) LocalPlaceData.distanceMetres(points.from.getLatitude(),
                points.from.getLongitude(), points.to.getLatitude(), points.to.getLongitude());
    }

    private static float taxiCost(double metres) {
        double fare = TAXI_BASE_FARE;
        if (metres > TAXI_BASE_METRES) {
            fare += (metres - TAXI_BASE_METRES) / 1000.0 * TAXI_FARE_PER_KM;
        }
        return (float) fare;
    }

    /** The name of a known place within a kilometre, else the coordinates, as a label for a route leg. */
    private static String placeName(LatLonPoint point) {
        LocalPlaceData.Place place = LocalPlaceData.get().nearest(point.getLatitude(), point.getLongitude());
        if (place == null || LocalPlaceData.distanceMetres(point.getLatitude(), point.getLongitude(),
                place.latitude, place.longitude) > 1000) {
            return point.toString();
        }
        return place.name;
    }
}
