/*
 * Drives a screen that lists unit groups. A load first updates session items, then subscribes once
 * to unit-update events, and on each event it collects grouped units with their states, builds
 * list items off the main thread and hands them to the view. The last received groups and their
 * count stay in fields, which later feed swipe removal from monitoring and the one-time search
 * analytics. Attaching a view starts the promo and sync-mode checks, while detaching or stopUpdate
 * drops the event subscription and clears its id so the next load subscribes again. Menu actions
 * also post analytics events.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.UpdateMonitoringGroups
import com.jalberix.wialon.domain.interactor.monitoring.IsHostingMonitoringMode
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems
import com.jalberix.wialon.domain.interactor.promo.HidePromoForIcons
import com.jalberix.wialon.domain.interactor.promo.HidePromoForMonitoringListSwipe
import com.jalberix.wialon.domain.interactor.promo.IsPromoForIconsRequired
import com.jalberix.wialon.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired
import com.jalberix.wialon.domain.interactor.reports.IsReportExecuting
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.IntentNavigator
import com.jalberix.wialon.presentation.mapper.convertToGroupsRecyclerItems
import com.jalberix.wialon.presentation.model.UnitModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jalberix.wialon.presentation.support.getItemRangeForSearchAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject

@ActivityContext
class GroupsPresenter @Inject constructor(
    private val getGroupedUnitsWithState: GetGroupedUnitsWithState,
    private val updateSessionItems: UpdateSessionItems,
    private val subscriber: EventSubscriber,
    private val listenEvents: ListenEvents,
    private val appNavigator: AppNavigator,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val intentNavigator: IntentNavigator,
    private val isReportExecuting: IsReportExecuting,
    private val isPromoForIconsRequired: IsPromoForIconsRequired,
    private val hidePromoForIcons: HidePromoForIcons,
    private val isPromoForMonitoringListSwipeRequired: IsPromoForMonitoringListSwipeRequired,
    private val hidePromoForMonitoringListSwipe: HidePromoForMonitoringListSwipe,
    private val isHostingMonitoringMode: IsHostingMonitoringMode,
    private val updateMonitoringGroups: UpdateMonitoringGroups,
    private val sessionRepository: SessionRepository
) : BaseMvpPresenter<GroupsContract.ContractView>(subscriber), GroupsContract.Presenter {

    /**
     * Set only from the isHostingMonitoringMode result and stays false until that check succeeds;
     * it is sent along with group states on each monitoring update.
     */
    internal var syncWithWeb = false
    /**
     * Holds the number of groups in the last received map, not the number of units; while it is 0,
     * postSearchAnalytics posts nothing.
     */
    internal var unitGroupCount = 0
    /**
     * Replaced in full on every update, and shrunk by deleteFromMonitoringList when a group is
     * swiped away.
     */
    internal var groups = mutableListOf<Group>()

    /**
     * An empty id means no active subscription, and subscribeToUpdate checks it so it never
     * subscribes twice.
     */
    private var subscriberUnitUpdateId: String = ""

    override fun isReportExecuting() = isReportExecuting.isReportExecuting()

    override fun openNavigateApp(latitude: Double?, longitude: Double?) {
        ifViewAttached {
            analyticsPostEvent.params(AnalyticsEvent("unit_menu",
                "type", "OPEN_MAPS_APP"))
                .execute {}
            // Both coordinates must be non-null when this is called.
            it.showNavigationApps(latitude!!, longitude!!)
        }
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent.params(AnalyticsEvent("unit_menu",
            "type", "COPY_COORDINATES"))
            .execute {}
        intentNavigator.copyCoordinates(coordinates)
    }

    override fun shareLocation(unitsIds: LongArray) {
        appNavigator.shareLocation(unitsIds)
    }

    override fun stopUpdate() {
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
    }

    override fun attachView(view: GroupsContract.ContractView) {
        super.attachView(view)
        isPromoForIconsRequired()
        this.isPromoForMonitoringListSwipeRequired()
        this.isSyncWithWeb()
    }

    override fun detachView() {
        // Unsubscribes before the base detach so unit updates stop reaching the view. The id is
        // cleared, as in stopUpdate.
        subscriber.unsubscribe(subscriberUnitUpdateId)
        subscriberUnitUpdateId = ""
        super.detachView()
    }

    override fun loadGroupsItems(showProgress: Boolean) {
        // Hands setOnSessionRestored a lambda that repeats this same load with the same
        // showProgress value.
        setOnSessionRestored { loadGroupsItems(showProgress) }
        if (showProgress) {
            // The bar is shown only on request, and it is hidden again either in the failure
            // branch below or in updateGroups once items arrive.
            ifViewAttached { it.showProgressBar(true) }
        }
        // The false argument is passed as is. Failures are recorded and the progress bar is
        // hidden, with no subscription.
        updateSessionItems.params(false).execute {
            it.either({
                FirebaseCrashlytics.getInstance().recordException(Exception(it.toString()))
                ifViewAttached { view -> view.showProgressBar(false) }
            }, {
                // On success this either subscribes or, if a subscription already exists, fetches
                // grouped units at once.
                subscribeToUpdate()
            })
        }
    }

    internal fun subscribeToUpdate() {
        // On the first call, listening starts and an UNIT_UPDATE subscription is stored, and no
        // fetch happens until an event fires. On later calls the id is set, so grouped units are
        // fetched directly.
        if (subscriberUnitUpdateId.isEmpty()) {
            listenEvents.params(true).execute()
            subscriberUnitUpdateId = subscriber.subscribe(Event.UNIT_UPDATE) { getGroupedUnits() }
        } else {
            getGroupedUnits()
        }
    }

    override fun navigateToReports(unitId: Long?, groupId: Long?) {
        val context = if (unitId != null) "unit_menu" else "group_menu"
        analyticsPostEvent.params(AnalyticsEvent(context, "type",
            "REPORT_FROM_MENU")).execute {}
        appNavigator.showReport(listOf(unitId, groupId))
    }

    private fun getGroupedUnits() {
        // Every call launches a new collection in presenterScope. Within it, collectLatest cancels
        // the handling of an older emission when a newer one arrives, and failed results are
        // ignored.
        presenterScope.launch {
            getGroupedUnitsWithState()
                .collectLatest { result -> result.either({ }, { map -> updateGroups(map) }) }
        }
    }

    @Suppress("UnnecessaryParentheses")
    internal fun updateGroups(map: Map<Group, Map<AppUnit, UnitState?>>) {
        presenterScope.launch {
            // Items are built off the main thread. The view is only touched after await, back in
            // presenterScope.
            // Kept for removing a group by swipe and for the search analytics.
            groups = map.keys.toMutableList()
            unitGroupCount = map.size
            val items = async(context = Dispatchers.IO) { convertToGroupsRecyclerItems(map) }.await()
            ifViewAttached { it.showProgressBar(false) }
            ifViewAttached { it.onGroupsLoaded(items) }
        }
    }

    override fun showUnitEditScreen(unit: UnitModel) {
        appNavigator.showUnitEditScreen(unit)
    }

    @Suppress("RemoveExplicitTypeArguments")
    private fun isPromoForIconsRequired() {
        // The promo is shown only when the result is true, and failures are dropped.
        isPromoForIconsRequired.execute {
            it.either(
                {},
                {
                    if (it) ifViewAttached { view -> view.showPromoForIcons() }
                })
        }
    }

    override fun hidePromoForIcons() {
        hidePromoForIcons.execute {}
    }

    override fun isSyncWithWeb() {
        isHostingMonitoringMode.execute {
            it.either(
                {},
                {
                    // Stored before the view is told, so later swipe updates use the value even
                    // when no view is attached.
                    syncWithWeb = it
                    ifViewAttached { view -> view.isSyncWithWeb(it) }
                })
        }
    }

    private fun isPromoForMonitoringListSwipeRequired() {
        isPromoForMonitoringListSwipeRequired.execute {
            it.either(
                {},
                {
                    if (it) ifViewAttached { view -> view.showPromoForMonitoringListSwipe() }
                })
        }
    }

    override fun hidePromoForMonitoringListSwipe() {
        hidePromoForMonitoringListSwipe.execute {}
    }

    override fun deleteFromMonitoringList(groupId: Long) {
        // Marks every known group as kept, then flips the swiped one to false and removes it from
        // groups, so the full state map is always sent. For example, with groups A (id 1) and B
        // (id 2) and a swipe on id 2, the map is {A: true, B: false} and groups becomes [A]. When
        // no id matches, every entry stays true and the map is still sent.
        val groupsStates = groups.associateWith { true }.toMutableMap()
        val group = groupsStates.keys.firstOrNull {
            it.id == groupId
        }
        group?.let {
            groupsStates[it] = false
            groups.remove(it)
        }
        //update all groups
        updateMonitoringGroups(groupsStates)
    }

    private fun updateMonitoringGroups(states: Map<Group, Boolean>) {
        analyticsPostEvent.params(
            AnalyticsEvent(
                "list_swipe"
            )
        ).execute {}
        // The stored sync flag goes with the states, so it reflects whatever isSyncWithWeb last
        // returned.
        updateMonitoringGroups.params(states, this.syncWithWeb).execute {}
    }

    override fun postSearchAnalytics() {
        // Posts at most once per set flag, because the session flag is cleared before posting.
        // Later calls skip until it is true again, and the count is turned into a range by
        // getItemRangeForSearchAnalytics.
        if (unitGroupCount != 0 && sessionRepository.postUnitGroupSearchAnalytics) {
            sessionRepository.postUnitGroupSearchAnalytics = false
            analyticsPostEvent.params(
                AnalyticsEvent("search",
                    "unitgroups", getItemRangeForSearchAnalytics(unitGroupCount)))
                .execute {}
        }
    }
}
