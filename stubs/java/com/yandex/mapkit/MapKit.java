/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit;

import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.traffic.TrafficLayer;

/** The MapKit instance: traffic layers and the started state. */
public class MapKit {
    private int started;

    /**
     * The window argument is ignored: each call gives a new TrafficLayer bound to no map, while
     * MapKit creates the layer for that window.
     */
    public TrafficLayer createTrafficLayer(MapWindow mapWindow) {
        return new TrafficLayer();
    }

    public void onStart() { started++; }

    public void onStop() { if (started > 0) started--; }

    public boolean isStarted() { return started > 0; }
}
