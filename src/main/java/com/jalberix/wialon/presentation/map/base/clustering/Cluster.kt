/*
 * Holds a cluster's position, its member items and an optional mutable data slot.
 */
package com.jalberix.wialon.presentation.map.base.clustering

data class Cluster<T : ClusterItem>(val latitude: Double,
                                    val longitude: Double,
                                    val items: List<T>,
                                    var data: Any? = null)
