/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.ScreenPoint;

import java.util.List;

/**
 * Not part of MapKit: the stand-in's bridge from MapView (another package) to the package-private
 * tap handling of the map model.
 */
public final class StandInTaps {
    private StandInTaps() {
    }

    /** Hands a tap to the top-most visible placemark within radius pixels; true when handled. */
    public static boolean tapObjects(MapWindow window, float x, float y, float radius) {
        List<MapObject> objects = window.getMap().getMapObjects().getObjects();
        PlacemarkMapObject hit = null;
        for (MapObject object : objects) {
            // Only placemarks are hit-tested; other map objects never get taps here, unlike
            // MapKit, where any map object can take a tap listener.
            if (object instanceof PlacemarkMapObject && object.isVisible()) {
                PlacemarkMapObject placemark = (PlacemarkMapObject) object;
                ScreenPoint p = window.worldToScreen(placemark.getGeometry());
                float dx = p.getX() - x;
                float dy = p.getY() - y;
                if (dx * dx + dy * dy <= radius * radius
                        && (hit == null || placemark.getZIndex() >= hit.getZIndex())) {
                    hit = placemark;
                }
            }
        }
        return hit != null && hit.tap(hit.getGeometry());
    }

    public static List<InputListener> inputListeners(Map map) {
        return map.inputListeners();
    }
}
