/*
 * Pairs the monitoring screen's tab view with its presenter. Reads answer later through selectTab,
 * while setTab is the call MainContentState replays to put the indicator back.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.presentation.AnalyticsPresenter
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * MVP contract of the monitoring screen that holds the units and groups tabs.
 */
interface MainContentContract {

    interface ContractView : BaseMvpView {

        /** Moves the tab indicator to [tab] without switching the shown list. */
        fun setTab(tab: Int)

        /** Shows the tab stored for the session (0 units, 1 groups). */
        fun selectTab(index: Int)
    }

    interface Presenter : MvpPresenter<ContractView>, AnalyticsPresenter {

        /** Reads the stored tab; the answer comes back through [ContractView.selectTab]. */
        fun getMonitoringTab()

        /**
         * Stores the tab index for the session; nothing comes back to the view, and the presenter
         * drops any failure.
         */
        fun setMonitoringTab(index: Int)

        /** Opens the choice of visible units ([isUnitsTab]) or groups. */
        fun changeVisibility(isUnitsTab: Boolean)
    }
}
