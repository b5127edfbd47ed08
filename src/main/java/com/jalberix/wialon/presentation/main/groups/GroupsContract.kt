/*
 * Pairs the groups tab with its presenter. Questions such as isSyncWithWeb() are answered later
 * through the view method of the same name, while isReportExecuting returns its answer directly.
 * GroupsState replays nothing, so the shown groups come only from onGroupsLoaded calls.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * MVP contract of the groups tab of the work list.
 */
interface GroupsContract {

    interface ContractView : BaseMvpView {

        fun onGroupsLoaded(groupsItems: List<GroupModel>)

        fun showProgressBar(show: Boolean)

        /**
         * Takes only non-null coordinates, so the nullable pair given to openNavigateApp cannot be
         * passed on as is.
         */
        fun showNavigationApps(latitude: Double, longitude: Double)

        fun showPromoForIcons()

        fun showPromoForMonitoringListSwipe()

        /** Whether the work list is synchronized with the web (swipe removal is then off). */
        fun isSyncWithWeb(syncWithWeb: Boolean)
    }

    interface Presenter : MvpPresenter<ContractView> {

        /**
         * Answered synchronously, unlike the other queries here.
         */
        fun isReportExecuting(): Boolean

        /** Coordinates are nullable for units with no known position. */
        fun openNavigateApp(latitude: Double?, longitude: Double?)

        fun copyCoordinates(coordinates: String)

        /**
         * Takes the same LongArray of unit ids that ShareLocationContract.createLink receives.
         */
        fun shareLocation(unitsIds: LongArray)

        /** Stops listening to the server's updates. */
        fun stopUpdate()

        /** showProgress false for background refreshes. */
        fun loadGroupsItems(showProgress: Boolean = true)

        /** The report of the unit [unitId] or of the group [groupId]. */
        fun navigateToReports(unitId: Long?, groupId: Long?)

        fun showUnitEditScreen(unit: UnitModel)

        fun hidePromoForIcons()

        /** The answer comes back through [ContractView.isSyncWithWeb]. */
        fun isSyncWithWeb()

        fun hidePromoForMonitoringListSwipe()

        fun deleteFromMonitoringList(groupId: Long)

        fun postSearchAnalytics()
    }
}
