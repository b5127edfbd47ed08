/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.layers;

/** Options of a tile layer. */
public class LayerOptions {
    private boolean cacheable;

    public LayerOptions setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public boolean getCacheable() { return cacheable; }
}
