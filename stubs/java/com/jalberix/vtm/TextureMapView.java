/*
 * Stand-in for TextureMapView of the app maker's VTM wrapper (com.jalberix.vtm, not served by any
 * registry). The real view draws VTM's map with OpenGL on a TextureView; this one is a plain View
 * that owns an AndroidMap, keeps its viewport at the view's size and turns touches into VTM input
 * and gestures (tap, double tap, long press), without drawing.
 */
package com.jalberix.vtm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.oscim.android.AndroidAssets;
import org.oscim.android.canvas.AndroidGraphics;
import org.oscim.android.input.AndroidMotionEvent;
import org.oscim.event.Gesture;
import org.oscim.utils.ThreadUtils;

public class TextureMapView extends View {
    private final AndroidMap map;
    private final AndroidMotionEvent motionEvent = new AndroidMotionEvent();
    private final GestureDetector gestureDetector;
    private boolean paused;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // VTM checks that the map model is touched only from the thread that created the view.
        ThreadUtils.init();
        AndroidGraphics.init();
        AndroidAssets.init(context);
        map = new AndroidMap(this);
        setClickable(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return map.handleGesture(Gesture.TAP, motionEvent.wrap(e));
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return map.handleGesture(Gesture.DOUBLE_TAP, motionEvent.wrap(e));
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.handleGesture(Gesture.LONG_PRESS, motionEvent.wrap(e));
            }
        });
    }

    public AndroidMap map() {
        return map;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        map.updateMap(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.viewport().setViewSize(w, h);
            map.updateMap(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused || !isClickable()) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        map.input.fire(null, motionEvent.wrap(event));
        return true;
    }
}
