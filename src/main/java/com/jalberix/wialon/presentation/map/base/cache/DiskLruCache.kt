/*
 * Keeps a size-bounded, least-recently-used store of multi-value entries as plain files in one
 * directory. open checks the version file and loads the complete entries into lruEntries, a map
 * kept in access order. get hands out streams over the committed files, and edit hands out one
 * Editor per key. The Editor's commit or abort goes through completeEdit, which moves temp files
 * into place, updates size and calls trimToSize. Every public operation locks the cache instance,
 * and get, edit and remove throw IllegalStateException once the cache is closed.
 */
package com.jalberix.wialon.presentation.map.base.cache

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * A bounded cache on disk. Each entry has a string key and a fixed number of values, each stored
 * in its own file `KEY.INDEX` in the directory; an entry is written through an [Editor] into
 * `KEY.INDEX.tmp` files and becomes visible only on [Editor.commit]. When the total size passes
 * maxSize the least recently used entries are removed. The recency order survives a reopen through
 * the files' modification times. A `version` file holds appVersion and valueCount; when either
 * differs on [open] the old content is dropped.
 */
class DiskLruCache private constructor(
    val directory: File,
    private val appVersion: Int,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {

    /**
     * lengths holds the byte size of each committed value. readable turns true on load or at the
     * first successful commit and never turns back. currentEditor is the only Editor allowed to
     * write the entry, or null when no edit is open.
     */
    internal class Entry(val key: String, val lengths: LongArray) {
        var currentEditor: Editor? = null
        var readable = false
    }

    /**
     * The third argument true sets access order: each get or put moves the entry to the tail, so
     * iteration starts at the least recently used entry, which trimToSize evicts first.
     */
    private val lruEntries = LinkedHashMap<String, Entry>(0, 0.75f, true)
    /**
     * Total bytes of all committed values, kept in step by loading, completeEdit, remove and
     * trimToSize.
     */
    private var size = 0L
    private var closed = false

    companion object {
        private const val VERSION_FILE = "version"
        private const val TMP_SUFFIX = ".tmp"

        /**
         * Opens the cache in directory, creating it if needed.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            require(maxSize > 0) { "maxSize <= 0" }
            require(valueCount > 0) { "valueCount <= 0" }
            val cache = DiskLruCache(directory, appVersion, valueCount, maxSize)
            cache.readDirectory()
            return cache
        }

        /**
         * Deletes depth first, emptying subdirectories before deleting them. A file that still
         * exists after delete stops the walk with IOException. The directory passed in is kept.
         */
        private fun deleteContents(dir: File) {
            dir.listFiles()?.forEach {
                if (it.isDirectory) deleteContents(it)
                if (!it.delete() && it.exists()) throw IOException("failed to delete file: $it")
            }
        }
    }

    /**
     * Runs once from open, before the cache is handed out. For example, with appVersion 3 and
     * valueCount 3 the expected text is "3 3"; a stored "2 3", or no version file at all, wipes
     * the directory and writes "3 3" into the fresh version file.
     */
    private fun readDirectory() {
        directory.mkdirs()
        if (!directory.isDirectory) throw IOException("not a directory: $directory")
        val versionFile = File(directory, VERSION_FILE)
        val expected = "$appVersion $valueCount"
        val stored = if (versionFile.exists()) versionFile.readText().trim() else null
        if (stored != expected) {
            deleteContents(directory)
            versionFile.writeText(expected)
            return
        }
        val files = directory.listFiles() ?: return
        // Unfinished edits are dropped; complete entries are loaded oldest first so the most
        // recently used one ends last in the LRU order.
        files.filter { it.name.endsWith(TMP_SUFFIX) }.forEach { it.delete() }
        // Grouping by the text before the last dot keeps dotted keys whole: "a.b.0" and "a.b.1"
        // form the entry "a.b".
        val groups = files.filter { it.isFile && !it.name.endsWith(TMP_SUFFIX) && it.name != VERSION_FILE }
            .groupBy { it.name.substringBeforeLast('.') }
        // A group's age is its newest file time, because get stamps every value file of the entry
        // it reads.
        groups.entries.sortedBy { (_, group) -> group.maxOf { it.lastModified() } }.forEach { (key, _) ->
            val entry = Entry(key, LongArray(valueCount))
            // all stops at the first missing index, so later lengths stay 0; such an entry is
            // discarded below anyway.
            val complete = (0 until valueCount).all { i ->
                val f = cleanFile(key, i)
                if (f.exists()) {
                    entry.lengths[i] = f.length(); true
                } else false
            }
            // Only entries with every value file present are loaded. For the others the partial
            // clean files are deleted, so they never come back on a later open.
            if (complete) {
                entry.readable = true
                lruEntries[key] = entry
                size += entry.lengths.sum()
            } else {
                (0 until valueCount).forEach { cleanFile(key, it).delete() }
            }
        }
        // A maxSize smaller than on the last run evicts the oldest loaded entries here.
        trimToSize()
    }

    private fun cleanFile(key: String, index: Int) = File(directory, "$key.$index")

    private fun dirtyFile(key: String, index: Int) = File(directory, "$key.$index$TMP_SUFFIX")

    private fun checkNotClosed() {
        check(!closed) { "cache is closed" }
    }

    /**
     * The snapshot of the entry named key, or null when there is none readable. The entry becomes
     * the most recently used.
     */
    @Synchronized
    @Throws(IOException::class)
    fun get(key: String): Snapshot? {
        checkNotClosed()
        val entry = lruEntries[key] ?: return null
        if (!entry.readable) return null
        // A nullable array, so the streams already opened can be closed if a later file is
        // missing.
        val ins = arrayOfNulls<InputStream>(valueCount)
        try {
            for (i in 0 until valueCount) {
                ins[i] = FileInputStream(cleanFile(key, i))
            }
        } catch (e: FileNotFoundException) {
            // A file was removed behind the cache's back: the entry is gone.
            ins.forEach { it?.close() }
            // remove returns false and keeps the entry when an edit of it is in progress.
            remove(key)
            return null
        }
        // Stamping every value file with the current time is what lets readDirectory rebuild this
        // recency order after a reopen.
        val now = System.currentTimeMillis()
        (0 until valueCount).forEach { cleanFile(key, it).setLastModified(now) }
        @Suppress("UNCHECKED_CAST")
        return Snapshot(key, ins as Array<InputStream>, entry.lengths.clone())
    }

    /**
     * An editor for the entry named key, or null when another edit of it is in progress.
     */
    @Synchronized
    @Throws(IOException::class)
    fun edit(key: String): Editor? {
        checkNotClosed()
        // A new key gets an unreadable placeholder entry, for which get returns null until the
        // first successful commit. The lookup also makes the key the most recently used.
        val entry = lruEntries.getOrPut(key) { Entry(key, LongArray(valueCount)) }
        // Only one editor per key at a time; a second caller gets null and must not write.
        if (entry.currentEditor != null) return null
        val editor = Editor(entry)
        entry.currentEditor = editor
        return editor
    }

    /**
     * Called under the cache lock by Editor.commit or Editor.abort. The done flag in Editor
     * ensures this runs at most once per editor.
     */
    @Synchronized
    private fun completeEdit(editor: Editor, success: Boolean) {
        val entry = editor.entry
        check(entry.currentEditor == editor)
        val key = entry.key
        // A readable entry may be committed with only some values written, and the missing ones
        // keep their old files. A new entry with any temp file missing is turned into an abort by
        // the recursive call with success false.
        if (success && !entry.readable) {
            // A new entry must have every value written.
            for (i in 0 until valueCount) {
                if (!dirtyFile(key, i).exists()) {
                    completeEdit(editor, false)
                    return
                }
            }
        }
        for (i in 0 until valueCount) {
            val dirty = dirtyFile(key, i)
            if (success) {
                if (dirty.exists()) {
                    val clean = cleanFile(key, i)
                    // File.renameTo is not guaranteed to replace an existing target, so the old
                    // value is deleted first.
                    clean.delete()
                    if (!dirty.renameTo(clean)) throw IOException("failed to rename $dirty")
                    val oldLength = entry.lengths[i]
                    entry.lengths[i] = clean.length()
                    // Example: a 100-byte value replaced by a 150-byte one raises size by 50.
                    size = size - oldLength + entry.lengths[i]
                }
            } else {
                dirty.delete()
            }
        }
        entry.currentEditor = null
        // An aborted new entry is dropped from the map. An aborted edit of a readable entry leaves
        // the entry as it was.
        if (entry.readable || success) {
            entry.readable = true
        } else {
            lruEntries.remove(key)
        }
        trimToSize()
    }

    /**
     * Drops the entry named key; false when there is none or it is being edited.
     */
    @Synchronized
    @Throws(IOException::class)
    fun remove(key: String): Boolean {
        checkNotClosed()
        val entry = lruEntries[key] ?: return false
        if (entry.currentEditor != null) return false
        for (i in 0 until valueCount) {
            val file = cleanFile(key, i)
            // The lengths are subtracted even when the file was already gone, since they still
            // count in size.
            if (file.exists() && !file.delete()) throw IOException("failed to delete $file")
            size -= entry.lengths[i]
            entry.lengths[i] = 0
        }
        lruEntries.remove(key)
        return true
    }

    /**
     * Walks from the least recently used entry. Entries under edit or not yet readable are
     * skipped, so size can stay above maxSize when only such entries remain.
     */
    @Synchronized
    private fun trimToSize() {
        val iterator = lruEntries.values.iterator()
        while (size > maxSize && iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.currentEditor != null || !entry.readable) continue
            for (i in 0 until valueCount) {
                cleanFile(entry.key, i).delete()
                size -= entry.lengths[i]
                entry.lengths[i] = 0
            }
            iterator.remove()
        }
    }

    /**
     * Closes the cache; edits in progress are aborted. Stored values stay on disk.
     */
    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        if (closed) return
        // Iterates over a copy, because aborting the edit of a new entry removes it from
        // lruEntries during the loop.
        lruEntries.values.toList().forEach { it.currentEditor?.abort() }
        trimToSize()
        closed = true
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    @Throws(IOException::class)
    fun delete() {
        // The directory is emptied after close, version file included, so the next open starts
        // from an empty cache.
        close()
        deleteContents(directory)
        synchronized(this) {
            lruEntries.clear()
            size = 0
        }
    }

    /**
     * The values of one entry as they were when [get] was called.
     */
    class Snapshot internal constructor(
        val key: String,
        private val ins: Array<InputStream>,
        private val lengths: LongArray
    ) : Closeable {
        /**
         * Each stream was opened once in get and is shared, so a second read continues where the
         * first stopped.
         */
        fun getInputStream(index: Int): InputStream = ins[index]

        override fun close() {
            ins.forEach { it.close() }
        }
    }

    /**
     * Writes the values of one entry; nothing is visible until [commit].
     */
    inner class Editor internal constructor(internal val entry: Entry) {
        /**
         * Set by the first commit or abort; later calls to either one return at once.
         */
        private var done = false

        /**
         * A stream that writes value index; on commit it replaces the old value.
         */
        @Throws(IOException::class)
        fun newOutputStream(index: Int): OutputStream {
            // Once this editor is committed or aborted, currentEditor no longer points to it and
            // the check throws IllegalStateException.
            synchronized(this@DiskLruCache) {
                check(entry.currentEditor == this)
                return FileOutputStream(dirtyFile(entry.key, index))
            }
        }

        @Throws(IOException::class)
        fun commit() {
            if (done) return
            done = true
            completeEdit(this, true)
        }

        @Throws(IOException::class)
        fun abort() {
            if (done) return
            done = true
            completeEdit(this, false)
        }
    }
}
