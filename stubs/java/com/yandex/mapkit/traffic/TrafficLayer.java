/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.traffic;

/** The traffic overlay of a map window. */
public class TrafficLayer {
    private boolean trafficVisible;

    public boolean isTrafficVisible() { return trafficVisible; }

    /**
     * Only stores the flag; MapKit then also draws traffic.
     */
    public void setTrafficVisible(boolean on) { trafficVisible = on; }
}
