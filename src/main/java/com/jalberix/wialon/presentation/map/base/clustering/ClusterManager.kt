/*
 * Holds the unit markers to show, turns them into clusters for the current zoom and launches a
 * main-thread coroutine that applies the difference to the map through the ClusterRenderer. Every
 * change of the items or of the clustering flag calls cluster, which does nothing until onMapReady
 * has been called. Each render job first cancels and waits for the previous one, so renders never
 * overlap. destroy cancels the scope and releases the renderer.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

/**
 * Groups the unit markers of one map into clusters and keeps the map in step with them.
 *
 * Clustering is grid based: the world at the map's current zoom is cut into square cells of
 * [GRID_SIZE] world pixels (256 pixels per tile, web mercator), and the items in one cell form one
 * cluster placed at their mean position. With clustering off every item is its own cluster. After
 * each change the new clusters are compared with those on the map by the [ClusterRenderer], so
 * only the changed ones are removed, moved or added.
 */
class ClusterManager<T : UnitMarker>(private val appMap: AppMap) {

    companion object {
        /**
         * Side of one grid cell in world pixels at the current zoom; items closer than this often
         * fall into one cluster, though a cell border can split them.
         */
        const val GRID_SIZE = 100.0
        private const val TILE_SIZE = 256.0
    }

    interface Callbacks<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean

        fun onClusterItemClick(clusterItem: T): Boolean
    }

    private val renderer = ClusterRenderer(appMap)
    private val items = mutableListOf<T>()
    /**
     * Off by default, so every item is drawn on its own until clustering is turned on.
     */
    private var useClustering = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var renderJob: Job? = null
    // Nothing is drawn before the map is ready: its layer set-up may clear what was drawn (Yandex does)
    private var isMapReady = false

    fun setUseClustering(useClustering: Boolean) {
        if (this.useClustering != useClustering) {
            this.useClustering = useClustering
            cluster()
        }
    }

    fun setIconGenerator(iconGenerator: IconGenerator<T>) {
        // The renderer is typed for UnitMarker. Since T extends UnitMarker and all items are T,
        // the generator is only ever given T items.
        @Suppress("UNCHECKED_CAST")
        renderer.setIconGenerator(iconGenerator as IconGenerator<UnitMarker>)
    }

    fun setCallbacks(callbacks: Callbacks<T>?) {
        @Suppress("UNCHECKED_CAST")
        renderer.setCallbacks(callbacks as Callbacks<UnitMarker>?)
    }

    /**
     * Replaces all items.
     */
    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        cluster()
    }

    /**
     * Replaces the items with the same ids and adds the new ones; the others stay.
     */
    fun updateItems(updatedItems: List<T>) {
        // Each update is a linear search. An id that appears twice in updatedItems ends up holding
        // its last version.
        updatedItems.forEach { updated ->
            val index = items.indexOfFirst { it.id == updated.id }
            if (index >= 0) {
                items[index] = updated
            } else {
                items.add(updated)
            }
        }
        cluster()
    }

    fun itemsCount(): Int = items.size

    /**
     * Rebuilds the clusters for the current items and zoom and brings the map in step. A newer
     * call cancels a render still running; the diff is taken against what is on the map then.
     */
    fun cluster() {
        if (!isMapReady) return
        // The items are copied, so later changes to the list do not alter the clusters being
        // built. Zoom 0 is passed when clustering is off, where buildClusters ignores it.
        val clusters = buildClusters(items.toList(), if (useClustering) appMap.getZoom() else 0f)
        val previous = renderJob
        renderJob = scope.launch {
            // Waiting for the old job to finish means the diff below sees the map as the cancelled
            // render left it.
            previous?.cancelAndJoin()
            renderer.removeClusters(renderer.getClustersToRemove(clusters))
            renderer.moveClusters(renderer.getClustersToMove(clusters))
            renderer.getClustersToAdd(clusters).forEach { renderer.renderCluster(it) }
        }
    }

    /** The map is ready (its layer is set up): the items are drawn from now on. */
    fun onMapReady() {
        isMapReady = true
        cluster()
    }

    /**
     * Uses the useClustering field rather than zoom to choose the mode. The LinkedHashMap keeps
     * the clusters in the order their cells were first met.
     */
    internal fun buildClusters(items: List<T>, zoom: Float): List<Cluster<UnitMarker>> {
        if (!useClustering) {
            return items.map { Cluster(it.latitude, it.longitude, listOf<UnitMarker>(it)) }
        }
        // Example: at zoom 10 the world is 256 * 1024 = 262144 pixels wide.
        val worldSize = TILE_SIZE * 2.0.pow(zoom.toDouble())
        val cells = LinkedHashMap<Pair<Long, Long>, MutableList<UnitMarker>>()
        items.forEach { item ->
            val x = (item.longitude + 180.0) / 360.0 * worldSize
            // The latitude is clamped to the limit of the square web mercator world, so the
            // logarithm stays finite near the poles.
            val sinLat = sin(item.latitude.coerceIn(-85.05112878, 85.05112878) * PI / 180.0)
            val y = (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * worldSize
            // Example at zoom 10: latitude 0 and longitude 0 give x = y = 131072 pixels, so the
            // cell is (1310, 1310), since 131072 / 100 = 1310.72.
            val cell = Pair(floor(x / GRID_SIZE).toLong(), floor(y / GRID_SIZE).toLong())
            cells.getOrPut(cell) { mutableListOf() }.add(item)
        }
        // A cluster sits at the plain mean of its items' coordinates, not at the cell centre.
        return cells.values.map { cellItems ->
            Cluster(
                cellItems.sumOf { it.latitude } / cellItems.size,
                cellItems.sumOf { it.longitude } / cellItems.size,
                cellItems.toList()
            )
        }
    }

    /**
     * After this the scope is cancelled, so the manager is not meant to be reused.
     */
    fun destroy() {
        renderJob?.cancel()
        scope.cancel()
        renderer.destroy()
        items.clear()
    }
}
