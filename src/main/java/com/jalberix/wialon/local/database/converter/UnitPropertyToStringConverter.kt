/*
 * Room type converter that stores one UnitPropertyData as Gson JSON text and decodes it back by
 * its class.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.jalberix.wialon.data.model.item.UnitPropertyData

object UnitPropertyToStringConverter {

    @TypeConverter
    @JvmStatic
    fun convert(value: UnitPropertyData): String? {
        return Gson().toJson(value)
    }

    @TypeConverter
    @JvmStatic
    fun convert(value: String): UnitPropertyData? {
        // A plain class token is enough because the type is not generic.
        return Gson().fromJson(value, UnitPropertyData::class.java)
    }
}
