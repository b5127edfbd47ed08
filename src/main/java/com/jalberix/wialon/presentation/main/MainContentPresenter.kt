/*
 * Maps each screen action onto one use case or the navigator and runs it through execute with a
 * result callback. Only the tab read reaches the view, and only if a view is attached when the
 * result arrives. The tab writes and the analytics calls ignore their results.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.AnalyticsTrackScreen
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab
import com.jalberix.wialon.domain.interactor.monitoring.SetMonitoringTab
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Keeps the units/groups tab of the monitoring screen in the session and opens the visibility
 * settings of the shown list.
 */
class MainContentPresenter @Inject constructor(
    private val getMonitoringTab: GetMonitoringTab,
    private val setMonitoringTab: SetMonitoringTab,
    private val appNavigator: AppNavigator,
    private val analyticsTrackScreen: AnalyticsTrackScreen,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<MainContentContract.ContractView>(), MainContentContract.Presenter {

    override fun getMonitoringTab() {
        getMonitoringTab.execute {
            // A failed read leaves the view's current tab as it is, and a success is dropped if
            // the view detached meanwhile.
            it.either({ }, { tab -> ifViewAttached { view -> view.selectTab(tab) } })
        }
    }

    override fun setMonitoringTab(index: Int) {
        setMonitoringTab.params(index).execute { }
    }

    override fun changeVisibility(isUnitsTab: Boolean) {
        appNavigator.showContentVisibility(isUnitsTab)
    }

    override fun trackScreen() {
        // The screen is reported under this fixed path, not under its class name.
        analyticsTrackScreen.params("path_work_list").execute { }
    }

    override fun postAnalyticsEvent(name: String) {
        analyticsPostEvent.params(AnalyticsEvent(name)).execute { }
    }
}
