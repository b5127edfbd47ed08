/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.ScreenRect;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.InputListener;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.map.StandInTaps;

/**
 * The map view: a plain FrameLayout that owns a MapWindow and turns taps and long taps into the
 * map's tap handling (placemarks first, then the input listeners), without drawing.
 */
public class MapView extends FrameLayout {
    private final MapWindow mapWindow;
    private final GestureDetector gestureDetector;
    private boolean started;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapWindow = new MapWindow(this);
        // Only taps and long presses are detected, so drags and pinches move nothing, unlike
        // MapKit, whose view pans, zooms and rotates the map by gesture.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Point point = mapWindow.screenToWorld(new ScreenPoint(e.getX(), e.getY()));
                if (!StandInTaps.tapObjects(mapWindow, e.getX(), e.getY(), 24 * getResources().getDisplayMetrics().density)) {
                    for (InputListener listener : StandInTaps.inputListeners(getMap())) {
                        listener.onMapTap(getMap(), point);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Point point = mapWindow.screenToWorld(new ScreenPoint(e.getX(), e.getY()));
                for (InputListener listener : StandInTaps.inputListeners(getMap())) {
                    listener.onMapLongTap(getMap(), point);
                }
            }
        });
    }

    public Map getMap() { return mapWindow.getMap(); }

    public MapWindow getMapWindow() { return mapWindow; }

    public int width() { return getWidth(); }

    public int height() { return getHeight(); }

    public ScreenRect getFocusRect() { return mapWindow.getFocusRect(); }

    public void setFocusRect(ScreenRect focusRect) { mapWindow.setFocusRect(focusRect); }

    /**
     * Here this only switches touch handling on; in MapKit it also starts the map's drawing.
     */
    public void onStart() { started = true; }

    public void onStop() { started = false; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started || !isClickable()) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
