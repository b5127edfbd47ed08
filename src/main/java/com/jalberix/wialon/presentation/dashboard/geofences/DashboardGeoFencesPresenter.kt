/*
 * Loads geofences together with their units, converts them to presentation models and pushes them
 * to the view, largest unit count first. onNewViewStateCreated shows the list the controller
 * already has, registers a reload for a restored session and subscribes to UNIT_UPDATE.
 * onControllerUpdate turns that subscription off or on as the controller becomes inactive or
 * active. Each reload goes through getZones, which only reaches the view when one is attached.
 */
package com.jalberix.wialon.presentation.dashboard.geofences

import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.model.toPresentation
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.dashboard.GetDashboardGeoFences
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.UnitModel
import javax.inject.Inject

class DashboardGeoFencesPresenter @Inject constructor(
    private val getDashboardGeoFences: GetDashboardGeoFences,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val listenEvents: ListenEvents
) : BaseMvpPresenter<DashboardGeoFencesContract.ContractView>(subscriber), DashboardGeoFencesContract.Presenter {

    override fun onItemClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
        // The analytics event is posted with an empty callback, and navigation follows whether or
        // not the post succeeds.
        analyticsPostEvent.params(
            AnalyticsEvent(
                "Dashboard_Status",
                "status",
                "geofence"
            )
        ).execute { }
        appNavigator.goToDashboardGeoFenceUnits(item.first, item.second)
    }

    override fun onNewViewStateCreated(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?) {
        // Hands getZones to the base class as the action to run when the session is restored.
        setOnSessionRestored {
            getZones()
        }

        ifViewAttached { view ->
            if (!items.isNullOrEmpty()) {
                // Zones with the most units come first
                view.onZonesLoaded(items.toList().map {
                    // Example: unit counts 1, 3, 2 sort ascending to 1, 2, 3 and the reversal
                    // gives 3, 2, 1.
                    Pair(it.first, it.second)
                }.sortedBy { it.second.size }.reversed())
                view.showNoData(false)
            }
            else {
                view.showNoData(true)
            }
            // This subscription is made only when a view is attached, so later unit updates reload
            // the zones through getZones.
            subscribeToUpdate()
        }
    }

    private fun getZones() {
        // A failure is ignored, so the view keeps its previous list; on success each geofence and
        // each unit with its state is mapped to presentation models.
        getDashboardGeoFences.execute { it ->
            it.either({ }, { zones ->
                ifViewAttached { view ->
                    val items = zones.map { (geoFence, units) ->
                        Pair(geoFence.toPresentation(), units.map { (unit, state) -> unit.toPresentation(state) })
                    }
                    view.onZonesLoaded(items.sortedBy { it.second.size }.reversed())
                    // An empty result switches on the no-data text instead of leaving a blank
                    // list.
                    view.showNoData(items.isEmpty())
                }
            })
        }
    }

    override fun detachView() {
        super.detachView()
    }

    override fun attachView(view: DashboardGeoFencesContract.ContractView) {
        super.attachView(view)
    }

    override fun onControllerUpdate(isActive: Boolean) {
        // Going inactive stops reloads on unit updates; becoming active reloads at once and then
        // subscribes again.
        if (!isActive) {
            unSubscribe(Event.UNIT_UPDATE)
        } else {
            getZones()
            subscribe(Event.UNIT_UPDATE) {
                getZones()
            }
        }
    }

    private fun subscribeToUpdate() {
        listenEvents.params(true).execute()
        subscribe(Event.UNIT_UPDATE) {
            getZones()
        }
    }
}
