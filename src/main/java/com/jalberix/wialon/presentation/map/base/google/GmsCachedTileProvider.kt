/*
 * Wraps another TileProvider with a read-through disk cache. getTile first looks the tile up by
 * its key and returns it on a hit. On a miss it fetches the tile from the wrapped provider and
 * stores it as three cache values before returning it. Failed writes are aborted, so a
 * half-written tile never becomes readable.
 */
package com.jalberix.wialon.presentation.map.base.google

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * A TileProvider that keeps the tiles of another provider in a disk cache. Each tile is one cache
 * entry under "x_y_zoom_name" with three values: the image bytes, the height and the width.
 */
class GmsCachedTileProvider(
    private val name: String,
    private val tileProvider: TileProvider,
    private val tileCache: DiskLruCache
) : TileProvider {

    companion object {
        private const val INDEX_DATA = 0
        private const val INDEX_HEIGHT = 1
        private const val INDEX_WIDTH = 2
        private const val KEY_FORMAT = "%d_%d_%d_%s"

        /**
         * Example: x = 3, y = 5, zoom 4 and name "osm" give the key "3_5_4_osm", so different tile
         * sources never share entries.
         */
        fun generateKey(x: Int, y: Int, zoom: Int, name: String): String =
            String.format(KEY_FORMAT, x, y, zoom, name)
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val key = generateKey(x, y, zoom, name)
        // A cached copy is returned without calling the wrapped provider.
        readTile(key)?.let { return it }

        val tile = tileProvider.getTile(x, y, zoom)
        // Null, NO_TILE and tiles without data are not cached, so they are requested again next
        // time. They are still returned as they came.
        if (tile != null && tile != TileProvider.NO_TILE && tile.data != null) {
            writeTile(key, tile)
        }
        return tile
    }

    private fun readTile(key: String): Tile? {
        val snapshot = tileCache.get(key) ?: return null
        return snapshot.use {
            val data = it.getInputStream(INDEX_DATA).readBytes()
            val height = DataInputStream(it.getInputStream(INDEX_HEIGHT)).readInt()
            // Height is stored at index 1 and width at index 2, while Tile takes the width first.
            val width = DataInputStream(it.getInputStream(INDEX_WIDTH)).readInt()
            Tile(width, height, data)
        }
    }

    private fun writeTile(key: String, tile: Tile) {
        // Another thread writing the same tile holds the editor; this copy is then not stored.
        val editor = tileCache.edit(key) ?: return
        try {
            editor.newOutputStream(INDEX_DATA).use { it.write(tile.data!!) }
            DataOutputStream(editor.newOutputStream(INDEX_HEIGHT)).use { it.writeInt(tile.height) }
            DataOutputStream(editor.newOutputStream(INDEX_WIDTH)).use { it.writeInt(tile.width) }
            // Any failure while writing aborts the edit, so the entry keeps its earlier state
            // instead of half-written values.
            editor.commit()
        } catch (e: Exception) {
            editor.abort()
        }
    }
}
