/*
 * The renderer asks this generator for every marker bitmap: a cluster of several items or a single
 * unit.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.graphics.Bitmap

/**
 * Draws the marker bitmaps: one for a cluster of several items, one for a single item.
 */
interface IconGenerator<T : ClusterItem> {
    /**
     * True draws the unit's own icon for a single item, false a plain unit symbol.
     */
    var isUseIcon: Boolean

    fun getClusterIcon(cluster: Cluster<T>): Bitmap

    fun getClusterItemIcon(clusterItem: T): Bitmap
}
