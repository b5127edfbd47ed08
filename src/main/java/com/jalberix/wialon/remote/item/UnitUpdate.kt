/*
 * Collects unit item events into one UnitData record per unit id, and keeps a separate list of
 * deleted unit ids. parse stores the event's item id in unitId, then walks each top-level key of
 * an "m" or "u" event's data object. Each known key is sent to append, appendProperty,
 * appendSensors or appendProfileFields. These helpers create the unit's record on first use and
 * merge into it after that. Because the helpers read unitId rather than taking it as an argument,
 * they always act on the unit from the latest parse call. Callers feed all events first, then read
 * result and deletedUnits, which expose the internal lists themselves rather than copies.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileFieldData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.remote.commands.Command
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.model.ItemEvent
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.ProfileField
import com.jalberix.wialon.remote.model.Sensor
import com.jalberix.wialon.remote.parser.parseParameters
import com.jalberix.wialon.remote.parser.parseProperty
import java.lang.reflect.Type

class UnitUpdate(private val gson: Gson) {
    /**
     * At most one UnitData per id, because every helper looks the id up before adding a new
     * record.
     */
    private val units = mutableListOf<UnitData>()
    /**
     * Ids are stored in the order their "d" events arrive, and duplicates are kept.
     */
    private val deletedUnitsList = mutableListOf<Long>()
    /**
     * This is written by parse and read by every append helper, so the helpers are only valid
     * during a parse call.
     */
    private var unitId = 0L

    val deletedUnits: List<Long>
        get() = deletedUnitsList

    val result: List<UnitData>
        get() = units

    /**
     * Event types other than "m", "u" and "d" are ignored. hostUrl is prefixed to the icon path
     * taken from "uri".
     */
    fun parse(event: ItemEvent, hostUrl: String = "") {
        unitId = event.itemId

        when (event.type) {
            "m", "u" -> {
                val type: Type = object : TypeToken<Map<String, JsonElement>>() {}.type
                // The !! throws NullPointerException when an "m" or "u" event has no data, and
                // asJsonObject throws when the data is not an object.
                val json = event.data!!.asJsonObject
                val allParams = gson.fromJson<Map<String, JsonElement>>(json, type)

                // last parsed values. need for position flag and time parse
                var lastMessageTime: Long? = null
                var lastMessageFlag: Long? = null
                // "t" and "f" are read before the loop because "pos" may come before them in map
                // order. They fill in a time or flag that the position itself lacks.
                if (json.has("t") && json["t"].isJsonPrimitive) lastMessageTime = json["t"].asLong
                if (json.has("f") && json["f"].isJsonPrimitive) lastMessageFlag = json["f"].asLong

                // Unknown keys fall through the when unhandled. A value of the wrong JSON kind
                // throws from its asLong, asString or similar call and stops the parse.
                for (entry in allParams.entries) {
                    val key = entry.key
                    val value = entry.value
                    when (key) {
                        "pos" -> append(ItemData.Field.POSITION, parsePosition(value, lastMessageTime, lastMessageFlag))
                        "hw" -> append(ItemData.Field.HARDWARE, value.asLong)
                        "cmds" ->  append(ItemData.Field.COMMANDS, parseCommands(value))
                        "prms" -> append(ItemData.Field.PARAMETERS, parseParameters(Gson(), value.asJsonObject))
                        "nm" -> append(ItemData.Field.NAME, value.asString
                            .replace("&lt;", "<")
                            .replace("&gt;", ">"))
                        "mu" -> append(ItemData.Field.MEASURE_SYSTEM, value.asInt)
                        "t" -> append(ItemData.Field.MESSAGE_TIME, value.asLong)
                        "f" -> append(ItemData.Field.MESSAGE_FLAG, value.asLong)
                        "prpu" -> appendProperty(parseUnitProperty(value.asJsonObject.toString()))
                        "ph" -> append(ItemData.Field.FIRST_PHONE, value.asString)
                        "ph2" -> append(ItemData.Field.SECOND_PHONE, value.asString)
                        "uid" -> append(ItemData.Field.UID, value.asString)
                        "ugi" -> append(ItemData.Field.CHANGE_ICON_COUNTER, value.asInt)
                        "uri" -> append(ItemData.Field.ICON_URL, hostUrl + value.asString)
                        "cnm" -> append(ItemData.Field.MILEAGE_COUNTER, value.asLong)
                        "cnkb" -> append(ItemData.Field.GPRS_COUNTER, value.asLong)
                        "cneh" -> append(ItemData.Field.ENGINE_HOURS_COUNTER, value.asLong)
                        "uacl" -> append(ItemData.Field.USER_ACCESS_LEVEL, value.asInt)
                        "sensu" -> appendSensors(parseUnitSensors(value.asJsonArray, unitId))
                        "pfldsu" -> appendProfileFields(parseProfileFields(value.asJsonArray, unitId))
                        "netconn" -> append(ItemData.Field.UNIT_CONNECTION_STATUS, value.asInt)
                    }
                }
            }

            "d" -> deletedUnitsList.add(event.itemId)
        }
    }

    private fun append(field: ItemData.Field, value: Any?) {
        // Null values are dropped. A "pos" that fails to parse therefore leaves any earlier
        // position in the record as it was.
        if (value == null) return
        val currentUnit = units.firstOrNull { it.id == unitId }

        if (currentUnit == null) {
            units.add(UnitData(
                id = unitId,
                field = field,
                value = value
            ))
        } else {
            // If a field repeats within the same unit, the later value overwrites the earlier one.
            currentUnit.put(field, value)
        }
    }

    private fun appendProperty(property: UnitPropertyData) {
        val currentUnit = units.firstOrNull { it.id == unitId }

        if (currentUnit == null) {
            units.add(UnitData(
                id = unitId,
                field = ItemData.Field.PROPERTY,
                value = property
            ))
        } else {
            // The safe cast yields null when the stored value has another type, and the new
            // property then replaces it outright.
            val currentProperty = currentUnit.get(ItemData.Field.PROPERTY) as? UnitPropertyData

            if (currentProperty == null) {
                currentUnit.put(ItemData.Field.PROPERTY, property)
            } else {
                val mergedProperty = mergeProperty(currentProperty, property)
                currentUnit.put(ItemData.Field.PROPERTY, mergedProperty)
            }
        }
    }

    /**
     * This mutates oldProperty and returns it. Only non-null fields of the update overwrite old
     * ones, so a partial update keeps the values it omits.
     */
    private fun mergeProperty(oldProperty: UnitPropertyData, newProperty: UnitPropertyData): UnitPropertyData {
        for (field in newProperty.getNotNullFields()) {
            oldProperty.put(field.key, field.value)
        }

        return oldProperty
    }

    private fun appendProfileFields(profileFields: List<ProfileFieldData>) {
        val currentUnit = units.firstOrNull { it.id == unitId }

        if (currentUnit == null) {
            units.add(UnitData(
                id = unitId,
                field = ItemData.Field.PROFILE_FIELDS,
                value = profileFields
            ))
        } else {
            // The merge keeps old fields whose id is absent from the update, then appends the new
            // ones. For example, old ids [1, 2] merged with new [2] give [1, new 2].
            val oldFields = currentUnit.get(ItemData.Field.PROFILE_FIELDS) as? List<ProfileFieldData>
            val resultFields = mutableListOf<ProfileFieldData>()

            if (oldFields == null) {
                currentUnit.put(ItemData.Field.PROFILE_FIELDS, profileFields)
            } else {
                for (oldField in oldFields) {
                    val hasNewField = profileFields.any { it.id == oldField.id }
                    if (!hasNewField) resultFields.add(oldField)
                }

                resultFields.addAll(profileFields)
                currentUnit.put(ItemData.Field.PROFILE_FIELDS, resultFields)
            }
        }
    }

    private fun appendSensors(sensors: List<SensorData>) {
        val currentUnit = units.firstOrNull { it.id == unitId }

        if (currentUnit == null) {
            units.add(UnitData(
                id = unitId,
                field = ItemData.Field.SENSORS,
                value = sensors
            ))
        } else {

            // The sensor merge works like the profile-field merge, matched by sensorId. Old
            // sensors not named in the update come first, followed by the update's sensors.
            val oldSensors = currentUnit.get(ItemData.Field.SENSORS) as? List<SensorData>
            val resultSensors = mutableListOf<SensorData>()

            if (oldSensors == null) {
                currentUnit.put(ItemData.Field.SENSORS, sensors)
            } else {
                for (oldSensor in oldSensors) {
                    val hasNewSensor = sensors.any { it.sensorId == oldSensor.sensorId }
                    if (!hasNewSensor) resultSensors.add(oldSensor)
                }
                resultSensors.addAll(sensors)
                currentUnit.put(ItemData.Field.SENSORS, resultSensors)
            }
        }
    }

    /**
     * Parse "pfldsu" event object
     *
     * 1st element - profile field id
     * 2nd element - profile field object @see [toProfileFieldData], or null
     *
     * When the object is null, an empty field with the given id is returned.
     *
     * @param ja json array value
     */
    private fun parseProfileFields(ja: JsonArray, unitId: Long): List<ProfileFieldData> {
        val result: MutableList<ProfileFieldData> = mutableListOf()

        // Indexing throws when the array has fewer than two elements.
        val profileFieldId = ja[0]?.asInt

        // An object becomes a full field. A JSON null becomes an empty placeholder with the same
        // id, and the merge in appendProfileFields then uses it to replace the old field with that
        // id.
        if (ja[1] != null && ja[1].isJsonObject) {
            val field = gson.fromJson(ja[1].asJsonObject, ProfileField::class.java) // json object with profile field description
            result.add(field.toProfileFieldData(unitId))
        }

        // isJsonNull is evaluated before the null comparison, so the null check does not guard
        // that call.
        if ((ja[1].isJsonNull || ja[1] == null) && profileFieldId != null) { // no object: empty field with this id
            val typeField = ProfileFieldData.createEmpty(unitId, profileFieldId)
            result.add(typeField)
        }

        return result
    }

    /**
     * Parse "sensu" event object
     *
     * 1st element - sensor id
     * 2nd element - sensor object @see [toSensorData], or null
     *
     * When the object is null, an empty sensor with the given id is returned.
     */
    private fun parseUnitSensors(ja: JsonArray, unitId: Long): List<SensorData> {
        val result: MutableList<SensorData> = mutableListOf()
        val sensorId = ja[0]?.asInt

        // When the element is neither an object nor null, no sensor is produced and the result is
        // empty.
        if (ja[1] != null && ja[1].isJsonObject) {
            val sensor = gson.fromJson(ja[1].asJsonObject, Sensor::class.java) // json object with sensor description
            result.add(sensor.toSensorData(unitId))
        }

        if ((ja[1].isJsonNull || ja[1] == null) && sensorId != null) { // empty object from server
            // The id is read as Int and widened here because createEmpty takes a Long.
            val sensor = SensorData.createEmpty(unitId, sensorId.toLong())
            result.add(sensor)
        }

        return result
    }

    private fun parseUnitProperty(json: String): UnitPropertyData {
        // The caller passes the object's string form, so it is parsed back into a JsonObject
        // before parseProperty.
        val jsonElement = JsonParser().parse(json).asJsonObject
        return parseProperty(gson, jsonElement).toUnitPropertyData()
    }

    private fun parseCommands(je: JsonElement): List<CommandData> {
        // Commands are deserialized as a list by Gson, then the ones whose names carry the app
        // prefix are dropped.
        val remoteCommands = gson.fromJson<List<Command>>(je, object : TypeToken<List<Command>>() {}.type)
        // exclude application commands
        val filteredCommands = remoteCommands.filter { !it.name.startsWith("__app__")}
        return filteredCommands.map { it.toData() }
    }

    /**
     * Parses a JsonElement to a position object
     *
     * Missing time and flag are taken from the last message time and flag of the root [JsonObject]
     */
    private fun parsePosition(json: JsonElement, lastMessageTime: Long?, messageFlag: Long?): PositionData? {
        var position: Position? = null
        // Any deserialization exception is swallowed, so the method returns null, which append
        // then ignores.
        try { position = gson.fromJson(json, Position::class.java) } catch (e: Exception) { }
        position?.let {
            // Only missing values are filled, so a time or flag inside "pos" wins over the
            // message-level one.
            if (it.time == null && lastMessageTime != null) it.time = lastMessageTime
            if (it.flag == null && messageFlag != null) it.flag = messageFlag
        }
        return position?.toData()
    }
}
