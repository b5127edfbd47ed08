/*
 * Defines the MVP contract for the base map screen. The presenter side lists what the screen asks
 * for: location updates, loading settings, clustering changes, long-click handling and geofence
 * creation. The view side lists the callbacks the presenter uses to send back locations, settings,
 * dialogs and navigation choices.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class BaseMapContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun startLocationUpdate()

        fun stopLocationUpdate()

        fun updateMyLocation()

        /**
         * isGeofenceMap defaults to false, so a caller can pass only the notification flag.
         * Together the two flags tell the presenter whether this is the plain map.
         */
        fun loadSettings(isNotificationMap: Boolean, isGeofenceMap: Boolean = false)

        fun unsubscribeFromUpdates()

        fun changeClusteringSettings()

        fun onMapLongClick(lat: Double, lon: Double, z: Int)

        fun goToNavigationAppsChooser(lat: Double, lon: Double, z: Int)

        fun goToCreateGeoFence(mapPosition: MapCameraPosition)
    }

    interface ContractView : BaseMvpView {
        fun onLocationLoaded(location: Location?)

        fun onSettingsLoaded(settings: Settings)

        fun showMapLongClickDialog(lat: Double, lon: Double, z: Int)

        fun showNavigationApps(latitude: Double, longitude: Double, z: Int)

        fun centerOnGreenwich()

        fun removeTrace()

        fun showTooManyUnitsDialog()
    }
}
