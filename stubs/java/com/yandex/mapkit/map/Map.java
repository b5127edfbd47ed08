/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.images.ImageUrlProvider;
import com.yandex.mapkit.layers.Layer;
import com.yandex.mapkit.layers.LayerOptions;
import com.yandex.mapkit.logo.Logo;
import com.yandex.mapkit.tiles.UrlProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The map model: camera, objects, tile layers, listeners and gesture switches. Camera moves are
 * applied at once and reported to the camera listeners as finished.
 */
public class Map {
    /** Told when a camera move ends. */
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private final MapWindow window;
    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 0f, 0f, 0f);
    private final MapObjectCollection mapObjects = new MapObjectCollection();
    private final List<Layer> layers = new ArrayList<>();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final List<InputListener> inputListeners = new ArrayList<>();
    private final Logo logo = new Logo();
    private boolean zoomGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    Map(MapWindow window) {
        this.window = window;
    }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void move(CameraPosition position) {
        move(position, new Animation(Animation.Type.SMOOTH, 0f), null);
    }

    /**
     * The animation is ignored and the camera jumps at once, with a single listener call marked
     * finished and the callback run right away with true; MapKit animates over the given duration
     * and reports intermediate positions before calling back.
     */
    public void move(CameraPosition position, Animation animation, CameraCallback callback) {
        float zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), position.getZoom()));
        cameraPosition = new CameraPosition(position.getTarget(), zoom, position.getAzimuth(), position.getTilt());
        notifyCamera(CameraUpdateReason.APPLICATION);
        if (callback != null) {
            callback.onMoveFinished(true);
        }
    }

    private void notifyCamera(CameraUpdateReason reason) {
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, cameraPosition, reason, true);
        }
    }

    /**
     * The camera that shows the whole box inside the window's focus rect, keeping azimuth and
     * tilt at 0.
     */
    public CameraPosition cameraPosition(BoundingBox box) {
        ScreenRect focus = window.getFocusRectOrWindow();
        double focusWidth = Math.max(1, focus.getBottomRight().getX() - focus.getTopLeft().getX());
        double focusHeight = Math.max(1, focus.getBottomRight().getY() - focus.getTopLeft().getY());
        double x1 = MapWindow.worldX(box.getSouthWest().getLongitude(), 0);
        double x2 = MapWindow.worldX(box.getNorthEast().getLongitude(), 0);
        double y1 = MapWindow.worldY(box.getNorthEast().getLatitude(), 0);
        double y2 = MapWindow.worldY(box.getSouthWest().getLatitude(), 0);
        double spanX = Math.max(Math.abs(x2 - x1), 1e-9);
        double spanY = Math.max(Math.abs(y2 - y1), 1e-9);
        double scale = Math.min(focusWidth / spanX, focusHeight / spanY);
        float zoom = (float) (Math.log(scale) / Math.log(2));
        zoom = Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));
        Point center = MapWindow.toPoint((x1 + x2) / 2, (y1 + y2) / 2, 0);
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    public VisibleRegion getVisibleRegion() {
        int w = window.width();
        int h = window.height();
        return new VisibleRegion(
                window.screenToWorld(new ScreenPoint(0, 0)),
                window.screenToWorld(new ScreenPoint(w, 0)),
                window.screenToWorld(new ScreenPoint(0, h)),
                window.screenToWorld(new ScreenPoint(w, h)));
    }

    public float getMinZoom() { return 0f; }

    public float getMaxZoom() { return 21f; }

    public MapObjectCollection getMapObjects() { return mapObjects; }

    public Layer addLayer(String layerId, String contentType, LayerOptions layerOptions,
                          UrlProvider tileUrlProvider, ImageUrlProvider imageUrlProvider,
                          Projection projection) {
        final Layer[] holder = new Layer[1];
        holder[0] = new Layer(layerId, contentType, layerOptions, tileUrlProvider, imageUrlProvider,
                projection, () -> layers.remove(holder[0]));
        layers.add(holder[0]);
        return holder[0];
    }

    /** The tile layers now on the map. */
    public List<Layer> getLayers() { return new ArrayList<>(layers); }

    public void addCameraListener(CameraListener listener) { cameraListeners.add(listener); }

    public void removeCameraListener(CameraListener listener) { cameraListeners.remove(listener); }

    public void addInputListener(InputListener listener) { inputListeners.add(listener); }

    public void removeInputListener(InputListener listener) { inputListeners.remove(listener); }

    List<InputListener> inputListeners() { return new ArrayList<>(inputListeners); }

    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }

    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }

    public Logo getLogo() { return logo; }
}
