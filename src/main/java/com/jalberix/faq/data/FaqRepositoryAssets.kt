/*
 * Loads the FAQ entries from a JSON asset named after the device language and returns them keyed
 * by id. It falls back to the English file when no file for that language exists. Any failure is
 * logged and reported as a null result rather than thrown.
 */
package com.jalberix.faq.data

import android.app.Activity
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.jalberix.faq.data.model.Faq
import java.util.LinkedHashMap
import java.util.Locale

class FaqRepositoryAssets(val activity: Activity) : FaqRepository {
    /**
     * Filled with a language code, e.g. "de" gives "faq_de.json".
     */
    private val FAQ_FILENAME = "faq_%s.json"

    override fun loadFaq(): Map<Int, Faq>? {
        val type = object : TypeToken<List<Faq>>() {}.type
        var reader: JsonReader? = null
        try {
            val language = Locale.getDefault().language
            // Only the language part of the locale is used, so regional variants share one file.
            var spec = String.format(FAQ_FILENAME, language)
            // Fall back to the English file when no file exists for the current language
            if (activity.resources.assets.list("")?.toList()?.contains(spec) != true) {
                spec = String.format(FAQ_FILENAME, "en")
            }
            // The English file must exist in the assets root, or the open fails and the method
            // returns null.
            val stream = activity.assets.open(spec)
            reader = JsonReader(stream.reader())
            val faq: List<Faq> = Gson().fromJson(reader, type)
            // LinkedHashMap keeps the entries in file order; if two entries share an id, the later
            // one replaces the earlier.
            val result = LinkedHashMap<Int, Faq>()
            faq.forEach { result[it.id] = it }
            return result
        } catch (e: Exception) {
            Log.e("FaqRepositoryAssets", "Error loading faq", e)
            return null
        } finally {
            // Closing the reader also closes the underlying asset stream, on both success and
            // failure.
            reader?.close()
        }
    }
}
