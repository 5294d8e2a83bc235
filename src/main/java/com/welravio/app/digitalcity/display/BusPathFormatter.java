package com.welravio.app.digitalcity.display;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.welravio.app.digitalcity.util.LatLonConverter;

import java.util.List;

/**
 * Texts of a route: its duration, distance, the legs of a bus route and its summary.
 */
public class BusPathFormatter {

    private BusPathFormatter() {
    }

    /**
     * Seconds as hours and minutes, e.g. 3900 gives "1小时5分钟" and 300 gives "5分钟".
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            return seconds / 3600 + "小时" + (seconds % 3600) / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /**
     * Metres, as kilometres from 1000 on, e.g. 2500 gives "2.5公里" and 800 gives "800米".
     */
    public static String formatDistance(int meters) {
        if (meters >= 1000) {
            int tenths = meters / 100;
            return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10) + "公里";
        }
        return meters + "米";
    }

    /**
     * The legs of the route joined by " > ".
     */
    public static String formatPathName(BusPath path) {
        StringBuilder name = new StringBuilder();
        List<BusStep> steps = path.getSteps();
        if (steps != null) {
            for (BusStep step : steps) {
                String instruction = step.getInstruction();
                if (instruction == null || instruction.length() == 0) {
                    continue;
                }
                if (name.length() > 0) {
                    name.append(" > ");
                }
                name.append(instruction);
            }
        }
        return name.toString();
    }

    /**
     * Duration and distance of the route, e.g. "35分钟 | 6.2公里".
     */
    public static String formatPathDesc(BusPath path) {
        return formatDuration((int) path.getDuration()) + " | " + formatDistance((int) path.getDistance());
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return LatLonConverter.toLatLng(point);
    }
}
