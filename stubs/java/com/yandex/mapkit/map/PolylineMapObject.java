/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A line on the map: stroke, outline and per-segment colours from a palette. */
public class PolylineMapObject extends MapObject {
    private Polyline geometry;
    private int strokeColor;
    private float strokeWidth;
    private int outlineColor;
    private float outlineWidth;
    private List<Integer> strokeColors = new ArrayList<>();
    private final java.util.Map<Integer, Integer> palette = new HashMap<>();

    PolylineMapObject(Polyline geometry) {
        this.geometry = geometry;
    }

    public Polyline getGeometry() { return geometry; }

    public void setGeometry(Polyline geometry) { this.geometry = geometry; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }

    public float getStrokeWidth() { return strokeWidth; }

    public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }

    public int getOutlineColor() { return outlineColor; }

    public void setOutlineColor(int outlineColor) { this.outlineColor = outlineColor; }

    public float getOutlineWidth() { return outlineWidth; }

    public void setOutlineWidth(float outlineWidth) { this.outlineWidth = outlineWidth; }

    /** Palette index of each segment. */
    public List<Integer> getStrokeColors() { return strokeColors; }

    public void setStrokeColors(List<Integer> colors) { this.strokeColors = new ArrayList<>(colors); }

    public void setPaletteColor(int colorIndex, int color) { palette.put(colorIndex, color); }

    public Integer getPaletteColor(int colorIndex) { return palette.get(colorIndex); }
}
