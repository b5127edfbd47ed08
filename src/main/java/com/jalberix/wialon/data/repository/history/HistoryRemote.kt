package com.jalberix.wialon.data.repository.history

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.HistoryData
import com.jalberix.wialon.data.model.SensorData

/**
 * Remote source of unit history. Each call takes the session ID, so it needs a valid session and
 * returns data for one unit only. loadHistory takes nullable range bounds and an optional speed
 * limit, while the ignition and trip loaders need fixed bounds. Of the trip loaders,
 * loadTripsFor3Days covers ranges up to three days and loadTripsFor31Days ranges up to thirty-one
 * days, so the caller picks the one that fits the requested range.
 */
interface HistoryRemote {
    /**
     * Loads data for history map.
     *
     * @param unitId Unit uid of interest.
     * @param topFrom Start of time range.
     * @param dayFrom Start time of day for events and coordinate points.
     * @param bottomTo End of time range.
     * @param userMeasure Units of measure.
     * @param dayIntervalForTotal Day interval for generating total fuel consumption.
     * @param speedingType [Event] speeding limit type.
     * @param speedLimit Speed limit value.
     * @param fuelSensors Sensors for fuel consumption method.
     * @param fuelIntervals Fuel consumption intervals.
     * @param sid Session ID.
     * @param shouldGetNotificationRegisteredEvents Whether registered events are requested.
     */
    fun loadHistory(
            unitId: Long,
            topFrom: Long?,
            dayFrom: Long?,
            bottomTo: Long?,
            userMeasure: Int,
            dayIntervalForTotal: String?,
            speedingType: Int,
            speedLimit: Double?,
            fuelSensors: List<SensorData>?,
            fuelIntervals: String?,
            sid: String,
            shouldGetNotificationRegisteredEvents: Boolean
    ): HistoryData

    /**
     * Loads engine ignition events from remote server.
     *
     * @param unitId Unit uid of interest.
     * @param userMeasure Units of measurement.
     * @param from Start of time range.
     * @param to End of time range.
     * @param sid Session ID.
     */
    fun loadIgnitions(unitId: Long, userMeasure: Int, from: Long, to: Long, sid: String): List<Event>

    /**
     * Loads list of trips for history map for an interval of up to 31 days.
     *
     * @param unitId Unit UID (Unique ID).
     * @param dayStart Time range lower bound.
     * @param dayEnd Time range upper bound.
     * @param userMeasure Units of measurement.
     * @param sid Session ID.
     */
    fun loadTripsFor31Days(unitId: Long, dayStart: Long, dayEnd: Long, userMeasure: Int, sid: String): List<Event>

    /**
     * Loads list of trips for history map for an interval of up to 3 days.
     *
     * @param unitId Unit UID (Unique ID).
     * @param dayStart Time range lower bound.
     * @param dayEnd Time range upper bound.
     * @param userMeasure Units of measurement.
     * @param sid Session ID.
     */
    fun loadTripsFor3Days(unitId: Long, dayStart: Long, dayEnd: Long, userMeasure: Int, sid: String): List<Event>

}
