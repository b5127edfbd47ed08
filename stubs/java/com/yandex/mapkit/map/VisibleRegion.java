/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** The four corners of the visible part of the map. */
public class VisibleRegion {
    private final Point topLeft;
    private final Point topRight;
    private final Point bottomLeft;
    private final Point bottomRight;

    public VisibleRegion(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeft() { return topLeft; }

    public Point getTopRight() { return topRight; }

    public Point getBottomLeft() { return bottomLeft; }

    public Point getBottomRight() { return bottomRight; }
}
