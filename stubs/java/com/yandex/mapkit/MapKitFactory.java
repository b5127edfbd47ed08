/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit;

/** Entry point of MapKit: one shared instance. */
public final class MapKitFactory {
    private static final MapKit INSTANCE = new MapKit();

    private MapKitFactory() {
    }

    /**
     * Unlike MapKit, the stub needs no initialize call before this.
     */
    public static MapKit getInstance() {
        return INSTANCE;
    }
}
