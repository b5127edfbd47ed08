/*
 * Presenter for the base map screen that drives location updates, settings and unit loading, and
 * long-click handling through injected interactors. Each interactor runs through execute with an
 * either callback, and most failure branches do nothing. Results reach the view only through
 * ifViewAttached, so any result that arrives after detach is dropped. A long click flows from
 * onMapLongClick to handleAccessResult and then to showNavigationAppsOrLongClickMenu. These share
 * canCrudGeoFencesFlag and canCrudNotificationsFlag, and goToCreateGeoFence later reads the
 * notifications flag.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CanCreateGeoFencesNotification
import com.jalberix.wialon.domain.interactor.GetAllUnits
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import javax.inject.Inject

class BaseMapPresenter @Inject constructor(
    internal var loadSettings: LoadSettings,
    private val listenLocation: ListenLocation,
    private val getLocation: GetLocation,
    internal val applyAppSettings: ApplyAppSettings,
    internal val getAllUnits: GetAllUnits,
    private val intentNavigator: IntentNavigator,
    private val canCrudGeoFences: CanCrudGeoFences,
    private val canCreateGeoFencesNotification: CanCreateGeoFencesNotification,
    private var navigator: AppNavigator,
    subscriber: EventSubscriber
) : BaseMvpPresenter<BaseMapContract.ContractView>(subscriber),
    BaseMapContract.Presenter {

    /**
     * Set in handleAccessResult and read by showNavigationAppsOrLongClickMenu; it stays false
     * until a long-click access check succeeds.
     */
    private var canCrudGeoFencesFlag: Boolean = false

    /**
     * Changes only when the notification check succeeds; on failure it keeps its earlier value,
     * which goToCreateGeoFence still passes on.
     */
    internal var canCrudNotificationsFlag: Boolean = false
    /**
     * Kept for the presenter's lifetime, so the too-many-units dialog appears at most once, even
     * when events re-run loadSettings.
     */
    internal var isDialogShown = false

    internal var allUnits: List<AppUnit> = emptyList()

    override fun startLocationUpdate() {
        // Turns listening on, then fetches a fix right away so the view does not wait for the
        // first LOCATION_UPDATE event; errors are ignored.
        listenLocation.params(true).execute {}

        getLocation.execute {
            it.either({}, { location ->
                ifViewAttached { view -> view.onLocationLoaded(location) }
            })
        }

        // The event carries no data, so each update re-reads the location through getLocation.
        subscribe(Event.LOCATION_UPDATE) {
            updateMyLocation()
        }
    }

    /**
     * Detaching also stops listening and drops the LOCATION_UPDATE subscription, so a reattached
     * view must call startLocationUpdate again.
     */
    override fun detachView() {
        super.detachView()
        stopLocationUpdate()
    }

    override fun stopLocationUpdate() {
        listenLocation.params(false).execute {}
        unSubscribe(Event.LOCATION_UPDATE)
    }

    override fun updateMyLocation() {
        getLocation.execute {
            it.either({}, { location ->
                ifViewAttached { view -> view.onLocationLoaded(location) }
            })
        }
    }

    override fun loadSettings(isNotificationMap: Boolean, isGeofenceMap: Boolean) {
        // Settings and user changes reload with the same flags the caller first passed.
        subscribe(Event.SETTINGS_UPDATE) { loadSettings(isNotificationMap, isGeofenceMap) }
        subscribe(Event.USER_UPDATE) { loadSettings(isNotificationMap, isGeofenceMap) }
        // Session restoration is handled both by the base presenter's callback and by the
        // SESSION_RESTORED event; each clears the drawn trace before reloading.
        setOnSessionRestored {
            ifViewAttached { view -> view.removeTrace() }
            loadSettings(isNotificationMap, isGeofenceMap)
        }
        subscribe(Event.SESSION_RESTORED) {
            ifViewAttached { view -> view.removeTrace() }
            loadSettings(isNotificationMap, isGeofenceMap)
        }

        // Units are fetched only after settings succeed, and the view gets the settings only once
        // the units arrive; if either step fails, nothing is delivered.
        loadSettings.execute {
            it.either({}, { settings ->
                getAllUnits.execute { result ->
                    result.either({}, { units ->
                        allUnits = units
                        // With TOO_MANY_UNITS_COUNT at 100, a plain map with 101 units shows the
                        // dialog, while one with exactly 100 does not.
                        ifViewAttached { view ->
                            view.onSettingsLoaded(settings)
                            // Warn once on the plain map when there are too many units to show
                            if (!isGeofenceMap && !isNotificationMap && !isDialogShown &&
                                units.size > TOO_MANY_UNITS_COUNT
                            ) {
                                isDialogShown = true
                                view.showTooManyUnitsDialog()
                            }
                        }
                    })
                }
            })
        }
    }

    override fun changeClusteringSettings() {
        // After saving, only the settings are reloaded and pushed to the view; units are not
        // fetched again here, unlike in loadSettings.
        applyAppSettings.params(isClustering = true, isClusteringAlreadyChanged = true)
            .execute {
                it.either({}, {
                    loadSettings.execute { result ->
                        result.either({}, { settings ->
                            ifViewAttached { view -> view.onSettingsLoaded(settings) }
                        })
                    }
                })
            }
    }

    override fun onMapLongClick(lat: Double, lon: Double, z: Int) {
        // If the access check fails, the user still gets the navigation-apps chooser.
        canCrudGeoFences.execute { result ->
            ifViewAttached { view ->
                result.either(
                    { view.showNavigationApps(lat, lon, z) },
                    { access -> handleAccessResult(access, lat, lon, z) }
                )
            }
        }
    }

    internal fun handleAccessResult(
        access: Map<Long, Boolean>,
        lat: Double,
        lon: Double,
        z: Int
    ) {
        // Any entry in the map counts as access, whatever its Boolean. For example, a map holding
        // 5 to false still sets the flag to true.
        canCrudGeoFencesFlag = access.isNotEmpty()
        // The menu is shown whether or not this notification check succeeds; only the flag update
        // depends on success.
        canCreateGeoFencesNotification.execute {
            it.either(
                { showNavigationAppsOrLongClickMenu(lat, lon, z) },
                { canCreate ->
                    canCrudNotificationsFlag = canCreate
                    showNavigationAppsOrLongClickMenu(lat, lon, z)
                }
            )
        }
    }

    internal fun showNavigationAppsOrLongClickMenu(
        lat: Double,
        lon: Double,
        z: Int
    ) {
        // Only geofence access picks the dialog; the notifications flag plays no part here.
        if (canCrudGeoFencesFlag) {
            ifViewAttached { view -> view.showMapLongClickDialog(lat, lon, z) }
        } else {
            ifViewAttached { view -> view.showNavigationApps(lat, lon, z) }
        }
    }

    override fun goToCreateGeoFence(mapPosition: MapCameraPosition) {
        // Passes nulls and newFence = true to open a new fence at the camera position, using the
        // notification access from the last long click.
        navigator.editGeoFence(null,
            null,
            mapPosition,
            canCrudNotificationsFlag,
            newFence = true)
    }

    override fun goToNavigationAppsChooser(lat: Double, lon: Double, z: Int) {
        ifViewAttached { view -> view.showNavigationApps(lat, lon, z) }
    }

    override fun unsubscribeFromUpdates() {
        // Removes every event subscription, including those added by loadSettings and
        // startLocationUpdate.
        unSubscribeAll()
    }

    companion object {
        /**
         * The unit count must be strictly greater than this for the dialog to show.
         */
        const val TOO_MANY_UNITS_COUNT = 100
    }
}
