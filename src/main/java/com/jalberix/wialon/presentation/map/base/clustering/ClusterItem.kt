/*
 * Whatever the cluster manager groups must expose a stable id and a mutable position, name and
 * icon for drawing.
 */
package com.jalberix.wialon.presentation.map.base.clustering

/**
 * An object that the cluster manager groups on the map.
 */
interface ClusterItem {
    val id: Long
    var latitude: Double
    var longitude: Double
    var name: String
    var iconUrl: String?
    val attachedDriverNames: List<String>?

    /**
     * The cluster this item was last drawn in.
     */
    var clusterData: Any?
}
