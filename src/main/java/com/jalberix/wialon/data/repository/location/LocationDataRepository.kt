/*
 * Keeps the latest device location and announces each change through the event observable.
 * Starting to listen does two things: an IO coroutine fetches the current location once, and a
 * callback is registered for continuous updates. Each path stores the value first and then sends
 * LOCATION_UPDATE, so listeners can read it with getLastLocation.
 */
package com.jalberix.wialon.data.repository.location

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationDataRepository(
    private val locationProvider: LocationProvider,
    private val eventObservable: EventObservable
) : LocationRepository {
    var location: LocationData? = null

    override fun startListenLocation() {
        GlobalScope.launch(Dispatchers.IO) {
            location = locationProvider.getCurrentLocation()
            eventObservable.notify(Event.LOCATION_UPDATE)
        }
        // Each callback fix replaces the stored value; stopListenLocation ends these updates.
        locationProvider.startLocationUpdate(object : LocationProvider.LocationReceiver {
            override fun onLocationReceive(location: LocationData) {
                this@LocationDataRepository.location = location
                eventObservable.notify(Event.LOCATION_UPDATE)
            }

        })
    }

    override fun stopListenLocation() {
        locationProvider.stopLocationUpdate()
    }

    /**
     * Returns null until a first location has been stored.
     */
    override fun getLastLocation(): Location? {
        return location?.toDomain()
    }
}
