package com.fenrebex.zhonglianyigou;

import android.location.GpsStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The device for this app (targetSdk 25) accepts GpsStatus listeners, while Robolectric's SDK 35
 * LocationManager refuses them for every target; this shadow accepts them as the device does.
 */
@Implements(android.location.LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {
    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Reports the listener as registered but does not keep it, so this shadow sends it no
        // status events.
        return true;
    }

    /**
     * Nothing to undo, since nothing was kept.
     */
    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
    }
}
