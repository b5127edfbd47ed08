/*
 * Wraps the fused location client behind the LocationProvider interface and turns each platform
 * fix into a LocationData latitude/longitude pair. For tracking, startLocationUpdate stores a
 * receiver and registers the shared callback, which passes results to the stored receiver until
 * stopLocationUpdate unregisters it and clears the receiver. getCurrentLocation is separate: it
 * suspends until a single-update request yields a fix or fails. All callbacks run on the main
 * looper.
 */
package com.jalberix.wialon.local.location

import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.repository.location.LocationProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GMSLocationService(val context: Context) : LocationProvider {

    private val fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    var locationReceiver: LocationProvider.LocationReceiver? = null
    /**
     * Start and stop both use this one object, so removal unregisters the exact callback that was
     * registered. A result holding three locations calls the receiver three times, each time with
     * the batch's lastLocation. A null lastLocation calls nothing.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.locations.forEach {
                locationResult.lastLocation?.let { location ->
                    locationReceiver?.onLocationReceive(LocationData(location.latitude, location.longitude))
                }
            }
        }
    }

    override fun startLocationUpdate(locationReceiver: LocationProvider.LocationReceiver) {
        this.locationReceiver = locationReceiver
        val locationRequest = LocationRequest()
            .apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                // Intervals are in milliseconds, so 5 * 1000 asks for a fix every 5 seconds and
                // accepts none faster.
                fastestInterval = 5 * 1000
                interval = 5 * 1000
            }
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    override fun stopLocationUpdate() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        // This is cleared after removal, so a callback still queued finds no receiver and the fix
        // is dropped.
        locationReceiver = null
    }

    override suspend fun getCurrentLocation(): LocationData = suspendCancellableCoroutine { cont ->
        val locationRequest = LocationRequest()
            .apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                numUpdates = 1
            }
        val locationCallback = object: LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // This skips resuming when the waiting coroutine was cancelled or has already been
                // resumed.
                if (cont.isActive) {
                    cont.resume(LocationData(locationResult.lastLocation!!.latitude, locationResult.lastLocation!!.longitude))
                }
            }
        }
        val updates = fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
        // Only a failed registration ends the wait with an error. On success the caller keeps
        // waiting for the callback.
        updates.addOnFailureListener { cont.resumeWithException(it) }
    }
}
