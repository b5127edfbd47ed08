/*
 * Draws clustered unit markers on an AppMap and diffs each new clustering result against what is
 * already drawn, so only changed clusters are touched. The getClustersTo* methods compare incoming
 * clusters with clustersOnMap, so they should all be computed before renderCluster, removeClusters
 * or moveClusters change that list. A drawn cluster and its marker point at each other through
 * data and clusterData, which later removal, moves and clicks rely on. Icons are built on the IO
 * dispatcher by the IconGenerator, and marker clicks are routed back to the Callbacks.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.graphics.Bitmap
import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.setOnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renders cluster items to real objects on a map
 * Also compares current clusters with the ones already on the map, so only changed clusters
 * are added, removed or moved
 */
class ClusterRenderer(
    private var map: AppMap
) {

    /**
     * Must be set before renderCluster, since getMarkerIcon dereferences it with !!; while it is
     * null, the isUseIcon == false test in clustersAreTheSame is false.
     */
    private var mIconGenerator: IconGenerator<UnitMarker>? = null
    /**
     * Clusters currently drawn; each entry's data holds the UnitMarker that was added for it.
     */
    private val clustersOnMap = ArrayList<Cluster<UnitMarker>>()
    private var onMarkerClickListener: OnMarkerClickListener? = null
    private var mCallbacks: ClusterManager.Callbacks<UnitMarker>? = null

    init {
        onMarkerClickListener = object : OnMarkerClickListener {
            override fun onMarkerClick(data: Any?) {
                // Only Cluster payloads are handled, and clicks are dropped while no callbacks are
                // set.
                if (data is Cluster<*> && mCallbacks != null) {
                    val cluster = data as Cluster<UnitMarker>
                    // More than one item reports a cluster click, exactly one reports that item,
                    // and an empty cluster reports nothing.
                    if (cluster.items.size > 1) {
                        mCallbacks?.onClusterClick(cluster)
                    } else if (cluster.items.size == 1) {
                        mCallbacks?.onClusterItemClick(cluster.items.first())
                    }
                }
            }
        }
        // Registered for the renderer's lifetime; destroy clears it.
        map.setOnMarkerClickListener(onMarkerClickListener)
    }

    fun setCallbacks(listener: ClusterManager.Callbacks<UnitMarker>?) {
        mCallbacks = listener
    }

    fun setIconGenerator(iconGenerator: IconGenerator<UnitMarker>) {
        mIconGenerator = iconGenerator
    }

    suspend fun renderCluster(cluster: Cluster<UnitMarker>) {
        // A multi-item cluster gets a fresh marker at the cluster centre, while a single-item
        // cluster uses its unit's own UnitMarker; an empty cluster makes first() throw.
        val marker = if (cluster.items.size > 1) {
            map.createClusterMarker(cluster.latitude, cluster.longitude)
        } else {
            cluster.items.first()
        }

        // Later casts of data to UnitMarker in removeClusters, moveClusters and destroy depend on
        // this link.
        cluster.data = marker

        // Only the bitmap work runs on IO; adding to the map resumes on the caller's context.
        val bitmap = withContext(Dispatchers.IO) {
            getMarkerIcon(cluster)
        }

        marker.clusterData = cluster
        map.addUnitMarker(marker, bitmap)
        // Recorded only after the marker is added, so a failure above leaves the cluster
        // untracked.
        clustersOnMap.add(cluster)
    }

    fun getClustersToMove(clusters: List<Cluster<UnitMarker>>)
            : Map<Cluster<UnitMarker>, Cluster<UnitMarker>> {
        // Keys are clusters already on the map and values are their incoming replacements.
        val map = mutableMapOf<Cluster<UnitMarker>, Cluster<UnitMarker>>()
        clusters.forEach { cluster ->
            findSameClusterToMove(cluster, clustersOnMap)?.let {
                map[it.first] = it.second
            }
        }
        return map
    }

    fun getClustersToAdd(clusters: List<Cluster<UnitMarker>>): List<Cluster<UnitMarker>> {
        val list = ArrayList<Cluster<UnitMarker>>()
        clusters.forEach { cluster ->
            if (findSameCluster(cluster, clustersOnMap) == null) {
                list.add(cluster)
            }
        }
        return list
    }

    fun getClustersToRemove(clusters: List<Cluster<UnitMarker>>): List<Cluster<UnitMarker>> {
        val list = ArrayList<Cluster<UnitMarker>>()
        // Reverse direction: drawn clusters with no identity match among the incoming ones.
        clustersOnMap.forEach { cluster ->
            if (findSameCluster(cluster, clusters) == null) {
                list.add(cluster)
            }
        }
        return list
    }

    fun removeClusters(clusters: List<Cluster<UnitMarker>>) {
        clusters.forEach { cluster ->
            map.removeUnitMarker(cluster.data as UnitMarker)
            clustersOnMap.remove(cluster)
        }
    }

    fun moveClusters(clusters: Map<Cluster<UnitMarker>, Cluster<UnitMarker>>) {
        clusters.forEach {
            map.moveUnitMarker(it.key.data as UnitMarker, Pair(it.value.latitude, it.value.longitude))
            // The new cluster takes the old one's place and marker, so the next diff starts from
            // the position now on the map.
            it.value.data = it.key.data
            (it.key.data as UnitMarker).clusterData = it.value
            // The key must be in clustersOnMap, as getClustersToMove guarantees; otherwise
            // indexOfFirst gives -1 and the assignment throws.
            clustersOnMap[clustersOnMap.indexOfFirst { onMap -> onMap === it.key }] = it.value
        }
    }

    private fun findSameCluster(
        cluster: Cluster<UnitMarker>, clusters: List<Cluster<UnitMarker>>
    ): Cluster<UnitMarker>? {
        // Returns the first match in list order.
        clusters.forEach {
            if (clustersAreTheSame(it, cluster)) {
                return it
            }
        }
        return null
    }

    private fun findSameClusterToMove(
        cluster: Cluster<UnitMarker>,
        clusters: List<Cluster<UnitMarker>>
    ): Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? {
        var pair: Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? = null
        clusters.forEach {
            // Every match overwrites pair, so the last matching candidate wins.
            if (clustersToMove(it, cluster)) {
                pair = Pair(it, cluster)
            }
        }
        return pair
    }

    /**
     * Only the first item's coordinates are compared, not the cluster centre, although
     * moveClusters moves the marker to the new cluster's centre. For example, the same unit going
     * from latitude 50.1 to 50.2 with equal identity fields yields a move.
     */
    private fun clustersToMove(
        cluster: Cluster<UnitMarker>,
        cluster2: Cluster<UnitMarker>
    ): Boolean =
        clustersAreTheSame(cluster, cluster2) &&
                (cluster.items[0].latitude != cluster2.items[0].latitude ||
                        cluster.items[0].longitude != cluster2.items[0].longitude)

    /**
     * Identity test for diffing: equal only if sizes match and the first item agrees on id, name
     * and driver names. For single-item clusters, icon-affecting fields (icon URL, rotation,
     * direction, active, moving, ignition, and the course where the icon turns with it) must
     * also match, so a change there forces remove-and-add with a fresh bitmap. Position is not
     * compared here.
     */
    private fun clustersAreTheSame(
        cluster: Cluster<UnitMarker>,
        cluster2: Cluster<UnitMarker>
    ): Boolean {
        // Taken from the first argument only; sizes are compared below, so both sides agree
        // whenever the result can be true.
        val isMulti = cluster.items.size > 1

        // A course change alone, e.g. 90 to 180 with showDirection and rotateIcon false and
        // isUseIcon true, keeps the clusters the same, so the marker only moves if its position
        // changed.
        val angleChanged = cluster.items[0].course != cluster2.items[0].course
        val ignitionChanged = cluster.items[0].ignition != cluster2.items[0].ignition

        return !(
                cluster.items.size != cluster2.items.size ||
                        cluster.items[0].id != cluster2.items[0].id ||
                        cluster.items[0].name != cluster2.items[0].name ||
                        cluster.items[0].driverNames != cluster2.items[0].driverNames ||
                        (!isMulti && cluster.items[0].iconUrl != cluster2.items[0].iconUrl) ||
                        (!isMulti && cluster.items[0].rotateIcon != cluster2.items[0].rotateIcon) ||
                        (!isMulti && cluster.items[0].showDirection != cluster2.items[0].showDirection) ||
                        (!isMulti && cluster.items[0].isActive != cluster2.items[0].isActive) ||
                        (!isMulti && cluster.items[0].isMoving != cluster2.items[0].isMoving) ||
                        (!isMulti && angleChanged &&
                                (cluster.items[0].showDirection || cluster2.items[0].showDirection ||
                                        cluster.items[0].rotateIcon || mIconGenerator?.isUseIcon == false)) ||
                        (!isMulti && ignitionChanged))
    }

    private fun getMarkerIcon(cluster: Cluster<UnitMarker>): Bitmap {
        // Multi-item clusters get a cluster icon and single items get their own unit icon; an
        // unset generator throws here.
        return if (cluster.items.size > 1) {
            mIconGenerator!!.getClusterIcon(cluster)
        } else {
            mIconGenerator!!.getClusterItemIcon(cluster.items[0])
        }
    }

    fun destroy() {
        // Removes every drawn marker, then forgets them and detaches the click listener, leaving
        // the map with none of this renderer's state.
        clustersOnMap.forEach { map.removeUnitMarker(it.data as UnitMarker) }
        clustersOnMap.clear()
        map.setOnMarkerClickListener(null)
    }
}
