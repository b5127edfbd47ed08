/*
 * Stores vector map tiles in a disk LRU cache, keyed by tile column, row and zoom plus the tag
 * given to the constructor, so entries with different tags don't collide. The map library asks
 * writeTile for a writer, fills its output stream, then calls complete; on success the bytes are
 * copied out and committed to one cache entry at INDEX_DATA. getTile looks up the same key and
 * hands back that entry's stream for the library to read. Write buffers are kept in a shared pool
 * guarded by its own lock, so writers can reuse them.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import org.oscim.core.Tile
import org.oscim.tiling.ITileCache

class VtmLruCache(val mKeyTag: String, private val mCache: DiskLruCache) : ITileCache {
    // Pool of write buffers returned by completed tile writers
    private val mCacheBuffers = ArrayList<ByteArrayOutputStream>()

    override fun writeTile(tile: Tile?): ITileCache.TileWriter? {
        try {
            // Takes the most recently returned buffer if the pool has one; otherwise starts a new
            // buffer with 32768 bytes of initial capacity, which grows as needed.
            val outputStream = synchronized(mCacheBuffers) {
                if (mCacheBuffers.size == 0) {
                    ByteArrayOutputStream(32768)
                } else {
                    mCacheBuffers.removeAt(mCacheBuffers.size - 1)
                }
            }
            // Any exception here, including a null tile, is logged and becomes a null writer.
            return CacheTileWriter(tile!!, outputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun getTile(tile: Tile?): ITileCache.TileReader? {
        val key = generateKey(tile!!.tileX, tile.tileY, tile.zoomLevel.toInt(), mKeyTag)
        try {
            // A null result from get means the key is absent, and null is returned as a miss.
            val cacheRequest = mCache.get(key) ?: return null
            // The stream isn't read here; the caller consumes it through the reader.
            val stream = cacheRequest.getInputStream(INDEX_DATA)
            return CacheTileReader(tile, stream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The map library's size requests are ignored, so the DiskLruCache alone limits the size.
     */
    override fun setCacheSize(size: Long) = Unit

    inner class CacheTileReader(private val mTile: Tile, private val mInputStream: InputStream) :
        ITileCache.TileReader {
        override fun getTile(): Tile? {
            return mTile
        }

        override fun getInputStream(): InputStream? {
            return mInputStream
        }
    }

    inner class CacheTileWriter(
        private val mTile: Tile,
        private val outputEditorStream: ByteArrayOutputStream
    ) : ITileCache.TileWriter {
        override fun getTile(): Tile? {
            return mTile
        }

        override fun getOutputStream(): OutputStream? {
            return outputEditorStream
        }

        override fun complete(success: Boolean) {
            if (success) {
                val key = generateKey(mTile.tileX, mTile.tileY, mTile.zoomLevel.toInt(), mKeyTag)
                // edit() returns null, for example while another editor holds the same key, and
                // the tile is then not written.
                val fileEditor: DiskLruCache.Editor = mCache.edit(key) ?: return
                var data: ByteArray? = null
                if (success) {
                    // toByteArray copies the contents, so the buffer can be reset and pooled below
                    // while the copy is written to disk.
                    data = outputEditorStream.toByteArray()
                }
                synchronized(mCacheBuffers) {
                    outputEditorStream.reset()
                    mCacheBuffers.add(outputEditorStream)
                }
                try {
                    // A write error is only logged, and commit still runs afterwards.
                    val outputBufferedStream = fileEditor.newOutputStream(INDEX_DATA)
                    writeByteArrayToStream(data!!, outputBufferedStream)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fileEditor.commit()
            }
        }
    }

    companion object {
        private const val INDEX_DATA = 0
        private const val INDEX_HEIGHT = 1
        private const val INDEX_WIDTH = 2
        private const val KEY_FORMAT = "%d_%d_%d_%s"

        /**
         * For example, tile x 3, y 5 at zoom 4 gives the key "3_5_4_" followed by the tag.
         */
        private fun generateKey(x: Int, y: Int, zoom: Int, tag: String): String {
            return String.format(KEY_FORMAT, x, y, zoom, tag)
        }

        private fun writeByteArrayToStream(data: ByteArray, outputStream: OutputStream) {
            // use closes the entry's stream even if write throws.
            outputStream.use {
                it.write(data)
            }
        }

        private fun writeIntToStream(data: Int, outputStream: OutputStream) {
            val dataOutputStream = DataOutputStream(outputStream)
            try {
                dataOutputStream.writeInt(data)
            } finally {
                outputStream.use {
                    dataOutputStream.close()
                }
            }
        }

        private fun readStreamAsByteArray(inputStream: InputStream): ByteArray? {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytes: Int
            inputStream.use {
                // Copies in 1024-byte chunks until read returns -1 at end of stream; use closes
                // the input afterwards.
                while (inputStream.read(buffer, 0, buffer.size).also { bytes = it } != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytes)
                }
            }
            return byteArrayOutputStream.toByteArray()
        }

        private fun readStreamAsInt(inputStream: InputStream): Int {
            var data = 0
            val dataInputStream = DataInputStream(inputStream)
            inputStream.use {
                data = dataInputStream.readInt()
            }
            return data
        }
    }
}
