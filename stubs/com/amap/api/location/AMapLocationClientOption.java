// Stand-in for the AMap location SDK (com.amap.api.location): not the real library.
package com.amap.api.location;

/** Settings of a client: the mode (which providers) and the update interval in ms. */
public class AMapLocationClientOption {
    /** Hight_Accuracy: GPS and network. */
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() { return interval; }
}
