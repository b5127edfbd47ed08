/*
 * Exercises DiskLruCache directly and through the Google and VTM tile providers, which key a tile
 * as x_y_zoom_layer. The put helper writes one stream per value index and commits only after all
 * of them are written; read returns value 0 of a committed entry, or null. JUnit builds a new
 * instance per test, so each test opens its caches in a fresh temporary directory, giving an app
 * version, a value count and a byte limit, and closes them at the end.
 */
package com.jalberix.wialon.presentation.map.base.cache

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jalberix.wialon.presentation.map.base.google.GmsCachedTileProvider
import com.jalberix.wialon.presentation.map.base.vtm.VtmLruCache
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The map tile cache on disk: entry keys, least-recently-used eviction, reopen, and its two users. */
class TileCacheTest {
    private val dir: File = Files.createTempDirectory("tiles").toFile()

    private fun DiskLruCache.put(key: String, vararg values: ByteArray) {
        // edit answers null while another edit of the same key is open, so the !! makes such a
        // clash fail at once.
        val editor = edit(key)!!
        values.forEachIndexed { i, v -> editor.newOutputStream(i).use { it.write(v) } }
        editor.commit()
    }

    private fun DiskLruCache.read(key: String): ByteArray? = get(key)?.use { it.getInputStream(0).readBytes() }

    @Test
    fun leastRecentlyUsedEntriesGoFirstAndTheOrderSurvivesAReopen() {
        // A 25-byte limit holds two 10-byte entries; a third brings the total to 30, so the least
        // recently used entry is evicted.
        var cache = DiskLruCache.open(dir, 1, 1, 25)
        cache.put("a", ByteArray(10) { 1 })
        cache.put("b", ByteArray(10) { 2 })
        assertNotNull(cache.read("a")) // a is now the most recent
        cache.put("c", ByteArray(10) { 3 })
        // b goes rather than a, because reading a made it the most recent.
        assertNull(cache.read("b"))
        assertArrayEquals(ByteArray(10) { 1 }, cache.read("a"))

        // a second edit of the same key waits for the first; an unfinished edit is not visible
        val pending = cache.edit("d")!!
        assertNull(cache.edit("d"))
        pending.newOutputStream(0).use { it.write(9) }
        assertNull(cache.read("d"))
        cache.close()

        // The reopened cache keeps the committed c and never shows the uncommitted d.
        cache = DiskLruCache.open(dir, 1, 1, 25)
        assertNull(cache.read("d"))
        assertNotNull(cache.read("c"))
        // another app version drops the old content
        cache.close()
        // Opening with version 2 over content written as version 1 drops that content.
        cache = DiskLruCache.open(dir, 2, 1, 25)
        assertNull(cache.read("c"))
        cache.close()
    }

    @Test
    fun googleTilesAreKeptPerLayerAndFetchedOnce() {
        // The layer name is part of the key, so the same tile in two layers is stored twice.
        assertEquals("3_5_12_OSM", GmsCachedTileProvider.generateKey(3, 5, 12, "OSM"))
        var fetched = 0
        val source = TileProvider { _, _, _ -> fetched++; Tile(256, 128, byteArrayOf(1, 2, 3)) }
        // Opened with three values per entry for the Google provider, whose cached tile comes back
        // with its data, width and height.
        val cache = DiskLruCache.open(dir, 1, 3, 1_000_000)
        val osm = GmsCachedTileProvider("OSM", source, cache)
        osm.getTile(3, 5, 12)
        val again = osm.getTile(3, 5, 12)!!
        // The second request is served from disk, so the source ran only once.
        assertEquals(1, fetched)
        assertArrayEquals(byteArrayOf(1, 2, 3), again.data)
        assertEquals(256, again.width)
        assertEquals(128, again.height)
        // The same coordinates under another layer name miss the cache and fetch again.
        GmsCachedTileProvider("GOOGLE_MAPS", source, cache).getTile(3, 5, 12)
        assertEquals(2, fetched)
        cache.close()
    }

    @Test
    fun vtmTilesAreWrittenAndReadUnderTheirLayerKey() {
        val cache = DiskLruCache.open(dir, 1, 1, 1_000_000)
        val osm = VtmLruCache("OSM", cache)
        val tile = org.oscim.core.Tile(3, 5, 12)
        assertNull(osm.getTile(tile))
        // writeTile answers a writer; only after complete(true) does getTile find the bytes,
        // stored under the same x_y_zoom_layer key.
        val writer = osm.writeTile(tile)!!
        writer.outputStream!!.write(byteArrayOf(7, 8))
        writer.complete(true)
        assertArrayEquals(byteArrayOf(7, 8), osm.getTile(tile)!!.inputStream!!.readBytes())
        assertNotNull(cache.get("3_5_12_OSM"))
        assertNull(VtmLruCache("GOOGLE_MAPS", cache).getTile(tile))
        cache.close()
    }
}
