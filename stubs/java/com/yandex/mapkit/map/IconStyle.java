/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import android.graphics.PointF;

/** How a placemark's icon is placed: anchor (fractions of the icon) and whether it lies flat. */
public class IconStyle {
    private PointF anchor = new PointF(0.5f, 0.5f);
    private Boolean flat = false;

    public IconStyle setAnchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    public IconStyle setFlat(Boolean flat) {
        this.flat = flat;
        return this;
    }

    public PointF getAnchor() { return anchor; }

    public Boolean getFlat() { return flat; }
}
