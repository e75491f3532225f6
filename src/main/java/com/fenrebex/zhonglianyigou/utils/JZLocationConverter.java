/*
 * Converts a WGS-84 point to BD-09 in two steps. wgs84ToGcj02 adds latitude and longitude offsets
 * built from polynomial-and-sine series. gcj02ToBd09 then rotates and scales the point in polar
 * form and shifts it by fixed amounts. No state is kept between calls, and each step returns a new
 * LatLng.
 */
package com.fenrebex.zhonglianyigou.utils;

/**
 * Coordinate conversion: WGS-84 (GPS) to GCJ-02 to BD-09 (the server's coordinates).
 */
public class JZLocationConverter {

    private static final double PI = Math.PI;
    /**
     * π scaled by 3000/180, used only as the angle factor of the small sine and cosine corrections
     * in gcj02ToBd09.
     */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** Semi-major axis of the Krasovsky 1940 ellipsoid. */
    private static final double A = 6378245.0;
    /** Eccentricity squared. */
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 to BD-09. Points outside China are not offset by the GCJ-02 step.
     */
    public static LatLng wgs84ToBd09(LatLng location) {
        LatLng gcj02 = wgs84ToGcj02(location);
        return gcj02ToBd09(gcj02);
    }

    private static LatLng wgs84ToGcj02(LatLng location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (outOfChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        // Both series take the point relative to longitude 105 and latitude 35; the offsets they
        // return are scaled to degrees just below.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature for latitude and by the parallel circle
        // radius for longitude, both at this latitude, which turns each offset into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static LatLng gcj02ToBd09(LatLng location) {
        double x = location.getLongitude();
        double y = location.getLatitude();
        // Example: the point (0, 0) gives z = 0 and theta = 0.000003, so the result is latitude
        // 0.006, longitude 0.0065; wgs84ToBd09 on (0, 0) gives the same, since that point skips
        // the GCJ-02 step.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLng);
    }

    /**
     * A plain latitude and longitude rectangle; points exactly on its edge count as inside.
     */
    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    public static class LatLng {
        private final double latitude;
        private final double longitude;

        public LatLng(double lat, double lng) {
            this.latitude = lat;
            this.longitude = lng;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
