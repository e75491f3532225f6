package com.vondear.rxtools;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Stand-in for RxTools' RxLocationTool, written from this app's calls (GpsUtil): the GPS
 * provider's state and the system location settings screen.
 */
public class RxLocationTool {

    private RxLocationTool() {
    }

    /**
     * Whether the LocationManager's GPS provider is on.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location settings screen.
     */
    public static void openGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // GpsUtil may hold a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
