/*
 * Abstracts the location source: a start/stop pair delivers continuous fixes to a receiver, and a
 * suspending call reads one fix.
 */
package com.jalberix.wialon.data.repository.location

import com.jalberix.wialon.data.model.LocationData

/**
 * Source of the device location (Google or Huawei location services).
 */
interface LocationProvider {

    /**
     * Sends each new fix to [locationReceiver] until [stopLocationUpdate].
     */
    fun startLocationUpdate(locationReceiver: LocationReceiver)

    /**
     * Ends the updates begun by startLocationUpdate.
     */
    fun stopLocationUpdate()

    /**
     * Waits for one fix.
     */
    suspend fun getCurrentLocation(): LocationData

    interface LocationReceiver {
        fun onLocationReceive(location: LocationData)
    }
}
