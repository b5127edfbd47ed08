/*
 * Presenter for the monitoring units list. It starts its checks when a view attaches and loads
 * units through updateSessionItems, whose results go to handler classes; handleLoadedUnits then
 * pushes a naturally sorted model list to the view. State is shared across calls: unitIds and
 * unitCount hold the last loaded set, which deleteFromMonitoringList and postSearchAnalytics read,
 * so both depend on a prior handleLoadedUnits call. subscriberUnitUpdateId tracks the UNIT_UPDATE
 * subscription and is reset by stopUpdate and detachView so that the next subscribeToUpdate
 * subscribes again.
 */
package com.jalberix.wialon.presentation.main.units

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AddNewUnits
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.ClearNewUnits
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates
import com.jalberix.wialon.domain.interactor.IsNewUnitsAvailable
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.UpdateMonitoringUnits
import com.jalberix.wialon.domain.interactor.item.AddUnitsIfMonitoringListIsEmpty
import com.jalberix.wialon.domain.interactor.item.AreNewMonitoringItemsAvailable
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.promo.HidePromoForIcons
import com.jalberix.wialon.domain.interactor.promo.HidePromoForMonitoringListSwipe
import com.jalberix.wialon.domain.interactor.promo.IsPromoForIconsRequired
import com.jalberix.wialon.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.mapper.unitNaturalOrderSort
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.getItemRangeForSearchAnalytics

import javax.inject.Inject

class UnitsListPresenter @Inject constructor(
        private var getUnits: GetUnitsWithStates,
        private var updateSessionItems: UpdateSessionItems,
        internal val areNewMonitoringItemsAvailable: AreNewMonitoringItemsAvailable,
        private val subscriber: EventSubscriber,
        private val itemRepository: ItemRepository,
        private val appNavigator: AppNavigator,
        private val intentNavigator: IntentNavigator,
        private val listenEvents: ListenEvents,
        private var analyticsPostEvent: AnalyticsPostEvent,
        private var isReportExecuting: IsReportExecuting,
        private var isNewUnitsAvailable: IsNewUnitsAvailable,
        private var addNewUnits: AddNewUnits,
        private var clearNewUnits: ClearNewUnits,
        private val addUnitsIfMonitoringListIsEmpty: AddUnitsIfMonitoringListIsEmpty,
        private val isPromoForIconsRequired: IsPromoForIconsRequired,
        private var hidePromoForIcons: HidePromoForIcons,
        private var isPromoForMonitoringListSwipeRequired: IsPromoForMonitoringListSwipeRequired,
        private var hidePromoForMonitoringListSwipe: HidePromoForMonitoringListSwipe,
        private val isHostingMonitoringMode: IsHostingMonitoringMode,
        private var updateMonitoringUnits: UpdateMonitoringUnits,
        private val sessionRepository: SessionRepository
) : BaseMvpPresenter<UnitsListContract.ContractView>(subscriber), UnitsListContract.Presenter {
    /**
     * Sent with every monitoring-list update; it starts false and is internal so code outside the
     * class can set it, while isSyncWithWeb only starts the hosting-mode check.
     */
    internal var syncWithWeb = false
    /**
     * Ids from the last map given to handleLoadedUnits; deleteFromMonitoringList builds its full
     * state map from this list.
     */
    private var unitIds: List<Long> = ArrayList()
    /**
     * Size of the last loaded map; while it is zero, postSearchAnalytics posts nothing.
     */
    private var unitCount = 0

    override fun isReportExecuting(): Boolean {
        return isReportExecuting.isReportExecuting()
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.shareLocation(id)
    }

    /** Private variables for getting units */
    private var subscriberUnitUpdateId = ""
    /**
     * True only until the first loadUnits call, so only that first request passes true as the
     * second parameter to updateSessionItems.
     */
    private var isWithoutLoad = true

    /**
     * The checks start on every attach, after super.attachView; checkNewUnits also subscribes to
     * UNIT_CREATED.
     */
    override fun attachView(view: UnitsListContract.ContractView) {
        super.attachView(view)
        isPromoForDriverNamesRequired()
        checkNewUnits()
        isPromoForMonitoringListSwipeRequired()
        isSyncWithWeb()
    }

    /**
     * Runs from attachView and again from the UNIT_CREATED callback, and each run calls
     * subscribeToCreate once more.
     */
    private fun checkNewUnits() {
        isNewUnitsAvailable.execute {
            it.either(CheckNewUnitsFailureHandler, CheckNewUnitsSuccessHandler(this)) }
        subscribeToCreate()
    }

    override fun addNewUnits() {
        addNewUnits.execute(AddNewUnitsHandler)
    }
    override fun clearNewUnits() {
        clearNewUnits.execute(ClearNewUnitsHandler)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
                .execute(CopyCoordinatesHandler)
        intentNavigator.copyCoordinates(coordinates)
    }

    /**
     * A null latitude or longitude throws NullPointerException at the !! calls, but only while a
     * view is attached; with no view, neither analytics nor the app list happens.
     */
    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        ifViewAttached {
            analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
                    .execute(OpenNavigateAppHandler)
            it.showNavigationApps(latitude!!, longitude!!)
        }
    }

    /**
     * Each call registers a session-restore callback that reloads with the progress bar shown; the
     * progress bar appears here only when showProgress is true.
     */
    override fun loadUnits(showProgress: Boolean) {
        setOnSessionRestored { loadUnits(true) }
        if (showProgress) {
            ifViewAttached { it.showProgressBar(true) }
        }
        updateSessionItems.params(true, isWithoutLoad).execute {
                it.either(LoadUnitsFailureHandler(this), LoadUnitsSuccessHandler(this))
            }
        // Cleared after execute is called, so the first request still carries true.
        isWithoutLoad = false
    }

    /**
     * Resetting the id makes the next subscribeToUpdate enable listenEvents and subscribe again
     * instead of only refetching.
     */
    override fun stopUpdate() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    private fun getUnits() {
        getUnits.execute { it.either(GetUnitsFailureHandler(this), GetUnitsSuccessHandler(this)) }
    }

    /**
     * Records ids and count before touching the view, so they are updated even with no view
     * attached. Example: three entries set unitCount to 3 and pass false to
     * addUnitsIfMonitoringListIsEmpty; an empty map sets both to empty/zero and passes true.
     */
    internal fun handleLoadedUnits(units: Map<AppUnit, UnitState?>) {
        unitIds = units.keys.map { it.id }
        unitCount = units.size
        addUnitsIfMonitoringListIsEmpty.params(units.isEmpty()).execute(HandleLoadedUnitsHandler)
        ifViewAttached {
            // Each entry is mapped together with its state, which may be null.
            it.onUnitsLoaded(units.map { entity ->
                entity.key.toPresentation(entity.value)
            }.unitNaturalOrderSort())
            it.showProgressBar(false)
        }
    }

    private fun subscribeToCreate() {
        subscribe(Event.UNIT_CREATED) { checkNewUnits() }
    }

    /**
     * The first call turns listening on and subscribes UNIT_UPDATE to getUnits but fetches nothing
     * itself; units then arrive with the next update event. Later calls, while subscribed, fetch
     * at once.
     */
    internal fun subscribeToUpdate() {
        if (subscriberUnitUpdateId.isEmpty()) {
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) {
                getUnits()
            }
        } else {
            getUnits()
        }
    }

    override fun goToUnitInfo(id: Long, name: String, unit: UnitModel?) {
        appNavigator.showUnitInfo(id, name, false, unit)
    }

    override fun navigateToReports(listIds: List<Long?>) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU"))
                .execute(NavigateToReportsHandler)
        appNavigator.showReport(listIds)
    }

    /**
     * The id is cleared here, as in stopUpdate, so after a detach subscribeToUpdate subscribes
     * again.
     */
    override fun detachView() {
        super.detachView()
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        appNavigator.showUnitEditScreen(unit)
    }

    private fun isPromoForDriverNamesRequired() {
        isPromoForIconsRequired.execute {
            it.either(DriverNamesFailureHandler, DriverNamesSuccessHandler(this))
        }
    }

    override fun hidePromoForIcons() {
        hidePromoForIcons.execute(HidePromoForIconsHandler)
    }

    override fun isSyncWithWeb() {
        isHostingMonitoringMode.execute {
            it.either(SyncWithWebFailureHandler, SyncWithWebSuccessHandler(this))
        }
    }

    private fun isPromoForMonitoringListSwipeRequired() {
        isPromoForMonitoringListSwipeRequired.execute {
            it.either(SwipePromoFailureHandler, SwipePromoSuccessHandler(this))
        }
    }

    override fun hidePromoForMonitoringListSwipe() {
        hidePromoForMonitoringListSwipe.execute(HidePromoForMonitoringListSwipeHandler)
    }

    /**
     * Every loaded unit is kept as true and only the given one is false. Example: unitIds [1, 2,
     * 3] and unitId 2 give {1=true, 2=false, 3=true}; an id not in the list is added as false.
     */
    override fun deleteFromMonitoringList(unitId: Long) {
        val unitStates = unitIds.associateWith { true }.toMutableMap()
        unitStates[unitId] = false
        updateMonitoringUnits(unitStates)
    }

    /**
     * Posts the list_swipe event first, then sends the whole state map along with the current
     * syncWithWeb value.
     */
    private fun updateMonitoringUnits(unitStates: Map<Long, Boolean>) {
        analyticsPostEvent.params(AnalyticsEvent("list_swipe"))
            .execute(UpdateMonitoringUnitsAnalyticsHandler)
        updateMonitoringUnits.params(unitStates, syncWithWeb)
            .execute(UpdateMonitoringUnitsHandler)
    }

    /**
     * Posts at most once while the session flag stays false, because the flag is cleared before
     * posting. If no units are loaded, the flag is left set for a later call.
     */
    override fun postSearchAnalytics() {
        if (unitCount != 0 && sessionRepository.postUnitSearchAnalytics) {
            sessionRepository.postUnitSearchAnalytics = false
            analyticsPostEvent.params(AnalyticsEvent("search", "units", getItemRangeForSearchAnalytics(unitCount)))
                .execute(PostSearchAnalyticsHandler)
        }
    }
}
