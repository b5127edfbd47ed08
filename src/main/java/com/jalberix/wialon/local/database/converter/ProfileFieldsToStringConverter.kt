/*
 * Room type converter that stores a nullable list of nullable ProfileFieldData as Gson JSON text
 * and reads it back.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.ProfileFieldData

object ProfileFieldsToStringConverter {

    @TypeConverter
    @JvmStatic
    fun convert(value: List<ProfileFieldData?>?): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    @JvmStatic
    fun convert(value: String?): List<ProfileFieldData?>? {
        // Gson returns null for null input, so a null column reads back as a null list.
        return Gson().fromJson(
            value,
            object : TypeToken<List<ProfileFieldData?>?>() {}.type
        )
    }
}
