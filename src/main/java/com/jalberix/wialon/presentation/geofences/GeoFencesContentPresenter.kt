/*
 * Drives the geofence screen's container view by checking the user's geofence CRUD rights,
 * restoring and saving the selected tab, and posting analytics events. loadGeoFences also
 * registers event handlers, so visibility changes, session restores and geofence updates repeat
 * the rights check. Results reach the view only through ifViewAttached, so a detached view
 * receives nothing.
 */
package com.jalberix.wialon.presentation.geofences

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.geofence.CanCrudGeoFences
import com.jalberix.wialon.domain.interactor.geofence.GetGeoFencesTab
import com.jalberix.wialon.domain.interactor.geofence.SetGeoFencesTab
import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.geofences.GeoFencesContentContract.ContractView
import com.jalberix.wialon.presentation.geofences.GeoFencesContentContract.Presenter
import javax.inject.Inject

class GeoFencesContentPresenter @Inject constructor(
        private val canCrudGeoFences: CanCrudGeoFences,
        private val getGeoFencesTab: GetGeoFencesTab,
        private val setGeoFencesTab: SetGeoFencesTab,
        private val analyticsPostEvent: AnalyticsPostEvent,
        subscriber: EventSubscriber

) : BaseMvpPresenter<ContractView>(subscriber), Presenter, AnalyticsPresenter {

    /**
     * Uses the trackScreen implementation inherited from Presenter rather than one from another
     * supertype.
     */
    override fun trackScreen() {
        super<Presenter>.trackScreen()
    }

    override fun loadGeoFences(isGroup: Boolean) {
        // Each handler calls loadGeoFences again, so the rights check reruns and the same
        // subscriptions are requested once more.
        subscribe(Event.ZONE_VISIBILITY_UPDATE) {
            loadGeoFences(isGroup)
            ifViewAttached { it.reloadGeoFences() }
        }

        subscribe(Event.SESSION_RESTORED) {
            loadGeoFences(isGroup)
            ifViewAttached { it.reloadGeoFences() }
        }

        // Unlike the two handlers above, this one does not ask the view to reload.
        subscribe(Event.GEOFENCES_UPDATED) {
            loadGeoFences(isGroup)
        }

        canCrudGeoFences.execute {
            it.either({ failure -> ifViewAttached { view -> view.showError(failure) } },
                    { rights -> ifViewAttached { view -> view.hasAccess(rights) } })
        }
    }

    override fun getVisibleTab() {
        getGeoFencesTab.execute {
            it.either({ failure -> ifViewAttached { view -> view.showError(failure) } },
                    { tab -> ifViewAttached { view -> view.selectTab(tab) } })
        }
    }

    override fun changeVisibleTab(isGroup: Boolean) {
        // The callback is empty, so a failed save is never reported to the view;
        // postAnalyticsEvent below works the same way.
        setGeoFencesTab.params(isGroup).execute { }
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }
}
