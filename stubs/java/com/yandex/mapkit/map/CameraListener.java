/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

/** Told about every camera change. */
public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition cameraPosition,
                                 CameraUpdateReason cameraUpdateReason, boolean finished);
}
