/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/** An object on the map: user data, z-index, visibility and tap listeners. */
public class MapObject {
    private Object userData;
    private float zIndex;
    private boolean visible = true;
    private boolean valid = true;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();

    public Object getUserData() { return userData; }

    public void setUserData(Object userData) { this.userData = userData; }

    public float getZIndex() { return zIndex; }

    public void setZIndex(float zIndex) { this.zIndex = zIndex; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isValid() { return valid; }

    void invalidate() { valid = false; }

    public void addTapListener(MapObjectTapListener listener) { tapListeners.add(listener); }

    public void removeTapListener(MapObjectTapListener listener) { tapListeners.remove(listener); }

    /** Hands a tap to the listeners until one handles it. */
    boolean tap(Point point) {
        for (MapObjectTapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onMapObjectTap(this, point)) {
                return true;
            }
        }
        return false;
    }
}
