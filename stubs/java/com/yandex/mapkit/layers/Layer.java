/*
 * Stand-in for Yandex MapKit (com.yandex.android:maps.mobile, not served by Maven Central; its
 * renderer is native). Only the members the app calls; a plain map model without drawing.
 */
package com.yandex.mapkit.layers;

import com.yandex.mapkit.TileId;
import com.yandex.mapkit.Version;
import com.yandex.mapkit.geometry.geo.Projection;
import com.yandex.mapkit.images.ImageUrlProvider;
import com.yandex.mapkit.tiles.UrlProvider;

/** A tile layer added to a map; it gives tile URLs through its UrlProvider. */
public class Layer {
    private final String id;
    private final String contentType;
    private final LayerOptions options;
    private final UrlProvider urlProvider;
    private final ImageUrlProvider imageUrlProvider;
    private final Projection projection;
    private final Runnable onRemove;
    private boolean valid = true;
    private String version = "";

    public Layer(String id, String contentType, LayerOptions options, UrlProvider urlProvider,
                 ImageUrlProvider imageUrlProvider, Projection projection, Runnable onRemove) {
        this.id = id;
        this.contentType = contentType;
        this.options = options;
        this.urlProvider = urlProvider;
        this.imageUrlProvider = imageUrlProvider;
        this.projection = projection;
        this.onRemove = onRemove;
    }

    public String getId() { return id; }

    public boolean isValid() { return valid; }

    /** Tiles of an older version are fetched again. */
    public void invalidate(String version) {
        this.version = version;
    }

    /** Drops the loaded tiles; the stand-in loads none. */
    public void clear() {
        version = "";
    }

    public void remove() {
        if (valid) {
            valid = false;
            onRemove.run();
        }
    }

    /** The URL of one tile of this layer. */
    public String tileUrl(int x, int y, int z) {
        // MapKit's Layer has no such method; here it stands in for a tile fetch, passing the
        // UrlProvider the version last given to invalidate.
        return urlProvider.formatUrl(new TileId(x, y, z), new Version(version));
    }
}
