// Stand-in for the AMap location SDK (com.amap.api.location): not the real library.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/**
 * Hands on to Android's LocationManager: startLocation() reports the last known fix (GPS, else
 * network) and then each update of the enabled GPS/network providers, at the option's interval,
 * on the main thread. Without permission or provider it reports an error location.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener updates = new LocationListener() {
        // Fixes pass through as Android reports them, in WGS-84 coordinates; the AMap SDK reports
        // positions inside China in GCJ-02, so the same place comes out at different coordinates.
        @Override public void onLocationChanged(Location location) { report(new AMapLocation(location)); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        AMapLocation first = null;
        try {
            List<String> providers = Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
            boolean any = false;
            for (String p : providers) {
                if (!manager.getAllProviders().contains(p) || !manager.isProviderEnabled(p)) continue;
                any = true;
                Location last = manager.getLastKnownLocation(p);
                if (first == null && last != null) first = new AMapLocation(last);
                manager.requestLocationUpdates(p, option.getInterval(), 0f, updates, Looper.getMainLooper());
            }
            if (first == null && !any) {
                first = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOT_AVAILABLE, "no location provider is enabled");
            }
        } catch (SecurityException e) {
            first = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_PERMISSION, "no location permission");
        }
        if (first != null) {
            final AMapLocation fix = first;
            handler.post(new Runnable() {
                @Override public void run() { report(fix); }
            });
        }
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        try {
            manager.removeUpdates(updates);
        } catch (SecurityException ignored) {
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }
}
