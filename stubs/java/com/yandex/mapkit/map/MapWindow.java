/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import android.view.View;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.geometry.Point;

/**
 * The window of a map view: its size, focus rect, and the spherical-mercator conversion between
 * screen pixels and points (256 px tiles, the camera target at the window's centre, no rotation).
 */
public class MapWindow {
    static final double TILE_SIZE = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final View view;
    private final Map map;
    private ScreenRect focusRect;

    public MapWindow(View view) {
        this.view = view;
        this.map = new Map(this);
    }

    public Map getMap() { return map; }

    public int width() { return view.getWidth(); }

    public int height() { return view.getHeight(); }

    public ScreenRect getFocusRect() { return focusRect; }

    public void setFocusRect(ScreenRect focusRect) { this.focusRect = focusRect; }

    ScreenRect getFocusRectOrWindow() {
        if (focusRect != null) {
            return focusRect;
        }
        return new ScreenRect(new ScreenPoint(0, 0), new ScreenPoint(width(), height()));
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180.0) / 360.0 * TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldY(double latitude, double zoom) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }

    static Point toPoint(double x, double y, double zoom) {
        double size = TILE_SIZE * Math.pow(2, zoom);
        double longitude = x / size * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new Point(latitude, longitude);
    }

    /** The screen pixel of a point. */
    public ScreenPoint worldToScreen(Point point) {
        // Camera azimuth and tilt are ignored here, so the result matches MapKit's only for a
        // north-up, untilted camera.
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.getZoom();
        double dx = worldX(point.getLongitude(), zoom) - worldX(camera.getTarget().getLongitude(), zoom);
        double dy = worldY(point.getLatitude(), zoom) - worldY(camera.getTarget().getLatitude(), zoom);
        return new ScreenPoint((float) (width() / 2.0 + dx), (float) (height() / 2.0 + dy));
    }

    /** The point under a screen pixel. */
    public Point screenToWorld(ScreenPoint screenPoint) {
        // As in worldToScreen, azimuth and tilt play no part, unlike in MapKit.
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.getZoom();
        double x = worldX(camera.getTarget().getLongitude(), zoom) + screenPoint.getX() - width() / 2.0;
        double y = worldY(camera.getTarget().getLatitude(), zoom) + screenPoint.getY() - height() / 2.0;
        return toPoint(x, y, zoom);
    }
}
