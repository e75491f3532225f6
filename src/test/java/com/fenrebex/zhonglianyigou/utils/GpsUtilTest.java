/*
 * Drives GpsUtil.initLocation through its three outcomes under Robolectric. GPS off shows a dialog
 * whose positive button opens the system location settings. GPS on without a location permission
 * requests the fine and coarse permissions. GPS on with the fine permission registers the given
 * listener for GPS updates. Each test sets the shadow LocationManager's provider state (and, in
 * the last, a permission) before calling initLocation, so the call sees that state.
 */
package com.fenrebex.zhonglianyigou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.fenrebex.zhonglianyigou.GpsStatusShadow;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsUtilTest {
    private Activity activity;
    private LocationManager locationManager;
    private final List<Location> fixes = new ArrayList<>();
    /**
     * The method reference makes a LocationListener that adds each delivered fix to the list.
     * JUnit builds a new instance per test, so the list starts empty in each test.
     */
    private final LocationListener listener = fixes::add;

    @Before
    public void setUp() {
        // setupActivity runs the activity through create, start and resume, so it can show dialogs
        // and start other activities.
        activity = Robolectric.setupActivity(Activity.class);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void gpsOffAsksToOpenTheLocationSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new GpsUtil().initLocation(activity, listener);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GPS未打开", dialog.getTitleView().getText().toString());
        // Clicking the positive button is what sends the settings intent that the next line reads.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The GPS-off path registers no location listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void gpsOnWithoutPermissionRequestsIt() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        new GpsUtil().initLocation(activity, listener);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Comparing lists also checks the order: fine first, then coarse.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(shadows = GpsStatusShadow.class)
    public void gpsOnWithPermissionReceivesGpsFixes() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the fine permission is granted, and the next assertion expects the listener to be
        // registered with just that.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new GpsUtil().initLocation(activity, listener);

        assertEquals(Arrays.asList(listener), shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper runs any callback that simulateLocation queued, so the fix is in
        // the list before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(39.9, fixes.get(0).getLatitude(), 1e-9);
    }
}
