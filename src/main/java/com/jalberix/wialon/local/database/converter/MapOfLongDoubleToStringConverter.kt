/*
 * Room type converter that stores a Long-to-Double map as Gson JSON text. A null map is stored as
 * null.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object MapOfLongDoubleToStringConverter {

    @TypeConverter
    @JvmStatic
    fun convert(map: Map<Long, Double>?): String? {
        return map?.let { Gson().toJson(it) }
    }

    @TypeConverter
    @JvmStatic
    fun convert(value: String?): Map<Long, Double> {
        // Null or empty text reads back as an empty map, so callers never get null.
        if (value.isNullOrEmpty()) return emptyMap()
        val listType: Type = object : TypeToken<Map<Long, Double>>() {}.type
        return Gson().fromJson(value, listType)
    }
}
