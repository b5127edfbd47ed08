/*
 * Holds one notification template in editable form and turns its JSON-text fields into strings for
 * the UI. controlType decides how getDescription reads controlParameters, and getDefaultName gives
 * the base name that hasDefaultName and parseNameIndex compare the current name against. actions
 * is a JSON array stored as text: the add and remove methods parse it, change it and write it
 * back, so it has to hold a valid array first, and the companion factories start it as "[]".
 * writeToParcel and CREATOR move the model through a Parcel and must keep the same field order.
 */
package com.jalberix.wialon.presentation.notifications.templates

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.notification.NotificationAction
import com.jalberix.wialon.data.repository.notification.removeRegisterEventForUnitProps
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.buildGeoFenceControlParametersJson
import com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage.buildParamInMessageControlParametersJson
import com.jalberix.wialon.presentation.notifications.utils.getTextForNotificationType
import com.jalberix.wialon.presentation.support.toJsonObject

data class NotificationTemplateModel(
    val id: Long = 0L,
    var name: String,
    val text: String,
    var flags: Int = 0,
    var items: List<ItemModel>,
    var actions: String = "",
    var controlType: NotificationType?,
    var controlParameters: String,
    var userMeasureSystem: Int = 0,
    var selectedForDeletion: Boolean = false
) : Parcelable {

    fun getDescription(
        context: Context,
        geoFences: List<GeoFenceDomainEntity>,
        geoFenceGroups: List<GeoFencesGroup>
    ): String {
        // Parsed once before the when, so even the SOS branch, which never reads it, depends on
        // controlParameters being parseable.
        val controlParametersJsonObject = controlParameters.toJsonObject()

        // Each branch returns an empty string when a required key is missing, so callers get ""
        // rather than an error for incomplete parameters. Any type not listed below also gives "".
        val description = when (controlType) {
            NotificationType.SOS -> {
                context.getString(R.string.alarm_sos)
            }

            NotificationType.SPEED -> {
                if (controlParametersJsonObject.has("min_speed")
                    && controlParametersJsonObject.has("max_speed")
                ) {
                    try {
                        // asInt throws NumberFormatException for non-numeric text, which the catch
                        // below turns into an empty description.
                        val minSpeed = formatSpeed(controlParametersJsonObject["min_speed"].asInt)
                        val maxSpeed = formatSpeed(controlParametersJsonObject["max_speed"].asInt)
                        val speedUnits = getSpeedUnits(context)

                        """
                            ${context.getString(R.string.speeding)}
                            ${context.getString(R.string.fixed_limit)} $minSpeed – $maxSpeed $speedUnits
                        """.trimIndent()
                    } catch (e: NumberFormatException) {
                        ""
                    }
                } else {
                    ""
                }
            }

            NotificationType.SPEED_GIS -> {
                if (controlParametersJsonObject.has("speeding_tolerance")) {
                    val speedingTolerance =
                        controlParametersJsonObject["speeding_tolerance"].asString
                    // A key that is present but blank is treated the same as a missing key.
                    if (!speedingTolerance.isBlank()) {
                        val speedUnits = getSpeedUnits(context)
                        """
                            ${context.getString(R.string.speeding)}
                            ${context.getString(R.string.road_limits)} + $speedingTolerance $speedUnits
                        """.trimIndent()
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }

            NotificationType.PARAMETER_IN_MESSAGE -> {
                if (controlParametersJsonObject.has("kind")
                    && controlParametersJsonObject.has("lower_bound")
                    && controlParametersJsonObject.has("upper_bound")
                    && controlParametersJsonObject.has("param")
                    && controlParametersJsonObject.has("type")
                ) {

                    // Only the exact text "0" means in range. Any other value, such as "1", is
                    // shown as out of range.
                    val type = if (controlParametersJsonObject["type"].asString == "0") {
                        context.getString(R.string.in_range)
                    } else {
                        context.getString(R.string.out_of_range)
                    }
                    val lowerBound = controlParametersJsonObject["lower_bound"].asString
                    val higherBound = controlParametersJsonObject["upper_bound"].asString
                    """
                        ${context.getString(R.string.parameter)} ${controlParametersJsonObject["param"].asString}
                        $type $lowerBound – $higherBound
                    """.trimIndent()
                } else {
                    ""
                }
            }

            NotificationType.GEOFENCES -> {
                if (controlParametersJsonObject.has("geozone_ids")
                    && controlParametersJsonObject.has("type")
                ) {

                    try {
                        // The type works as in the parameter branch: "0" selects the inside text
                        // and every other value selects the outside text.
                        val type = if (controlParametersJsonObject["type"].asString == "0") {
                            context.getString(R.string.inside_geofences)
                        } else {
                            context.getString(R.string.outside_geofences)
                        }
                        // geozone_ids is one comma-separated string. Each entry is "resource_id"
                        // with an optional ":suffix", and group entries also contain "gr".
                        val ids = controlParametersJsonObject["geozone_ids"].asString
                            .split(",")

                        val groups = mutableListOf<String>()
                        val geofences = mutableListOf<String>()
                        ids.forEach {
                            // Group detection and stripping both use the plain substring "gr",
                            // wherever it appears in the entry.
                            val isGroup = it.contains("gr")
                            val id = it.replace("gr", "")

                            // Example: "12_34:7" gives resource 12 and geofence 34, and "gr12_5"
                            // gives group 5 in resource 12. Non-numeric parts make toLong throw,
                            // and the catch below then blanks the whole description.
                            val resourceId = id.split("_").getOrNull(0)?.toLong()
                            val geofenceId = id.split("_").getOrNull(1)?.split(":")?.getOrNull(0)?.toLong()

                            if (isGroup) {
                                // An id with no matching entity in the passed lists is skipped
                                // without notice. If nothing matches, the result is just the type
                                // text followed by ": ".
                                geoFenceGroups
                                    .firstOrNull { domain ->
                                        domain.resourceId == resourceId
                                                && domain.geoFencesGroupId == geofenceId
                                    }?.name?.let { name -> groups.add("[$name]") }
                            } else {
                                geoFences
                                    .firstOrNull { domain ->
                                        domain.resourceId == resourceId
                                                && domain.id == geofenceId
                                    }?.name?.let { name -> geofences.add(name) }
                            }
                        }

                        // Groups come first, each sorted and shown in brackets, then plain
                        // geofences sorted. For example, groups B and A with fence C give "[A],
                        // [B], C".
                        mutableListOf<String>().apply {
                            addAll(groups.sorted())
                            addAll(geofences.sorted())
                        }.joinToString(", ").let { "$type: $it" }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                } else {
                    ""
                }
            }

            else -> ""
        }

        return description
    }

    fun addNotificationAction(notificationAction: NotificationAction) {
        try {
            // Membership is checked by a text search on the raw JSON, so an action already present
            // is not added a second time.
            if (!actions.contains(notificationAction.value)) {
                // actions is only reassigned after the whole parse and edit succeeds. On any
                // failure the catch logs the error and the old text stays as it was.
                actions = JsonParser.parseString(actions).asJsonArray.apply {
                    add(notificationAction.value)
                }.toString()
                Log.d(LOG_TAG, actions)
            }
        } catch (exception: Exception) {
            Log.e(LOG_TAG, "Could not parse notification actions: $actions", exception)
        }
    }

    fun removeNotificationAction(notificationAction: NotificationAction) {
        try {
            if (actions.contains(notificationAction.value)) {
                actions = JsonParser.parseString(actions).asJsonArray.apply {
                    // Removes the plain-string form. In an array made only of objects, this finds
                    // nothing, and the props-removal extension below handles that case.
                    remove(JsonPrimitive(notificationAction.value))
                    // An edited template holds the event action in the server's form (objects only).
                    if (notificationAction == NotificationAction.REGISTER_EVENT_FOR_UNIT && all { it.isJsonObject }) {
                        removeRegisterEventForUnitProps()
                    }
                }.toString()
                Log.d(LOG_TAG, actions)
            }
        } catch (exception: Exception) {
            Log.e(LOG_TAG, "Could not parse notification actions: $actions", exception)
        }
    }

    fun isRegistrationEventsForUnitsEnabled(): Boolean {
        // A text match, so it detects the action in either the string form or the object form, as
        // long as its value text appears in the JSON.
        return actions.contains(NotificationAction.REGISTER_EVENT_FOR_UNIT.value)
    }

    /**
     * SPEED and SPEED_GIS share one default name. A null return means the type has no default
     * name.
     */
    fun getDefaultName(context: Context): String? {
        return when (controlType) {
            NotificationType.SOS -> {
                context.getString(R.string.alarm_sos)
            }

            NotificationType.SPEED,
            NotificationType.SPEED_GIS -> {
                context.getString(R.string.notification_speed_name)
            }

            NotificationType.PARAMETER_IN_MESSAGE -> {
                context.getString(R.string.notification_param_in_msg_name)
            }

            NotificationType.GEOFENCES -> {
                context.getString(R.string.notification_geofences_name)
            }

            else -> {
                null
            }
        }
    }

    fun hasDefaultNameWithoutIndex(context: Context): Boolean {
        val defaultName = getDefaultName(context)

        // True only for an exact match, with no index suffix. A null default never equals a
        // non-null name.
        return name == defaultName
    }

    fun hasDefaultName(context: Context): Boolean {
        val defaultName = getDefaultName(context)

        // Accepts the default name plus a space and only digits, such as "Name 3". "Name " also
        // passes, because all() on an empty string is true, while "Name 3a" and the bare default
        // name fail.
        return (defaultName != null && name.startsWith("$defaultName ")
                && name.removePrefix("$defaultName ").all { it.isDigit() })
    }

    fun parseNameIndex(context: Context): Int? {
        val defaultName = getDefaultName(context)

        // "Name 12" gives 12, and "Name " gives null. If the prefix is absent, the whole name is
        // parsed, so a non-numeric name gives null.
        return name.removePrefix("$defaultName ").toIntOrNull()
    }

    /**
     * Returns the number unchanged as text, with no unit conversion.
     */
    private fun formatSpeed(speed: Int): String {
        return speed.toString()
    }

    // Measure systems 0 and 3 show speed in km/h, all others in mph.
    private fun getSpeedUnits(context: Context): String {
        return if (userMeasureSystem == 0 || userMeasureSystem == 3) {
            context.getString(R.string.km_h)
        } else {
            context.getString(R.string.mph)
        }
    }

    /**
     * Every read in CREATOR.createFromParcel follows this exact order, so a field added or moved
     * here must be changed there too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(text)
        // this.flags is needed because the parameter named flags shadows the property. The
        // parameter itself is only passed on to the items.
        parcel.writeInt(this.flags)
        // The count is written before the items so the reader knows how many ItemModel records to
        // read back.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(actions)
        // A 0/1 marker comes before the enum name, because a nullable type cannot be written as a
        // name alone.
        if (controlType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(controlType!!.name)
        }
        parcel.writeString(controlParameters)
        parcel.writeInt(userMeasureSystem)
        parcel.writeInt(if (selectedForDeletion) 1 else 0)
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }

    companion object {
        private const val LOG_TAG = "NotificationTemplate"

        /**
         * Every factory starts actions at "[]", so the JSON-array edits in add and remove parse
         * successfully from the first call.
         */
        fun alarmNotificationTemplate(context: Context) = NotificationTemplateModel(
            name = context.getString(R.string.alarm_sos),
            text = context.getTextForNotificationType(NotificationType.SOS),
            actions = "[]",
            items = emptyList(),
            controlType = NotificationType.SOS,
            controlParameters = "{}",
        )

        fun geofenceNotificationTemplate(
            context: Context,
            geoFence: GeoFenceControlParameters.GeoFence? = null
        ): NotificationTemplateModel {
            // With a geofence, the parameters are built with inside-triggering and that single
            // fence selected. Without one, they start as an empty object.
            val controlParameters = if (geoFence != null) {
                buildGeoFenceControlParametersJson(
                    parametersJson = "{}",
                    triggerInsideGeoFences = true,
                    selectedGeoFences = mutableListOf(geoFence)
                )
            } else {
                "{}"
            }

            return NotificationTemplateModel(
                name = context.getString(R.string.notification_geofences_name),
                text = context.getTextForNotificationType(NotificationType.GEOFENCES),
                actions = "[]",
                items = emptyList(),
                controlType = NotificationType.GEOFENCES,
                controlParameters = controlParameters,
            )
        }

        // Speed templates are created with the SPEED_GIS control type.
        fun speedNotificationTemplate(context: Context): NotificationTemplateModel {
            return NotificationTemplateModel(
                name = context.getString(R.string.notification_speed_name),
                text = context.getTextForNotificationType(NotificationType.SPEED_GIS),
                actions = "[]",
                items = emptyList(),
                controlType = NotificationType.SPEED_GIS,
                controlParameters = "{}",
            )
        }

        fun paramInMessageTemplate(context: Context): NotificationTemplateModel {
            // Starts with an empty parameter name and bounds of -1.0 and 1.0.
            val controlParameters = buildParamInMessageControlParametersJson(
                currentControlParametersJson = "{}",
                paramInMessageType = true,
                paramName = "",
                lowerBound = "-1.0",
                higherBound = "1.0",
            )

            return NotificationTemplateModel(
                name = context.getString(R.string.notification_param_in_msg_name),
                text = context.getTextForNotificationType(NotificationType.PARAMETER_IN_MESSAGE),
                actions = "[]",
                items = emptyList(),
                controlType = NotificationType.PARAMETER_IN_MESSAGE,
                controlParameters = controlParameters,
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationTemplateModel> =
            object : Parcelable.Creator<NotificationTemplateModel> {
                override fun createFromParcel(parcel: Parcel): NotificationTemplateModel {
                    return NotificationTemplateModel(
                        id = parcel.readLong(),
                        name = parcel.readString()!!,
                        text = parcel.readString()!!,
                        flags = parcel.readInt(),
                        items = mutableListOf<ItemModel>().apply {
                            // Reads the item count first, then that many ItemModel records,
                            // mirroring writeToParcel.
                            repeat(parcel.readInt()) {
                                add(ItemModel.CREATOR.createFromParcel(parcel))
                            }
                        },
                        actions = parcel.readString()!!,
                        controlType = if (parcel.readInt() == 0) {
                            null
                        } else {
                            // valueOf throws for a name not present in NotificationType, so the
                            // enum names must match on both the writing and reading sides.
                            NotificationType.valueOf(parcel.readString()!!)
                        },
                        controlParameters = parcel.readString()!!,
                        userMeasureSystem = parcel.readInt(),
                        selectedForDeletion = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<NotificationTemplateModel?> {
                    // Returns an array of nulls, as the Parcelable.Creator contract expects.
                    return arrayOfNulls(size)
                }
            }
    }
}
