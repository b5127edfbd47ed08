/*
 * Stand-in for AndroidMap of the app maker's VTM wrapper (com.jalberix.vtm, not served by any
 * registry): VTM's org.oscim.map.Map bound to an Android view. It keeps VTM's own map model
 * (layers, viewport, animator, events) and runs its frames on the main looper, but draws nothing:
 * there is no OpenGL renderer behind it.
 */
package com.jalberix.vtm;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.oscim.core.MapPosition;
import org.oscim.map.Map;
import org.oscim.renderer.MapRenderer;

public class AndroidMap extends Map {
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean framePending;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePending = false;
            // the time of the frame, which VTM's renderer sets and its animations step by
            MapRenderer.frametime = System.currentTimeMillis();
            beginFrame();
            prepareFrame();
            doneFrame(animator().isActive());
        }
    };

    public AndroidMap(View view) {
        super();
        this.view = view;
    }

    @Override
    public void updateMap() {
        updateMap(true);
    }

    /** Schedules a frame: animations step and the map's update events are fired there. */
    @Override
    public void updateMap(boolean redraw) {
        scheduleFrame();
    }

    @Override
    public void render() {
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (framePending) {
            return;
        }
        framePending = true;
        handler.post(frame);
    }

    @Override
    public boolean post(Runnable action) {
        return handler.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delay) {
        return handler.postDelayed(action, delay);
    }

    @Override
    public int getWidth() {
        return view.getWidth();
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getScreenWidth() {
        return view.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getScreenHeight() {
        return view.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void beginFrame() {
    }

    /** While an animation runs, the next frame follows. */
    @Override
    public void doneFrame(boolean needsRedraw) {
        if (needsRedraw) {
            scheduleFrame();
        }
    }

    /** Moves the camera to the point at the given zoom level. */
    public void setCenter(double latitude, double longitude, double zoom) {
        MapPosition position = getMapPosition();
        position.setPosition(latitude, longitude);
        position.setZoom(zoom);
        setMapPosition(position);
        updateMap(true);
    }
}
