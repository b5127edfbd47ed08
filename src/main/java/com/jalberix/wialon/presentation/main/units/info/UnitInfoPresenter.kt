/*
 * Drives the unit info screen by loading a unit's info sections through an initialization use case
 * and pushing the unit, its hardware and its sensor events to the attached view. It subscribes to
 * section-update and session-restore signals that reload the sections. While unit-update
 * notifications are enabled, each unit update refreshes both the sensors and the unit profile.
 * Tooltip preferences, section open states and analytics events are passed to interactors.
 * Failures from every interactor are ignored, so the view simply keeps what it last showed.
 */
package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.entities.UnitForInfo
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetUnitWithState
import com.jalberix.wialon.domain.interactor.IsNeedToShowInfoTooltip
import com.jalberix.wialon.domain.interactor.SetDoNotShowInfoTooltip
import com.jalberix.wialon.domain.interactor.SetInfoSections
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.toPresentation
import javax.inject.Inject

class UnitInfoPresenter @Inject constructor(
    private val subscriber: EventSubscriber,
    private var getUnit: GetUnitWithState,
    private var updateSensorsInfo: UpdateSensorsInfo,
    private var prepareUnitInfo: UnitInfoInitialization,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var setInfoSections: SetInfoSections,
    private var isNeedToShowInfoTooltip: IsNeedToShowInfoTooltip,
    private var setDoNotShowInfoTooltip: SetDoNotShowInfoTooltip
) : BaseMvpPresenter<UnitInfoContract.ContractView>(subscriber), UnitInfoContract.Presenter {

    private var firstStart = true

    override fun updateOpenStateSections(type: String, isOpen: Boolean) {
        // The completion callback is empty, so neither success nor failure of saving the section
        // state reaches the view.
        setInfoSections.changeState(type, isOpen).execute { }
    }

    override fun loadSections(unitId: Long, afterSessionRestore: Boolean) {
        // Both reload handlers pass true for afterSessionRestore. Each call to this method
        // registers them again with the same unitId.
        setOnSessionRestored { loadSections(unitId, true) }
        subscribe(Event.INFO_SECTIONS_UPDATE) { loadSections(unitId, true) }
        // A failure leaves the view untouched, and a success with no attached view is dropped by
        // view?.let.
        prepareUnitInfo.params(unitId, afterSessionRestore).execute { result: Either<Failure, UnitForInfo> ->
            result.either({ }, { unitForInfo ->
                view?.let { v ->
                    v.onSectionsLoaded(unitForInfo.unit.toPresentation(unitForInfo.unitState), unitForInfo.infoSections)
                    // Hardware is optional, so onHwLoaded is called only when the loaded unit
                    // carries it.
                    unitForInfo.unitHardware?.let { v.onHwLoaded(it) }
                    v.onUpdateSensorsInfo(unitForInfo.unitEvents)
                }
                // view?.let yields null when no view is attached. Returning Unit makes the
                // lambda's result non-null in every case.
                Unit
            })
        }
    }

    override fun checkIsNeedToShowTooltip() {
        // The tooltip is shown only on a successful true result, so a failure behaves like false.
        isNeedToShowInfoTooltip.execute { result: Either<Failure, Boolean> ->
            result.either({ }, { isNeed -> if (isNeed) view?.showTooltip() })
        }
    }

    override fun doNotShowTooltip() {
        setDoNotShowInfoTooltip.execute { }
    }

    override fun logTooltipShow() {
        analyticsPostEvent.params(
            AnalyticsEvent("promo_info")
        ).execute { }
    }

    override fun logShowInfoSectionEvent() {
        analyticsPostEvent.params(
            AnalyticsEvent("unit_info_visibility", "source", "from_unit")
        ).execute { }
    }

    private fun updateCountersAndProfile(unitId: Long) {
        // The state in the pair may be null, and it is passed to toPresentation as it is.
        getUnit.params(unitId).execute { result: Either<Failure, Pair<AppUnit, UnitState?>> ->
            result.either({ }, { (unit, state) -> view?.onUnitUpdated(unit.toPresentation(state)); Unit })
        }
    }

    private fun updateSensorsInfo(id: Long) {
        updateSensorsInfo.params(id).execute { result: Either<Failure, List<UnitEvent>> ->
            firstStart = false
            result.either({ }, { events -> view?.onUpdateSensorsInfo(events); Unit })
        }
    }

    override fun receiveUnitsUpdateNotification(id: Long) {
        // Each UNIT_UPDATE event starts two separate requests, and each one updates the view on
        // its own callback.
        subscribe(Event.UNIT_UPDATE) {
            updateSensorsInfo(id)
            updateCountersAndProfile(id)
        }
    }

    override fun disableUnitsUpdateNotification() {
        unSubscribe(Event.UNIT_UPDATE)
    }

    override fun destroy() {
        // Base cleanup runs first, and then the unit-update subscription is removed explicitly.
        super.destroy()
        disableUnitsUpdateNotification()
    }

    /**
     * The caller's section name becomes the value of the "section" parameter in the analytics
     * event.
     */
    override fun postAnalyticsSectionEvent(name: String) {
        analyticsPostEvent.params(
            AnalyticsEvent("path_unit_check_info", "section", name)
        ).execute { }
    }
}
