/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit;

/** A rectangle on the screen given by its top-left and bottom-right corners. */
public class ScreenRect {
    private final ScreenPoint topLeft;
    private final ScreenPoint bottomRight;

    public ScreenRect(ScreenPoint topLeft, ScreenPoint bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public ScreenPoint getTopLeft() { return topLeft; }

    public ScreenPoint getBottomRight() { return bottomRight; }
}
