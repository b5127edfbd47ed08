/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.geometry.geo;

/** The projections MapKit offers. */
public final class Projections {
    private static final Projection SPHERICAL_MERCATOR = new Projection() {
    };

    private Projections() {
    }

    public static Projection getSphericalMercator() {
        return SPHERICAL_MERCATOR;
    }
}
