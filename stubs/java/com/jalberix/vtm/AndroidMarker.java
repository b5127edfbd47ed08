/*
 * Stand-in for AndroidMarker of the app maker's VTM wrapper (com.jalberix.vtm, not served by any
 * registry): a VTM MarkerItem that also carries the app's own object for the marker (data), which
 * a tap hands back.
 */
package com.jalberix.vtm;

import org.oscim.core.GeoPoint;
import org.oscim.layers.marker.MarkerItem;

public class AndroidMarker extends MarkerItem {
    private Object data;

    public AndroidMarker(long id, String title, String description, GeoPoint geoPoint) {
        super(id, title, description, geoPoint);
    }

    public AndroidMarker(String title, String description, GeoPoint geoPoint) {
        super(title, description, geoPoint);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public double getLatitude() {
        return geoPoint.getLatitude();
    }

    public double getLongitude() {
        return geoPoint.getLongitude();
    }
}
