/*
 * Checks that GPS is on, gets location permission and starts GPS location updates for a
 * caller-supplied listener. initLocation stores the context, listener and LocationManager, then
 * calls gpsCheck. gpsCheck either shows a blocking dialog pointing to the GPS settings or calls
 * getLocation. getLocation either requests permissions or registers location updates and a GPS
 * status listener. stopLocation later unregisters both, so it depends on initLocation having run
 * first.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vondear.rxtools.RxLocationTool;

import java.util.Iterator;

public class GpsUtil {

    /**
     * Kept so stopLocation can unregister the same listener that getLocation registered.
     */
    private LocationListener mLocationListener;
    private GpsStatus.Listener mGpsStatusListener;
    private LocationManager locationManager;
    private Context context;

    /**
     * Must be called before stopLocation, since this is where locationManager is assigned; the
     * context must be an Activity for the permission request to work.
     */
    public void initLocation(Context mContext, LocationListener mLocationListener) {
        context = mContext;
        this.mLocationListener = mLocationListener;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        //检查是否已经打开gps，未打开就去开启
        gpsCheck();
    }

    /**
     * Ends the location updates and the GPS status listener that initLocation started.
     */
    public void stopLocation() {
        // Removes the location listener unconditionally; the status listener exists only if
        // getLocation reached its else branch.
        locationManager.removeUpdates(mLocationListener);
        if (mGpsStatusListener != null) {
            locationManager.removeGpsStatusListener(mGpsStatusListener);
        }
    }

    private void gpsCheck() {
        // When GPS is off, the dialog cannot be dismissed by back or outside touch, and no updates
        // are requested on this path. initLocation has to be called again after the user returns
        // from settings.
        if (!RxLocationTool.isGpsEnabled(context)) {
            final MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                    .title("GPS未打开")
                    .content("您需要在系统设置中打开GPS方可采集数据")
                    .positiveText("去设置")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            RxLocationTool.openGpsSettings(context);
                        }
                    })
                    .build();
            materialDialog.setCanceledOnTouchOutside(false);
            materialDialog.setCancelable(false);
            materialDialog.show();
        } else {
            getLocation();
        }
    }



    private void getLocation() {
        // Either fine or coarse permission is enough to skip the request. Otherwise the result
        // arrives at the Activity with request code 1, and updates start only on a later call. The
        // update request below uses 3000 ms and 500 m as its minimums.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //  权限申请
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            //  请求位置更新,第二个参数为最小时间周期，第三个参数为最小位移
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 500, mLocationListener);
            // The assignment inside the call stores the listener for stopLocation.
            locationManager.addGpsStatusListener(mGpsStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    // Events are only logged to stdout; none of them changes this object's state.
                    switch (event) {
                        // 第一次定位
                        case GpsStatus.GPS_EVENT_FIRST_FIX:
                            System.out.println("GPS_EVENT_FIRST_FIX");
                            break;
                        // 卫星状态改变
                        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                            System.out.println("GPS_EVENT_SATELLITE_STATUS");
                            //  获取当前状态
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // getGpsStatus(null) allocates a fresh status snapshot each time
                                // it is called.
                                GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                                // 创建一个迭代器保存所有卫星
                                Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                                int count = 0;
                                while (iters.hasNext()) {
                                    count++;
                                    iters.next();
                                }
                            }
                            break;
                        case GpsStatus.GPS_EVENT_STARTED:
                            System.out.println("GPS_EVENT_STARTED");
                            break;
                        case GpsStatus.GPS_EVENT_STOPPED:
                            System.out.println("GPS_EVENT_STOPPED");
                            break;
                    }
                }
            });
        }
    }
}
