// Stand-in for the AMap location SDK (com.amap.api.location): not the real library.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

/** A fix (error code 0) or a failure (non-zero code with its reason). */
public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_NOT_AVAILABLE = 12;
    public static final int ERROR_CODE_FAILURE_PERMISSION = 13;
    /** Location types: from GPS, or from the network provider. */
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_NETWORK = 2;

    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }
}
