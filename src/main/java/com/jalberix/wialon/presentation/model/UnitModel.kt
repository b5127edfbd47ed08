/*
 * Holds every field a unit screen needs and makes them Parcelable by hand. writeToParcel walks
 * fields(), and the companion's read pulls values back one at a time with next(), so both must
 * list the same fields in the same order. A missing or swapped entry shifts every later value,
 * which then fails on a cast or lands in the wrong field. The var fields can be changed after
 * creation.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.presentation.video.settings.VideoSettingsPresentation
import java.util.SimpleTimeZone

/**
 * A monitored unit as the screens show it (built from the domain AppUnit by Unit_mapper).
 * [serverTimeInMs] is the server time (ms) the data was read at and [serverTimeZone] the server's
 * time zone; [lastMessageTime] is the time (s) of the unit's last message.
 */
data class UnitModel(
    val id: Long,
    val uid: String,
    override val name: String,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int,
    var position: PositionModel?,
    var state: UnitStateModel?,
    val sensor: List<SensorModel>?,
    val profileFields: List<ProfileFieldModel>?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val gprsCounter: Long?,
    /** (name, phone) of each driver. */
    val drivers: List<Pair<String, String>>?,
    /** (name, id) of each trailer. */
    val trailer: List<Pair<String, String>>?,
    val parameters: List<ParameterModel>?,
    val customFields: Map<Long, Pair<String, String>>?,
    val adminFields: Map<Long, Pair<String, String>>?,
    /** 1 when the unit's icon turns with its course. */
    val isIconRotate: Int?,
    var address: List<AddressModel>?,
    val showDirection: Boolean,
    var hasCommands: Boolean,
    var hasReportTemplates: Boolean,
    val connectionStatus: Int?,
    val serverTimeInMs: Long?,
    val serverTimeZone: SimpleTimeZone?,
    val lastMessageTime: Long?,
    /** The names of the video commands the unit's device takes. */
    val videoCommands: List<String>?,
    var videoSettings: VideoSettingsPresentation?,
    val videoTimeline: VideoTimelinePresentationModel?,
    val attachedDrivers: List<DriverModel>?
) : NamedItem(), Parcelable {

    /**
     * Each field is written with Parcel.writeValue (the nested models are Serializable or
     * Parcelable), in the constructor's order; the Parcel constructor reads them back in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue puts a type tag before each value, null included, so the nullable fields and
        // the mixed types of this list round-trip without a separate schema.
        fields().forEach { parcel.writeValue(it) }
    }

    /**
     * This list alone sets the write order, so a new constructor parameter must be added here and
     * at the same position in read, or parcels lose or misplace it.
     */
    private fun fields(): List<Any?> = listOf(
        id, uid, name, hardware, firstPhoneNumber, secondPhoneNumber, iconUrl, changeIconCounter,
        userAccessLevel, measureSystem, userMeasureSystem, position, state, sensor, profileFields,
        mileageCounter, engineHoursCounter, gprsCounter, drivers, trailer, parameters, customFields,
        adminFields, isIconRotate, address, showDirection, hasCommands, hasReportTemplates,
        connectionStatus, serverTimeInMs, serverTimeZone, lastMessageTime, videoCommands, videoSettings,
        videoTimeline, attachedDrivers
    )

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnitModel> {
            override fun createFromParcel(parcel: Parcel): UnitModel = read(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UnitModel>(size)
        }

        /**
         * next() casts whatever readValue returns to the expected type without a check, so a wrong
         * type only shows up when the value is used or unboxed.
         */
        @Suppress("UNCHECKED_CAST")
        private fun read(parcel: Parcel): UnitModel {
            // readValue needs the app's class loader to rebuild the nested Parcelable and
            // Serializable models, and the framework loader would not find them.
            val loader = UnitModel::class.java.classLoader
            fun <T> next(): T = parcel.readValue(loader) as T
            // Kotlin evaluates named arguments in the order they are written, so the order of this
            // call, not the names, must match fields(). Swapping two arguments here swaps the
            // parcel slots they read.
            return UnitModel(
                id = next(), uid = next(), name = next(), hardware = next(),
                firstPhoneNumber = next(), secondPhoneNumber = next(), iconUrl = next(),
                changeIconCounter = next(), userAccessLevel = next(), measureSystem = next(),
                userMeasureSystem = next(), position = next(), state = next(), sensor = next(),
                profileFields = next(), mileageCounter = next(), engineHoursCounter = next(),
                gprsCounter = next(), drivers = next(), trailer = next(), parameters = next(),
                customFields = next(), adminFields = next(), isIconRotate = next(), address = next(),
                showDirection = next(), hasCommands = next(), hasReportTemplates = next(),
                connectionStatus = next(), serverTimeInMs = next(), serverTimeZone = next(),
                lastMessageTime = next(), videoCommands = next(), videoSettings = next(),
                videoTimeline = next(), attachedDrivers = next()
            )
        }
    }
}
