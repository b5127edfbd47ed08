/*
 * Room type converter that stores a list of Long ids as one JSON array text column using Gson, and
 * reads it back.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object IdsListToStringConverter {

    @TypeConverter
    @JvmStatic
    fun convert(ids: List<Long>): String? {
        return Gson().toJson(ids)
    }

    @TypeConverter
    @JvmStatic
    fun convert(ids: String): List<Long> {
        // The TypeToken keeps the Long element type for Gson.
        val listType = object : TypeToken<List<Long>>() {}.type
        return Gson().fromJson(ids, listType)
    }
}
